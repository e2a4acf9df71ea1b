package com.selreTec.impl.utils.iterator;

import java.util.Iterator;

/**
 * An iterator of long IDs that can also give all of its IDs at once.
 */
public interface LongPrimitiveIterator extends Iterator<Long> {

	/**
	 * Same as next, without boxing the ID.
	 */
	long nextLong();

	/**
	 * @return every ID of this iterator, whatever has been read so far
	 */
	long[] getArray();
}
