// Stand-in for the IntelliJ Platform: the standard group titles of the code style pages.
package com.intellij.psi.codeStyle;

/**
 * These are fixed English texts, where the platform reads them from its localized message bundle.
 */
public final class CodeStyleSettingsCustomizableOptions {
    private static final CodeStyleSettingsCustomizableOptions INSTANCE = new CodeStyleSettingsCustomizableOptions();
    public final String SPACES_AROUND_OPERATORS = "Around operators";
    public final String SPACES_BEFORE_LEFT_BRACE = "Before left brace";
    public final String SPACES_WITHIN = "Within";
    public final String SPACES_OTHER = "Other";
    public final String WRAPPING_KEEP = "Keep when reformatting";
    public final String[] BRACE_PLACEMENT_OPTIONS = {"End of line", "Next line", "Next line shifted", "Next line, each shifted"};

    private CodeStyleSettingsCustomizableOptions() {}

    public static CodeStyleSettingsCustomizableOptions getInstance() { return INSTANCE; }
}
