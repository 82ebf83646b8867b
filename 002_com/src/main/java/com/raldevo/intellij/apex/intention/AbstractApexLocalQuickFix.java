/*
 * Base class for Apex quick fixes that act on one PSI element of type T. The constructor records
 * the element's project and wraps the element in a smart pointer. Subclasses later fetch the
 * element through getElement and the project through getProject. Intention preview is turned off
 * by returning an empty preview.
 */
package com.raldevo.intellij.apex.intention;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexLocalQuickFix<T extends PsiElement> implements LocalQuickFix {

    private final Project project;
    /**
     * A smart pointer is held instead of the raw element so that the target can still be found
     * after the file's PSI is rebuilt by edits.
     */
    private final SmartPsiElementPointer<T> elementPtr;

    protected AbstractApexLocalQuickFix(@NotNull T element) {
        this.project = element.getProject();
        final SmartPointerManager manager = SmartPointerManager.getInstance(element.getProject());
        this.elementPtr = manager.createSmartPsiElementPointer(element);
    }

    @Nullable
    protected T getElement() {
        // Returns null once the pointer can no longer restore the element, so callers must check
        // before using it.
        return elementPtr.getElement();
    }

    @NotNull
    protected Project getProject() {
        return project;
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        // EMPTY makes the IDE show no preview for this fix.
        return IntentionPreviewInfo.EMPTY;
    }
}
