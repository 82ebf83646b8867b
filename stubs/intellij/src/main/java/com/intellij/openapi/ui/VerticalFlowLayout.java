// Stand-in for the IntelliJ Platform: lays components out top to bottom.
package com.intellij.openapi.ui;

import java.awt.GridLayout;

public class VerticalFlowLayout extends GridLayout {
    public VerticalFlowLayout(int hGap, int vGap) { super(0, 1, hGap, vGap); }
}
