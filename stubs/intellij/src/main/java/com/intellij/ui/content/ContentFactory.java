// Stand-in for the IntelliJ Platform: creates tool window tabs.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class ContentFactory {
    public Content createContent(JComponent component, String displayName, boolean isLockable) { return new Content(component, displayName); }
}
