// Stand-in for the IntelliJ Platform: a popup show/close event.
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
    private final JBPopup popup;

    public LightweightWindowEvent(JBPopup popup) { this.popup = popup; }

    public JBPopup asPopup() { return popup; }
}
