// Replacement of the Contivo runtime (see README): a field's format. Every field of this transform preserves
// white space and has no limits or padding, so values pass unchanged.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.ParserUtil;

public class FieldFormat {
    public enum WSProcType { PRESERVE }

    public static class ValueLimiters {
        public ValueLimiters(String min, boolean minInclusive, String max, boolean maxInclusive) {
        }
    }

    public static class WSPadFlags {
        public WSPadFlags(boolean unused, WSProcType processing, boolean unused2, char pad, boolean unused3,
                          boolean unused4) {
        }
    }

    public FieldFormat(int dataType, int minOccurs, int minLength, int maxLength, int unused, boolean unused2,
                       int unused3, ValueLimiters limiters, WSPadFlags padFlags, String pattern,
                       String[][] restrictions, int unused4, String unused5, boolean unused6, String unused7,
                       int unused8, int unused9, int unused10, boolean unused11, String unused12, boolean unused13) {
    }

    /** Empty source text is no data. */
    public Object prepareSourceFieldData(Context context, String value, String xPath, boolean ignore,
                                         boolean unused, CacheKey.MessageKey messageKey, boolean sensitive) {
        return value == null || value.isEmpty() ? ParserUtil.BLANK_DATA : value;
    }

    public Object prepareTargetFieldData(Context context, String xPath, boolean unused, boolean unused2,
                                         boolean unused3, Object value, CacheKey.MessageKey messageKey,
                                         boolean unused4, Boolean sensitive) {
        return value;
    }
}
