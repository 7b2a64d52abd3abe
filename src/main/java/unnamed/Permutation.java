package unnamed;

/**
 * One pass over the state a permutation was built with.
 */
interface Permutation {
    /**
     * Fills output from input; the interface sets no rule on lengths.
     */
    void permute(byte[] input, byte[] output);
}
