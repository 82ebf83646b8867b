/*
 * Gives no indent only when the parent is a FIELD_DECLARATION whose text starts with '@' (such as
 * a field that begins with an annotation) and the child is null; every other case gets a
 * continuation indent. Implementing ApexTypes brings FIELD_DECLARATION into scope unqualified.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.formatting.Indent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

public class FieldDeclarationDefaultIndentRule implements ApexIndentRule, ApexTypes {

    @Override
    public Indent getIndent(final PsiElement parentElement, final PsiElement childElement) {
        if ((ApexPsiUtil.getElementType(parentElement) == FIELD_DECLARATION)
                && (childElement == null)
                && (StringUtil.startsWith(parentElement.getText(), "@"))) {
            return Indent.getNoneIndent();
        } else {
            return Indent.getContinuationIndent();
        }
    }
}
