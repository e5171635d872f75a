// Replacement of the Contivo runtime (see README). Compile-only: regex parsing is not rebuilt, and this
// transform ships no In_Transform_root_to_root0_regex.ser.
package com.contivo.mixedruntime.common;

public class ParsingMachine {
    public interface MachineFinder extends java.io.Serializable {
    }
}
