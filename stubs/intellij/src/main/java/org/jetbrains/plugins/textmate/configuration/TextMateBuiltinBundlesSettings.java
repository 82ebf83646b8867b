// Stand-in for the IntelliJ Platform: which built-in TextMate bundles are turned off.
package org.jetbrains.plugins.textmate.configuration;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The setter keeps a copy of the given set, while the getter returns the live one.
 */
public class TextMateBuiltinBundlesSettings {
    private static final TextMateBuiltinBundlesSettings INSTANCE = new TextMateBuiltinBundlesSettings();
    private Set<String> turnedOffBundleNames = new LinkedHashSet<>();

    public static TextMateBuiltinBundlesSettings getInstance() { return INSTANCE; }

    public Set<String> getTurnedOffBundleNames() { return turnedOffBundleNames; }

    public void setTurnedOffBundleNames(Set<String> turnedOffBundleNames) { this.turnedOffBundleNames = new LinkedHashSet<>(turnedOffBundleNames); }
}
