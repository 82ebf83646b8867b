/*
 * Node data that shows only a log's name with a plain text-file icon; the log name is what it
 * passes to the base class, and getDelegate hands it back as the row text.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmptyLogNodeData extends LogTreeTableNodeData<String> {

    public EmptyLogNodeData(@NotNull Project project, @NotNull String logName) {
        super(project, logName);
    }

    @Override
    @Nullable
    public String getPresentableText() {
        return getDelegate();
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.FileTypes.Text;
    }
}
