/*
 * Animates a circle's width and height scale factors over a repeating period. updatePhase advances
 * the phase and wraps it into [0, animPeriod). takeBreath then turns the phase fraction into scale
 * factors that move between 1 and the amplitudes in the way the breath type sets. Callers step the
 * phase first and then call takeBreath to refresh currentWidthI and currentHeightI.
 */
package com.wellato.framework.math;

public class BreathingCircle extends Circle {
    
    public enum BreathType {
    	BREATH_GRADUAL_EXTENSION,
    	BREATH_GRADUAL_COMPRESSION,
    	BREATH_GRADUAL_PULSE,
    	BREATH_BLOWUP,
    }
    
	/**
	 * Current scale factors, where 1 means the unscaled radius; only takeBreath and resetPhase
	 * write them.
	 */
	public float currentWidthI = 1;
	public float currentHeightI = 1;
	public final BreathType type;
	private final float initPhase;
	public float animPeriod;
	private float currentPhase;
	public float ampWidthI;
	public float ampHeightI;
	
	/**
	 * 
	 * @param period	duration of one breath's period
	 * @param initPhase	start phase offset from the breath beginning
	 * @param ampWidth	peak extending scale factor
	 * @param ampHeight	peak extending scale factor
	 * @param newType	type of animation
	 * @param newX	X-position of the center
	 * @param newY	Y-position of the center
	 * @param newRadius	radius
	 * @throws IllegalArgumentException
	 */
	public BreathingCircle(
			float period, 
			float initPhase, 
			float ampWidth, 
			float ampHeight, 
			BreathType newType, 
			float newX, float newY, 
			float newRadius) throws IllegalArgumentException {
		super(newX, newY, newRadius);
		type = newType;
		this.initPhase = initPhase;
		animPeriod = period;
		// The offset is stored negated and wrapped by updatePhase(0): with period 4 and initPhase
		// 1, the phase starts at -1 and becomes 3.
		currentPhase = -initPhase;
		ampWidthI = ampWidth;
		ampHeightI = ampHeight;
		updatePhase(0);
	}
	
	public void resetPhase() {
		// The phase is left at -initPhase, unwrapped, until the next updatePhase call.
		currentPhase = -initPhase;
		currentWidthI = currentHeightI = 1;
	}
	
	public void updatePhase(float step) {
		currentPhase += step;
		// The first loop lifts the phase to at least one period and the second brings it back into
		// [0, animPeriod): with period 2, the value -0.5 goes to 1.5, then 3.5, then back to 1.5.
		while (currentPhase < animPeriod)
			currentPhase += animPeriod;
		while (currentPhase >= animPeriod)
			currentPhase -= animPeriod;
	}
	
	public void takeBreath() throws IllegalArgumentException {
		// Once the phase is wrapped this fraction lies in [0, 1).
		float partPhase = currentPhase / animPeriod;
		switch (type) {
		case BREATH_GRADUAL_COMPRESSION:
			currentWidthI = ampWidthI - (ampWidthI - 1) * partPhase;
			currentHeightI = ampHeightI - (ampHeightI - 1) * partPhase;
			break;
		case BREATH_GRADUAL_EXTENSION:
			currentWidthI = 1 + (ampWidthI - 1) * partPhase;
			currentHeightI = 1 + (ampHeightI - 1) * partPhase;
			break;
		case BREATH_GRADUAL_PULSE:
			// Pulse rises from 1 to the amplitude over the first half and falls back over the
			// second: with amplitude 2, fractions 0.25 and 0.75 both give 1.5.
			if (partPhase < 0.5f) {
				currentWidthI = 1 + (ampWidthI - 1) * (partPhase * 2);
				currentHeightI = 1 + (ampHeightI - 1) * (partPhase * 2);
			} else {
				currentWidthI = ampWidthI - (ampWidthI - 1) * (partPhase * 2 - 1);
				currentHeightI = ampHeightI - (ampHeightI - 1) * (partPhase * 2 - 1);
			}
			break;
		case BREATH_BLOWUP:
			if (partPhase < 0.5f) {
				currentWidthI = 1 + (ampWidthI - 1) * (partPhase * 2);
				currentHeightI = 1 + (ampHeightI - 1) * (partPhase * 2);
			} else {
				// The second half shrinks from the full amplitude toward 0 rather than 1: with
				// amplitude 2, fraction 0.75 gives 2 * 0.25 * 2 = 1.
				currentWidthI = 2 * (1f - partPhase) * ampWidthI;
				currentHeightI = 2 * (1f - partPhase) * ampHeightI;
			}
			break;
		default: throw new IllegalArgumentException("Attempt to breath in the way I amn't known");
		}
	}
	
	/**
	 * Same formulas as takeBreath(), but it uses newType in place of the stored type, and the
	 * stored type is not changed.
	 */
	public void takeBreath(BreathType newType) throws IllegalArgumentException {
		float partPhase = currentPhase / animPeriod;
		switch (newType) {
		case BREATH_GRADUAL_COMPRESSION:
			currentWidthI = ampWidthI - (ampWidthI - 1) * partPhase;
			currentHeightI = ampHeightI - (ampHeightI - 1) * partPhase;
			break;
		case BREATH_GRADUAL_EXTENSION:
			currentWidthI = 1 + (ampWidthI - 1) * partPhase;
			currentHeightI = 1 + (ampHeightI - 1) * partPhase;
			break;
		case BREATH_GRADUAL_PULSE:
			if (partPhase < 0.5f) {
				currentWidthI = 1 + (ampWidthI - 1) * (partPhase * 2);
				currentHeightI = 1 + (ampHeightI - 1) * (partPhase * 2);
			} else {
				currentWidthI = ampWidthI - (ampWidthI - 1) * (partPhase * 2 - 1);
				currentHeightI = ampHeightI - (ampHeightI - 1) * (partPhase * 2 - 1);
			}
			break;
		case BREATH_BLOWUP:
			if (partPhase < 0.5f) {
				currentWidthI = 1 + (ampWidthI - 1) * (partPhase * 2);
				currentHeightI = 1 + (ampHeightI - 1) * (partPhase * 2);
			} else {
				currentWidthI = 2 * (1f - partPhase) * ampWidthI;
				currentHeightI = 2 * (1f - partPhase) * ampHeightI;
			}
			break;
		default: throw new IllegalArgumentException("Attempt to breath in the way I amn't known");
		}
	}
}
