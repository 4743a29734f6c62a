package com.wellato.framework.math;

public class Randomizer {

	/**
	 * @return value in the range [min, max]
	 */
	public static float randFloat(float min, float max) {
		// Example: min 2, max 4 and a random value of 0.5 give 3.
		return (max - min) * (float)Math.random() + min;
	}
	
	/**
	 * @return value in the range [min, max)
	 */
	public static int randInt(int min, int max) {
		// Rounded down, so randInt(2, 5) gives 2, 3 or 4 and randInt(-5, -2) gives -5, -4 or -3.
		return (int)Math.floor((float)min + (float)(max - min) * (float)Math.random());
	}
	
	/**
	 * 
	 * @param probability
	 * @return TRUE if <code>probability</code> is more than <code>Math.random()</code> 
	 */
	public static boolean randLoterry(float probability) {
		// A probability of 0 or less is never true, and 1 or more is always true.
		return Math.random() < probability;
	}
}
