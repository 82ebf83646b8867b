// Stand-in for the IntelliJ Platform: loads icons from URLs.
package com.intellij.openapi.util;

import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconLoader {
    private IconLoader() {
    }

    public static Icon findIcon(URL url) { return url == null ? null : new ImageIcon(url); }
}
