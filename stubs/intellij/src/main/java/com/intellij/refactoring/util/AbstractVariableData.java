// Stand-in for the IntelliJ Platform: a variable shown in a refactoring's parameter table.
package com.intellij.refactoring.util;

public abstract class AbstractVariableData {
    public String name;
    public String originalName;
    public boolean passAsParameter;

    public String getOriginalName() { return originalName; }
}
