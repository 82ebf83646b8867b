// Stand-in for the IntelliJ Platform: the look-and-feel (theme) manager.
package com.intellij.ide.ui;

public class LafManager {
}
