// Stand-in for the IntelliJ Platform: an inspection as registered in a profile.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfileEntry;
import org.jetbrains.annotations.NotNull;

public class InspectionToolWrapper<T extends InspectionProfileEntry, E> {
    private final T tool;

    public InspectionToolWrapper(@NotNull T tool) { this.tool = tool; }

    public @NotNull T getTool() { return tool; }
}
