// Stand-in for the IntelliJ Platform: the window behind a DialogWrapper.
package com.intellij.openapi.ui;

import java.awt.Window;

public interface DialogWrapperPeer {
    Window getWindow();
}
