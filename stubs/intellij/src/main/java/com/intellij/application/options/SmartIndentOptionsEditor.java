// Stand-in for the IntelliJ Platform: an indent options editor with continuation and smart tabs options.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import org.jetbrains.annotations.Nullable;

public class SmartIndentOptionsEditor extends IndentOptionsEditor {
    public SmartIndentOptionsEditor(@Nullable LanguageCodeStyleSettingsProvider provider) {}
}
