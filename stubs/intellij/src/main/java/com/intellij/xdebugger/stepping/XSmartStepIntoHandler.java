// Stand-in for the IntelliJ Platform: offers the calls of the current line for smart step into.
package com.intellij.xdebugger.stepping;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class XSmartStepIntoHandler<Variant extends XSmartStepIntoVariant> {
    public abstract @NotNull List<Variant> computeSmartStepVariants(@NotNull XSourcePosition position);

    public abstract void startStepInto(@NotNull Variant variant, @Nullable XSuspendContext context);

    public abstract String getPopupTitle(@NotNull XSourcePosition position);
}
