/*
 * Mutable rating of one item by one user with a confidence weight, produced by the estimators and
 * ordered so that sorting puts the highest value first.
 */
package com.selreTec.impl.domain.preference;

import com.google.common.base.Preconditions;

import java.io.Serializable;

public class GenericPreference implements Preference, Serializable, Comparable<GenericPreference>{

	private static final long serialVersionUID = 6654485462058538625L;

	private final long user;
	private final long item;
	private double value;
	private double confidence;
	
	@Override
	public double getConfidence() {		
		return confidence;
	}
	
public void setConfidence(double confidence) {
		this.confidence = confidence;
	}

	/**
	 * Defaults confidence to 1.0, which is what the estimators use when returning a rating already
	 * stored in the data model.
	 */
	public GenericPreference(long user, long item, double value) {
    this(user, item, value, 1.0);
  }
	
	public GenericPreference(long user, long item, double value, double confidence) {
	    // Takes NaN, which estimators use to mean "no value"; setValue still rejects it.
	    this.user = user;
	    this.item = item;
	    this.value = value;
	    this.confidence = confidence;
	  }


	@Override
	public double getValue() {
		return value;
	}

	@Override
	public void setValue(double value) {
		// Guava's checkArgument throws IllegalArgumentException, so a NaN can only enter through a
		// constructor.
		Preconditions.checkArgument(!Double.isNaN(value), "NaN value");
		this.value = value;
	}

	  @Override
	  public String toString() {
	    // Confidence is left out of this text.
	    return "GenericPreference[userID: " + user + ", itemID:" + item + ", value:" + value + ']';
	  }

	@Override
	public long getUserID() {
		return user;
	}

	@Override
	public long getItemID() {
		return item;
	}

	/**
	 * Sorts by descending value, then descending confidence; 0 when both are equal.
	 */
	@Override
	public int compareTo(GenericPreference preference) {
		
		// Any comparison with NaN is false, so a NaN value on either side falls through to the
		// confidence tie-break.
		if(preference.getValue() < this.getValue()) {
			return -1;
		}
		if(preference.getValue() > this.getValue()) {
			return 1;
		}
		
		if(preference.getConfidence() < this.getConfidence()){
			return -1;
		}
		if(preference.getConfidence() > this.getConfidence()){
			return 1;
		}
	      return 0;
	}

}
