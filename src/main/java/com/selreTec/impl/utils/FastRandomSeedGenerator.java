package com.selreTec.impl.utils;

import org.uncommons.maths.random.SecureRandomSeedGenerator;
import org.uncommons.maths.random.SeedException;
import org.uncommons.maths.random.SeedGenerator;

/**
 * <p>A {@link SeedGenerator} that derives seed data from several other
 * seed generators, in sequence.  In particular, a {@link DevURandomSeedGenerator}
 * and a {@link SecureRandomSeedGenerator} are used, in that order.  This allows
 * a reasonable amount of seed data to be generated rapidly if /dev/urandom
 * is available, but does not cause an error if it is not available
 * (e.g. on Windows where /dev/urandom does not exist).</p>
 *
 */
public final class FastRandomSeedGenerator implements SeedGenerator {

    /**
     * Order matters: the fast generator is tried first and the secure one only when it throws
     * SeedException.
     */
    private final SeedGenerator[] generators = {new DevURandomSeedGenerator(),
                                                new SecureRandomSeedGenerator()};

    /**
     * {@inheritDoc}
     */
    @Override
	public byte[] generateSeed(final int length) throws SeedException {
        SeedException savedException = null;

        for (SeedGenerator generator : generators) {
            try {
                // The first generator that succeeds ends the loop; later ones are not called.
                return generator.generateSeed(length);
            } catch (SeedException e) {
                // A later failure is set as the cause of the first one; initCause may only be
                // set once per exception, so at most two generators can be chained this way.
                if (savedException != null) {
                    savedException.initCause(e);
                } else {
                    savedException = e;
                }
            }
        }

        // Only the first SeedException is thrown, with any later failure reachable as its cause.
        if (savedException != null) {
            throw savedException;
        } else {
            // Reached only if the generator array were empty, since every failed attempt sets
            // savedException.
            throw new IllegalStateException("Couldn't generate seed, but didn't find an exception.  Can't happen.");
        }
    }
}
