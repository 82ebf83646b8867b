// Stand-in for the IntelliJ Platform: a visibility panel showing the choices in a combo box.
package com.intellij.refactoring.ui;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;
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
        ListCellRenderer<?> renderer = getRenderer();
        if (renderer != null) comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                int i = Arrays.asList(presentableNames).indexOf(value);
                return ((ListCellRenderer) renderer).getListCellRendererComponent(list, i < 0 ? value : options[i], index, selected, focused);
            }
        });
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

    /** A renderer of the choices (by their values); null shows the presentable names. */
    protected ListCellRenderer<?> getRenderer() { return null; }

    /** Up and Down in the given component are meant to move through the choices (not bound here). */
    public void registerUpDownActionsFor(JComponent input) {}
}
