// Replacement of the Contivo runtime (see README): a group (element) that an Output starts.
package com.contivo.mixedruntime.common;

public class GroupData extends NodeData {
    public GroupData(String name, String namespace, boolean unused, String[][] restrictions) {
        super(name);
    }
}
