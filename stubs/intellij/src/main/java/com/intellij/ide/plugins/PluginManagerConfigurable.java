// Stand-in for the IntelliJ Platform: the Plugins settings page.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class PluginManagerConfigurable implements Configurable {
    private final JLabel component = new JLabel("No plug-in marketplace is available.");

    @Override public String getDisplayName() { return "Plugins"; }

    @Override public JComponent createComponent() { return component; }

    @Override public boolean isModified() { return false; }

    @Override public void apply() {}

    /** Shows the Marketplace tab searching for the given query. */
    public void openMarketplaceTab(String searchQuery) { component.setText("No plug-in marketplace is available to search for " + searchQuery + "."); }
}
