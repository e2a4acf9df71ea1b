/*
 * Base for predictors sharing one DataModel that answer a user-item query with a bare value or
 * with a Preference carrying a confidence.
 */
package com.selreTec.impl.estimator;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.preference.Preference;

public abstract class Estimator {

	protected DataModel dataModel;

	public Estimator(DataModel dataModel) {
		this.dataModel = dataModel;
	}

	public abstract double estimatePreference(long userID, long itemID);

	public abstract Preference estimateConfidencePreference(long userID, long itemID);

}
