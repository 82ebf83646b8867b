// Stand-in for the IntelliJ Platform: the common base of inspections.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * The short name drops a trailing Inspection: FooInspection gives Foo.
 */
public abstract class InspectionProfileEntry {
    public @NotNull String getShortName() {
        String name = getClass().getSimpleName();
        return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
    }

    public @NotNull String getDisplayName() { return getShortName(); }

    public @Nullable String getStaticDescription() { return null; }

    public @Nullable JComponent createOptionsPanel() { return null; }

    public boolean isEnabledByDefault() { return true; }
}
