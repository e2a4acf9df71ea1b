package com.selreTec.impl.aggregation;

import com.selreTec.impl.GroupRecommender;
import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.estimator.Estimator;
import com.selreTec.impl.utils.iterator.LongPrimitiveArrayIterator;
import com.selreTec.impl.utils.iterator.LongPrimitiveIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

	/**
	 * Scores every candidate with calculateAggregation and keeps the howMany highest; NaN scores
	 * never fill a free slot.
	 */
	public abstract class AggregationGroupRecommender extends GroupRecommender {

		
		public AggregationGroupRecommender(DataModel dataModel, Group group, long[] items, Estimator estimator,
				int howMany) {
			super(dataModel, group, items, estimator, howMany);
		}

		@Override
		public List<Long> recommend() {
			
			HashMap<Long,Double> predictedItems = new HashMap<Long,Double>();		
	
			// Iterate through all the candidates
			LongPrimitiveIterator iterator = new LongPrimitiveArrayIterator(candidates);
			
			while(iterator.hasNext()) {
				long c = iterator.nextLong();
				// Duplicate candidate IDs collapse to one map entry, so the last score wins.
				predictedItems.put(c, calculateAggregation(c));
			}
			return getHighest(predictedItems);

		}
		
		protected abstract double calculateAggregation(long item);

		@Override
		public List<Long> recommendUnevaluatedItems() {

			HashMap<Long,Double> predictedItems = new HashMap<Long,Double>();		
			
			// Iterate through all the candidates
			LongPrimitiveIterator iterator = new LongPrimitiveArrayIterator(candidates);
			while(iterator.hasNext()) {
				long c = iterator.next();
				// Skips candidates that any group member has already rated in the data model.
				if(isUnevaluatedItem(c)) {
					predictedItems.put(c, calculateAggregation(c));
				}
			}
			
			return getHighest(predictedItems);
			
		}
		
		
		/**
		* 
		* @param predictedItems in which the keys are items and its aggregated ratings
		* @return the top-N list of highest aggregation items
		*/	
		protected List<Long> getHighest(HashMap<Long,Double> predictedItems) {
			Map.Entry<Long,Double> e;
			Iterator<Map.Entry<Long, Double>> it = predictedItems.entrySet().iterator();
			List<Long> recommendedItems = new ArrayList<Long>();
			double aggregationValue;
			// For all the candidates and ratings
			while(it.hasNext()) {
				e = it.next();
				aggregationValue = e.getValue();
				// Eviction runs before adding, so the list never grows past howMany.
				if(isHighestAggregationValue(aggregationValue,recommendedItems,predictedItems)) {
					deleteMinor(recommendedItems,predictedItems);
					recommendedItems.add(e.getKey());
				}
			}
			return recommendedItems;
		}
		
		
		/**
		* 
		* @param aggregationValue of the candidate
		* @param recommendedItems so far
		* @param predictedItems in which the keys are items and its aggregated ratings
		* @return true if aggregationValue is greater than any aggregetion rating of any of the recommendedItems. Otherwise, false.
		*  <p> Compare <code>aggregationValue</code> with each aggregation rating of the <code>recommendedItems</code> and return true
		* If any aggregation rating of any of the <code>recommendedItems</code> is lesser than the <code>aggregationValue</code> of the current candidate item  
		* It returns false if there is not room inside the <code>recommendedItems</code>
		*/			
		private boolean isHighestAggregationValue(double aggregationValue, List<Long> recommendedItems, HashMap<Long,Double> predictedItems) {
			// A NaN value always returns false here: a free slot requires a non-NaN value, and
			// every comparison with NaN is false.
			if((recommendedItems.size()<howMany) && (!Double.isNaN(aggregationValue)))
				return true;
			else
				for(long item : recommendedItems) 
					if(predictedItems.get(item) < aggregationValue) 
						return true;
			return false;
		}
		
		
		/**
		* 
		* @param recommendedItems so far
		* @param predictedItems in which the keys are items and its aggregated ratings
		* <p> Delete the candidate item with the lowest aggregation rating from <code>recommendedItems</code> if its size has reached howMany 
		* 
		*/					
		private void deleteMinor(List<Long> recommendedItems,HashMap<Long,Double> predictedItems) {
			// Ties keep the earliest item in the list as the one removed.
			if(recommendedItems.size()>=howMany) {
				long minorPredictedItem = recommendedItems.get(0);
				for(int i=1; i<recommendedItems.size(); i++)
						if(predictedItems.get(minorPredictedItem)>predictedItems.get(recommendedItems.get(i)))
							minorPredictedItem = recommendedItems.get(i);
				// The cast selects remove(Object); remove(long) would widen to the index overload
				// remove(int) only by explicit conversion and fail to compile.
				recommendedItems.remove((Long)minorPredictedItem);
			}
		}

		/**
		* 
		* @param item candidate to provide to the group
		* @return the confident aggregation of the preference values for the item
		* <p> Equations specific to different group recommendation strategies. See Concrete strategies.
		* 
		*/	
		public abstract Preference calculateConfidenceAggregation(long item);

		
	}
