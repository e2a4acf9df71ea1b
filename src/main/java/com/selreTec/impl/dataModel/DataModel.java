/*
 * Contract for the store of users, items and their preferences, all addressed by long IDs, with
 * counts, per-user and per-item lookups, edits and the preference range.
 */
package com.selreTec.impl.dataModel;

import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.domain.preference.PreferenceArray;
import com.selreTec.impl.utils.iterator.LongPrimitiveIterator;
import com.selreTec.impl.utils.map.FastIDSet;

public interface DataModel {


  LongPrimitiveIterator getUserIDs();
	
  PreferenceArray getPreferencesFromUser(long userID);
  
  FastIDSet getItemIDsFromUser(long userID);

  LongPrimitiveIterator getItemIDs();

  PreferenceArray getPreferencesForItem(long itemID);

 
  /**
   * The estimators here treat a NaN result as meaning no stored preference for that user and item.
   */
  double getPreferenceValue(long userID, long itemID);

  int getNumItems();

  int getNumUsers();
  
  int getNumUsersWithPreferenceFor(long... itemIDs);

  
  
  void removePreference(long userID, long itemID);
  boolean hasPreferenceValues();

  double getMaxPreference();
  double getMinPreference();

  Preference getPreference(long userID, long itemID);
  
  void setPreference(long userID, long itemID, double value);
  
  
  
}
