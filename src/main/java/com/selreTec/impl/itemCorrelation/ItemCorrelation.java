package com.selreTec.impl.itemCorrelation;

/**
 * 
 * Interface that specifies a method to calculate correlation between two items.
 * 
 *
 */
public interface ItemCorrelation {

	/**
	 * Returns a correlation score for the two item IDs; the range and meaning depend on the
	 * implementing class.
	 */
	public abstract double calculateItemItemCorrelation(long itemID1, long itemID2);
}
