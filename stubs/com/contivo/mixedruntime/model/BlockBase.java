// Replacement of the Contivo runtime (see README): what a block does unless it says otherwise.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.transform.MapTrace;

import java.util.Collections;
import java.util.List;

public abstract class BlockBase implements Block {
    public void start(IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                      DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
    }

    public void process(IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                        DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
    }

    public void populate(IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                         Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
    }

    public void end(Output visitor) {
    }

    public Block getParent() {
        return null;
    }

    /** The record path named in messages. */
    public String getLogicalRecord() {
        return getXpath();
    }

    public boolean isLooping() {
        return false;
    }

    public int lastChild() {
        return getNumber();
    }

    public boolean isSensitive() {
        return false;
    }

    public List<String> getAttrFieldPaths() {
        return Collections.emptyList();
    }

    public FieldFormat getFieldFormat() {
        return null;
    }

    public List<LoopingControl> getLoopControl() {
        return null;
    }
}
