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

    public void validateButtons() {}

    protected javax.swing.Action getRefactorAction() { return getOKAction(); }

    /** The Preview action (no usage preview here: it stays disabled). */
    protected javax.swing.Action getPreviewAction() {
        javax.swing.Action preview = new javax.swing.AbstractAction("Preview") {
            @Override public void actionPerformed(java.awt.event.ActionEvent e) {}
        };
        preview.setEnabled(false);
        return preview;
    }

    protected void clickDefaultButton() { doOKAction(); }

    public boolean isOpenInEditor() { return false; }

    public void setPreviewResults(boolean previewResults) {}

    protected boolean hasHelpAction() { return true; }
}
