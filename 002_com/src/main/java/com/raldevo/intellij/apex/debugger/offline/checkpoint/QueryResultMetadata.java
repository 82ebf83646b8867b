/*
 * Metadata for a whole query result: entity name, key prefix, group-by and id-selected flags, and
 * per-column metadata.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class QueryResultMetadata {
    private List<com.raldevo.intellij.apex.debugger.offline.checkpoint.QueryResultColumnMetadata>
            columnMetadata;
    private String  entityName;
    private boolean groupBy;
    private boolean idSelected;
    private String  keyPrefix;

    public List<com.raldevo.intellij.apex.debugger.offline.checkpoint.QueryResultColumnMetadata>
           getColumnMetadata() {
        // The list is created on first access so callers can iterate it without a null check. The
        // same stored list is returned on every call.
        if (columnMetadata == null) {
            columnMetadata = new ArrayList<>();
        }
        return columnMetadata;
    }

    public String getEntityName() {
        return entityName;
    }

    public boolean isGroupBy() {
        return groupBy;
    }

    public boolean isIdSelected() {
        return idSelected;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }
}
