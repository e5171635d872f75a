// Replacement of the Contivo runtime (see README): what source blocks ask of the parser that fills them.
package com.contivo.mixedruntime.common;

import java.util.List;

public interface InputParser {
    String getCurrNodeName();

    /** The current element's content as XML, null when empty. */
    String getAnyBodyData(String path);

    /** The current element's child elements that have no block, each as XML. */
    List<String> getXsAnyData(String path, int depth);
}
