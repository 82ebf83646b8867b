// Stand-in for the IntelliJ Platform: a module's Java language level setting.
package com.intellij.openapi.roots;

import com.intellij.pom.java.LanguageLevel;

public class LanguageLevelModuleExtension {
    private LanguageLevel languageLevel;

    public void setLanguageLevel(LanguageLevel languageLevel) {
        this.languageLevel = languageLevel;
    }
}
