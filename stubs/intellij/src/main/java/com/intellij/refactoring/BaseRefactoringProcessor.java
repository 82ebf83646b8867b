// Stand-in for the IntelliJ Platform: the common run sequence of a refactoring: find usages, preprocess, perform.
package com.intellij.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.refactoring.listeners.RefactoringEventData;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRefactoringProcessor implements Runnable {
    protected final @NotNull Project myProject;
    private final Runnable prepareSuccessfulCallback;

    protected BaseRefactoringProcessor(@NotNull Project project) { this(project, null); }

    protected BaseRefactoringProcessor(@NotNull Project project, @Nullable Runnable prepareSuccessfulCallback) {
        myProject = project;
        this.prepareSuccessfulCallback = prepareSuccessfulCallback;
    }

    protected abstract @NotNull UsageViewDescriptor createUsageViewDescriptor(UsageInfo @NotNull [] usages);

    protected abstract UsageInfo @NotNull [] findUsages();

    protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) { return true; }

    protected abstract void performRefactoring(UsageInfo @NotNull [] usages);

    protected abstract @NotNull String getCommandName();

    protected @Nullable String getRefactoringId() { return null; }

    protected @Nullable RefactoringEventData getBeforeData() { return null; }

    protected @Nullable RefactoringEventData getAfterData(UsageInfo @NotNull [] usages) { return null; }

    /** Marks the usages as prepared; the callback given at construction runs once preprocessing accepts them. */
    protected void prepareSuccessful() {}

    /** Whether to show the usages before refactoring (there is no usage preview here). */
    public void setPreviewUsages(boolean isPreviewUsages) {}

    /** Asks whether to go on despite the conflicts; true when there are none or the user agrees. */
    protected boolean showConflicts(@NotNull com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts, UsageInfo @Nullable [] usages) {
        if (conflicts.isEmpty()) return true;
        return new com.intellij.refactoring.ui.ConflictsDialog(myProject, conflicts).showAndGet();
    }

    protected void doRun() {
        Ref<UsageInfo[]> usages = Ref.create(findUsages());
        if (!preprocessUsages(usages)) return;
        if (prepareSuccessfulCallback != null) prepareSuccessfulCallback.run();
        performRefactoring(usages.get());
    }

    @Override
    public final void run() { doRun(); }
}
