// Stand-in for the IntelliJ Platform: renders code as HTML (escaped, unhighlighted text here).
package com.intellij.codeEditor.printing;

import com.intellij.psi.PsiFile;

public final class HTMLTextPainter {
    private HTMLTextPainter() {
    }

    public static String convertCodeFragmentToHTMLFragmentWithInlineStyles(PsiFile context, String code) {
        return "<pre>" + code.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre>";
    }
}
