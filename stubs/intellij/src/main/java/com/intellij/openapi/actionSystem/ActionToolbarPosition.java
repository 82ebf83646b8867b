// Stand-in for the IntelliJ Platform: where a toolbar sits.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition { TOP, BOTTOM, LEFT, RIGHT }
