// Replacement of the Contivo runtime (see README): what a transform asks of its input.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;

import java.util.Map;

public interface Input {
    void setContext(Context context);

    Map<String, Integer> getBlockMap();

    Block[] getOutputBlocks();

    DiskBackedMap<CacheKey, Object> getDataMap();

    boolean hasSource();

    /** Starts reading the source on an actor thread. */
    void parse();
}
