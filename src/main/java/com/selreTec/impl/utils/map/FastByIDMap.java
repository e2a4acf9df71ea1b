package com.selreTec.impl.utils.map;

import java.util.HashMap;

/**
 * A map keyed by long IDs.
 */
public class FastByIDMap<V> extends HashMap<Long, V> {

	/**
	 * Declared because HashMap is Serializable; it keeps the serialized form's version fixed.
	 */
	private static final long serialVersionUID = 1L;
}
