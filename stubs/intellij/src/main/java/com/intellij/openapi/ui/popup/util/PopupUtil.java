// Stand-in for the IntelliJ Platform: popup helpers.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.JBPopup;

import java.awt.Component;

public final class PopupUtil {
    private PopupUtil() {}

    public static JBPopup getPopupContainerFor(Component component) { return null; }
}
