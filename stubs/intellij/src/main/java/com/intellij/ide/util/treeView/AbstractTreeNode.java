// Stand-in for the IntelliJ Platform: a node of an IDE tree built from a value.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FileStatus;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class AbstractTreeNode<T> {
    private final Project project;
    private final T value;
    private final PresentationData presentation = new PresentationData();

    protected AbstractTreeNode(Project project, @NotNull T value) {
        this.project = project;
        this.value = value;
    }

    public abstract @NotNull Collection<? extends AbstractTreeNode<?>> getChildren();

    protected abstract void update(@NotNull PresentationData presentation);

    /**
     * Runs update on each call here; IntelliJ refreshes the presentation only when the node is
     * updated.
     */
    public final @NotNull PresentationData getPresentation() {
        update(presentation);
        return presentation;
    }

    public final Project getProject() { return project; }

    public final T getValue() { return value; }

    public FileStatus getFileStatus() { return FileStatus.NOT_CHANGED; }
}
