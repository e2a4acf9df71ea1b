/*
 * Base for data models that stores the maximum and minimum preference bounds; both read as NaN
 * until a subclass calls the protected setters.
 */
package com.selreTec.impl.dataModel;

public abstract class AbstractDataModel implements DataModel {

	private double maxPreference = Double.NaN;
	private double minPreference = Double.NaN;

	protected AbstractDataModel() {

	}

	@Override
	public double getMaxPreference() {
		return maxPreference;
	}

	protected void setMaxPreference(double maxPreference) {
		this.maxPreference = maxPreference;
	}

	@Override
	public double getMinPreference() {
		return minPreference;
	}

	protected void setMinPreference(double minPreference) {
		this.minPreference = minPreference;
	}
}
