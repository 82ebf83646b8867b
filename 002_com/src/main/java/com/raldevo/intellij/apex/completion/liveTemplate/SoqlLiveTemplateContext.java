/*
 * Decides whether SOQL live templates may be offered at a position in an Apex source file, and
 * highlights template text with the Apex syntax highlighter. The context is rejected when the
 * product is disabled, the file is not Apex, or no element is found at the start offset. Inside a
 * query expression it is accepted; otherwise it is accepted only when no top-level child of the
 * file is a declaration or a non-expression statement.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.editor.highlighting.ApexSyntaxHighlighter;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlLiveTemplateContext extends TemplateContextType {
    private static final String SOQL_LANGUAGE_NAME = "SOQL";

    public SoqlLiveTemplateContext() {
        // The same string serves as the context id and as its presentable name.
        super(SOQL_LANGUAGE_NAME, SOQL_LANGUAGE_NAME);
    }

    @Override
    public boolean isInContext(@NotNull TemplateActionContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        PsiFile file = context.getFile();
        if (ApexSourceFileType.isInstance(file.getFileType())) {
            PsiElement element = PsiUtilCore.getElementAtOffset(file, context.getStartOffset());
            if (element != null) {
                // An enclosing query expression makes the position a SOQL context, whatever else
                // the file contains.
                if (IcPsiUtil.getParentOfType(element, ApexQueryExpression.class, false) != null) {
                    return true;
                }

                PsiElement[] fileChildren = file.getChildren();
                if (fileChildren != null) {
                    for (PsiElement fileChild : fileChildren) {
                        // Do not allow these in global scope
                        if (fileChild instanceof ApexDeclaration || (fileChild instanceof ApexStatement && !(fileChild instanceof ApexExpressionStatement))) {
                            return false;
                        }
                    }
                }
                // A file whose top-level children are only expression statements or other
                // non-declarations, or that has no children, counts as a SOQL context.
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public SyntaxHighlighter createHighlighter() {
        return new ApexSyntaxHighlighter();
    }
}
