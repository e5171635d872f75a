// Replacement of the Contivo runtime (see README). Compile-only: the transform names no message constant.
package com.contivo.mixedruntime;

public interface MessageConstants {
}
