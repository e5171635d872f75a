// Replacement of the Contivo runtime (see README): the tags that a RuntimeMessageException carries.
package com.contivo.transform;

import java.util.Arrays;

public class MessageInfo {
    private final Tag[] tags;

    public MessageInfo(Tag... tags) {
        this.tags = tags;
    }

    public boolean includesTag(Tag tag) {
        return Arrays.asList(tags).contains(tag);
    }
}
