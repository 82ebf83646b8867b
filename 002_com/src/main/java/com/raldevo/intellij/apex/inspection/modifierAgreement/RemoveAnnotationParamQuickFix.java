/*
 * Deletes one annotation parameter from the source text. getName labels the fix by the Apex
 * spelling of the parameter's first child's element type. applyFix removes the parameter's text
 * range, commits the document, and then reformats the enclosing annotation.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexAnnotation;
import com.raldevo.intellij.apex.psi.ApexAnnotationParam;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

class RemoveAnnotationParamQuickFix extends AbstractApexLocalQuickFix<ApexAnnotationParam> {

    RemoveAnnotationParamQuickFix(@NotNull final ApexAnnotationParam param) {
        super(param);
    }

    @IntentionName
    @NotNull
    @Override
    public String getName() {
        final ApexAnnotationParam param = getElement();
        if (param != null) {
            // The parameter's first child serves as its marker token. If that child, its element
            // type, or its spelling is missing or empty, the generic family name is shown.
            final PsiElement paramMarker = param.getFirstChild();
            final IElementType markerType = (paramMarker != null) ? IcPsiUtil.getElementType(paramMarker) : null;
            final String markerStr = (markerType != null) ? ApexLanguageElement.getApexForm(getProject(), markerType) : null;
            if (StringUtil.isNotEmpty(markerStr))
                return "Remove " + markerStr + " parameter";
        }
        return getFamilyName();
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return "Remove annotation parameter";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        final ApexAnnotationParam element = getElement();
        @SuppressWarnings("ConstantConditions") final PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        if (containingFile == null) return;
        final Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
        if (document == null) return;

        // The enclosing annotation is looked up before the delete, while the parameter is still in
        // the tree. After the removal, the parameter can no longer lead to its parent.
        final ApexAnnotation parent = IcPsiUtil.getParentOfType(element, ApexAnnotation.class);

        // Only the parameter's own range is removed, so any whitespace or separators around it are
        // left in place.
        document.deleteString(element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset());
        PsiDocumentManager.getInstance(project).commitDocument(document);

        // Reformat the enclosing annotation to tidy up after the removal
        if (parent != null) {
            final int startOffset = parent.getTextRange().getStartOffset();
            // The range is read after the commit, so it covers the annotation with the parameter
            // already gone.
            final int endOffset = startOffset + parent.getTextLength();
            CodeStyleManager.getInstance(project).reformatText(containingFile, startOffset, endOffset);
        }
    }
}
