/*
 * Quick fix that adds a tool id to the SuppressWarnings annotation of one Apex declaration, or
 * inserts such an annotation when there is none. Its label comes from getText, which describes the
 * nearest declaration of the same class, and it is available only when such a declaration encloses
 * the context. applyFix merges the ids already suppressed, read through
 * ApexSuppressByAnnotationInspectionSuppressor.getSuppressedToolIds, with the new id, edits the
 * document text directly, commits it and reformats the edited span.
 */
package com.raldevo.intellij.apex.inspection.suppress;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ContainerBasedSuppressQuickFix;
import com.intellij.codeInspection.InspectionsBundle;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuppressByAnnotationQuickFix implements ContainerBasedSuppressQuickFix {

    private final String toolId;
    private final ApexDeclaration declaration;
    /**
     * When true, the label shows the quoted tool id before "for"; the two-argument constructor
     * leaves it off.
     */
    private final boolean showToolId;

    public ApexSuppressByAnnotationQuickFix(@NotNull String toolId, @NotNull ApexDeclaration declaration) {
        this(toolId, declaration, false);
    }

    public ApexSuppressByAnnotationQuickFix(
            @NotNull String toolId,
            @NotNull ApexDeclaration declaration,
            boolean showToolId
    ) {
        this.toolId = toolId;
        this.declaration = declaration;
        this.showToolId = showToolId;
    }

    @Nullable
    @Override
    public PsiElement getContainer(@Nullable PsiElement context) {
        // Matches on the declaration's concrete class, so a quick fix built for one kind of
        // declaration looks only for that same kind around the context.
        return IcPsiUtil.getParentOfType(context, declaration.getClass(), false);
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiElement context) {
        return context.isValid() && getContainer(context) != null;
    }

    @Override
    public boolean isSuppressAll() {
        // A quick fix for the tool id ALL reports itself as suppressing every inspection.
        return "ALL".equals(toolId);
    }

    private String getText() {
        // Looks up from the stored declaration; with showToolId false and a type declaration whose
        // type name is Class and full name Outer.Inner, the text is Suppress for class
        // 'Outer.Inner'.
        PsiElement container = getContainer(declaration);
        if (container instanceof ApexDeclaration) {
            ApexDeclaration containerDeclaration = (ApexDeclaration) container;
            String declarationTypeName = containerDeclaration.getDeclarationTypeName();
            String prefix = (showToolId ? "'" + toolId + "' " : "");
            return "Suppress " + prefix + "for " + declarationTypeName.toLowerCase() +
                    (containerDeclaration instanceof ApexTypeDeclaration ? " '" +
                            containerDeclaration.getFullName() + "'"
                            : "");
        }
        // Reached when the lookup yields anything other than an ApexDeclaration, including null.
        String prefix = (showToolId ? "'" + toolId + "' " : "");
        return "Suppress " + prefix + "for statement";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        String text = getText();
        return StringUtil.isEmpty(text) ? InspectionsBundle.message("suppress.inspection.family") : text;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiFile psiFile = IcPsiUtil.getContainingFile(declaration);
        if (psiFile == null) {
            return;
        }
        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (document == null) {
            return;
        }
        Set<String> toolIds = new LinkedHashSet<>();
        // Existing ids come first and the LinkedHashSet keeps their order, so adding an id already
        // present leaves the list unchanged; with existing A and new B the annotation reads
        // ('A,B').
        ContainerUtil.addAllNotNull(toolIds, ApexSuppressByAnnotationInspectionSuppressor.getSuppressedToolIds(declaration));
        toolIds.add(toolId);
        String annotation = "@" + ApexLanguageElement.getApexForm(project, ApexTypes.SUPPRESSWARNINGS) +
                "('" + StringUtil.join(toolIds, ",") + "')";
        TextRange textRange = declaration.getTextRange();
        // An existing annotation is replaced whole instead of edited in place, so the declaration
        // keeps a single SuppressWarnings annotation.
        if (declaration.hasAnnotation(ApexTypes.SUPPRESS_WARNINGS_ANNOTATION)) {
            ApexSuppressWarningsAnnotation suppressWarningsAnnotation = PsiTreeUtil.findChildOfType(declaration, ApexSuppressWarningsAnnotation.class);
            if (suppressWarningsAnnotation != null) {
                TextRange annotationRange = suppressWarningsAnnotation.getTextRange();
                document.replaceString(annotationRange.getStartOffset(), annotationRange.getEndOffset(), annotation);
            }
        } else {
            int startLine = document.getLineNumber(textRange.getStartOffset());
            int endLine = document.getLineNumber(textRange.getEndOffset());
            // A declaration that spans several lines gets the annotation on its own line; a
            // one-line declaration gets it inline, followed by the space added below.
            if (endLine > startLine) {
                annotation += '\n';
            }
            document.insertString(IcPsiUtil.getStartOffset(declaration), annotation + ' ');
        }
        PsiDocumentManager.getInstance(project).commitDocument(document);
        PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
        // textRange was taken before the edit, so the reformat span starts at the declaration's
        // old start and is widened by the annotation's length to cover the inserted text.
        int finalOffset = textRange.getEndOffset() + annotation.length();
        CodeStyleManager.getInstance(project).reformatText(file, textRange.getStartOffset(), finalOffset);
    }
}
