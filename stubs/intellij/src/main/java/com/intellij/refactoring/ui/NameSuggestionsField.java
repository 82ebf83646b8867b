// Stand-in for the IntelliJ Platform: a name field offering suggested names.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class NameSuggestionsField extends JPanel {
    private final JComboBox<String> comboBox;
    private final boolean hasSuggestions;

    public NameSuggestionsField(String[] suggestedNames, Project project) {
        super(new BorderLayout());
        comboBox = new JComboBox<>(suggestedNames);
        comboBox.setEditable(true);
        hasSuggestions = suggestedNames.length > 1;
        add(comboBox, BorderLayout.CENTER);
    }

    public String getEnteredName() {
        Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    public boolean hasSuggestions() { return hasSuggestions; }

    public JComponent getFocusableComponent() { return comboBox; }

    /**
     * Fires only on combo box actions, where the platform field also reports each edit of the
     * typed text.
     */
    public void addDataChangedListener(DataChanged listener) {
        comboBox.addActionListener(e -> listener.dataChanged());
    }

    public interface DataChanged {
        void dataChanged();
    }
}
