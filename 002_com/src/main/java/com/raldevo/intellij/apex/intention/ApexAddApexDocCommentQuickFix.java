/*
 * Intention that inserts an empty ApexDoc comment above a non-local Apex declaration that has
 * none. isAvailable needs an enabled product, Apex language, the ApexDoc reformat code-style
 * setting, a caret inside a name identifier, and a non-local declaration without a documentation
 * comment. invoke resolves the same chain again inside its own write action. It inserts the
 * skeleton at the declaration's start, commits, reformats only the inserted range, and then moves
 * the caret after the write finishes.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.apexdoc.ApexDocCommentEndStyle;
import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * The caret element may be any element inside the declaration's name identifier.
 */
public class ApexAddApexDocCommentQuickFix extends BaseElementAtCaretIntentionAction {
    public ApexAddApexDocCommentQuickFix() {
        setText("Add ApexDoc comment");
    }

    @Override
    public boolean startInWriteAction() {
        // invoke wraps its edits in runWriteAction itself, so the platform must not start one
        // first.
        return false;
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return getText();
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!ApexLanguage.INSTANCE.is(element.getLanguage())) {
            return false;
        }

        ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(project);
        if ((codeStyleSettings == null) || !codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC) {
            return false;
        }

        ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
        if (nameIdentifier == null) {
            return false;
        }

        ApexDeclaration declaration = nameIdentifier.getDeclaration();
        if ((declaration == null) || (declaration.isLocalDeclaration())) {
            return false;
        }

        // Offered only when the declaration has no documentation comment yet.
        return (ApexDocumentationProvider.getDocumentationCommentElement(declaration) == null);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        ApplicationManager.getApplication().runWriteAction(() -> {
            ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
            ApexDeclaration declaration = (nameIdentifier != null) ? nameIdentifier.getDeclaration() : null;
            if ((declaration != null) && (!declaration.isLocalDeclaration())) {
                // For a variable inside a field declaration, the comment goes on the whole field
                // declaration rather than on the single variable.
                if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration)) {
                    declaration = ((ApexVariableDeclaration) declaration).getFieldDeclaration();
                }

                // Checked again because getFieldDeclaration may yield null.
                if (declaration != null) {
                    // build the empty document comment
                    String commentText = "/**\n" + (
                            ApexCodeStyleSettings.getInstance(project).APEX_DOC_ALIGN_LEADING_ASTERISKS
                                    ? " "
                                    : "") +
                            "" + ApexDocCommentEndStyle.getCommentEnd(project) + "\n";

                    Document doc = editor.getDocument();
                    // Inserting at the declaration's start places the comment above its
                    // annotations and modifiers.
                    int fileOffset = declaration.getTextRange().getStartOffset();
                    doc.insertString(fileOffset, commentText);
                    // reformatText works on the PSI file, so the document must be committed first.
                    PsiDocumentManager.getInstance(project).commitDocument(doc);

                    // now reformat the inserted comment
                    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(doc);
                    int startOffset = fileOffset;
                    // The range covers exactly the inserted text, so surrounding code is not
                    // reformatted.
                    int endOffset = fileOffset + commentText.length();
                    CodeStyleManager.getInstance(project).reformatText(file, startOffset, endOffset);

                    // and place the caret
                    ApplicationManager.getApplication().invokeLater(() -> {
                        // The line after the comment's opening line is the second line of the
                        // skeleton; the caret goes to its end. Deferring with invokeLater runs
                        // this after the write action has finished.
                        int commentEndOffset = doc.getLineEndOffset(doc.getLineNumber(startOffset) + 1);
                        editor.getCaretModel().moveToOffset(commentEndOffset);
                    });
                }
            }
        });
    }
}
