/*
 * Opens a single selected Apex source file of one configured file type in a REPL tool window tab,
 * with a hook that subclasses use to act on the opened tab. update hides and disables the action
 * unless exactly one context file resolves to a PSI file of that type. doActionPerformed reads the
 * file's text and shows the tool window named by toolWindowId. It then queues tab creation through
 * the factory on the application's event queue, and after that queues handleOpenedTab for the
 * resulting tab.
 */
package com.raldevo.intellij.apex.toolWindow;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.content.Content;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractOpenInApexReplToolWindowAction<T extends ApexSourceFileType, F extends AbstractApexReplToolWindowFactory<T, ?, ?, ?>> extends AbstractRaldeVoAction {

    /**
     * Must match the id under which the tool window is registered, otherwise the lookup in
     * doActionPerformed finds nothing and the action does nothing.
     */
    private final String toolWindowId;

    @NotNull
    private final T fileType;
    @NotNull
    private final F toolWindowFactory;

    protected AbstractOpenInApexReplToolWindowAction(@NotNull String toolWindowId, @NotNull T fileType, @NotNull F toolWindowFactory) {
        this.toolWindowId = toolWindowId;
        this.fileType = fileType;
        this.toolWindowFactory = toolWindowFactory;
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {
        super.update(event);

        final Presentation presentation = event.getPresentation();

        // Only narrows what super.update left enabled or visible; if the superclass already hid
        // and disabled the action, nothing here runs.
        if (presentation.isEnabled() || presentation.isVisible()) {

            final List<VirtualFile> virtualFiles = getContextFiles(event);

            // Non-empty and at most one means exactly one file, so selecting two files hides the
            // action.
            if (!ContainerUtil.isEmpty(virtualFiles) && virtualFiles.size() <= 1) {

                final VirtualFile virtualFile = ContainerUtil.getFirstItem(virtualFiles);
                final Project project = event.getProject();
                final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                if (psiFile == null) {
                    presentation.setEnabled(false);
                    presentation.setVisible(false);
                } else if (!Objects.equals(fileType, psiFile.getFileType())) {
                    presentation.setEnabled(false);
                    presentation.setVisible(false);
                }
            } else {
                presentation.setEnabled(false);
                presentation.setVisible(false);
            }
        }
    }

    @Override
    protected void doActionPerformed() {

        final VirtualFile virtualFile = ContainerUtil.getFirstItem(getContextFiles());
        if (virtualFile != null) {
            try {
                final String fileName = virtualFile.getNameWithoutExtension();
                // The URL, not a plain path, is passed to the factory as the tab's file path.
                final String filePath = virtualFile.getUrl();
                final String code = VfsUtil.loadText(virtualFile);
                // A null or empty file opens no tab and reports nothing.
                if (StringUtil.isNotEmpty(code)) {
                    final Project project = getProject();
                    final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
                    // A missing manager or an unregistered id gives null, and the action then ends
                    // silently.
                    ToolWindow toolWindow = (toolWindowManager != null ? toolWindowManager.getToolWindow(toolWindowId) : null);
                    if (toolWindow != null) {
                        // The callback runs once the window is shown; tab creation is queued after
                        // it, and the hook is queued again behind that task, so it receives a tab
                        // that already exists.
                        toolWindow.show(() ->
                                ApplicationManager.getApplication().invokeLater(() -> {
                                    final Content tab = toolWindowFactory.createOrUpdateTab(project, fileName, filePath, code);
                                    if (tab != null) {
                                        ApplicationManager.getApplication().invokeLater(() -> handleOpenedTab(project, tab));
                                    }
                                })
                        );
                    }
                }
            } catch (IOException ex) {
                // Only a failure to read the file's text reaches this handler.
                IcExceptionUtil.handleError(getProject(), ex);
            }
        }
    }

    /**
     * Called on the event queue only when createOrUpdateTab returned a tab; subclasses override it
     * to run or debug the script.
     */
    protected void handleOpenedTab(@NotNull final Project project, @NotNull final Content tab) {
        // nothing by default
    }
}
