// Stand-in for the IntelliJ Platform: a balloon popup.
package com.intellij.openapi.ui.popup;

public interface Balloon {
    boolean isDisposed();

    void hide();
}
