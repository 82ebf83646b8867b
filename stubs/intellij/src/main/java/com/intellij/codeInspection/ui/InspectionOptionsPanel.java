// Stand-in for the IntelliJ Platform: the options panel of an inspection.
package com.intellij.codeInspection.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class InspectionOptionsPanel extends JPanel {
    public InspectionOptionsPanel() { super(new BorderLayout()); }

    public void addGrowing(JComponent component) { add(component, BorderLayout.CENTER); }
}
