package com.selreTec.impl;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.estimator.Estimator;

import java.util.List;

/**
 * Base for group recommenders; subclasses return at most howMany candidate IDs for the users of
 * the group.
 */
public abstract class GroupRecommender {
	protected Group group;
	protected long[] candidates;
	protected int howMany;
	protected Estimator estimator;
	protected DataModel dataModel;	
	
	public GroupRecommender(DataModel dataModel, Group group, long[] candidates, Estimator estimator, int howMany) {
		this.dataModel = dataModel;
		this.group = group;
		this.candidates = candidates;
		this.estimator = estimator;
		this.howMany = howMany;		
	}	
	
	/**
	* 
	* @return the top-N list of recommendations for the group
	*/		
	public abstract List<Long> recommend();
	
	
	public abstract List<Long> recommendUnevaluatedItems();
	
	
	/**
	* 
	* @param candidate
	* @return true if the voters' opinions for the candidate are not known. Otherwise, false.
	*/
	protected boolean isUnevaluatedItem(long candidate) {
		// A single member with a known (non-NaN) preference makes the item evaluated; an empty
		// group counts every candidate as unevaluated.
		for (long user : group.getUsers())
			if (!Double.isNaN(dataModel.getPreferenceValue(user, candidate)))
				return false;
		return true;
	}
}
