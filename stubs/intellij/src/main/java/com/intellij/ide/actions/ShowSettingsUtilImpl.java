// Stand-in for the IntelliJ Platform: key under which a settings dialog's size is kept.
package com.intellij.ide.actions;

import com.intellij.openapi.options.Configurable;

public class ShowSettingsUtilImpl {
    public static String createDimensionKey(Configurable configurable) { return "#" + configurable.getClass().getName(); }
}
