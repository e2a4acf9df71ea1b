package com.selreTec.impl.aggregation;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.estimator.Estimator;

/*
 * Defines the minimizing misery strategy.
 * 
 *
 */
public class MinimizingMisery extends AggregationGroupRecommender {
	

	public MinimizingMisery(DataModel dataModel, Group group, Estimator estimator) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, 10);
	}	
	
	public MinimizingMisery(DataModel dataModel, Group group, long[] candidates, Estimator estimator) {
		this(dataModel, group, candidates, estimator, 10);
	}	
	
	public MinimizingMisery(DataModel dataModel, Group group, Estimator estimator, int howMany) {
		this(dataModel, group, dataModel.getItemIDs().getArray(), estimator, howMany);
	}
	
	public MinimizingMisery(DataModel dataModel, Group group, long[] items, Estimator estimator, int howMany) {	
		super(dataModel, group, items, estimator, howMany);
	}
	

	@Override
	protected double calculateAggregation(long item) {

		double p, ri=Double.MAX_VALUE;
		
		for(long member : group.getUsers()) {
			p = estimator.estimatePreference(member, item);
			if (Double.isNaN(p))
				p = Double.MAX_VALUE;
			if(ri>p)
				ri=p;
		}	

		// If no member has a prediction, or the group is empty, NaN is returned, so the item fills
		// no slot.
		return ri==Double.MAX_VALUE ? Double.NaN : ri;
	}
	
	@Override
	public Preference calculateConfidenceAggregation(long item) {

		Preference p;
		double rating, ri=Double.MAX_VALUE;
		double confidence=0.0;
	    
		
		for(long member : group.getUsers()) {
			p = estimator.estimateConfidencePreference(member, item);

			if (!Double.isNaN(p.getValue())) {
				// The confidence is that of the member whose rating is the minimum.
				if(ri>p.getValue()) {
					ri=p.getValue();
					confidence=p.getConfidence();
				}
			}
		}	
	
		// As in calculateAggregation, NaN when no member has a prediction or the group is empty.
		rating = ri==Double.MAX_VALUE ? Double.NaN : ri;
		
	   	return new GenericPreference(group.getId(), item, rating, confidence);
	}
}
