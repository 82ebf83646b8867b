// Stand-in for the IntelliJ Platform: a view provider of a template language over a template data language.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;

public interface TemplateLanguageFileViewProvider extends FileViewProvider {
    Language getTemplateDataLanguage();
}
