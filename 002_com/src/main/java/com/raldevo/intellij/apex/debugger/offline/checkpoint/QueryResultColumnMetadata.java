/*
 * Describes one column of a query result: its column and display names, Apex type, foreign key
 * name, and flags for aggregate, custom, insertable, updatable and boolean, number or text type.
 * The joinColumns list holds more instances of this same class, so one column can nest further
 * columns to any depth, forming a tree.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class QueryResultColumnMetadata {
    private boolean aggregate;
    private String apexType;
    /**
     * These three type flags are separate booleans and nothing here keeps them apart, so any mix
     * is possible, including all false by default.
     */
    private boolean booleanType;
    private String columnName;
    private boolean custom;
    private String displayName;
    private String foreignKeyName;
    private boolean insertable;
    private List<com.raldevo.intellij.apex.debugger.offline.checkpoint.QueryResultColumnMetadata> joinColumns;
    private boolean numberType;
    private boolean textType;
    private boolean updatable;

    public boolean isAggregate() {
        return aggregate;
    }

    public String getApexType() {
        return apexType;
    }

    public boolean isBooleanType() {
        return booleanType;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getForeignKeyName() {
        return foreignKeyName;
    }

    public boolean isInsertable() {
        return insertable;
    }

    public List<com.raldevo.intellij.apex.debugger.offline.checkpoint.QueryResultColumnMetadata> getJoinColumns() {
        // The list is created lazily so it is never null, and the live list is returned, so
        // additions stay attached to this column.
        if(joinColumns == null) {
            joinColumns = new ArrayList<>();
        }
        return joinColumns;
    }

    public boolean isNumberType() {
        return numberType;
    }

    public boolean isTextType() {
        return textType;
    }

    public boolean isUpdatable() {
        return updatable;
    }
}
