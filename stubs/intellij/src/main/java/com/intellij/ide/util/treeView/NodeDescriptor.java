// Stand-in for the IntelliJ Platform: the displayed form of one tree node.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;

public abstract class NodeDescriptor<E> {
    protected final Project myProject;
    private final NodeDescriptor<?> parentDescriptor;
    protected String myName;
    protected Color myColor;
    private Icon icon;

    protected NodeDescriptor(Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
        myProject = project;
        this.parentDescriptor = parentDescriptor;
    }

    public @Nullable NodeDescriptor<?> getParentDescriptor() { return parentDescriptor; }

    public abstract boolean update();

    public abstract E getElement();

    public final Icon getIcon() { return icon; }

    public final void setIcon(Icon icon) { this.icon = icon; }

    @Override
    public String toString() { return myName; }
}
