// Replacement of the Contivo runtime (see README): a data map of the run; this runtime keeps it in memory.
package com.contivo.mixedruntime.model;

import java.util.Map;

public interface DiskBackedMap<K, V> extends Map<K, V> {
}
