package com.selreTec.impl.similarity;

/**
 * 
 * This interface specifies how to calculate the correlation between two users.
 * 
 *
 */
public interface UserCorrelation {

	/**
	 * Implementations may return NaN when no similarity can be computed, as
	 * CollaborativeUserCorrelation does for users with no shared items.
	 */
	public abstract double calculateSimilarity(long userID1, long userID2);
}
