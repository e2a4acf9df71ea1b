/*
 * Scores each candidate as the product of the members' predicted ratings, so one low prediction
 * pulls the score down more than it would in a mean, and leaves ranking to the inherited recommend
 * methods.
 */
package com.selreTec.impl.aggregation;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.estimator.Estimator;

/*
 * Define the Multiplication strategy.
 * 
 *
 */
public class Multiplication extends AggregationGroupRecommender {


	public Multiplication(DataModel dataModel, Group group, Estimator estimator) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, 10);
	}	
	
	public Multiplication(DataModel dataModel, Group group, Estimator estimator, int howMany) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, howMany);
	}
	
	public Multiplication(DataModel dataModel, Group group, long[] items, Estimator estimator) {	
		this(dataModel, group, items, estimator, 10);
	}	
	
	public Multiplication(DataModel dataModel, Group group, long[] items, Estimator estimator, int howMany) {	
		super(dataModel, group, items, estimator, howMany);
	}	
	
	/**
	 * <p> Calculate the product of the predicted ratings of the group members for the given <code>item</code>.
	 * @param item concrete item
	 * @return the product of the known predictions, or 1 if none is known
	*/
	@Override
	protected double calculateAggregation(long item) {
		// Starts at 1, the identity for multiplication, so the first known prediction becomes the
		// running product.
		double p, ri=1;
		
		for(long member : group.getUsers()) {
			p = estimator.estimatePreference(member, item);
			// Members without a prediction are skipped and act as a factor of 1, so predictions 4,
			// 3 and NaN give 12.
			if (!Double.isNaN(p)) {					
				ri *= p;			
			}
		}

		return ri;
	}


	@Override
	public Preference calculateConfidenceAggregation(long item) {
		Preference p;
		  	
		double rating, confidence=0.0;
		double ri = 1.0;

	    int cont=0;
	    
		for(long member : group.getUsers()) {
			
			p = estimator.estimateConfidencePreference(member, item);

			if (!Double.isNaN(p.getValue())) {
				// Confidence is averaged only over the members whose prediction was multiplied in.
				confidence+=p.getConfidence();
				ri *= p.getValue();
				
				cont++;
			}			
		}
		
		rating = ri;
		
		// With no predictions the rating stays at 1.0 and the confidence is 0/1 = 0.
		if(cont==0)
			cont=1;
	   	return new GenericPreference(group.getId(), item, rating, confidence/cont);
	}
	
	
}
