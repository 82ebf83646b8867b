// Stand-in for the IntelliJ Platform: a visibility panel showing the choices in a combo box.
package com.intellij.refactoring.ui;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import java.awt.BorderLayout;
import java.util.Arrays;

public class ComboBoxVisibilityPanel<V> extends VisibilityPanelBase<V> {
    private final V[] options;
    private final JComboBox<String> comboBox;

    public ComboBoxVisibilityPanel(V[] options, String[] presentableNames) {
        super();
        this.options = options;
        comboBox = new JComboBox<>(presentableNames);
        comboBox.addActionListener(e -> stateChanged(new ChangeEvent(this)));
        setLayout(new BorderLayout());
        add(comboBox, BorderLayout.CENTER);
    }

    @Override
    public V getVisibility() {
        int index = comboBox.getSelectedIndex();
        return index < 0 ? null : options[index];
    }

    @Override
    public void setVisibility(V visibility) {
        int index = Arrays.asList(options).indexOf(visibility);
        if (index >= 0) comboBox.setSelectedIndex(index);
    }

    /** Up and Down in the given component are meant to move through the choices (not bound here). */
    public void registerUpDownActionsFor(JComponent input) {}
}
