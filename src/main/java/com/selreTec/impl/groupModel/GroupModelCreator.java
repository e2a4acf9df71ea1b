package com.selreTec.impl.groupModel;

import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.PreferenceArray;
import com.selreTec.impl.estimator.Estimator;

/**
 * 
 * Abstract class to create a group model (pseudo user).
 * 
 *
 */
public abstract class GroupModelCreator {
	
	/**
	 * Subclasses read these three fields directly; the constructor stores the references as given
	 * and checks none of them for null.
	 */
	protected Group group;
	protected Estimator estimator;
	protected DataModel dataModel;
	
	/**
	 * Constructor of the abstract class.
	 * 
	 * @param dataModel
	 * @param group
	 * @param estimator
	 */
	public GroupModelCreator(DataModel dataModel, Group group, Estimator estimator){
		this.group = group;
		this.estimator = estimator;
		this.dataModel = dataModel;
	}
	
	/**
	 * User Group profile (group of pseudo-users).
	 * 
	 * @return PreferenceArray
	 */
	public abstract PreferenceArray createGroupProfile();
}
