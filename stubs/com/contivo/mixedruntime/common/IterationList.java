// Replacement of the Contivo runtime (see README): the input side's position, one index per level.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.ArrayList;
import java.util.List;

public class IterationList implements IterationHierarchy {
    private final List<Integer> indices = new ArrayList<>();

    public CacheKey getKey(Block block, boolean absolute) {
        int[] key = new int[block.getDepth()];
        for (int i = 0; i < key.length && i < indices.size(); i++)
            key[i] = indices.get(i);
        return new CacheKey(block.getNumber(), false, key);
    }

    public Integer getIndex(Block block, boolean absolute) {
        return indices.get(block.getDepth() - 1);
    }

    /** Whether there are fewer indices than the path has segments. */
    public boolean shorterThan(String xPath) {
        return indices.size() < xPath.split("\\|").length;
    }

    public void addIndex(int index) {
        indices.add(index);
    }

    public int removeLastIndex() {
        return indices.remove(indices.size() - 1);
    }

    public void copy(IterationList other) {
        indices.clear();
        indices.addAll(other.indices);
    }
}
