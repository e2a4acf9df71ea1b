package com.selreTec.impl.domain.preference;

/**
 * The preferences of one user or of one item.
 */
public interface PreferenceArray extends Iterable<Preference> {

	int length();

	/**
	 * GenericPreferenceArray takes i from 0 to length() - 1, as its list does.
	 */
	Preference get(int i);
}
