// Replacement of the Contivo runtime (see README): the output side's position, an index per block.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.HashMap;
import java.util.Map;

public class IterationIndexMap implements IterationHierarchy {
    private final Map<Block, Integer> indices = new HashMap<>();

    /** Each block up the parents gives the index at its depth; levels with no block are 0. */
    public CacheKey getKey(Block block, boolean absolute) {
        int[] key = new int[block.getDepth()];
        for (Block b = block; b != null; b = b.getParent())
            key[b.getDepth() - 1] = indices.getOrDefault(b, 0);
        return new CacheKey(block.getNumber(), false, key);
    }

    public Integer getIndex(Block block, boolean absolute) {
        return indices.get(block);
    }

    public void setIndex(Block block, boolean absolute, int index) {
        indices.put(block, index);
    }

    public IterationIndexMap makeCopy() {
        IterationIndexMap copy = new IterationIndexMap();
        copy.indices.putAll(indices);
        return copy;
    }
}
