package com.selreTec.impl.utils.iterator;

import java.util.NoSuchElementException;

/**
 * A LongPrimitiveIterator over the long[] given to its constructor, in that array's order.
 */
public class LongPrimitiveArrayIterator implements LongPrimitiveIterator {

	private final long[] array;

	private int position;

	public LongPrimitiveArrayIterator(long[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		return position < array.length;
	}

	@Override
	public Long next() {
		return nextLong();
	}

	@Override
	public long nextLong() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return array[position++];
	}

	@Override
	public long[] getArray() {
		// This is the array itself, not a copy, and all of it whatever the position.
		return array;
	}
}
