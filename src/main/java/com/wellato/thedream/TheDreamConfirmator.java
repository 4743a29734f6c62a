/*
 * Yes/no confirmation panel centered on the world point (WORLD_WIDTH/2, 50). It shows a menu plate
 * with an icon for the question (restart or leave), a question sign, and two hand buttons below.
 * The layout is computed once in the constructor from the menu's toggle sizes. checkConfirmed
 * hit-tests a touch against the two hands, and render draws the panel for a given question code.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.GLGraphics;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamConfirmator {
	//настройки самого блока
	private final float WHATQUEST_HEIGHT_HANDED = 1.2f;//относительный размер знака к руке
	private final float QUEST_WHATED = 0.7f;//отн.размер знака вопроса к относ-у размеру знака к руке
	private final float PLATE_SIZE = TheDreamMenu.PLATE_SIZE;//размер круга под ладонью
	private final float HAND_RADIUS = TheDreamMenu.TOGGLE_RADIUS;//радиус зоны контакта ладошки
	private final float HAND_DIST_X = TheDreamMenu.TOGGLE_DIST_X;//расстояние между центрами РУК!!
	private final float CONF_WIDTH = 80f;

	private final float WHAT_RADIUS = HAND_RADIUS*WHATQUEST_HEIGHT_HANDED;//радиус зоны контакта знака руководства
	/**
	 * The panel height grows with the icon: a fixed body plus room for the icon's full diameter.
	 */
	private final float CONF_HEIGHT = 54.285713f + 2*WHAT_RADIUS;//высота всего блока
	private final float QUEST_RADIUS = WHAT_RADIUS*QUEST_WHATED; //радиус зоны контакта знака вопроса
	private final float WHATQUEST_DIST = WHAT_RADIUS+QUEST_RADIUS;//расстояние между вопросительным и руководства
	
	/**
	 * Offset of the icon row from the panel center: the bottom edge, plus CONF_WIDTH -
	 * HAND_DIST_X, plus one icon radius.
	 */
	private final float WHATQUEST_CENTERDIST_UP_Y = -CONF_HEIGHT/2F+CONF_WIDTH-HAND_DIST_X + WHAT_RADIUS;//знак руководства-центр, расстояние от уровня перегиба
	/**
	 * Once subtracted from 50, this puts the hand centers 22.857143 above the panel's bottom edge.
	 */
	private final float HAND_CENTERDIST_DOWN_Y = CONF_HEIGHT/2F-22.857143f;//знак руководтва-центр, расстояние от уровня перегиба
	
	public static final int CONFIRM_RESTART = 0; 
	public static final int CONFIRM_LEAVING = 1;
	
	private final Circle what, quest; 
	private final Circle handYes, handNo;
	
	public TheDreamConfirmator() {
		// These simplify to lw = QUEST_RADIUS and lq = WHAT_RADIUS, so the icon centers are
		// WHAT_RADIUS + QUEST_RADIUS apart and the two circles just touch. For example, with
		// HAND_RADIUS 10 the radii are 12 and 8.4, and the centers sit at W/2-8.4 and W/2+12.
		float lw = (WHATQUEST_DIST - WHAT_RADIUS+QUEST_RADIUS)/2f;
		float lq = (WHATQUEST_DIST + WHAT_RADIUS-QUEST_RADIUS)/2f;
		what = new Circle(GameWorldParams.WORLD_WIDTH/2f-lw, WHATQUEST_CENTERDIST_UP_Y+50f, WHAT_RADIUS);
		quest = new Circle(GameWorldParams.WORLD_WIDTH/2f+lq, WHATQUEST_CENTERDIST_UP_Y+50f, QUEST_RADIUS);
		handYes = new Circle(GameWorldParams.WORLD_WIDTH/2f-HAND_DIST_X/2, 50f-HAND_CENTERDIST_DOWN_Y, HAND_RADIUS);
		handNo = new Circle(GameWorldParams.WORLD_WIDTH/2f+HAND_DIST_X/2, 50f-HAND_CENTERDIST_DOWN_Y, HAND_RADIUS);
	}

	/**
	 * Returns 1 for the yes hand, -1 for the no hand and 0 otherwise. Yes is tested first, so a
	 * point inside both counts as yes. The button sound plays only on a hit.
	 */
	public int checkConfirmed(Vector2 touchPoint) {
		int res = 0;
		if(handYes.isPointInside(touchPoint)) {
			Assets.playSound(Assets.soundButt);
			res = 1; 
		}else if(handNo.isPointInside(touchPoint)) {
			Assets.playSound(Assets.soundButt);
			res = -1;
		}
		return res;
	}

	public void render (GLGraphics glGraphics, SpriteBatcher batcher, int confirmWhat) throws IllegalArgumentException {
		TextRegion regionWhat;
		switch (confirmWhat) {
		case CONFIRM_RESTART:
			regionWhat = Assets.regionButtonRestart;
			break;
		case CONFIRM_LEAVING:
			regionWhat = Assets.regionButtonExit;
			break;
		default:
			// Thrown before any GL state changes, so a bad code leaves blending untouched.
			throw new IllegalArgumentException("Attempt to ask wrong question");
		}
		
		GL10 gl = glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Two batches are needed because the items use two textures. Panel and plates are drawn
		// first and the icons after, so each hand icon lands on top of its plate.
		batcher.beginBatch(Assets.textItemsCurrent2);
		batcher.drawSprite(GameWorldParams.WORLD_WIDTH/2f, 50f, CONF_WIDTH, CONF_HEIGHT, Assets.regionMenu);
		batcher.drawSprite(handYes.center.x, handYes.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.drawSprite(handNo.center.x, handNo.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.endBatch();
		
		batcher.beginBatch(Assets.textItemsGlobal1);
		batcher.drawSprite(what.center.x, what.center.y, 2*what.radius, 2*what.radius, regionWhat);
		batcher.drawSprite(quest.center.x, quest.center.y, 2*quest.radius, 2*quest.radius, Assets.regionQuestionSign);
		batcher.drawSprite(handYes.center.x, handYes.center.y, 2*handYes.radius, 2*handYes.radius, Assets.regionButtonOk);
		batcher.drawSprite(handNo.center.x, handNo.center.y, 2*handNo.radius, 2*handNo.radius, Assets.regionButtonCancel);
		batcher.endBatch();
		gl.glDisable(GL10.GL_BLEND);
	}
}
