// Stand-in for the IntelliJ Platform: helpers over HTML files.
package com.intellij.xml.util;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.PsiElement;

public final class HtmlUtil {
    private HtmlUtil() {}

    public static boolean isHtmlFile(PsiElement element) {
        return element != null && element.getContainingFile() != null && element.getContainingFile().getLanguage().isKindOf(HTMLLanguage.INSTANCE);
    }
}
