/*
 * Defines the "SOQL" live template context, with Apex syntax highlighting for the template editor.
 * In an Apex source file it applies when the caret sits inside a query expression. It also applies
 * when no top-level child of the file is a declaration or a statement other than an expression
 * statement. It is always off while the product is disabled, and in any other file type.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.editor.ApexSyntaxHighlighter;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SOQL Live Template Context Implementation
 */
public class SoqlLiveTemplateContext extends TemplateContextType {

    private static final String SOQL_LANGUAGE_NAME = "SOQL";

    public SoqlLiveTemplateContext() {
        // The same string serves as both the context id and its presentable name.
        super(SOQL_LANGUAGE_NAME, SOQL_LANGUAGE_NAME);
    }

    public boolean isInContext(@NotNull PsiFile file, int offset) {
        // The license check comes first, so a disabled product turns the context off in every
        // file.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        } else if (ApexSourceFileType.isInstance(file.getFileType())) {
            // A null element at the offset ends in the false return below.
            final PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
            if (element != null) {
                // OK, if the element is part of a SOQL expression, then we obviously want to use this context
                ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(element, ApexQueryExpression.class, false);
                if (queryExpression != null) {
                    return true;
                }

                // Otherwise, this context should not be used if there are any declarations or statements (other than expressions) in the file
                PsiElement[] children = file.getChildren();
                // Only the file's direct children are checked, so declarations nested deeper do
                // not count. For example, a file holding only an expression statement stays in
                // context.
                if (children != null) {
                    for (PsiElement child : children) {
                        if (child instanceof ApexDeclaration || (child instanceof ApexStatement && !(child instanceof ApexExpressionStatement))) {
                            return false;
                        }
                    }
                }
                // Reached when no top-level child disqualified the file, including a file with no
                // children.
                return true;
            }
        }
        return false;
    }

    @Nullable
    public SyntaxHighlighter createHighlighter() {
        // A new Apex highlighter is created on each call.
        return new ApexSyntaxHighlighter();
    }

}
