// Stand-in for the IntelliJ Platform: finds the modal dialog that blocks the focused frame (none here).
package com.intellij.openapi.wm.impl;

import java.awt.Dialog;

public final class ModalityHelper {
    private ModalityHelper() {}

    public static Dialog getBlockerForFocusedFrame() { return null; }
}
