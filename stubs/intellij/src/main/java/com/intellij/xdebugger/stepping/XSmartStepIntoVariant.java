// Stand-in for the IntelliJ Platform: one call the user can step into.
package com.intellij.xdebugger.stepping;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class XSmartStepIntoVariant {
    public @Nullable Icon getIcon() { return null; }

    public abstract String getText();

    public @Nullable TextRange getHighlightRange() { return null; }
}
