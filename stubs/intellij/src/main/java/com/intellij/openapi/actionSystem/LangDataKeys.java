// Stand-in for the IntelliJ Platform: language data keys.
package com.intellij.openapi.actionSystem;

import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;

public class LangDataKeys extends PlatformDataKeys {
    public static final DataKey<Module> MODULE = DataKey.create("module");
    /**
     * A separate object from CommonDataKeys.PSI_ELEMENT here; the platform shares one.
     */
    public static final DataKey<PsiElement> PSI_ELEMENT = DataKey.create("psi.Element");
    public static final DataKey<Language[]> CONTEXT_LANGUAGES = DataKey.create("context.Languages");
    public static final DataKey<com.intellij.ide.IdeView> IDE_VIEW = DataKey.create("IDEView");
}
