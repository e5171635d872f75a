// Replacement of the Contivo runtime (see README). A stand-in: regex parsing is not rebuilt; it is only
// built when an In_Transform_root_to_root0_regex.ser resource exists, and none does here.
package com.contivo.mixedruntime.common;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class RecursiveRegexParser extends MXParser {
    public RecursiveRegexParser(XmlPullParser parser, ParsingMachine.MachineFinder finder, String rootPath) {
    }
}
