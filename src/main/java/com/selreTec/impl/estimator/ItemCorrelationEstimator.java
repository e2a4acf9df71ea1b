/*
 * Predicts a user's rating of an item from that user's own ratings, weighting each by its item's
 * correlation with the target item plus one. Both public methods first return a rating already in
 * the data model; otherwise the private helpers compute the weighted average, and the confidence
 * variant also divides the weight total by the number of the user's ratings.
 */
package com.selreTec.impl.estimator;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.domain.preference.PreferenceArray;
import com.selreTec.impl.itemCorrelation.ItemCorrelation;

public class ItemCorrelationEstimator extends Estimator {

	private ItemCorrelation itemCorrelation;

	public ItemCorrelationEstimator(DataModel dataModel,
			ItemCorrelation itemCorrelation) {
		super(dataModel);

		this.itemCorrelation = itemCorrelation;
	}

	@Override
	public double estimatePreference(long userID, long itemID) {
		double real = dataModel.getPreferenceValue(userID, itemID);

		if (!Double.isNaN(real)) {
			return real;
		}

		return doEstimatePreference(userID, itemID);
	}

	/**
	 * Example: ratings 4 and 2 on items with correlations 0.5 and -0.5 get weights 1.5 and 0.5,
	 * giving (6 + 1) / 2 = 3.5; a correlation of -1 adds weight 0.
	 */
	private double doEstimatePreference(long userID, long itemID) {

		double preference = 0.0;
		double totalCorrelation = 0.0;

		PreferenceArray preferences = dataModel.getPreferencesFromUser(userID);

		for (int i = 0; i < preferences.length(); i++) {
			Preference pref = preferences.get(i);
			double correlation = itemCorrelation.calculateItemItemCorrelation(
					itemID, pref.getItemID());
			if (!Double.isNaN(correlation)) {
				// Shift the correlation by 1 to avoid a negative total
				// correlation
				correlation = (1 + correlation);
				preference += correlation * pref.getValue();
				totalCorrelation += correlation;
			}
		}
		// NaN when the user has no ratings, every correlation is NaN, or all weights are zero.
		return totalCorrelation == 0.0 ? Double.NaN : preference
				/ totalCorrelation;
	}

	@Override
	public Preference estimateConfidencePreference(long userID, long itemID) {
		double real = dataModel.getPreferenceValue(userID, itemID);

		if (!Double.isNaN(real)) {
			return new GenericPreference(userID, itemID, real);
		}

		return doEstimateConfidencePreference(userID, itemID);
	}

	private Preference doEstimateConfidencePreference(long userID, long itemID) {

		double preference = 0.0;
		double totalCorrelation = 0.0;

		PreferenceArray preferences = dataModel.getPreferencesFromUser(userID);

		for (int i = 0; i < preferences.length(); i++) {
			Preference pref = preferences.get(i);
			double correlation = itemCorrelation.calculateItemItemCorrelation(
					itemID, pref.getItemID());
			if (!Double.isNaN(correlation)) {
				// Shift the correlation by 1 to avoid a negative total
				// correlation
				correlation = (1 + correlation);
				preference += correlation * pref.getValue();
				totalCorrelation += correlation;
			}
		}
		double value = totalCorrelation == 0.0 ? Double.NaN : preference
				/ totalCorrelation;

		// With the example above, 2.0 / 2 ratings gives 1.0; a user with no ratings yields 0.0 /
		// 0, which is NaN rather than an exception.
		double confidence = totalCorrelation / preferences.length();

		return new GenericPreference(userID, itemID, value, confidence);
	}
}
