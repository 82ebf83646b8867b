// Stand-in for the IntelliJ Platform: a tab of a facet's settings editor.
package com.intellij.facet.ui;

import com.intellij.openapi.options.UnnamedConfigurable;

public abstract class FacetEditorTab implements UnnamedConfigurable {
    public abstract String getDisplayName();

    public String getHelpTopic() { return null; }
}
