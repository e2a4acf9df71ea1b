/*
 * Scores each candidate as the plain mean of the members' predicted ratings, skipping members
 * whose prediction is NaN, and leaves ranking to the inherited recommend methods. EnsuringFairness
 * also uses its calculateAggregation to get the means from which it subtracts the spread.
 */
package com.selreTec.impl.aggregation;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.estimator.Estimator;

/*
 * Defines the maximizing average satisfaction strategy.
 * 
 *
 */
public class MaximizingAverageSatisfaction extends AggregationGroupRecommender {


	
	public MaximizingAverageSatisfaction(DataModel dataModel, Group group, Estimator estimator) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, 10);
	}

	public MaximizingAverageSatisfaction(DataModel dataModel, Group group, long[] candidates, Estimator estimator) {
		this(dataModel, group, candidates, estimator, 10);
	}
	
	public MaximizingAverageSatisfaction(DataModel dataModel, Group group, Estimator estimator, int howMany) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, howMany);
	}	
	
	public MaximizingAverageSatisfaction(DataModel dataModel, Group group, long[] items, Estimator estimator, int howMany) {	
		super(dataModel, group, items, estimator, howMany);
	}
	
	@Override
	protected double calculateAggregation(long item) {

		double p, ri=0.0;
		int cont=0;
		
		for(long member : group.getUsers()) {
			p = estimator.estimatePreference(member, item);

			if (!Double.isNaN(p)) {
				ri += p;
				
				cont++;
			}
		}	

		// With predictions 4, 3 and one NaN the score is 7/2 = 3.5; with no predictions 0.0/0 is
		// NaN, so the item is never selected.
		return ri/cont;
	}
	
	@Override
	public Preference calculateConfidenceAggregation(long item) {

		Preference p;
		double rating, ri=0.0;
		double confidence=0.0;
	    int cont=0;
		
		for(long member : group.getUsers()) {
			p = estimator.estimateConfidencePreference(member, item);

			if (!Double.isNaN(p.getValue())) {
				confidence+=p.getConfidence();
				ri +=p.getValue();
				cont++;
			}
		}	
	
		// Raising cont to 1 only after the loop turns the no-prediction case into rating 0 and
		// confidence 0 instead of NaN.
		if(cont==0)
			cont=1;

		rating = ri/cont;
		
	   	return new GenericPreference(group.getId(), item, rating, confidence/cont);
	}


}
