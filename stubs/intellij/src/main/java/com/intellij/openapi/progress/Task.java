// Stand-in for the IntelliJ Platform: a task run with a progress indicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    protected final Project myProject;
    protected String myTitle;

    /**
     * The stub drops canBeCancelled; the platform keeps it to decide whether the progress UI lets
     * the user cancel.
     */
    protected Task(Project project, String title, boolean canBeCancelled) {
        this.myProject = project;
        this.myTitle = title;
    }

    public abstract void run(ProgressIndicator indicator);

    public void onSuccess() {}

    public void onCancel() {}

    public void onThrowable(Throwable error) { error.printStackTrace(); }

    public void onFinished() {}

    public final Project getProject() { return myProject; }

    public void queue() { ProgressManager.getInstance().run(this); }

    public boolean isModal() { return false; }

    public abstract static class Backgroundable extends Task {
        public Backgroundable(Project project, String title) { this(project, title, true); }

        public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }

        public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption) {
            this(project, title, canBeCancelled);
        }
    }

    public abstract static class Modal extends Task {
        public Modal(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }

        @Override public boolean isModal() { return true; }
    }
}
