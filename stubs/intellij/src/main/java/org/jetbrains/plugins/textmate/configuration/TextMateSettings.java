// Stand-in for the IntelliJ Platform: the user-configured TextMate bundles.
package org.jetbrains.plugins.textmate.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * getBundles returns the live list, which starts empty.
 */
public class TextMateSettings {
    private static final TextMateSettings INSTANCE = new TextMateSettings();
    private final List<BundleConfigBean> bundles = new ArrayList<>();

    public static TextMateSettings getInstance() { return INSTANCE; }

    public Collection<BundleConfigBean> getBundles() { return bundles; }
}
