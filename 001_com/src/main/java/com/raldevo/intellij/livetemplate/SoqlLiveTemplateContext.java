package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.editor.ApexSyntaxHighlighter;
import com.raldevo.intellij.filetype.ApexSourceFileType;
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
 * Live template context for SOQL. Templates apply inside an Apex query expression, or anywhere in
 * an Apex file whose top level has no declarations and no statements other than expression
 * statements.
 */
public class SoqlLiveTemplateContext extends TemplateContextType {

    private static final String SOQL_LANGUAGE_NAME = "SOQL";

    public SoqlLiveTemplateContext() {
        // The same string is used as both the context id and its presentable name.
        super(SOQL_LANGUAGE_NAME, SOQL_LANGUAGE_NAME);
    }

    public boolean isInContext(@NotNull PsiFile file, int offset) {
        if (file == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                            "file", "com/raldevo/intellij/livetemplate/SoqlLiveTemplateContext",
                            "isInContext"));
        }

        // Only applicable in Apex files...
        if (ApexSourceFileType.isInstance(file.getFileType())) {
            PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
            if (element == null)
            {
                return false;
            }

            // If we're working in an Apex stmt/expr, see if there's a SOQL query
            ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(element,
                    ApexQueryExpression.class, false);
            // Inside a query expression the template applies, whatever the rest of the file holds.
            if (queryExpression != null) {
                return true;
            }

            // There's no query expression; check if we're in an Apex statement and, if we are, bail. Otherwise,
            // we're at a root level element for an anonymous Apex script or a pure-SOQL script and we should
            // be good...
            PsiElement[] children = file.getChildren();
            if (children != null) {
                for (PsiElement child : children) {
                    // Any declaration, or any statement other than an expression statement,
                    // rejects the whole file, wherever the offset is. A file with no children
                    // passes.
                    if (child instanceof ApexDeclaration ||
                            (child instanceof ApexStatement && !(child instanceof ApexExpressionStatement))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Nullable
    public SyntaxHighlighter createHighlighter() {
        // SOQL templates are shown with Apex highlighting.
        return new ApexSyntaxHighlighter();
    }
}
