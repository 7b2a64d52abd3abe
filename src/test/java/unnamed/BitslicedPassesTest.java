/*
 * Tests four Permutation classes built over a CipherState, using reflection to treat every
 * declared field of CipherState as a 64-bit word that is filled from a seeded Random. The first
 * test shows that each pass changes its own state in place, gives the same words on an equal state
 * whether it is given empty arrays or null, and changes the state again on a second call. The
 * second test shows that bits are worked out lane by lane: bit positions where two states agree in
 * every word still agree after the pass.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class BitslicedPassesTest {

    /**
     * Every field must be a long that this class can read and write, since the tests call setLong
     * and getLong on each one.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    /**
     * Lets a test build a fresh pass over any state, so the same kind of pass can be run on a
     * copy.
     */
    private interface PassFactory {
        Permutation over(CipherState state);
    }

    private static final PassFactory[] PASSES = {
        new PassFactory() { public Permutation over(CipherState s) { return new BitsliceRound(s); } },
        new PassFactory() { public Permutation over(CipherState s) { return new BitsliceRoundState(s); } },
        new PassFactory() { public Permutation over(CipherState s) { return new BitslicedPermutation(s); } },
        new PassFactory() { public Permutation over(CipherState s) { return new StateUpdater(s); } },
    };

    /**
     * The same seed gives the same state, which is how the first test makes an identical copy.
     */
    private static CipherState randomState(Random random) throws Exception {
        CipherState state = new CipherState();
        for (Field word : WORDS) {
            word.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] words(CipherState state) throws Exception {
        long[] values = new long[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getLong(state);
        }
        return values;
    }

    @Test
    public void eachPassRewritesTheSharedStateInPlaceAndChainsCalls() throws Exception {
        for (PassFactory pass : PASSES) {
            CipherState state = randomState(new Random(7));
            long[] before = words(state);
            Permutation permutation = pass.over(state);

            permutation.permute(new byte[0], new byte[0]);
            long[] once = words(state);
            assertFalse(Arrays.equals(before, once));

            CipherState copy = randomState(new Random(7));
            pass.over(copy).permute(null, null);
            assertArrayEquals(once, words(copy));

            permutation.permute(null, null);
            assertFalse(Arrays.equals(once, words(state)));
        }
    }

    @Test
    public void everyBitLaneIsComputedOnItsOwn() throws Exception {
        Random random = new Random(11);
        for (PassFactory pass : PASSES) {
            CipherState first = randomState(random);
            CipherState second = randomState(random);
            long lanes = random.nextLong();
            for (Field word : WORDS) {
                // For the bits set in lanes, second takes first's bit, and elsewhere it keeps its
                // own. For example, lanes 1100, first 1010 and second 0101 give 1001.
                long mixed = (word.getLong(first) & lanes) | (word.getLong(second) & ~lanes);
                word.setLong(second, mixed);
            }
            pass.over(first).permute(null, null);
            pass.over(second).permute(null, null);
            for (Field word : WORDS) {
                // Only the lane bits are compared, and the message names the pass class and the
                // field.
                assertEquals(pass.over(first).getClass().getSimpleName() + "." + word.getName(),
                        word.getLong(first) & lanes, word.getLong(second) & lanes);
            }
        }
    }
}
