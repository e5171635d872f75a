// Replacement of the Contivo runtime (see README): an in-memory data map, written by the input's actor
// thread and read by the output's thread; Context.registerUsage forgets what has been used.
package com.contivo.mixedruntime.model;

import java.util.concurrent.ConcurrentHashMap;

public class ForgetfulCache<K, V> extends ConcurrentHashMap<K, V> implements DiskBackedMap<K, V> {
    public ForgetfulCache(String name, boolean shared) {
    }
}
