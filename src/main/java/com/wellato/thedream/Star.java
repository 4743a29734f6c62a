/*
 * A twinkling star at a random world position that repeats a cycle: it counts down a random idle
 * time, pulses once for STAR_SHINE_TIME, then draws a new idle time. Its lifetime runs down at the
 * same time. Once the lifetime expires, the star plays one final blow-up flash and is then moved
 * and re-timed through resetStar. update must be called every frame, and each flash picks its
 * amplitude once, guarded by isBreathFixed.
 */
package com.wellato.thedream;

import com.wellato.framework.math.BreathingCircle;
import com.wellato.framework.math.Randomizer;

public class Star extends BreathingCircle {
	private float lifeTime;//время жизни в мигающем состоянии
	private float waitingTime;//время бездействия, через время бездействия - мигание
	/**
	 * Set when a flash has picked its amplitude, so the random pick happens only on the flash's
	 * first frame; it is cleared when the flash window ends.
	 */
	private boolean isBreathFixed = false;
	
	public Star() {
		super(GameWorldParams.STAR_SHINE_TIME, 0F, Randomizer.randFloat(GameWorldParams.STAR_AMP_MIN, GameWorldParams.STAR_AMP_MAX), 0F, BreathingCircle.BreathType.BREATH_GRADUAL_PULSE, 0F, 0F, 0.5f*Randomizer.randFloat(GameWorldParams.STAR_SIZE_MIN, GameWorldParams.STAR_SIZE_MAX));
		// Both axes get the same amplitude, so the star pulses as a circle.
		ampHeightI = ampWidthI;
		center.set(Randomizer.randFloat(0, GameWorldParams.WORLD_WIDTH), Randomizer.randFloat(0, GameWorldParams.WORLD_HEIGHT));
		lifeTime = Randomizer.randFloat(GameWorldParams.STAR_LIFETIME_MIN, GameWorldParams.STAR_LIFETIME_MAX);
		waitingTime = Randomizer.randFloat(GameWorldParams.STAR_WAITING_TIME_MIN, GameWorldParams.STAR_WAITING_TIME_MAX);
	}
	
	public void resetStar() {
		center.set(Randomizer.randFloat(0, GameWorldParams.WORLD_WIDTH), Randomizer.randFloat(0, GameWorldParams.WORLD_HEIGHT));
		lifeTime = Randomizer.randFloat(GameWorldParams.STAR_LIFETIME_MIN, GameWorldParams.STAR_LIFETIME_MAX);
		waitingTime = Randomizer.randFloat(GameWorldParams.STAR_WAITING_TIME_MIN, GameWorldParams.STAR_WAITING_TIME_MAX);
		// Restarts the breathing phase so the next flash begins from its start; isBreathFixed is
		// cleared by the caller in update.
		resetPhase();
	}
	
	public void update(float deltaTime) {
		//пока не истекло время жизни, отсчитывается время бездействия;
		//когда время жизни истекло - последняя вспышка и перезапуск звезды
		lifeTime -= deltaTime; 
		// During the final flash lifeTime runs from 0 down to -STAR_SHINE_TIME, and the idle time
		// is not counted. If an idle flash was under way when lifeTime ran out, isBreathFixed is
		// still set, so the final flash keeps that amplitude.
		if(lifeTime < 0) {
			if(lifeTime > -GameWorldParams.STAR_SHINE_TIME) {
				if(!isBreathFixed) {
					ampWidthI = Randomizer.randFloat(GameWorldParams.STAR_AMP_MIN, GameWorldParams.STAR_AMP_MAX);
					ampHeightI = ampWidthI;
					isBreathFixed = true;
				}
				takeBreath(BreathType.BREATH_BLOWUP);
				updatePhase(deltaTime);
			}else {
				resetStar();
				isBreathFixed = false;
			}
		}else {
			waitingTime -= deltaTime; 
			if(waitingTime < 0) {
				if(waitingTime > -GameWorldParams.STAR_SHINE_TIME) {
					if(!isBreathFixed) {
						ampWidthI = Randomizer.randFloat(GameWorldParams.STAR_AMP_MIN, GameWorldParams.STAR_AMP_MAX);
						ampHeightI = ampWidthI;
						isBreathFixed = true;
					}
					takeBreath();
					updatePhase(deltaTime);
				}else {
					waitingTime = Randomizer.randFloat(GameWorldParams.STAR_WAITING_TIME_MIN, GameWorldParams.STAR_WAITING_TIME_MAX);
					isBreathFixed = false;
				}
			}
		}
	}
}
