// Replacement of the Contivo runtime (see README): a block of a source or target interface.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.transform.MapTrace;

import java.util.List;

public interface Block {
    void start(IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dataMap, Context context,
               DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor);

    void process(IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                 DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor);

    void populate(IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                  Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor);

    void end(Output visitor);

    String getName();

    String getXpath();

    int getNumber();

    int getDepth();

    Block getParent();

    boolean isLooping();

    int lastChild();

    boolean isSensitive();

    /** The attribute blocks that the group names; a field block has none. */
    List<String> getAttrFieldPaths();

    /** Null for a group block. */
    FieldFormat getFieldFormat();

    List<LoopingControl> getLoopControl();
}
