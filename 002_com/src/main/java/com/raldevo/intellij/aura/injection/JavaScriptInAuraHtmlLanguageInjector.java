/*
 * Injects JavaScript into Aura aura:html tags accepted by IcJavaScriptUtil.isScriptTag, reusing
 * all of the base injector's checks.
 */
package com.raldevo.intellij.aura.injection;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;

public class JavaScriptInAuraHtmlLanguageInjector extends AbstractAuraHtmlLanguageInjector {


    public JavaScriptInAuraHtmlLanguageInjector() {
        super(IcJavaScriptUtil::isScriptTag, IcJavaScriptUtil.getJavaScriptLanguage());
    }


}
