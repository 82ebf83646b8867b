// Stand-in for the IntelliJ Platform: a search field with history.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchTextField extends JPanel {
    private final JTextField textField = new JTextField();

    /**
     * The history property name is ignored, so no history is kept, unlike the platform field,
     * which stores past entries under it.
     */
    public SearchTextField(String historyPropertyName) {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
    }

    public JTextField getTextEditor() { return textField; }

    public String getText() { return textField.getText(); }

    public void setText(String text) { textField.setText(text); }

    public void addKeyboardListener(KeyListener listener) { textField.addKeyListener(listener); }
}
