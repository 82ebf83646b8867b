// Stand-in for the IntelliJ Platform: a code style settings page.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

public interface CodeStyleConfigurable {
    JComponent createComponent();

    boolean isModified();

    void apply() throws ConfigurationException;

    void reset();
}
