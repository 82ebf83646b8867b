// Stand-in for the IntelliJ Platform: one configured TextMate bundle.
package org.jetbrains.plugins.textmate.configuration;

/**
 * Holds a bundle name and a mutable enabled flag.
 */
public class BundleConfigBean {
    private String name;
    private boolean enabled;

    public BundleConfigBean(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() { return name; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
