// Replacement of the Contivo runtime (see README): an Output whose members do nothing but value.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;

public abstract class OutputValue implements Output {
    public void start(GroupData group) {
    }

    public void end() {
    }

    public boolean isHasData() {
        return false;
    }

    public void setForceOutput(boolean force) {
    }

    public void setIndex(int index) {
    }

    public void setLooping() {
    }

    public void resetIndex() {
    }

    public void close() {
    }
}
