/*
 * Quick fix that suppresses one inspection for an Apex declaration by writing its tool id into a
 * @SuppressWarnings annotation. It reads the ids already present on the declaration through the
 * suppressor's cached getSuppressedToolIds, then appends the new id. The result replaces an
 * existing annotation, or is inserted before the declaration as a new one. The document is then
 * committed so that the PSI matches the new text, and the declaration's range is reformatted.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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

public class ApexSuppressByAnnotationFix implements ContainerBasedSuppressQuickFix {
    /**
     * Inspection id to add to the annotation. The value "ALL" makes isSuppressAll report true.
     */
    private final String toolId;
    /**
     * Declaration whose annotation is edited. Its runtime class also decides which kind of
     * enclosing element getContainer looks for.
     */
    private final ApexDeclaration declaration;

    public ApexSuppressByAnnotationFix(@NotNull String toolId,
                                       @NotNull ApexDeclaration declaration) {
        this.toolId = toolId;
        this.declaration = declaration;
    }

    @Nullable
    @Override
    public PsiElement getContainer(@Nullable PsiElement context) {
        // The lookup uses the declaration's concrete class, so a fix made for one declaration kind
        // only finds enclosing declarations of that same kind.
        return ApexPsiUtil.getParentOfType(context, declaration.getClass(), false);
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiElement context) {
        // The fix is offered only while the context element is valid and an enclosing declaration
        // of the matching kind exists.
        return context.isValid() && getContainer(context) != null;
    }

    @Override
    public boolean isSuppressAll() {
        return "ALL".equals(toolId);
    }

    private String getText() {
        // The label is built from the declaration's own container. For example, a declaration type
        // name of "Method" gives "Suppress for method". If there is no container, the generic
        // suppress-statement message is used.
        PsiElement container = getContainer(declaration);

        return container instanceof ApexDeclaration
                ? "Suppress for " + ((ApexDeclaration) container).getDeclarationTypeName().toLowerCase()
                : InspectionsBundle.message("suppress.inspection.statement");
    }

    @Nls
    @NotNull
    public java.lang.String getFamilyName() {
        String text = getText();

        // The bundled family message is a fallback for an empty label.
        return StringUtil.isEmpty(text)
                ? InspectionsBundle.message("suppress.inspection.family")
                : text;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);
        if (containingFile != null) {
            Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
            if (document != null) {
                // A LinkedHashSet keeps the existing ids in their order and drops duplicates.
                // Re-adding an id that is already present therefore leaves the list unchanged, and
                // a new id goes last.
                Set<String> suppressedToolIds = new LinkedHashSet<>();
                ContainerUtil.addAllNotNull(suppressedToolIds, ApexSuppressByAnnotationInspectionSuppressor.getSuppressedToolIds(declaration));
                suppressedToolIds.add(toolId);

                String suppressWarningsAnnotationText = "@";
                suppressWarningsAnnotationText += ApexLanguageElement.getPreferredApexForm(ApexTypes.SUPPRESSWARNINGS);
                // For example, existing ids A and B plus tool id C give the parameter 'A,B,C'.
                suppressWarningsAnnotationText += "('" + StringUtil.join(suppressedToolIds, ",") + "')";

                TextRange declarationTextRange = declaration.getTextRange();
                // An existing annotation is replaced as a whole with the rebuilt text rather than
                // edited in place. If the child annotation cannot be found, the text is left as it
                // was, but the commit and reformat below still run.
                if (declaration.hasAnnotation(ApexTypes.SUPPRESS_WARNINGS_ANNOTATION)) {
                    ApexSuppressWarningsAnnotation suppressWarningsAnnotation =
                            PsiTreeUtil.findChildOfType(declaration, ApexSuppressWarningsAnnotation.class);
                    if (suppressWarningsAnnotation != null) {
                        TextRange annotationTextRange = suppressWarningsAnnotation.getTextRange();
                        document.replaceString(annotationTextRange.getStartOffset(), annotationTextRange.getEndOffset(), suppressWarningsAnnotationText);
                    }
                } else {
                    // If we're reformatting multiline elements, include a newline in the insert text
                    int startLineNumber = document.getLineNumber(declarationTextRange.getStartOffset());
                    int endLineNumber = document.getLineNumber(declarationTextRange.getEndOffset());
                    // A declaration spanning several lines gets the annotation on its own line. A
                    // one-line declaration keeps the annotation on the same line.
                    if (endLineNumber > startLineNumber) {
                        suppressWarningsAnnotationText += "\n";
                    }

                    // The trailing space separates the annotation from the declaration text that
                    // follows it.
                    document.insertString(ApexPsiUtil.getStartOffset(declaration), suppressWarningsAnnotationText + " ");
                }

                // The commit brings the PSI in line with the edited document before reformatting.
                // The file is fetched again from the document so that the reformat works on the
                // updated PSI.
                PsiDocumentManager.getInstance(project).commitDocument(document);
                containingFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

                // Reformat element
                int reformatStart = declarationTextRange.getStartOffset();
                // The pre-edit declaration range is extended by the length of the annotation text,
                // to roughly cover the text after the edit. The extra inserted space is not
                // counted.
                int reformatEnd = declarationTextRange.getEndOffset() + suppressWarningsAnnotationText.length();

                CodeStyleManager.getInstance(project).reformatText(containingFile, reformatStart, reformatEnd);
            }
        }
    }
}
