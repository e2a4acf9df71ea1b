/*
 * Scores each candidate for a group as the members' mean predicted rating minus a weight times the
 * spread of their predictions, so items the members agree on rank higher. The constructor builds
 * every candidate's mean once through a MaximizingAverageSatisfaction over the same data,
 * candidates and estimator. calculateAggregation reads those means, and the inherited recommend
 * methods keep the top scores. The weight starts at 0.1, and setw changes it for scores computed
 * later.
 */
package com.selreTec.impl.aggregation;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.estimator.Estimator;
import com.selreTec.impl.utils.iterator.LongPrimitiveArrayIterator;
import com.selreTec.impl.utils.iterator.LongPrimitiveIterator;

import java.util.HashMap;

/*
 * Defines the ensuring fairness strategy.
 * 
 *
 */
public class EnsuringFairness extends AggregationGroupRecommender {
	
	private double w_ensuring;
	/**
	 * Holds means only for the candidates, so any item that is scored must be among them.
	 */
	private HashMap<Long,Double> averageRatingForItems;
	
	
	public EnsuringFairness(DataModel dataModel, Group group, Estimator estimator) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, 10);
	}	
	
	public EnsuringFairness(DataModel dataModel, Group group, long[] items, Estimator estimator) {
		this(dataModel, group, items, estimator, 10);
	}	
	
	public EnsuringFairness(DataModel dataModel, Group group, Estimator estimator, int howMany) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, howMany);
	}

	public EnsuringFairness(DataModel dataModel, Group group, long[] items, Estimator estimator, int howMany) {	
		super(dataModel, group, items, estimator, howMany);
		averageRatingForItems = calculateAverageForItems();
		w_ensuring = 0.1;
	}
	
	
	/**
	* 
	* @return the average rating of every candidate item, computed with calculateAggregation of MaximizingAverageSatisfaction
	* 
	*/		
	
	private HashMap<Long,Double> calculateAverageForItems() {
		MaximizingAverageSatisfaction baseRecommender = new MaximizingAverageSatisfaction(dataModel, group, candidates, estimator);
		long candidate;
		HashMap<Long,Double> averageRatingForItems = new HashMap<Long,Double>();
		
		LongPrimitiveIterator iterator = new LongPrimitiveArrayIterator(candidates);
		while(iterator.hasNext()) {
			candidate = iterator.nextLong();
			averageRatingForItems.put(candidate, baseRecommender.calculateAggregation(candidate));
		}
		
		return averageRatingForItems;
	}
	
	@Override
	public double calculateAggregation(long item) {
		double p, varianza=0.0, standard_deviation=0.0;
		int cont=0;
			
		for(long m : group.getUsers()) {
					
			p = estimator.estimatePreference(m, item);
			if (!Double.isNaN(p)) {

				// With predictions 4 and 2 the mean is 3, the variance is (1+1)/2 = 1 and the
				// score is 3 - 0.1*1 = 2.9.
				varianza += Math.pow((p-averageRatingForItems.get(item)),2);
			
				cont++;
			}
		}

		// If no member has a prediction, cont is 0, so 0/0 is NaN and so is the score, which the
		// inherited selection never keeps.
		varianza = varianza/cont;
		standard_deviation = Math.sqrt(varianza);
		
		return averageRatingForItems.get(item)-w_ensuring*standard_deviation;
	}
	

	@Override
	public Preference calculateConfidenceAggregation(long item) {
		// Recomputes the means for all candidates on each call instead of using the field.
		HashMap<Long,Double> averageRatingForItems = calculateAverageForItems();
		  	
	    Preference p;
		double rating, confidence=0.0,varianza=0.0, standard_deviation=0.0, average;
		int cont=0;
	    
		for(long member : group.getUsers()) {
	
			p = estimator.estimateConfidencePreference(member, item);
			if (!Double.isNaN(p.getValue())) {
				confidence+=p.getConfidence();
				varianza += Math.pow((p.getValue()-averageRatingForItems.get(item)),2);
				cont++;
			}			
		}
		
		// Divides before cont is raised to 1, so with no predictions the rating is NaN while the
		// confidence is 0.
		varianza = varianza/cont;
		standard_deviation = Math.sqrt(varianza);
		average=averageRatingForItems.get(item);

		rating = average-w_ensuring*standard_deviation;
		
		if(cont==0)
			cont=1;
	   	return new GenericPreference(group.getId(), item, rating, confidence/cont);
	}

	
	public void setw(double w_ensuring) {
		this.w_ensuring = w_ensuring;
	}
	
}
