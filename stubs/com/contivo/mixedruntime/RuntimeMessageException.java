// Replacement of the Contivo runtime (see README). Compile-only: thrown by no code of this transform.
package com.contivo.mixedruntime;

import com.contivo.transform.MessageInfo;

public class RuntimeMessageException extends RuntimeException {
    private final MessageInfo info;

    public RuntimeMessageException(MessageInfo info) {
        this.info = info;
    }

    public MessageInfo getInfo() {
        return info;
    }
}
