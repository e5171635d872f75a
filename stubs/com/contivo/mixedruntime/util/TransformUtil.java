// Replacement of the Contivo runtime (see README): how target blocks start, fill and write, and how the
// output's thread waits for the inputs.
package com.contivo.mixedruntime.util;

import akka.actor.Inbox;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.transform.MapTrace;

import java.time.Duration;
import java.util.concurrent.TimeoutException;

public final class TransformUtil {
    private TransformUtil() {
    }

    public static void startGroup(Block block, Object unused, Object unused2, boolean unused3, boolean unused4,
                                  boolean unused5, boolean unused6, boolean unused7, IterationHierarchy iHier,
                                  DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
        visitor.start(new GroupData(block.getName(), "", false, null));
    }

    public static void processField(Block block, boolean unused, boolean unused2, boolean unused3, int minOccurs,
                                    int dataType, boolean unused4, boolean unused5, FieldData.FieldType fieldType,
                                    boolean unused6, Object unused7, boolean unused8, IterationHierarchy iHier,
                                    DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                    Context context, Output visitor) {
        block.populate(iHier, dataMap, context, null, traceMap, visitor);
    }

    public static void outputValue(Block block, boolean unused, boolean unused2, boolean unused3, int minOccurs,
                                   int dataType, boolean unused4, boolean unused5, FieldData.FieldType fieldType,
                                   Object unused6, boolean unused7, Object value, CacheKey.MessageKey messageKey,
                                   Context context, Output visitor, Object unused8) {
        visitor.value(new FieldData(block.getName(), "", minOccurs, dataType, false, fieldType, null),
                ParserUtil.isNoData(value) ? null : value);
    }

    /** Takes one message, waiting up to a second: false on a time-out. An empty string is an input's end. */
    public static boolean waitForInbox(Inbox inbox, Context context, Block block, boolean wait) {
        try {
            if ("".equals(inbox.receive(Duration.ofSeconds(1))))
                context.inputFinished();
            return true;
        } catch (TimeoutException e) {
            return false;
        }
    }
}
