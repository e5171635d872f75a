// Replacement of the Contivo runtime (see README): what an Output is told about a node.
package com.contivo.mixedruntime.common;

public abstract class NodeData {
    private final String name;

    protected NodeData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
