// Stand-in for the IntelliJ Platform: a label look that wraps the text on its line breaks.
package com.intellij.openapi.ui;

import javax.swing.plaf.basic.BasicLabelUI;

public class MultiLineLabelUI extends BasicLabelUI {
}
