/*
 * Heap dump taken at a checkpoint: the class name, the namespace, and the type extents found in
 * it.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class HeapDump {
    private String className;
    private List<TypeExtent> extents;
    private String namespace;

    public String getClassName() {
        return className;
    }

    public List<TypeExtent> getExtents() {
        // The list is created lazily so that callers never get null. The stored list itself is
        // returned, so anything added to it stays in the dump.
        if(extents == null) {
            extents = new ArrayList<>();
        }
        return extents;
    }

    public String getNamespace() {
        return namespace;
    }
}
