// Replacement of the Contivo runtime (see README). Compile-only: this transform reads no database.
package com.contivo.mixedruntime.runtime.database;

public class QueryGroupNode {
    public static class AttrField {
    }
}
