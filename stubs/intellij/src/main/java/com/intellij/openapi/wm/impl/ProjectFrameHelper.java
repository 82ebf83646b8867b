// Stand-in for the IntelliJ Platform: helper of a project's main window.
package com.intellij.openapi.wm.impl;

public class ProjectFrameHelper {
    public void updateView() {}
}
