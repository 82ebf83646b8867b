// Stand-in for the IntelliJ Platform: a one-line text field for command-line style lists.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class RawCommandLineEditor extends JPanel {
    private final JTextField textField = new JTextField();

    public RawCommandLineEditor() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
    }

    public String getText() { return textField.getText(); }

    public void setText(String text) { textField.setText(text); }

    public Document getDocument() { return textField.getDocument(); }
}
