// Replacement of the Contivo runtime (see README). Compile-only marker interface.
package com.contivo.mixedruntime.runtime.wrapper;

public interface PropertyNames {
}
