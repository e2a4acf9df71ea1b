/*
 * Checks only that FastRandomSeedGenerator returns exactly as many seed bytes as requested, here
 * 16.
 */
package com.selreTec.impl.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FastRandomSeedGeneratorTest {

	@Test
	public void generatesTheRequestedNumberOfBytes() throws Exception {
		assertEquals(16, new FastRandomSeedGenerator().generateSeed(16).length);
	}
}
