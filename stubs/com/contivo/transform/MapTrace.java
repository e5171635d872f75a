// Replacement of the Contivo runtime (see README). Compile-only: this runtime keeps no trace maps.
package com.contivo.transform;

public class MapTrace {
}
