// Replacement of the Contivo runtime (see README). Compile-only: this transform converts no values.
package com.contivo.mixedruntime.common;

public interface Converter {
}
