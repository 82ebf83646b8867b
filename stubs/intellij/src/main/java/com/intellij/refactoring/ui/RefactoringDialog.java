// Stand-in for the IntelliJ Platform: the dialog of a refactoring: OK runs doAction, which hands a processor to invokeRefactoring.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.refactoring.BaseRefactoringProcessor;
import org.jetbrains.annotations.NotNull;

public abstract class RefactoringDialog extends DialogWrapper {
    protected final Project myProject;

    protected RefactoringDialog(@NotNull Project project, boolean canRefreshUsages) {
        super(project, true);
        myProject = project;
    }

    protected RefactoringDialog(@NotNull Project project, boolean canRefreshUsages, boolean addOpenInEditorCheckbox) {
        this(project, canRefreshUsages);
    }

    public @NotNull Project getProject() { return myProject; }

    protected abstract void doAction();

    @Override
    protected void doOKAction() { doAction(); }

    /** Closes the dialog, then runs the processor. */
    protected void invokeRefactoring(BaseRefactoringProcessor processor) {
        close(OK_EXIT_CODE);
        processor.run();
    }

    protected void validateButtons() {}

    protected void setActionEnabled(boolean enabled) { setOKActionEnabled(enabled); }

    public void setPreviewResults(boolean previewResults) {}

    protected boolean hasHelpAction() { return true; }
}
