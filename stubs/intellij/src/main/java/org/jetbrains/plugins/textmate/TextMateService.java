// Stand-in for the IntelliJ Platform: the TextMate bundles service.
package org.jetbrains.plugins.textmate;

public abstract class TextMateService {
    /** Null while the TextMate plugin is absent. */
    public static TextMateService getInstance() { return null; }

    public abstract void reloadEnabledBundles();

    public abstract org.jetbrains.plugins.textmate.language.TextMateLanguageDescriptor getLanguageDescriptorByExtension(String extension);
}
