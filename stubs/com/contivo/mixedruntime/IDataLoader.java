// Replacement of the Contivo runtime (see README). Compile-only: no loader is handed to this transform.
package com.contivo.mixedruntime;

public interface IDataLoader {
}
