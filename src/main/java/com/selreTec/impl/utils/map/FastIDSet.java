package com.selreTec.impl.utils.map;

import java.util.HashSet;

/**
 * A set of long IDs.
 */
public class FastIDSet extends HashSet<Long> {

	/**
	 * Declared because HashSet is Serializable; it keeps the serialized form's version fixed.
	 */
	private static final long serialVersionUID = 1L;
}
