/*
 * Gives no indent when the parent is a field declaration whose text starts with "@" and child is
 * null. Every other case gets a continuation indent.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.formatting.Indent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

public class FieldDeclarationDefaultIndentRule implements ApexIndentRule, ApexTypes
{
    @Override
    public Indent getIndent
        (final PsiElement parent,
         final PsiElement child)
    {
        // FIELD_DECLARATION comes from the implemented ApexTypes interface.
        return IcPsiUtil.getElementType(parent) == FIELD_DECLARATION &&
            child == null &&
            StringUtil.startsWith(parent.getText(), "@") ?
                Indent.getNoneIndent() :
                Indent.getContinuationIndent();
    }
}
