// Stand-in for the IntelliJ Platform: a component with a text label beside it.
package com.intellij.openapi.ui;

import com.intellij.ui.PanelWithAnchor;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComponent<C extends JComponent> extends JPanel implements PanelWithAnchor {
    private final JLabel label;
    private final C component;
    private JComponent anchor;

    private LabeledComponent(C component, String text) {
        super(new BorderLayout());
        this.label = new JLabel(text);
        this.component = component;
        add(label, BorderLayout.NORTH);
        add(component, BorderLayout.CENTER);
    }

    public static <C extends JComponent> LabeledComponent<C> create(C component, String text) { return new LabeledComponent<>(component, text); }

    public C getComponent() { return component; }

    public void setLabelLocation(String borderConstraint) {
        remove(label);
        add(label, borderConstraint);
    }

    @Override public JComponent getAnchor() { return anchor; }

    /**
     * This stub copies the anchor's preferred width to the label once; IntelliJ's label keeps
     * taking its preferred size from the anchor.
     */
    @Override
    public void setAnchor(JComponent anchor) {
        this.anchor = anchor;
        if (anchor != null) label.setPreferredSize(new java.awt.Dimension(anchor.getPreferredSize().width, label.getPreferredSize().height));
    }
}
