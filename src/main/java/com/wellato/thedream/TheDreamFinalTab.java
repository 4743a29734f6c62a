/*
 * End-of-game score board driven by a timed state machine. It runs through a pause, a counter
 * climbing to the score, another pause, a belt, an optional comparison sign against the previous
 * record, and a celebration step that may save a screenshot to the glory gallery, then returns to
 * the start screen. update advances the state on deltaTime, and render draws the board only in the
 * middle states. The outcome, winner, is fixed in the constructor and can later turn to OUT.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.MiniLabelMaster;
import com.wellato.framework.gl10technology.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamFinalTab {
	public final static float FINTAB_HEIGHT = 65;
	public static float FINTAB_WIDTH;
	/**
	 * Glyph height for the score labels: 20, scaled down when SIZE_MULTER_REL is below 1 and never
	 * scaled up.
	 */
	private final float FINTAB_ZERO_HEIGHT = (GameWorldParams.SIZE_MULTER_REL < 1)?
			20*GameWorldParams.SIZE_MULTER_REL : 20; 
	private final float FINTAB_NUMFRAME_TIME = 1/15f;//время появления нового значения
	private final int FINTAB_NUMFRAME_MILTER = 2;//мультипликатор увеличения очков
	private final float FINTAB_RECOGNIZING_TIME = 0.75f;//задел перед тем, как показать, что счет закончен
	private final float FINTAB_INTRIGUING_TIME = 0.8f;//интрига перед показом счета
	private final float FINTAB_RESULTING_BELT_TIME = 0.8f;//выжидание перед показом результирующей таблички
	private final float FINTAB_RESULTING_SIGN_TIME = 0.8f;//выжидание перед выбросом результата таблицы
	private static final float FINTAB_LEFTRIGHT_OFFSET = 15;//отступ слева и справа от краев экрана для финальной таблицы
	
	/**
	 * Reset to 0 at each state change. update adds deltaTime after the switch, so a new state
	 * starts with one frame's time already counted.
	 */
	private float time = 0;//для отсчета времени между стадиями таблицы
	private boolean bookedScrShot = false;//буль того, забукирована ли запись кардики
	
	private final TheDream game;
	private final GameWorldParams.GameRegime regime;
	private int winner;
	private final  int scored;
	private final String scoredStr, recordStr, signStr;//отображаемые строки текущего счета, рекорда и знака сравнения

	private final StringBuffer scoredCurrStr;//буфер для сканирования отображаемого числа
	
	private final float FINTAB_X1, FINTAB_X2;//две координаты x по обе стороны от центра
	private FinTabState state; 
	
	private enum FinTabState {
		FINTAB_RECOGNIZING,//очки набраны. Положить их в красивом бегунке в табичку
		FINTAB_COUNTING,//красивый бегунок-набиралка очков
		FINTAB_INTRIGUING,//триллер
		FINTAB_RESULTING_BELT,//результат с сини-красной лентой
		FINTAB_RESULTING_SIGN,//результат со знаком
		FINTAB_CELEBRATING,//праздник
		FINTAB_PRIZING//теперь станет понятно, прикольно ли было получено все это
	}

	/**
	 * Outcome codes. SEMI means there was no previous record to compare against; OUT means a
	 * booked screenshot came back null.
	 */
	private final static int LOSER = 0;
	private final static int WINNER = 1;
	private final static int SEMI = 2;
	private final static int OUT = 3;
	
	public TheDreamFinalTab(TheDream game, GameWorldParams.GameRegime regime, int scored, int prevRecord) {
		this.game = game;
		this.regime = regime;
		// A previous record of 1 or less counts as none and gives SEMI whatever the score.
		// Otherwise only a strictly higher score wins, so a tie such as 40 vs 40 is LOSER while
		// signStr still shows "=".
		if(prevRecord >1) {
			winner = (scored>prevRecord)?  WINNER : LOSER;
		}else {
			winner = SEMI; 
		}
		this.scored = scored;
		scoredStr = Integer.toString(scored);
		recordStr = Integer.toString(prevRecord);
		if(scored>prevRecord) {
			signStr = ">";
		}else if(scored<prevRecord) {
			signStr = "<";
		}else signStr = "=";
		scoredCurrStr = new StringBuffer("");
		// The glyph height must be loaded before measuring. Leaving one '=' width on each side of
		// center makes room for the sign between score and record.
		MiniLabelMaster.load(FINTAB_ZERO_HEIGHT, Assets.glyphs);
		float equalsSignSize = MiniLabelMaster.measureLabelX("=");
		FINTAB_X1 =	GameWorldParams.WORLD_WIDTH/2 - equalsSignSize;
		FINTAB_X2 = GameWorldParams.WORLD_WIDTH/2 + equalsSignSize;
		// This field is static, so each new board overwrites the width shared by all instances.
		FINTAB_WIDTH = GameWorldParams.WORLD_WIDTH - 2*FINTAB_LEFTRIGHT_OFFSET;
		state = FinTabState.FINTAB_RECOGNIZING;
	}
	
	public boolean toShowFinCounter() {
		return state == FinTabState.FINTAB_CELEBRATING || state == FinTabState.FINTAB_PRIZING; 
	}
	
	public void update(float deltaTime) {
		switch (state) {
		case FINTAB_RECOGNIZING:
			if(time > FINTAB_RECOGNIZING_TIME) {
				time = 0;
				Assets.playSound(Assets.soundCount);
				state = FinTabState.FINTAB_COUNTING;
			}
			break;
		case FINTAB_COUNTING:
			updateCounting(deltaTime);
			break;
		case FINTAB_INTRIGUING:
			if(time > FINTAB_INTRIGUING_TIME) {
				time = 0;
				Assets.playSound(Assets.soundSign);
				state = FinTabState.FINTAB_RESULTING_BELT;
			}
			break;
		case FINTAB_RESULTING_BELT:
			if(time > FINTAB_RESULTING_BELT_TIME) {
				time = 0;
				// After the belt, SEMI skips the sign step and goes straight to applause.
				if(winner == SEMI) {
					Assets.playSound(Assets.soundAppl);
					state = FinTabState.FINTAB_CELEBRATING;
				}else {
					Assets.playSound(Assets.soundSign);
					state = FinTabState.FINTAB_RESULTING_SIGN;
				}
			}
			break;
		case FINTAB_RESULTING_SIGN:
			if(time > FINTAB_RESULTING_SIGN_TIME) {
				time = 0;
				state = FinTabState.FINTAB_CELEBRATING;
				Assets.playSound((winner == LOSER)? Assets.soundLos : Assets.soundAppl);
			}
			break;
		case FINTAB_CELEBRATING:
			// A non-loser books a screenshot on its first pass here, and from the next pass on
			// bookedScrShot sends it to PRIZING. If mayTakeScrShot is set in a pass after booking,
			// a non-null shot is saved to the gallery and a null one turns the outcome to OUT.
			if( (winner == LOSER) || bookedScrShot) {
				state = FinTabState.FINTAB_PRIZING;
			}else{
				game.bookScrShot();
				bookedScrShot = true;
			}
			if(bookedScrShot && game.mayTakeScrShot) {
				if(game.scrShot != null) {
					TheDreamGloryGallery.saveGlory(game, game.scrShot, regime);
				}else{
					winner = OUT;
				}
				state = FinTabState.FINTAB_PRIZING;
			}
			break;
		case FINTAB_PRIZING:TheDreamScreenStart startScr = game.startScr;
			// For winners, the regime's gallery is opened in screening mode. The console switches
			// to the gallery only if gloryEnabled is set; otherwise consoleState is left as it
			// was.
			if(winner == WINNER || winner == SEMI) {
				startScr.gloryGallery.setGloryRegime(regime, TheDreamGloryGallery.GG_SCREENING);
				if(startScr.gloryGallery.gloryEnabled) {
					if(regime == GameWorldParams.GameRegime.REGIME_NIGHT) {
						startScr.gloryNightEnable = true;
						startScr.consoleState = TheDreamScreenStart.ConsoleState.CONSOLE_GG;
						Assets.playSound(Assets.soundCam);
					}
					if(regime == GameWorldParams.GameRegime.REGIME_DAY) {
						startScr.gloryDayEnable = true;
						startScr.consoleState = TheDreamScreenStart.ConsoleState.CONSOLE_GG;
						Assets.playSound(Assets.soundCam);
					}
				}
			}else if(winner == OUT) {
				startScr.consoleState = TheDreamScreenStart.ConsoleState.CONSOLE_START;
			}else if(winner == LOSER) {
				startScr.consoleState = TheDreamScreenStart.ConsoleState.CONSOLE_START;
			}
			// Runs on the first PRIZING pass, so the board hands over to the start screen at once.
			game.setScreen(startScr.startStart());
			break;
		}
		time += deltaTime;
	}
	
	private void updateCounting(float deltaTime) {
		// The shown value climbs 2 points per 1/15 s frame, i.e. 30 per second; for example, time
		// 0.25 gives floor(3.75)*2 = 6. Counting stops when the next frame's value would reach the
		// score and shows the exact score instead, so odd scores display correctly. A score of 0
		// ends counting on the first pass.
		int num = (int)(time/FINTAB_NUMFRAME_TIME) * FINTAB_NUMFRAME_MILTER;
		int numNext = (int)((time + deltaTime)/FINTAB_NUMFRAME_TIME) * FINTAB_NUMFRAME_MILTER;
		scoredCurrStr.setLength(0); 
		scoredCurrStr.append(Integer.toString(num));
		if(numNext >= scored) {
			time = 0;
			scoredCurrStr.setLength(0); 
			scoredCurrStr.append(scoredStr);
			state = FinTabState.FINTAB_INTRIGUING;
		}
	}

	public void render(SpriteBatcher batcher) {
		GL10 gl = game.glGraphics.getGL();
		// Only the four middle states draw the board; nothing is drawn during the opening wait,
		// celebrating or prizing.
		switch (state) {
		case FINTAB_CELEBRATING:
			break;
		case FINTAB_COUNTING:
		case FINTAB_INTRIGUING:
		case FINTAB_RESULTING_BELT:
		case FINTAB_RESULTING_SIGN:
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			renderTab(batcher);
			gl.glDisable(GL10.GL_BLEND);
			break;
		case FINTAB_PRIZING:
			break;
		case FINTAB_RECOGNIZING:
			break;
		}
	}
	
	private void renderTab(SpriteBatcher batcher) {
		batcher.beginBatch(Assets.textItemsCurrent2);
		batcher.drawSprite(GameWorldParams.WORLD_WIDTH/2f, 50f, FINTAB_WIDTH, FINTAB_HEIGHT, Assets.regionMenu);
		batcher.endBatch();
		// Reloaded before every draw so the labels use this board's glyph height, whatever was
		// loaded after the constructor ran.
		MiniLabelMaster.load(FINTAB_ZERO_HEIGHT, Assets.glyphs);
        if(winner == SEMI) {//single mode
    		String sCS = scoredCurrStr.toString();//current score
    		// The buffer stays empty until the first counting update. Returning here also skips
    		// the belt.
    		if(sCS.length() == 0) return;
        	batcher.beginBatch(Assets.textItemsGlobal1);
        	// Every label is drawn at 50 minus half the glyph height, with 50 being the board's
        	// center row.
        	MiniLabelMaster.drawLabelCentered(batcher, sCS, GameWorldParams.WORLD_WIDTH/2f, 50f - FINTAB_ZERO_HEIGHT/2);
        	batcher.endBatch();
        }else {
			//custom scoredCurrStr
	        batcher.beginBatch(Assets.textItemsGlobal1);
	        if(state == FinTabState.FINTAB_RESULTING_SIGN) {
	        	MiniLabelMaster.drawLabelCentered(batcher, signStr, GameWorldParams.WORLD_WIDTH/2f, 50f - FINTAB_ZERO_HEIGHT/2);
	        }
			// The score is right-aligned to end at the left of the gap and the record left-aligned
			// from its right, so both stay symmetric around the sign for any digit count.
			MiniLabelMaster.drawLabelRighted(batcher, scoredCurrStr.toString(), FINTAB_X1, 50f - FINTAB_ZERO_HEIGHT/2);
			//bestScored
			MiniLabelMaster.drawLabelLefted(batcher, recordStr, FINTAB_X2, 50f - FINTAB_ZERO_HEIGHT/2);
			batcher.endBatch();
        }
		// The mastery belt is drawn from the belt state onward.
		if(state == FinTabState.FINTAB_RESULTING_BELT || state == FinTabState.FINTAB_RESULTING_SIGN || state == FinTabState.FINTAB_CELEBRATING) {
        	batcher.beginBatch(Assets.textItemsGlobal2);
			Masterity.drawMasterity(batcher, Masterity.BELTING_TAB, Settings.mastery);
        	batcher.endBatch();
        }
	}
}
