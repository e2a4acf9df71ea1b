package com.selreTec.impl.domain.preference;

import java.util.Iterator;
import java.util.List;

/**
 * A PreferenceArray over the list given to its constructor, in that list's order.
 */
public class GenericPreferenceArray implements PreferenceArray {

	private final List<Preference> preferences;

	public GenericPreferenceArray(List<Preference> preferences) {
		// The list itself is kept, not copied, so later changes to it show through this array.
		this.preferences = preferences;
	}

	@Override
	public int length() {
		return preferences.size();
	}

	@Override
	public Preference get(int i) {
		return preferences.get(i);
	}

	@Override
	public Iterator<Preference> iterator() {
		return preferences.iterator();
	}
}
