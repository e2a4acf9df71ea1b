package com.selreTec.impl.similarity;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.domain.preference.PreferenceArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class calculates the correlation between two user based on the common items they have rated.
 * <b>Formular:</b> (maxRating × itemOverlapSize − ∑abs(Rui − Ruj))/(maxRating × overlapSize)
 * 
 * Reference: A Group Recommender System for Online Communities - Zhiwen Yu, Xingshe Zhou, Yanbin Shen, and Kenri Kanai
 * 
 *
 */
public class CollaborativeUserCorrelation implements UserCorrelation{
	
	private DataModel dataModel;
	
	/**
	 * Constructor method with a instance of the data model.
	 * 
	 * @param dataModel
	 */
	public CollaborativeUserCorrelation(DataModel dataModel){
		this.dataModel = dataModel;
	}

	/**
	 * Calculates the correlation between two user based on the common items they have rated and 
	 * the confidence in their rating. <br/>
	 * 
	 * <b>Formular:</b> (maxRating × itemOverlapSize − ∑abs(Rui − Ruj))/(maxRating × overlapSize)
	 * 
	 * Reference: A Group Recommender System for Online Communities - Zhiwen Yu, Xingshe Zhou, Yanbin Shen, and Kenri Kanai
	 * 
	 * @param userID1
	 * @param userID2
	 * @return double
	 */
	public double calculateSimilarity(long userID1, long userID2) {
		List<Long> overlap = getOverlap(userID1, userID2);
		double sum = 0;
		
		// Users with no common rated items have no defined similarity, signalled by NaN rather
		// than 0.
		if(overlap.size()!=0){
			for (long item : overlap) {
				// Each preference is found by a linear scan of the whole user array, so the loop
				// costs overlap size times array length per user.
				Preference conf1 = getPreference(this.dataModel.getPreferencesFromUser(userID1), item);
				Preference conf2 = getPreference(this.dataModel.getPreferencesFromUser(userID2), item);
			
				// Values are weighted by their confidence before differencing, so a weighted value
				// above getMaxPreference can push the result below 0.
				sum += Math.abs((conf1.getValue()*conf1.getConfidence()) - (conf2.getValue()*conf2.getConfidence()));
			}
			
			// Example: 2 shared items with max preference 5 gives 10; differences summing to 3
			// give (10 - 3) / 10 = 0.7.
			double max = (overlap.size()) * this.dataModel.getMaxPreference();
			
			return ((max - sum) / max); // <--- the result
		}
		else{
			return Double.NaN;
		}

	}
	
	/**
	 * Get the preference value from user for a item.
	 * 
	 * @param preferencesFromUser
	 * @param item
	 * @return Preference
	 */
	private Preference getPreference(PreferenceArray preferencesFromUser, long item) {
		// Returns the first preference for the item, or null when the user has none for it.
		for (Iterator<Preference> iterator = preferencesFromUser.iterator(); iterator.hasNext();) {
			Preference preference = iterator.next();
			
			if(preference.getItemID()==item)
				return preference;
		}
		
		return null;
	}

	/**
	 * Get common rated items for two users.
	 * 
	 * @param userID1
	 * @param userID2
	 * @return List
	 */
	private List<Long> getOverlap(long userID1, long userID2){
		List<Long> preferences = new ArrayList<Long>();
		
		Iterator<Preference> iterator1 = this.dataModel.getPreferencesFromUser(userID1).iterator();
		PreferenceArray preferencesFromUser2 = this.dataModel.getPreferencesFromUser(userID2);
		
		Iterator<Preference> iterator2 = preferencesFromUser2.iterator();
		
		
		// An empty array for either user gives an empty overlap, which the caller turns into NaN.
		if(iterator1.hasNext() && iterator2.hasNext()){
			List<Long> items2 = getItems(preferencesFromUser2);
			
			while(iterator1.hasNext()){
				Preference preference = iterator1.next();
				long item = preference.getItemID();
				
				// only put a common item one time (items appears in one users are not in the overlap list)
				if(items2.contains(item))
					preferences.add(item);
			}
			
		}
		
		return preferences;
		
	}
	
	/**
	 * Get all the items rated from one user.
	 * 
	 * @param preferencesFromUser2
	 * @return List<Long>
	 */
	private List<Long> getItems(PreferenceArray preferencesFromUser2) {
		Iterator<Preference> iterator2 = preferencesFromUser2.iterator();
		List<Long> items = new ArrayList<Long>();
		
		while(iterator2.hasNext()){
			Preference preference2 = iterator2.next();
			long item = preference2.getItemID();
			
			items.add(item);
		}
		return items;
	}
}
