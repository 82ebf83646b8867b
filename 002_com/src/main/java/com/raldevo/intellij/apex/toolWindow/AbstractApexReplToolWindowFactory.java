/*
 * Manages a tool window of Apex editor tabs for each project, restoring them from project settings
 * and keeping them in step with those settings as tabs are opened, closed, selected, pinned or
 * their files renamed. Three sequences are matched by position: the tool window's contents, the
 * per-project list of tab windows in toolWindowsByProject, and the settings' saved document list.
 * Tab creation appends to the settings list and the window list together, and
 * ApexReplContentManagerListener removes the entry at the closed index from both. Lookup from a
 * Content back to its window uses only the content's index in its manager, so any reorder or
 * skipped entry breaks the lookup.
 */
package com.raldevo.intellij.apex.toolWindow;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.settings.project.AbstractApexReplToolWindowSettings;
import com.raldevo.intellij.apex.settings.project.ApexReplSavedDocument;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileUrlChangeAdapter;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic base for a REPL tool window factory: subclasses supply the file type, the project
 * settings holding saved documents, a blank saved document, and the per-tab window built around a
 * document; this class handles the tabs, persistence and listeners.
 */
public abstract class AbstractApexReplToolWindowFactory<T extends ApexSourceFileType, S extends AbstractApexReplToolWindowSettings<S, D>, W extends AbstractApexReplToolWindow<T, S, W, D>, D extends ApexReplSavedDocument<D>> implements DumbAware, ToolWindowFactory {
    /**
     * Property name of the pinned state that the listener in createTab matches on property change
     * events.
     */
    private static final String PINNED_PROPERTY_NAME = "pinned";

    final @NotNull String toolWindowId;
    final @NotNull String baseDisplayName;
    final @NotNull NotificationGroup notificationGroup;
    /**
     * For each project, the tab windows in the same order as the tool window's contents, so index
     * i here must match content i; getToolWindow and contentRemoved rely on that match.
     */
    final @NotNull Map<Project, List<W>> toolWindowsByProject;

    protected AbstractApexReplToolWindowFactory(@NotNull String toolWindowId, @NotNull String baseDisplayName, @NotNull NotificationGroup notificationGroup) {
        toolWindowsByProject = Collections.synchronizedMap(new HashMap<>());
        this.toolWindowId = toolWindowId;
        this.baseDisplayName = baseDisplayName;
        this.notificationGroup = notificationGroup;

        // This application-level connection has no parent disposable, so it lives as long as the
        // application; dropping the closed project's entry keeps the map from holding on to
        // Project instances that are gone.
        ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
            @Override
            public void projectClosed(@NotNull Project project) {
                //clean up references to closed Project instances
                toolWindowsByProject.remove(project);
            }
        });
    }

    /**
     * Runs once when the tool window is first built: restored tabs are created without selecting
     * each one, then a single selection is queued, and finally the content, file change and
     * project close listeners are wired up.
     */
    @Override
    public final void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        //restore previously saved tabs
        S settings = getSettings(project);
        List<D> savedDocuments = settings.getSavedDocuments();
        if (!ContainerUtil.isEmpty(savedDocuments)) {
            for (D savedDocument : savedDocuments) {
                // Null entries are skipped, so such an entry gets no tab.
                if (savedDocument != null) {
                    createTab(project, savedDocument, false);
                }
            }
            //restore previously selected tab
            int savedIndex = settings.getSelectedSavedDocumentIndex();
            // The saved index is used only when there is more than one document and it is within
            // range. With three documents, a saved index of 2 selects the third tab, while an
            // index of 5 falls back to tab 0. The call is queued because createTab adds contents
            // in a show callback, and setSelectedTabIndex ignores an index beyond the current tab
            // count.
            if (savedDocuments.size() > 1 && savedIndex > -1 && savedIndex < savedDocuments.size()) {
                ApplicationManager.getApplication().invokeLater(() -> setSelectedTabIndex(project, savedIndex));
            } else {
                ApplicationManager.getApplication().invokeLater(() -> setSelectedTabIndex(project, 0));
            }
        } else {
            //display a new default tab
            createTab(project);
        }

        //register interest in notification that the user is attempting to close a tab
        ApexReplContentManagerListener listener = new ApexReplContentManagerListener(project);

        // Registered on the event queue after the restore and selection work queued above.
        ApplicationManager.getApplication().invokeLater(() -> toolWindow.getContentManager().addContentManagerListener(listener));

        //the connection is disposed along with the project
        MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(project);

        //track renames and moves of files shown in tabs
        connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(new ApexReplFileUrlChangeListener(project)));

        // ProjectManager.TOPIC events on the application bus arrive for every project, so the
        // content listener is detached only when the closing project is the one this tool window
        // belongs to.
        connection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
            @Override
            public void projectClosing(@NotNull Project closingProject) {
                if (Objects.equals(project, closingProject)) {
                    toolWindow.getContentManager().removeContentManagerListener(listener);
                }
            }
        });
    }

    protected abstract @NotNull ApexSourceFileType getFileType();

    protected abstract @NotNull S getSettings(@NotNull Project project);

    /**
     * Returns a new, blank document; callers then set its name, and optionally its path and body,
     * before a tab is built from it.
     */
    protected abstract @NotNull D createSavedDocument();

    /**
     * Finds the lowest number n, counting from 1, such that baseDisplayName plus a space plus n is
     * not already a tab name. With base "Apex" and tabs "Apex 1" and "Apex 3", it returns "Apex
     * 2". If the tool window or its contents cannot be found, the set stays empty and the result
     * is "Apex 1".
     */
    private @NotNull String getUniqueTabName(@NotNull Project project) {
        Set<String> displayNames = new HashSet<>();
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager == null ? null : toolWindowManager.getToolWindow(toolWindowId);
        ContentManager contentManager = toolWindow == null ? null : toolWindow.getContentManager();
        Content[] contents = contentManager == null ? null : contentManager.getContents();
        if (contents == null) {
            contents = new Content[0];
        }
        for (Content content : contents) {
            displayNames.add(content.getDisplayName());
        }
        int count = 1;
        String displayName = baseDisplayName + " " + count;
        while (displayNames.contains(displayName)) {
            displayName = baseDisplayName + " " + (++count);
        }

        return displayName;
    }

    /**
     * Reuses a tab only when the display name matches and the file path matches once both are put
     * in presentable form; that tab's editor text is replaced and the tab is selected. An empty
     * filePath always leads to a new tab. The result is null only when createTab cannot find the
     * tool window's content manager.
     */
    public @Nullable Content createOrUpdateTab(@NotNull Project project, @NotNull String displayName, @Nullable String filePath, @NotNull String documentText) {
        //check for an existing tab with the same name and file path
        if (StringUtil.isNotEmpty(filePath)) {
            String presentableFilePath = PathUtil.toPresentableUrl(filePath);
            ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
            ToolWindow toolWindow = toolWindowManager == null ? null : toolWindowManager.getToolWindow(toolWindowId);
            ContentManager contentManager = toolWindow == null ? null : toolWindow.getContentManager();
            Content[] contents = contentManager == null ? null : contentManager.getContents();
            if (contents == null) {
                contents = new Content[0];
            }
            for (Content content : contents) {
                String contentDisplayName = content.getDisplayName();
                // Tabs keep their file path in the content description; an empty description
                // becomes null, which can never equal presentableFilePath because that path is
                // non-empty here.
                String contentFilePath = content.getDescription();
                if (StringUtil.isNotEmpty(contentFilePath)) {
                    contentFilePath = PathUtil.toPresentableUrl(contentFilePath);
                } else {
                    contentFilePath = null;
                }

                if (StringUtil.equals(displayName, contentDisplayName) && StringUtil.equals(presentableFilePath, contentFilePath)) {
                    //existing tab found
                    W apexReplToolWindow = getToolWindow(project, content);
                    // If no window maps to the matching content, the search goes on, and a new tab
                    // is created when none matches.
                    if (apexReplToolWindow != null) {
                        apexReplToolWindow.getEditorTextField().setText(documentText);
                        setSelectedTab(project, content);
                        return content;
                    }
                }
            }
        }

        //create a new tab
        return createTab(project, displayName, filePath, documentText);
    }

    /**
     * Appends the new document to the settings list before building its tab, so the saved document
     * list and the tab list both grow at the end. An empty filePath leaves the document's path
     * unset.
     */
    private @Nullable Content createTab(@NotNull Project project, @NotNull String displayName, @Nullable String filePath, @NotNull String documentText) {
        D savedDocument = createSavedDocument();
        savedDocument.setName(displayName);
        if (StringUtil.isNotEmpty(filePath)) {
            savedDocument.setFilePath(filePath);
        }
        savedDocument.setBody(documentText);

        //save this document
        List<D> savedDocuments = getSettings(project).getSavedDocuments();
        savedDocuments.add(savedDocument);

        //create the new tab
        Content content = createTab(project, savedDocument, true);

        return content;
    }

    /**
     * Opens a file in a tab named after the file without its extension, or refreshes an existing
     * tab for that file. Line separators are converted so the editor text uses plain newlines.
     * Reading the file can throw IOException.
     */
    public Content createTab(@NotNull Project project, @NotNull VirtualFile virtualFile) throws IOException {
        return createOrUpdateTab(project, virtualFile.getNameWithoutExtension(), virtualFile.getPath(), StringUtil.convertLineSeparators(VfsUtil.loadText(virtualFile)));
    }

    /**
     * Opens a new, empty, selected tab under a name no current tab uses, and records its document
     * in the project settings.
     */
    public @Nullable Content createTab(@NotNull Project project) {
        D savedDocument = createSavedDocument();
        String displayName = getUniqueTabName(project);
        savedDocument.setName(displayName);

        //save this document
        List<D> savedDocuments = getSettings(project).getSavedDocuments();
        savedDocuments.add(savedDocument);

        //create the new tab
        Content content = createTab(project, savedDocument, true);

        return content;
    }

    /**
     * Builds the per-tab window, wraps its root component in a closeable, pinnable Content, and
     * copies the document's name, path and pinned state onto it. If the tool window or its content
     * manager is absent, it returns null and neither the window list nor the tool window is
     * changed.
     */
    private @Nullable Content createTab(@NotNull Project project, @NotNull D savedDocument, boolean setSelected) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager == null ? null : toolWindowManager.getToolWindow(toolWindowId);
        ContentManager contentManager = toolWindow == null ? null : toolWindow.getContentManager();
        if (contentManager != null) {
            W apexReplToolWindow = createToolWindow(project, savedDocument);

            //create a new tab
            Content content = contentManager.getFactory().createContent(apexReplToolWindow.getRootComponent(), savedDocument.getName(), true);
            content.setCloseable(true);
            content.setPreferredFocusableComponent(apexReplToolWindow.getEditorTextField());
            content.setDisplayName(savedDocument.getName());
            content.setDescription(savedDocument.getFilePath());
            content.setPinnable(true);
            content.setPinned(savedDocument.isPinned());
            // Writes pin changes made in the UI back to the tab's saved document so the pinned
            // state is stored with it.
            content.addPropertyChangeListener(evt -> {
                String propName = evt.getPropertyName();
                Object source = evt.getSource();
                Object newValue = evt.getNewValue();
                if (PINNED_PROPERTY_NAME.equals(propName) && source instanceof Content && newValue instanceof Boolean) {
                    setPinned(project, (Content) source, (Boolean) newValue);
                }
            });

            //dispose the tab along with the project
            Disposer.register(project, content);

            //ensure the tool window is shown before the content is added
            toolWindow.show(() -> {
                contentManager.addContent(content);
                if (setSelected) {
                    setSelectedTab(project, content);
                }
            });

            // The window is appended right away, while the content itself is added in the show
            // callback above. Index matching assumes contents end up in the same order in which
            // this method is called.
            getToolWindows(project).add(apexReplToolWindow);

            return content;
        }

        return null;
    }

    protected abstract @NotNull W createToolWindow(@NotNull Project project, @NotNull D savedDocument);

    /**
     * Only the upper bound is checked; callers pass 0 or a saved index already checked to be in
     * range.
     */
    private void setSelectedTabIndex(@NotNull Project project, int index) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager == null ? null : toolWindowManager.getToolWindow(toolWindowId);
        ContentManager contentManager = toolWindow == null ? null : toolWindow.getContentManager();
        if (contentManager != null && index < contentManager.getContentCount()) {
            setSelectedTab(project, contentManager.getContent(index));
        }
    }

    /**
     * Selection, with focus requested, and the window's own setSelected call run later on the
     * event queue. A null content, or one not yet attached to a manager, does nothing.
     */
    private void setSelectedTab(@NotNull Project project, @Nullable Content content) {
        ContentManager contentManager = content == null ? null : content.getManager();
        if (contentManager != null) {
            ApplicationManager.getApplication().invokeLater(() -> {
                contentManager.setSelectedContent(content, true);
                W apexReplToolWindow = getToolWindow(project, content);
                if (apexReplToolWindow != null) {
                    apexReplToolWindow.setSelected();
                }
            });
        }
    }

    /**
     * Called from the pinned property listener; a content with no matching window, or a window
     * without a document, is ignored.
     */
    private void setPinned(@NotNull Project project, @NotNull Content content, boolean pinned) {
        W apexReplToolWindow = getToolWindow(project, content);
        if (apexReplToolWindow != null) {
            D savedDocument = apexReplToolWindow.getSavedDocument();
            if (savedDocument != null) {
                savedDocument.setPinned(pinned);
            }
        }
    }

    /**
     * Creates the project's list on first use and returns the same list afterwards, so callers add
     * to and remove from it in place.
     */
    final @NotNull List<W> getToolWindows(@NotNull Project project) {
        return toolWindowsByProject.computeIfAbsent(project, p -> new LinkedList<>());
    }

    /**
     * Maps a tab to its window purely by position: the content's index in its manager is used as
     * an index into the project's window list, so the third tab (index 2) yields the third window.
     * A null project or content, a content not in a manager, or an index past the end of the list
     * gives null.
     */
    public @Nullable W getToolWindow(@Nullable Project project, @Nullable Content content) {
        List<W> toolWindows = project == null ? Collections.emptyList() : getToolWindows(project);
        ContentManager contentManager = content == null ? null : content.getManager();
        int index = contentManager == null ? -1 : contentManager.getIndexOfContent(content);
        if (index > -1 && index < toolWindows.size()) {
            return toolWindows.get(index);
        }

        return null;
    }

    /**
     * Asks before a tab with content is closed, removes the closed tab's window and document at
     * the same index, keeps at least one tab open, and records which tab is selected.
     */
    class ApexReplContentManagerListener implements ContentManagerListener {
        private final Project project;

        ApexReplContentManagerListener(@NotNull Project project) {
            this.project = project;
        }

        @Override
        public void contentRemoveQuery(@NotNull ContentManagerEvent event) {
            // Prompting is controlled by a project setting, and a tab whose document body is blank
            // after trimming closes without a prompt. Answering No consumes the event, which stops
            // the content manager from removing the tab.
            if (getSettings(project).isPromptOnUnsavedTabClose()) {
                Content displayedContent = event.getContent();
                W apexReplToolWindow = AbstractApexReplToolWindowFactory.this.getToolWindow(project, displayedContent);
                if (apexReplToolWindow != null) {
                    D savedDocument = apexReplToolWindow.getSavedDocument();
                    // The comparison below uses the saved document's body rather than reading the
                    // editor component.
                    String savedDocumentText = savedDocument.getBody();

                    if (StringUtil.isNotEmpty(StringUtil.trim(savedDocumentText))) {
                        String filePath = savedDocument.getFilePath();
                        File file = StringUtil.isNotEmpty(filePath) ? new File(filePath) : null;
                        if (file != null && file.exists()) {
                            //check Apex REPL document contents against the contents of the file on disk
                            try {
                                // If the file on disk exists and its text equals the body, the tab
                                // closes without a prompt; otherwise the user is warned about
                                // unsaved file changes.
                                if (!savedDocumentText.equals(FileUtil.loadFile(file))) {
                                    //prompt the user for confirmation
                                    int result = Messages.showYesNoDialog(project,
                                            "Close tab '" + savedDocument.getName() + "'? Unsaved changes to '" + file.getName() + "' will be lost.",
                                            "Illuminated Cloud",
                                            Messages.getWarningIcon());
                                    if (result == Messages.NO) {
                                        //user clicked 'No', prevent the content manager from removing the tab
                                        event.consume();
                                    }
                                }
                            } catch (IOException e) {
                                // A read failure is reported and the event is left unconsumed, so
                                // the tab still closes.
                                IcExceptionUtil.handleError(project, e);
                            }
                        } else {
                            //prompt the user for confirmation
                            int result = Messages.showYesNoDialog(project,
                                    "Close tab '" + savedDocument.getName() + "'? All contents will be lost.",
                                    "Illuminated Cloud",
                                    Messages.getWarningIcon());
                            if (result == Messages.NO) {
                                //user clicked 'No', prevent the content manager from removing the tab
                                event.consume();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void contentRemoved(@NotNull ContentManagerEvent event) {
            Content displayedContent = event.getContent();

            // The window and the saved document at the removed index are both dropped, keeping all
            // three sequences aligned; an index outside either list is ignored for that list.
            List<W> toolWindows = getToolWindows(project);
            int index = event.getIndex();
            if (index > -1 && index < toolWindows.size()) {
                toolWindows.remove(index);
            }

            List<D> savedDocuments = getSettings(project).getSavedDocuments();
            if (index > -1 && index < savedDocuments.size()) {
                savedDocuments.remove(index);
            }

            ContentManager contentManager = displayedContent == null ? null : displayedContent.getManager();
            // Once the last tab is gone, a default tab is created through createTab(project) and
            // the user is told about it by a notification.
            if (contentManager != null && contentManager.getContentCount() == 0) {
                //ensure at least one tab remains
                contentManager.addContent(createTab(project));
                IcNotificationUtil.notify(project, baseDisplayName, "The last tab was closed. Creating a new default tab.", NotificationType.INFORMATION, notificationGroup);
            }
        }

        @Override
        public void selectionChanged(@NotNull ContentManagerEvent event) {
            // Reads the manager's current selection rather than assuming the event's content is
            // the selected one, then stores its index so the next createToolWindowContent can
            // restore it.
            S settings = getSettings(project);
            Content displayedContent = event.getContent();
            ContentManager contentManager = displayedContent == null ? null : displayedContent.getManager();
            Content selectedContent = contentManager == null ? null : contentManager.getSelectedContent();
            if (selectedContent != null) {
                W apexReplToolWindow = AbstractApexReplToolWindowFactory.this.getToolWindow(project, selectedContent);
                if (apexReplToolWindow != null) {
                    apexReplToolWindow.setSelected();
                }
                settings.setSelectedSavedDocumentIndex(contentManager.getIndexOfContent(selectedContent));
            }
        }
    }

    /**
     * Renames tabs and updates their documents when the URL of the file shown in a tab changes,
     * for example after a rename or a move.
     */
    class ApexReplFileUrlChangeListener extends VirtualFileUrlChangeAdapter {
        private final Project project;

        ApexReplFileUrlChangeListener(@NotNull Project project) {
            this.project = project;
        }

        @Override
        protected void fileUrlChanged(String oldUrl, String newUrl) {
            ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
            ToolWindow toolWindow = toolWindowManager == null ? null : toolWindowManager.getToolWindow(toolWindowId);
            ContentManager contentManager = toolWindow == null ? null : toolWindow.getContentManager();
            Content[] contents = contentManager == null ? null : contentManager.getContents();
            if (contents == null) {
                contents = new Content[0];
            }
            for (Content content : contents) {
                String contentFilePath = content.getDescription();
                String contentSuffix = null;
                if (contentFilePath != null && contentFilePath.contains(":[")) {
                    //strip off the ":[" suffix
                    contentSuffix = "[" + StringUtil.substringAfterLast(contentFilePath, ":[");
                    contentFilePath = StringUtil.substringBefore(contentFilePath, ":[");
                }

                // Both the tab and its saved document are updated, so the new name and path are
                // also stored in the settings.
                if (StringUtil.equals(oldUrl, contentFilePath)) {
                    //rename file tab
                    String displayName = FileUtil.getNameWithoutExtension(PathUtil.getFileName(newUrl)) + (contentSuffix != null ? " " + contentSuffix : "");
                    content.setDisplayName(displayName);
                    contentFilePath = newUrl + (contentSuffix != null ? ":" + contentSuffix : "");
                    content.setDescription(contentFilePath);
                    W apexReplToolWindow = getToolWindow(project, content);
                    if (apexReplToolWindow != null) {
                        //update REPL tool window saved document name and path
                        D savedDocument = apexReplToolWindow.getSavedDocument();
                        savedDocument.setName(displayName);
                        savedDocument.setFilePath(contentFilePath);
                    }
                }
            }
        }
    }
}
