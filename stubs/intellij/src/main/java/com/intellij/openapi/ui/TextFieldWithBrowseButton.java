// Stand-in for the IntelliJ Platform: a text field with a browse button.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel {
    private final JTextField textField = new JTextField();
    private final JButton button = new JButton("...");

    public TextFieldWithBrowseButton() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public void setText(String text) { textField.setText(text); }

    public String getText() { return textField.getText(); }

    public JTextField getTextField() { return textField; }

    public boolean isEditable() { return textField.isEditable(); }

    public void setEditable(boolean editable) { textField.setEditable(editable); }

    public void setButtonEnabled(boolean enabled) { button.setEnabled(enabled); }

    public void addBrowseFolderListener(TextBrowseFolderListener listener) {
        listener.field = this;
        button.addActionListener(listener);
    }

    public void addActionListener(ActionListener listener) { button.addActionListener(listener); }
}
