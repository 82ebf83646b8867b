// Stand-in for the IntelliJ Platform: loads icons (PNG/GIF images; SVG and missing ones as blank 16x16 icons).
package com.intellij.ui;

import javax.swing.Icon;

public class IconManager {
    private static final IconManager INSTANCE = new IconManager();

    public static IconManager getInstance() { return INSTANCE; }

    public Icon getIcon(String path, Class<?> aClass) {
        java.net.URL url = aClass.getResource(path);
        return url != null && !path.endsWith(".svg") ? new javax.swing.ImageIcon(url) : com.intellij.util.ui.EmptyIcon.create(16);
    }

    public com.intellij.ui.icons.RowIcon createLayeredIcon(com.intellij.openapi.util.Iconable instance, Icon icon, int flags) {
        return new RowIcon(icon, null);
    }
}
