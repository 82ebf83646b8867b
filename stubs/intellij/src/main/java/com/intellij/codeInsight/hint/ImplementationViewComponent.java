// Stand-in for the IntelliJ Platform: the component of the quick implementation popup.
package com.intellij.codeInsight.hint;

import javax.swing.JPanel;

public class ImplementationViewComponent extends JPanel {
}
