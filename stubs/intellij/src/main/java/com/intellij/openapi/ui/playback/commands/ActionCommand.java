// Stand-in for the IntelliJ Platform: helpers for running actions as if typed.
package com.intellij.openapi.ui.playback.commands;

import java.awt.event.InputEvent;

public final class ActionCommand {
    private ActionCommand() {}

    public static InputEvent getInputEvent(String actionName) { return null; }
}
