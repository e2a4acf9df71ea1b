/*
 * Predicts a user's rating of an item as the similarity-weighted average of ratings given to that
 * item by other users. Both public methods return a stored rating when one exists; otherwise
 * getNeighbors collects every user who rated the item and has a non-NaN similarity to the target,
 * trimming to the most similar maxNeighbors when there are more, and the estimate loops recompute
 * each similarity to weight the neighbors' ratings.
 */
package com.selreTec.impl.estimator;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.similarity.UserCorrelation;
import com.selreTec.impl.utils.iterator.LongPrimitiveIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserCorrelationEstimator extends Estimator {

	private UserCorrelation similarity;

	private int maxNeighbors;

	public UserCorrelationEstimator(DataModel dataModel,
			UserCorrelation userSimilarity) {
		// Caps neighbors at 60 by default.
		this(dataModel, userSimilarity, 60);
	}

	public UserCorrelationEstimator(DataModel dataModel,
			UserCorrelation userSimilarity, int maxNeighbors) {
		super(dataModel);
		this.similarity = userSimilarity;
		this.maxNeighbors = maxNeighbors;
	}

	@Override
	public double estimatePreference(long targetUser, long item) {

		double real = dataModel.getPreferenceValue(targetUser, item);

		if (!Double.isNaN(real)) {
			return real;
		}

		List<Long> neighbors = getNeighbors(targetUser, item);

		double preference = 0.0;
		double totalSimilarity = 0.0;

		for (long user : neighbors) {

			double theSimilarity = similarity.calculateSimilarity(targetUser,
					user);

			if (!Double.isNaN(theSimilarity)) {
				preference += dataModel.getPreferenceValue(user, item)
						* theSimilarity;
				totalSimilarity += theSimilarity;
			}

		}

		// Example: similarities 0.8 and 0.2 with ratings 5 and 1 give (4.0 + 0.2) / 1.0 = 4.2; the
		// result is NaN only when the similarity sum is exactly zero, which includes having no
		// neighbors.
		return totalSimilarity == 0.0 ? Double.NaN : preference
				/ totalSimilarity;
	}

	@Override
	public Preference estimateConfidencePreference(long userID, long itemID) {
		double real = dataModel.getPreferenceValue(userID, itemID);

		if (!Double.isNaN(real)) {
			return new GenericPreference(userID, itemID, real);
		}

		List<Long> neighbors = getNeighbors(userID, itemID);

		double preference = 0.0;
		double totalSimilarity = 0.0;

		for (long user : neighbors) {

			double theSimilarity = similarity.calculateSimilarity(userID, user);

			if (!Double.isNaN(theSimilarity)) {
				preference += dataModel.getPreferenceValue(user, itemID)
						* theSimilarity;
				totalSimilarity += theSimilarity;
			}

		}

		double value = totalSimilarity == 0.0 ? Double.NaN : preference
				/ totalSimilarity;

		// With the example above, 1.0 / 2 neighbors gives 0.5; an empty neighbor list gives 0.0 /
		// 0, which is NaN.
		double confidence = totalSimilarity / neighbors.size();

		return new GenericPreference(userID, itemID, value, confidence);
	}

	private List<Long> getNeighbors(long targetUser, long item) {
		HashMap<Long, Double> simNeighbors = new HashMap<Long, Double>();

		LongPrimitiveIterator iterator = dataModel.getUserIDs();

		while (iterator.hasNext()) {
			long user = iterator.next();
			if (!Double.isNaN(dataModel.getPreferenceValue(user, item))) {
				double sim = similarity.calculateSimilarity(targetUser, user);

				if (!Double.isNaN(sim)) {
					simNeighbors.put(user, sim);
				}

			}
		}

		// At or below the cap all neighbors are kept, including those with zero or negative
		// similarity.
		if (simNeighbors.size() > maxNeighbors) {

			return getK(simNeighbors);
		}

		return new ArrayList<Long>(simNeighbors.keySet());
	}

	/**
	 * Repeats a full scan for the best remaining neighbor maxNeighbors times; since getHighest
	 * skips non-positive similarities, the result can be shorter than the cap.
	 */
	private List<Long> getK(HashMap<Long, Double> simNeighbors) {
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < maxNeighbors; i++) {
			Long highest = getHighest(simNeighbors, list);
			if (highest != null) {
				list.add(highest);
			}
		}
		return list;
	}

	// Returns null when no remaining neighbor has a positive similarity
	private Long getHighest(HashMap<Long, Double> simNeighbors, List<Long> list) {
		Iterator<Map.Entry<Long, Double>> it = simNeighbors.entrySet()
				.iterator();
		double sim = 0;
		Long user = null;
		while (it.hasNext()) {
			Map.Entry<Long, Double> e = it.next();

			// list.contains is a linear search, and ties keep whichever entry the HashMap yields
			// first because only a strictly greater similarity replaces the current best.
			if (!list.contains(e.getKey())) {

				double similarity = e.getValue();

				if (similarity > sim) {
					user = e.getKey();
					sim = similarity;
				}
			}
		}
		return user;
	}

	public UserCorrelation getCollaborativeSimilarity() {
		return this.similarity;
	}
}
