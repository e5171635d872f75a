// Replacement of the Contivo runtime (see README): a position in a document, giving the keys of blocks there.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.Arrays;

public interface IterationHierarchy {
    CacheKey getKey(Block block, boolean absolute);

    /** The index of the block here, null when there is none. */
    Integer getIndex(Block block, boolean absolute);

    /** The key of the block's loop: its key less the last level, loop flag set. */
    default CacheKey getLoopKey(Block block, boolean absolute) {
        int[] indices = getKey(block, absolute).getIndices();
        return new CacheKey(block.getNumber(), true, Arrays.copyOf(indices, indices.length - 1));
    }
}
