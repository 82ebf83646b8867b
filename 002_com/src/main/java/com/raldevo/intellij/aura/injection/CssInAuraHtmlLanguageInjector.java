/*
 * Injects CSS into Aura aura:html tags accepted by IcCssUtil.isStyleTag, using the base injector's
 * checks.
 */
package com.raldevo.intellij.aura.injection;

import com.raldevo.intellij.css.util.IcCssUtil;

public class CssInAuraHtmlLanguageInjector extends AbstractAuraHtmlLanguageInjector {


    public CssInAuraHtmlLanguageInjector() {
        super(IcCssUtil::isStyleTag, IcCssUtil.getCssLanguage());
    }


}
