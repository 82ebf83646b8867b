/*
 * Factory for the Anonymous Apex REPL tool window that plugs anonymous Apex pieces into the shared
 * base class. It supplies the file type, the workspace settings for the project, new tool window
 * instances, and empty saved documents. getInstance hands out one shared factory that the open,
 * execute and debug actions all use.
 */
package com.raldevo.intellij.apex.toolWindow.anonymousApex;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSavedDocument;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindowFactory;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnonymousApexToolWindowFactory extends AbstractApexReplToolWindowFactory<AnonymousApexFileType, AnonymousApexSettings, AnonymousApexToolWindow, AnonymousApexSavedDocument> {

    /**
     * Set by the constructor, so the first instance created becomes the shared one.
     */
    private static AnonymousApexToolWindowFactory INSTANCE = null;

    private AnonymousApexToolWindowFactory() {
        super("Anonymous Apex", "Anonymous Apex", IcNotificationUtil.ANONYMOUS_APEX);
        INSTANCE = this;
    }

    @NotNull
    public static AnonymousApexToolWindowFactory getInstance() {
        // Returns the recorded instance or builds one; the constructor stores itself, so later
        // calls reuse it.
        return INSTANCE != null ? INSTANCE : new AnonymousApexToolWindowFactory();
    }

    @NotNull
    @Override
    protected ApexSourceFileType getFileType() {
        return AnonymousApexFileType.INSTANCE;
    }

    @Override
    @NotNull
    protected AnonymousApexSettings getSettings(@NotNull final Project project) {
        // The same settings object that the configuration dialog edits.
        return RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getAnonymousApexSettings();
    }

    @Override
    @NotNull
    protected AnonymousApexToolWindow createToolWindow(@NotNull final Project project, @Nullable final AnonymousApexSavedDocument savedDocument) {
        // The saved document may be null, and the window gets this factory as its owner.
        return new AnonymousApexToolWindow(project, this, savedDocument);
    }

    @Override
    @NotNull
    protected AnonymousApexSavedDocument createSavedDocument() {
        return new AnonymousApexSavedDocument();
    }
}
