/*
 * Node data for a log's header row: its delegate is the ApexLogHeader, but the row shows the
 * separately kept log name, drawn with synthetic text attributes and a text-file icon.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.log.model.ApexLogHeader;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogHeaderNodeData extends LogTreeTableNodeData<ApexLogHeader> {

    /**
     * The name is kept apart from the header because the row's presentable text comes from this
     * name, not from the header object.
     */
    private final String logName;

    public LogHeaderNodeData(@NotNull Project project, @NotNull String logName, @NotNull ApexLogHeader logHeader) {
        super(project, logHeader);
        this.logName = logName;
    }

    @Override
    @Nullable
    public String getPresentableText() {
        return logName;
    }

    @Override
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.FileTypes.Text;
    }
}
