// Stand-in for the IntelliJ Platform: finds the documentation comments of JavaScript elements.
package com.intellij.lang.javascript.documentation;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public final class JSDocumentationUtils {
    private JSDocumentationUtils() {}

    /** The comment right before the element (whitespace skipped), or null. */
    public static PsiComment findDocComment(PsiElement element) {
        PsiElement previous = element.getPrevSibling();
        while (previous instanceof PsiWhiteSpace) previous = previous.getPrevSibling();
        return previous instanceof PsiComment comment ? comment : null;
    }
}
