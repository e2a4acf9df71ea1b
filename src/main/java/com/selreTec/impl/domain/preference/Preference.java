/*
 * Read view of one user-item rating and its confidence; only the value is settable.
 */
package com.selreTec.impl.domain.preference;

public interface Preference {

	long getUserID();
	
	long getItemID();
	
	double getValue();
	
	double getConfidence();
	
	void setValue(double value);
	

}
