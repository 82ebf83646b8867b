/*
 * Supplies the SOQL Query specifics to the generic tool window factory: its file type, the
 * per-project settings taken from the workspace settings, and how to build the tool window and a
 * new saved document. A static field keeps the most recently constructed factory, and getInstance
 * returns it, constructing one only when none exists yet.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySavedDocument;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindowFactory;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class SoqlQueryToolWindowFactory extends AbstractApexReplToolWindowFactory<SoqlQueryFileType, SoqlQuerySettings, SoqlQueryToolWindow, SoqlQuerySavedDocument> {

    /**
     * Set by the constructor, so any instance created, including one from getInstance, becomes the
     * shared one.
     */
    private static SoqlQueryToolWindowFactory INSTANCE = null;

    private SoqlQueryToolWindowFactory() {
        super("SOQL Query", "SOQL Query", IcNotificationUtil.SOQL_QUERY);
        INSTANCE = this;
    }

    @NotNull
    public static SoqlQueryToolWindowFactory getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            return new SoqlQueryToolWindowFactory();
        }
    }

    @Override
    protected @NotNull ApexSourceFileType getFileType() {
        return SoqlQueryFileType.INSTANCE;
    }

    @Override
    protected @NotNull SoqlQuerySettings getSettings(@NotNull Project project) {
        // These settings come from the project's workspace settings, so each project has its own
        // SOQL query settings.
        return RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getSoqlQuerySettings();
    }

    @Override
    protected @NotNull SoqlQueryToolWindow createToolWindow(@NotNull Project project, @NotNull SoqlQuerySavedDocument savedDocument) {
        // The factory passes itself to each tool window it creates, along with that window's saved
        // document.
        return new SoqlQueryToolWindow(project, this, savedDocument);
    }

    @Override
    protected @NotNull SoqlQuerySavedDocument createSavedDocument() {
        // Returns a new document holding that class's default values.
        return new SoqlQuerySavedDocument();
    }
}
