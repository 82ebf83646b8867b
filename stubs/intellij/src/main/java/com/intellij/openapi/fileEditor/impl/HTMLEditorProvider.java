// Stand-in for the IntelliJ Platform: shows HTML in an editor tab (printed when headless).
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class HTMLEditorProvider {
    public static void openEditor(Project project, String title, String html) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("[HTML] " + title + " (headless: not shown)");
            return;
        }
        JFrame frame = new JFrame(title);
        frame.add(new JScrollPane(new JEditorPane("text/html", html)));
        frame.setSize(800, 600);
        frame.setVisible(true);
    }
}
