// Replacement of the Contivo runtime (see README): the key of a block's data, one index per level of its path.
package com.contivo.mixedruntime.common;

import java.util.Arrays;

public final class CacheKey {
    private final int block;
    private final boolean loop;
    private final int[] indices;

    public CacheKey(int block, boolean loop, int[] indices) {
        this.block = block;
        this.loop = loop;
        this.indices = indices;
    }

    public int[] getIndices() {
        return indices.clone();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CacheKey))
            return false;
        CacheKey key = (CacheKey) other;
        return block == key.block && loop == key.loop && Arrays.equals(indices, key.indices);
    }

    @Override
    public int hashCode() {
        return (block * 31 + (loop ? 1 : 0)) * 31 + Arrays.hashCode(indices);
    }

    @Override
    public String toString() {
        return "block " + block + (loop ? " loop " : " ") + Arrays.toString(indices);
    }

    /** Names a record path and its indices in messages. */
    public static final class MessageKey {
        private final String record;
        private final int[] indices;

        public MessageKey(String record, int[] indices) {
            this.record = record;
            this.indices = indices;
        }

        @Override
        public String toString() {
            return record + " " + Arrays.toString(indices);
        }
    }
}
