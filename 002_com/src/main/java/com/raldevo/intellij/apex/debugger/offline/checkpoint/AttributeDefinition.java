/*
 * Name and type strings for one attribute in a type extent's definition list.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

public class AttributeDefinition {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
