// Stand-in for the IntelliJ Platform: loads icons (none here).
package com.intellij.ui;

import javax.swing.Icon;

public class IconManager {
    private static final IconManager INSTANCE = new IconManager();

    public static IconManager getInstance() { return INSTANCE; }

    public Icon getIcon(String path, Class<?> aClass) { return null; }

    public com.intellij.ui.icons.RowIcon createLayeredIcon(com.intellij.openapi.util.Iconable instance, Icon icon, int flags) {
        return new RowIcon(icon, null);
    }
}
