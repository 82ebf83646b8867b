// Stand-in for the IntelliJ Platform: a read-only preview of a method signature.
package com.intellij.refactoring.ui;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import java.awt.BorderLayout;

public class MethodSignatureComponent extends JPanel {
    private final JTextArea textArea = new JTextArea();

    /**
     * Project and fileType are ignored; the signature shows as plain unhighlighted text, unlike
     * the platform's editor-based component.
     */
    public MethodSignatureComponent(String signature, Project project, FileType fileType) {
        super(new BorderLayout());
        textArea.setEditable(false);
        textArea.setText(signature);
        add(textArea, BorderLayout.CENTER);
    }

    public void setSignature(String signature) { textArea.setText(signature); }
}
