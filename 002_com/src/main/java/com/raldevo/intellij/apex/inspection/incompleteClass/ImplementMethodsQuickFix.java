/*
 * Offers an "Implement methods" quick fix for an Apex class declaration by reusing the
 * implement-methods refactoring handler. applyFix resolves the class's file and document, finds an
 * open editor for that document, moves its caret into the class and then hands the editor to
 * ApexImplementMethodHandler.
 */
package com.raldevo.intellij.apex.inspection.incompleteClass;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.refactoring.implementOverride.ApexImplementMethodHandler;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ImplementMethodsQuickFix extends AbstractApexLocalQuickFix<ApexClassDeclaration> {

    ImplementMethodsQuickFix(@NotNull ApexClassDeclaration classDeclaration) {
        super(classDeclaration);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        return "Implement methods";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Implement methods";
    }

    /**
     * Returning false means the platform does not wrap applyFix in a write action, so the handler
     * is invoked without one already held.
     */
    @Override
    public boolean startInWriteAction() {
        return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexClassDeclaration classDeclaration = getElement();
        if (classDeclaration != null) {
            PsiFile file = IcPsiUtil.getContainingFile(classDeclaration);
            if (file != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(file);

                if (document != null) {
                    // Only the first editor showing the document is used; if the file is not open
                    // in any editor, the fix does nothing.
                    Editor firstEditor = ArrayUtil.getFirstElement(EditorFactory.getInstance().getEditors(document));
                    if (firstEditor != null) {
                        // The caret goes to the start of the line holding the declaration's end
                        // offset, inside the class body. For example, a declaration ending at
                        // offset 250 on a line that starts at 240 puts the caret at 240.
                        int endOfClassName  = document.getLineStartOffset(
                                document.getLineNumber(classDeclaration.getTextRange().getEndOffset())
                        );
                        firstEditor.getCaretModel().moveToOffset(endOfClassName);
                        new ApexImplementMethodHandler().invoke(project, firstEditor, file);
                    }
                }
            }

        }
    }
}
