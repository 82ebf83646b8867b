// Stand-in for the IntelliJ Platform: markup editing helpers.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiFile;

public final class XmlEditUtil {
    private XmlEditUtil() {}

    /** The quote inserted around new attribute values. */
    public static String getAttributeQuote(PsiFile file) { return "\""; }
}
