// Stand-in for the IntelliJ Platform: refreshes how an action is shown.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;

public class PresentationFactory {
    public static void updatePresentation(AnAction action) {}
}
