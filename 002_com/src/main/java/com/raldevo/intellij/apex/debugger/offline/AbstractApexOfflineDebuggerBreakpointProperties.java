/*
 * Base property bean for offline-debugger line breakpoints whose persisted state is the object
 * itself, with loaded state copied field by field back into it.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractApexOfflineDebuggerBreakpointProperties<T extends AbstractApexOfflineDebuggerBreakpointProperties<T>>
        extends XBreakpointProperties<T> {

    @Override
    public @Nullable T getState() {
        // The self-bounded T makes this cast hold for subclasses declared as T.
        return (T) this;
    }

    @Override
    public void loadState(@NotNull T breakpointProperties) {
        XmlSerializerUtil.copyBean(breakpointProperties, this);
    }
}
