// Stand-in for the IntelliJ Platform: builds a two-column form of labels and components.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormBuilder {
    private final JPanel panel = new JPanel(new GridBagLayout());
    private int row;

    public static FormBuilder createFormBuilder() { return new FormBuilder(); }

    public FormBuilder addLabeledComponent(String label, JComponent component) {
        panel.add(new JLabel(label), constraints(0, 0, GridBagConstraints.NONE));
        panel.add(component, constraints(1, 1, GridBagConstraints.HORIZONTAL));
        row++;
        return this;
    }

    public FormBuilder addComponentFillVertically(JComponent component, int topInset) {
        GridBagConstraints c = constraints(0, 1, GridBagConstraints.BOTH);
        c.gridwidth = 2;
        c.weighty = 1;
        c.insets = new Insets(topInset, 0, 0, 0);
        panel.add(component, c);
        row++;
        return this;
    }

    public JPanel getPanel() { return panel; }

    private GridBagConstraints constraints(int column, double weightx, int fill) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.weightx = weightx;
        c.fill = fill;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        return c;
    }
}
