// Stand-in for the IntelliJ Platform: the File Types settings page (file type associations are not edited in the stand-in).
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.options.Configurable;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FileTypeConfigurable implements Configurable {
    @Override public String getDisplayName() { return "File Types"; }

    @Override public JComponent createComponent() { return new JPanel(); }

    @Override public boolean isModified() { return false; }

    @Override public void apply() {}
}
