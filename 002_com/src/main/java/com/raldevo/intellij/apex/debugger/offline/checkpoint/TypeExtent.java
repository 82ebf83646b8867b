/*
 * One type's share of a heap dump: type name, collection type, a count, a total size, the type's
 * attribute definitions, and a list of heap addresses.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class TypeExtent {
    private String collectionType;
    /**
     * This count is a separate stored int, and nothing here ties it to the size of the extent
     * list.
     */
    private int count;
    private List<com.raldevo.intellij.apex.debugger.offline.checkpoint.AttributeDefinition> definition;
    private List<HeapAddress> extent;
    private int totalSize;
    private String typeName;

    public String getCollectionType() {
        return collectionType;
    }

    public int getCount() {
        return count;
    }

    public List<com.raldevo.intellij.apex.debugger.offline.checkpoint.AttributeDefinition> getDefinition() {
        // Both lists are created lazily on first read, so they are never null, and the stored list
        // is returned so changes stay.
        if(definition == null) {
            definition = new ArrayList<>();
        }
        return definition;
    }

    public List<HeapAddress> getExtent() {
        if(extent == null) {
            extent = new ArrayList<>();
        }
        return extent;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public String getTypeName() {
        return typeName;
    }
}
