/*
 * Makes an AuraEnabled annotation carry a cacheable parameter set to true. When the annotation
 * already has a cacheable parameter, its boolean literal is replaced with the true keyword.
 * Otherwise "cacheable=true " is inserted right after the opening parenthesis of the annotation's
 * parameter list. getCacheableParam is shared by getName, whose wording follows the same test, and
 * by applyFix. After any edit the document is committed and only the annotation's own range is
 * reformatted.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationCacheableParam;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FixAuraEnabledCacheableParamQuickFix extends AbstractApexLocalQuickFix<ApexAuraEnabledAnnotation> {

    FixAuraEnabledCacheableParamQuickFix(@NotNull final ApexAuraEnabledAnnotation auraEnabledAnnotation) {
        super(auraEnabledAnnotation);
    }

    @IntentionName
    @NotNull
    @Override
    public String getName() {
        final ApexAuraEnabledAnnotation auraEnabledAnnotation = getElement();
        // When getElement yields null, the family name is used instead of a specific description.
        if (auraEnabledAnnotation != null) {
            final Project project = auraEnabledAnnotation.getProject();
            // Keyword spellings come from getApexForm for the project, so the name shows them as
            // they would be written in the code.
            final String cacheable = ApexLanguageElement.getApexForm(project, ApexTypes.CACHEABLE);
            final String trueLiteral = ApexLanguageElement.getApexForm(project, ApexTypes.TRUE);
            return getCacheableParam(auraEnabledAnnotation) != null
                    ? "Set " + cacheable + " to " + trueLiteral
                    : "Add " + cacheable + "=" + trueLiteral + " parameter";
        }
        return getFamilyName();
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return "Fix Cacheable parameter";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        final ApexAuraEnabledAnnotation element = getElement();
        @SuppressWarnings("ConstantConditions") final PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        if (containingFile == null) return;
        final Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
        if (document == null) return;
        // Tracks whether any text was edited. It stays false when the parameter exists but has no
        // boolean literal, or when the annotation has no parameter list, and then no commit or
        // reformat happens.
        boolean changed = false;
        final ApexAuraEnabledAnnotationCacheableParam cacheableParam = getCacheableParam(element);
        if (cacheableParam != null) {
            final ApexBooleanLiteral booleanLiteral = cacheableParam.getBooleanLiteral();
            if (booleanLiteral != null) {
                final TextRange booleanLiteralRange = booleanLiteral.getTextRange();
                final String booleanLiteralReplacement = ApexLanguageElement.getApexForm(project, ApexTypes.TRUE);
                // Only the literal's range is replaced, so "cacheable=false" becomes
                // "cacheable=true" and the parameter name is left as it is.
                document.replaceString(booleanLiteralRange.getStartOffset(), booleanLiteralRange.getEndOffset(), booleanLiteralReplacement);
                changed = true;
            }
        } else {
            final ApexAuraEnabledAnnotationFormalParameters annotationFormalParameters = element.getAuraEnabledAnnotationFormalParameters();
            // The first child of the parameter list is taken as the opening parenthesis, and
            // insertion happens one character past its start. For example, "(continuation=true)"
            // becomes "(cacheable=true continuation=true)". The trailing space keeps the new
            // parameter apart from the existing ones.
            final PsiElement openParen = (annotationFormalParameters != null) ? annotationFormalParameters.getFirstChild() : null;
            if (openParen != null) {
                final String paramStr = ApexLanguageElement.getApexForm(project, ApexTypes.CACHEABLE) +
                        "=" + ApexLanguageElement.getApexForm(project, ApexTypes.TRUE) + " ";
                document.insertString(openParen.getTextRange().getStartOffset() + 1, paramStr);
                changed = true;
            }
        }
        if (changed) {
            PsiDocumentManager.getInstance(project).commitDocument(document);
            // Offsets are read after the commit, so the reformatted range covers the annotation as
            // it stands after the edit.
            final int startOffset = element.getTextRange().getStartOffset();
            final int endOffset = startOffset + element.getTextLength();
            CodeStyleManager.getInstance(project).reformatText(containingFile, startOffset, endOffset);
        }
    }

    @Nullable
    private ApexAuraEnabledAnnotationCacheableParam getCacheableParam(@Nullable final ApexAuraEnabledAnnotation annotation) {
        final ApexAuraEnabledAnnotationFormalParameters formalParameters =
                (annotation != null) ? annotation.getAuraEnabledAnnotationFormalParameters() : null;
        final List<ApexAuraEnabledAnnotationCacheableParam> params = (formalParameters != null)
                ? formalParameters.getAuraEnabledAnnotationCacheableParamList() : Collections.emptyList();
        return ContainerUtil.getFirstItem(params);
    }
}
