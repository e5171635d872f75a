// Replacement of the Contivo runtime (see README): keeps the last value a source block gave.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

public class ValueOutput extends OutputValue {
    public Object value;

    public void value(NodeData node, Object value) {
        this.value = value;
    }
}
