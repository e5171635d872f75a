// Replacement of the Contivo runtime (see README): the visitor that target (and source) blocks write to.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.NodeData;

public interface Output {
    void start(GroupData group);

    void value(NodeData node, Object value);

    void end();

    boolean isHasData();

    void setForceOutput(boolean force);

    void setIndex(int index);

    void setLooping();

    void resetIndex();

    void close();
}
