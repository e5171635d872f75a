// Replacement of the Contivo runtime (see README): which source block a looping target block follows.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.List;

public class LoopingControl {
    public enum Status { HASNEXT, INCOMPLETE, DONE }

    private final List<LoopingAssociation> associations;

    public LoopingControl(Block block, List<LoopingAssociation> associations, int unused, int unused2) {
        this.associations = associations;
    }

    public List<LoopingAssociation> getAssociations() {
        return associations;
    }

    public static class LoopingAssociation {
        private final Block block;

        public LoopingAssociation(Block block, List<?> conditions, int unused) {
            this.block = block;
        }

        public Block getBlock() {
            return block;
        }
    }
}
