package com.selreTec.impl.merging;

import com.selreTec.impl.GroupRecommender;
import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.estimator.Estimator;
import com.selreTec.impl.utils.iterator.LongPrimitiveArrayIterator;
import com.selreTec.impl.utils.iterator.LongPrimitiveIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class that implement a group recommender that recommends a list to the group
 * based on the single user's needs and generates al list for each single user and
 * 	merges all results. Giving priority to the most satisfied users. The users are chosen by turn.
 * 
 *
 */
public class MergingGroupRecommender extends GroupRecommender{
	
	
	/**
	 * Constructor without number of elements (10 elements is the default value).
	 * and without candidate items.
	 * 
	 * @param dataModel
	 * @param group
	 * @param estimator
	 */
	public MergingGroupRecommender(DataModel dataModel, Group group, Estimator estimator){
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, 10);
	}
	
	/**
	 * Constructor without candidate items.
	 * 
	 * @param dataModel
	 * @param group
	 * @param estimator
	 * @param howMany
	 */
	public MergingGroupRecommender(DataModel dataModel, Group group, Estimator estimator , int howMany){
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, howMany);
	}
	
	/**
	 * Constructor whithout number of elements (10 elements is the default value).
	 * 
	 * @param dataModel
	 * @param group
	 * @param candidates
	 * @param estimator
	 */
	public MergingGroupRecommender(DataModel dataModel, Group group, long[] candidates, Estimator estimator){
		this(dataModel, group, candidates, estimator, 10);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param dataModel
	 * @param group
	 * @param candidates
	 * @param estimator
	 * @param howMany
	 */
	public MergingGroupRecommender(DataModel dataModel, Group group, long[] candidates, Estimator estimator , int howMany){
		super(dataModel,group, candidates, estimator, howMany);
		
		// Integer division splits the list length across members, e.g. 10 for 4 users gives 2 each
		// and 8 in total, so the result can be shorter than requested; an empty user array throws
		// ArithmeticException.
		if((howMany/group.getUsers().length)>0){
			this.howMany = howMany/group.getUsers().length;
		}else{ // to advoid to put 0 as number of elements, every time 1 items will be added.
			// With more users than requested items, each user still contributes one item, so 3
			// requested for 5 users yields up to 5.
			this.howMany = 1;
		}
		
	}
	
	/**
	 * Creates a list of recommended items.
	 * 
	 * @return List<Long>
	 */
	public List<Long> recommend() {
		List<Long> recommendedItems = new ArrayList<Long>();
		
		// Users take turns in group order; each one only sees candidates not already picked by
		// earlier users, so no item is added twice.
		for (long m : group.getUsers()) {			
			HashMap<Long,Double> highestPredictedItems = new HashMap<Long,Double>();
			LongPrimitiveIterator iterator = new LongPrimitiveArrayIterator(candidates);
			
			while (iterator.hasNext()) {
				long c = iterator.nextLong();
					
				if(!recommendedItems.contains(c)) 
					calculateRecommendation(m, highestPredictedItems, c);
			}
			// The map has no order, so each user's items are appended in hash order, not by
			// rating.
			merging(highestPredictedItems, recommendedItems);
		}
		return recommendedItems;
	}

	/**
	 * Creates a list of recommended items, considering only unevaluated items.
	 * 
	 * @return List<Long>
	 */
	public List<Long> recommendUnevaluatedItems() {
		List<Long> recommendedItems = new ArrayList<Long>();
		
		for (long m : group.getUsers()) {			
			HashMap<Long,Double> highestPredictedItems = new HashMap<Long,Double>();
			LongPrimitiveIterator iterator = new LongPrimitiveArrayIterator(candidates);
			
			while (iterator.hasNext()) {
				long c = iterator.nextLong();
					
				// Same turn-taking as recommend, but candidates the isUnevaluatedItem check
				// rejects are skipped before any estimate is made.
				if(isUnevaluatedItem(c) && !recommendedItems.contains(c)) 
					calculateRecommendation(m, highestPredictedItems, c);
			}
			merging(highestPredictedItems, recommendedItems);
		}
		return recommendedItems;
	}
	
	/**
	 * Calculate item rating and decide whether put it in the recommendation list or not.
	 * 
	 * @param m
	 * @param highestPredictedItems
	 * @param c
	 */
	private void calculateRecommendation(long m, HashMap<Long, Double> highestPredictedItems, long c) {
		double rating = estimator.estimatePreference(m, c);
		
		// NaN estimates are dropped, so a user with no usable estimates adds nothing in that turn.
		if( !Double.isNaN(rating) && verify(rating, highestPredictedItems) )
			highestPredictedItems.put(c, rating);
	}

	/**
	 * Merge list of items.
	 * 
	 * @param highestPredictedItems
	 * @param recommendedItems
	 */
	private void merging(HashMap<Long, Double> highestPredictedItems,List<Long> recommendedItems) {
		Iterator<Map.Entry<Long, Double>> it = highestPredictedItems.entrySet().iterator();
		
		while (it.hasNext()) 
			recommendedItems.add(it.next().getKey());
	}

	/**
	 * Verify whether it have to add the items or not.
	 * 
	 * @param rating
	 * @param highestPredictedItems
	 * @return boolean
	 */
	private boolean verify(double rating, HashMap<Long, Double> highestPredictedItems) {
		// Until the per-user quota is filled, every rated candidate is kept.
		if(highestPredictedItems.size()<howMany)
			return true;
		
		// search for an element with a lower rating
		Iterator<Map.Entry<Long, Double>> it = highestPredictedItems.entrySet().iterator();
		
		// Once full, a new rating enters only if it is strictly higher than some kept rating; a
		// tie with the lowest never replaces it.
		while (it.hasNext()) { 
			if(it.next().getValue()<rating){
				deleteMinor(highestPredictedItems); // to delete minor rating item;
																// if exist more than one item with same rating, it will be deleted only the first. 
				return true;
			}
		}
		return false;
	}

	/**
	 * Delete minor rating item.
	 * 
	 * @param highestPredictedItems
	 */
	private void deleteMinor(HashMap<Long, Double> highestPredictedItems) {
		Iterator<Map.Entry<Long, Double>> it = highestPredictedItems.entrySet().iterator();
		// Only called on a full map with howMany of at least 1, so the first next() always has an
		// entry.
		Map.Entry<Long, Double> e = it.next();
		long minorPredictedItem = e.getKey(); // auxiliary value
		
		while (it.hasNext()) { 
			e = it.next();
			
			// Strict comparison keeps the first minimum found in iteration order when ratings tie.
			if(highestPredictedItems.get(minorPredictedItem)>e.getValue())
				minorPredictedItem = e.getKey();
		}
		
		highestPredictedItems.remove(minorPredictedItem);
	}
}
