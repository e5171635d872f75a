// Replacement of the Contivo runtime (see README): a source block, filled by the XmlParser.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

public abstract class InputBlock extends BlockBase {
    /** Stores the data of the parser's current element; errContext is the parser. */
    public abstract void populate(IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                                  Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap);

    /** Called on a group once its element has been read. */
    public void finish(IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap,
                       DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Object errContext) {
    }

    /** Called on a looping block once its parent element has been read. */
    public void endLoop(IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Object errContext,
                        Context context) {
    }
}
