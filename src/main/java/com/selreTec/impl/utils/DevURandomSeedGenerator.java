package com.selreTec.impl.utils;

import org.uncommons.maths.random.SeedException;
import org.uncommons.maths.random.SeedGenerator;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A {@link SeedGenerator} that reads its seed data from /dev/urandom, which does not block.
 * Where that file cannot be read (e.g. on Windows) it throws {@link SeedException}.
 */
public final class DevURandomSeedGenerator implements SeedGenerator {

	private static final String DEV_URANDOM = "/dev/urandom";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] generateSeed(int length) throws SeedException {
		byte[] seed = new byte[length];
		// A new stream is opened for each call and closed after the read.
		try (DataInputStream input = new DataInputStream(new FileInputStream(DEV_URANDOM))) {
			// readFully fills all length bytes or throws EOFException, so a partly filled seed is
			// never returned.
			input.readFully(seed);
		} catch (IOException e) {
			throw new SeedException("Failed reading from " + DEV_URANDOM, e);
		}
		return seed;
	}
}
