// Replacement of the Contivo runtime (see README): how source blocks store what the parser read, and how
// blocks read the data maps back, with the checks for missing mandatory data.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.transform.MapTrace;

import java.io.StringWriter;

public final class ParserUtil {
    /** Stored where the source has no data for a block. */
    public static final Object BLANK_DATA = new Object();
    /** Returned by doMinIterationValidation when a target block occurs fewer times than it must. */
    public static final Object BLANK_MIN_ERROR_DATA = new Object();

    private static final int ERROR = 10;

    /** Thrown by the parser when the context was terminated while it read. */
    public static class InputTerminated extends Exception {
    }

    private ParserUtil() {
    }

    public static boolean isNoData(Object data) {
        return data == null || data == BLANK_DATA;
    }

    public static Object getData(Block block, int min, boolean validationOff, IterationHierarchy n,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context context,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = n.getKey(block, true);
        Object data = dataMap.get(key);
        if (data == BLANK_DATA && min > 0 && !validationOff)
            addError(context, "missing mandatory source item", key, block);
        return data;
    }

    public static Object getGroupData(Block[] blocks, int from, int to, IterationHierarchy n,
                                      DiskBackedMap<CacheKey, Object> dataMap, Context context,
                                      DiskBackedMap<CacheKey, MapTrace> traceMap) {
        if (isNoData(dataMap.get(n.getKey(blocks[from], true))))
            return BLANK_DATA;
        StringWriter xml = new StringWriter();
        XmlOutput output = new XmlOutput(xml);
        for (int i = from; i <= to; i++) {
            blocks[i].start(n, dataMap, context, traceMap, output);
            blocks[i].process(n, dataMap, context, traceMap, output);
        }
        output.end();
        return xml.toString();
    }

    public static Object doMinIterationValidation(Context context, IterationHierarchy iHier, Block block, int min,
                                                  boolean unused, DiskBackedMap<CacheKey, Object> dataMap,
                                                  DiskBackedMap<CacheKey, MapTrace> traceMap, boolean unused2) {
        Integer occurrences = iHier.getIndex(block, false);
        if ((occurrences == null ? 0 : occurrences) >= min)
            return null;
        addError(context, "missing mandatory target item", iHier.getKey(block, false), block);
        return BLANK_MIN_ERROR_DATA;
    }

    private static void addError(Context context, String message, CacheKey key, Block block) {
        context.addMessage(ERROR, message, null, null, null, null,
                convertToMessageKey(key, block.getXpath(), false));
        context.setMapError(true);
    }

    public static Integer getLastIndex(CacheKey key) {
        int[] indices = key.getIndices();
        return indices[indices.length - 1];
    }

    public static CacheKey.MessageKey convertToMessageKey(CacheKey key, String logicalRecord, boolean ignore) {
        return new CacheKey.MessageKey(logicalRecord, key.getIndices());
    }

    public static void populateGroup(Block block, CacheKey key, int index, int unused, boolean validationOff,
                                     IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context context,
                                     Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        dataMap.put(key, index);
        context.processBlock(block, key);
    }

    /** Joins the current element's attributes that no other block of the group names. */
    public static void populateAttribute(Block block, CacheKey key, int unused, boolean unused2, String delim,
                                         boolean validationOff, boolean unused3, IterationHierarchy n,
                                         DiskBackedMap<CacheKey, Object> dataMap, Context context,
                                         Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        Block group = block.getParent();
        Context.XSAnyAttributeData data = null;
        for (String[] attribute : ((XmlParser) errContext).getCurrAttributes()) {
            if (group.getAttrFieldPaths().contains(group.getXpath() + "|@" + attribute[0]))
                continue;
            if (data == null) {
                data = new Context.XSAnyAttributeData();
                data.name = attribute[0];
                data.value = attribute[1];
                data.delim = delim;
            } else {
                data.name += delim + attribute[0];
                data.value = data.value + delim + attribute[1];
            }
        }
        dataMap.put(key, data == null ? BLANK_DATA : data);
        context.processBlock(block, key);
    }

    public static void populateField(Block block, CacheKey key, int unused, int unused2, boolean validationOff,
                                     boolean unused3, IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap,
                                     Context context, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                     boolean unused4, boolean unused5) {
        populateText(block, key, validationOff, dataMap, context, (XmlParser) errContext);
    }

    public static void populateStarBody(Block block, CacheKey key, int unused, int unused2, boolean validationOff,
                                        boolean unused3, IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap,
                                        Context context, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        boolean unused4) {
        populateText(block, key, validationOff, dataMap, context, (XmlParser) errContext);
    }

    private static void populateText(Block block, CacheKey key, boolean validationOff,
                                     DiskBackedMap<CacheKey, Object> dataMap, Context context, XmlParser parser) {
        dataMap.put(key, block.getFieldFormat().prepareSourceFieldData(context, parser.getCurrText(),
                block.getXpath(), validationOff, true, convertToMessageKey(key, block.getXpath(), validationOff), false));
        context.processBlock(block, key);
    }

    public static void fillNoData(Block[] blocks, int from, int to, IterationHierarchy n,
                                  DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                  Context context, Object errContext) {
        fillNoData(blocks, from, to, n, dataMap, traceMap, context, errContext, false);
    }

    public static void fillNoData(Block[] blocks, int from, int to, IterationHierarchy n,
                                  DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                  Context context, Object errContext, boolean unused) {
        for (int i = from; i <= to; i++)
            dataMap.putIfAbsent(n.getKey(blocks[i], true), BLANK_DATA);
    }
}
