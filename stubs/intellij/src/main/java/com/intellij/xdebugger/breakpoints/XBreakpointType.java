// Stand-in for the IntelliJ Platform: a kind of breakpoint.
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P extends XBreakpointProperties> {
    public static final ExtensionPointName<XBreakpointType<?, ?>> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.xdebugger.breakpointType");
    private final String id;
    private final String title;

    protected XBreakpointType(@NotNull String id, @NotNull String title) {
        this.id = id;
        this.title = title;
    }

    public final @NotNull String getId() { return id; }

    public @NotNull String getTitle() { return title; }

    public @Nullable P createProperties() { return null; }

    /**
     * Abstract here, so every subclass must supply it; the platform's class gives a default icon.
     */
    public abstract @NotNull Icon getEnabledIcon();
}
