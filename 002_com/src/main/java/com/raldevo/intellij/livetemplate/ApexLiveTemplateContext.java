/*
 * Defines the Apex context in which live templates are offered. isInContext rejects, in this
 * order, a disabled product, non-Apex files, positions inside a comment and positions on a string
 * literal token; everything else is in context. The highlighter gives the template editor Apex
 * coloring.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.editor.ApexSyntaxHighlighter;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLiveTemplateContext extends TemplateContextType {

    @SuppressWarnings({"UnresolvedPluginConfiguration"})
    public ApexLiveTemplateContext() {
        // The context id is the language id in upper case, and the language display name serves as
        // its label.
        super(ApexLanguage.getInstance().getID().toUpperCase(), ApexLanguage.getInstance().getDisplayName());
    }

    @Override
    public boolean isInContext(@NotNull final PsiFile file, int offset) {
        // explicitly disabled on this license
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!ApexSourceFileType.isInstance(file.getFileType())) {
            return false;
        }

        final PsiElement currentElement = PsiUtilCore.getElementAtOffset(file, offset);
        // When no element is found at the offset, both checks below are skipped and the context
        // applies.
        if (currentElement != null) {
            // don't run if we're inside a comment
            PsiComment containingComment = ApexPsiUtil.getParentOfType(currentElement, PsiComment.class, false);
            if (containingComment != null) {
                return false;
            }

            // don't run if we're inside a string literal
            IElementType currentElementType = ApexPsiUtil.getElementType(currentElement);
            //noinspection SimplifiableIfStatement
            if (currentElementType == ApexTypes.STRING_LITERAL) {
                return false;
            }
        }

        return true;
    }

    @Override
    public @Nullable SyntaxHighlighter createHighlighter() {
        return new ApexSyntaxHighlighter();
    }
}
