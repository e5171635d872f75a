// Replacement of the Contivo runtime (see README). Compile-only: Context.forceProcess waits for every input,
// so the dependencies that the transform's blocks declare are not analysed.
package com.contivo.mixedruntime;

import com.contivo.mixedruntime.model.Block;

public class DependencyAnalyzer {

    public enum DependencyType { SOURCE, SOURCE_LOOP, LOOPING_ASSOCIATION }

    public static class Dependency {
        public Dependency(Block block, DependencyType type, int index) {
        }
    }
}
