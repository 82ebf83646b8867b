// Stand-in for the IntelliJ Platform: the settings page of the JavaScript libraries (an empty page here).
package com.intellij.lang.javascript.library.ui;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JSScriptingContextConfigurable implements Configurable {
    public JSScriptingContextConfigurable(Project project) {}

    @Override public String getDisplayName() { return "JavaScript Libraries"; }
    @Override public JComponent createComponent() { return new JPanel(); }
    @Override public boolean isModified() { return false; }
    @Override public void apply() {}
}
