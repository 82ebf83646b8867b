// Stand-in for the IntelliJ Platform: one frame of a debuggee's call stack.
package com.intellij.xdebugger.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XSourcePosition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XStackFrame extends XValueContainer {
    public @Nullable Object getEqualityObject() { return null; }

    public @Nullable XSourcePosition getSourcePosition() { return null; }

    public void customizePresentation(@NotNull ColoredTextContainer component) {
        XSourcePosition position = getSourcePosition();
        // No frame icon is set here, and a missing position uses regular rather than error
        // styling.
        component.append(position == null ? "<frame not available>" : position.getFile().getName() + ":" + (position.getLine() + 1),
                         SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
}
