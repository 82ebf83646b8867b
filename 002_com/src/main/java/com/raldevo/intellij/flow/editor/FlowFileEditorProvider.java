/*
 * Opens Flow XML files in a split editor that pairs the normal text editor with a rendered Mermaid
 * flowchart. If the preview can't be built, it falls back to the plain text editor. createEditor
 * converts the Flow text to Mermaid text and writes it into a per-project in-memory preview file.
 * It then takes the Mermaid plugin's preview editor for that file and wraps it, together with the
 * Flow text editor, in a TextEditorWithPreview. Document edits, VFS content changes and
 * look-and-feel changes regenerate the open previews or repaint their backgrounds, and clicks on
 * diagram nodes come back through a JavaScript bridge to select the matching XML tag. Loading or
 * unloading the Mermaid plugin closes and reopens Flow files so that accept decides the editor
 * again.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.editor.fileEditorProvider.RaldeVoTabbedEditorProvider;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.flow.fileType.FlowFileType;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.LafManagerListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.TextEditorWithPreview;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.ex.dummy.DummyFileSystem;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.jcef.JBCefBrowser;
import com.intellij.ui.jcef.JBCefBrowserBase;
import com.intellij.ui.jcef.JBCefJSQuery;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.UIUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowFileEditorProvider extends RaldeVoTabbedEditorProvider implements DynamicPluginListener, LafManagerListener, DocumentListener, VirtualFileListener {
    private static final Logger LOG = Logger.getInstance(FlowFileEditorProvider.class);

    /**
     * Title of the warning notifications posted by handleError.
     */
    static final String DEFAULT_NOTIFICATION_TITLE = "Flow Preview";

    private static final String MERMAID_EXTENSION = "mermaid";
    /**
     * Every preview file name ends with this suffix, and createEditor looks up editor providers
     * against that preview file.
     */
    static final String MERMAID_DOT_EXTENSION = "." + MERMAID_EXTENSION;

    /**
     * Matched by isMermaidPlugin and by the plugin load and unload callbacks to react only to the
     * Mermaid plugin.
     */
    private static final String MERMAID_PLUGIN_ID = "com.intellij.mermaid";

    private static final String PREVIEWS_ROOT_DIR_BASE = "FlowMermaidPreviews";
    /**
     * Maps a project name to the DummyFileSystem root that holds its preview files. It is static,
     * so all provider instances share it, and its only access in getPreviewsRootDir is
     * synchronized on the map itself.
     */
    private static final Map<String, VirtualFile> previewsRootDirsByProject = new HashMap<>();

    /**
     * Names of projects this instance already registered itself for as a document listener.
     * addDocumentListenerIfNecessary checks it once without a lock and again under the lock on
     * this.
     */
    private final Set<String> projectsWithDocumentListeners = new HashSet<>();


    /**
     * connect() is given no parent disposable, so these subscriptions last as long as the
     * application message bus. BulkVirtualFileListenerAdapter turns bulk VFS_CHANGES events into
     * VirtualFileListener calls such as contentsChanged.
     */
    public FlowFileEditorProvider() {
        MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
        connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(this));
        connection.subscribe(LafManagerListener.TOPIC, this);
        connection.subscribe(DynamicPluginListener.TOPIC, this);
    }

    /**
     * All five conditions must hold for this provider to take the file. The plugin scan in
     * hasMermaidDependency comes last, so it runs only after the cheaper checks pass. The file
     * checks use originalFile rather than file.
     */
    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile originalFile) {
        return LicenseValidator.isProductEnabled()
                && RaldeVoApplicationSettings.getInstance().isUsePreviewEditorForFlowFiles()
                && FlowFileType.isInstance(originalFile)
                && IcIndexUtil.getInstance().isSourceFile(originalFile, false)
                && hasMermaidDependency();
    }

    /**
     * Looks the Mermaid plugin up by id among all installed plugins. A plugin that is installed
     * but disabled counts as missing.
     */
    private static boolean hasMermaidDependency() {
        IdeaPluginDescriptor mermaidPlugin = ContainerUtil.find(PluginManager.getPlugins(), FlowFileEditorProvider::isMermaidPlugin);
        return mermaidPlugin != null && mermaidPlugin.isEnabled();
    }

    /**
     * The plain text editor is built before the write action so it can still be returned if the
     * preview fails. The document listener is added first so later edits of this project's Flow
     * files refresh their previews.
     */
    @NotNull
    @Override
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        addDocumentListenerIfNecessary(project);

        TextEditor textEditor = (TextEditor) TextEditorProvider.getInstance().createEditor(project, file);
        Disposer.register(project, textEditor);
        // Writing the preview file needs write access, so the whole assembly runs in one write
        // action. Any exception inside falls back to the plain editor.
        FileEditor editor = ApplicationManager.getApplication().runWriteAction(new Computable<FileEditor>() {
            @Override
            public FileEditor compute() {
                try {
                    // Create the Mermaid preview file....
                    VirtualFile mermaidFile = FlowFileEditorProvider.getPreviewFile(project, file, true);
                    String mermaidText = FlowFileEditorProvider.generateMermaidFlowchart(project, file);
                    VfsUtil.saveText(mermaidFile, mermaidText);

                    // Create the Mermaid preview editor from the preview file....
                    FileEditorProvider mermaidEditorProvider = ContainerUtil.getFirstItem(FileEditorProviderManager.getInstance().getProviderList(project, mermaidFile));
                    var mermaidEditorTmp = mermaidEditorProvider != null ? mermaidEditorProvider.createEditor(project, mermaidFile) : null;
                    if (!(mermaidEditorTmp instanceof TextEditorWithPreview)) {
                        throw new IllegalStateException("Failed to find the Mermaid Preview editor.");
                    }
                    TextEditorWithPreview mermaidEditor = (TextEditorWithPreview) mermaidEditorTmp;
                    // Registering with the project ties disposal of the Mermaid editor to the
                    // project at the latest.
                    Disposer.register(project, mermaidEditor);
                    // Only the preview half of the Mermaid editor is kept; the Flow text editor
                    // takes the place of its text half.
                    FileEditor mermaidPreviewEditor = mermaidEditor.getPreviewEditor();
                    FlowFileEditorProvider.updatePreviewBackground(mermaidPreviewEditor);
                    overrideOpenLinkHandler(file, mermaidPreviewEditor);

                    // Wrap both the normal Flow text editor and the Mermaid preview editor in a new combined view editor which also supports zooming and export...
                    TextEditorWithPreview textEditorWithPreview = new TextEditorWithPreview(textEditor, mermaidPreviewEditor, getFlowName(file), TextEditorWithPreview.Layout.SHOW_EDITOR_AND_PREVIEW) {
                        @NotNull
                        @Override
                        protected ActionGroup createViewActionGroup() {
                            // Keeps the superclass's layout actions and appends, each group behind
                            // a separator, the zoom actions, the export action and the diagram
                            // settings action.
                            return new BgtDefaultActionGroup(super.createViewActionGroup(),
                                    Separator.create(), new ZoomActions.ZoomInAction(), new ZoomActions.ZoomOutAction(), new ZoomActions.ZoomActualAction(), new ZoomActions.ZoomFitAction(),
                                    Separator.create(), new ExportFlowDiagramAction(),
                                    Separator.create(), new FlowDiagramSettingsAction());
                        }
                    };
                    Disposer.register(project, textEditorWithPreview);
                    return textEditorWithPreview;
                } catch (Exception e) {
                    // fall back to regular Flow text editor
                    handleError(project, file, e);
                    return textEditor;
                }
            }


            // Walks from the preview component to its JCEF panel, browser and native browser. If
            // any step yields null, no override is installed and diagram links keep their default
            // handling.
            private void overrideOpenLinkHandler(@NotNull VirtualFile file, @NotNull FileEditor mermaidEditor) {
                final JComponent mermaidEditorComponent = mermaidEditor.getComponent();
                final var panel = mermaidEditorComponent != null ? (JBCefBrowser.MyPanel) UIUtil.findComponentOfType(mermaidEditorComponent, JBCefBrowser.MyPanel.class) : null;
                final var mermaidBrowser = panel != null ? panel.getJBCefBrowser() : null;
                final var browser = mermaidBrowser instanceof JBCefBrowserBase ? ((JBCefBrowserBase) mermaidBrowser).getCefBrowser() : null;
                if (browser == null) {
                    return;
                }

                // The JS query is a bridge from page script to Java. Its handler gets the clicked
                // link string and returns null, so the page receives no response.
                final var jsq = JBCefJSQuery.create(mermaidBrowser);
                jsq.addHandler(s -> {
                    navigateToElement(project, file, s);
                    return null;
                });

                // Runs on a pooled thread because it sleeps. The fixed two-second wait gives the
                // page time to define openLink. The script then makes up to six attempts, with
                // retry counts 0 through 5 one second apart, before it logs a failure, so the
                // override can land about seven seconds after scheduling at most.
                ApplicationManager.getApplication().executeOnPooledThread(() -> {
                    // Wait for the preview page to load before injecting the override...
                    try {
                        //noinspection BusyWait
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                    final var oldUrl = browser.getURL();

                    browser.executeJavaScript(
                            "(function () {\n" +
                                    "    function registerOpenLinkOverride(retryCount) {\n" +
                                    "        const originalOpenLink = window['openLink'];\n" +
                                    "        if (originalOpenLink === undefined) {\n" +
                                    "            if (retryCount < 5) {\n" +
                                    "                setTimeout(registerOpenLinkOverride, 1000, retryCount + 1);\n" +
                                    "            }\n" +
                                    "            else {\n" +
                                    "                console.log('Failed to register openLink override after ' + retryCount + ' attempts.');\n" +
                                    "            }\n" +
                                    "        }\n" +
                                    "        else {\n" +
                                    "            console.log('Registering openLink override after ' + retryCount + ' attempts.');\n" +
                                    "            window['openLink'] = function (link) {\n" +
                                    "                if (link.startsWith('https://navigateToElement/')) {\n" +
                                    "                    console.log('Processing node link ' + link + '.');\n" +
                                    "                    " + jsq.inject("link") + "\n" +
                                    "                } else {\n" +
                                    "                    originalOpenLink(link);\n" +
                                    "                }\n" +
                                    "            }\n" +
                                    "        }\n" +
                                    "    }\n" +
                                    "    registerOpenLinkOverride(0);\n" +
                                    "})();",
                            oldUrl, 0);
                });
            }
        });

        return editor;
    }

    /**
     * Keyed by project name rather than by the Project instance. Returns null when no root exists
     * and createIfNecessary is false. A new root is named from the base string plus the sanitized
     * project name, and it is created and stored under the same lock, so concurrent callers get
     * one root per name.
     */
    @Nullable
    private static VirtualFile getPreviewsRootDir(@NotNull Project project, boolean createIfNecessary) {
        VirtualFile rootDir;
        final var basePath = project.getName();
        synchronized (previewsRootDirsByProject) {
            rootDir = previewsRootDirsByProject.get(basePath);
            if (rootDir != null || !createIfNecessary) {
                return rootDir;
            }

            final var name = PREVIEWS_ROOT_DIR_BASE + "_" + FileUtil.sanitizeFileName(basePath);
            rootDir = DummyFileSystem.getInstance().createRoot(name);
            previewsRootDirsByProject.put(basePath, rootDir);
        }

        return rootDir;
    }

    /**
     * For Order.flow-meta.xml the flow name is Order, giving Order_Preview.mermaid under the
     * project's root. With createIfNecessary false, it returns null when either the root or the
     * file is missing. That is how updatePreviewIfNecessary skips flows never opened in the
     * preview editor.
     */
    @Nullable
    static VirtualFile getPreviewFile(@NotNull Project project, @NotNull VirtualFile flowFile, boolean createIfNecessary) throws IOException {
        final var previewFileName = getFlowName(flowFile) + "_Preview" + MERMAID_DOT_EXTENSION;
        final var previewsRootDir = getPreviewsRootDir(project, createIfNecessary);
        var mermaidFile = previewsRootDir != null ? previewsRootDir.findChild(previewFileName) : null;
        if (mermaidFile == null && createIfNecessary) {
            mermaidFile = previewsRootDir.createChildData(FlowFileEditorProvider.class, previewFileName);
        }
        return mermaidFile;
    }

    /**
     * Removes every occurrence of each piece, not just a trailing suffix. Order.flow-meta.xml
     * becomes Order.flow and then Order, and Order.flow becomes Order.
     */
    @NotNull
    static String getFlowName(@NotNull VirtualFile flowFile) {
        return flowFile.getName().replace("-meta.xml", "").replace(".flow", "");
    }

    /**
     * Logs the full exception and hides earlier balloon notifications before posting a new one.
     * That way, failures repeated on each document change don't pile up as separate balloons.
     */
    static void handleError(@NotNull Project project, @NotNull VirtualFile file, @NotNull Exception e) {
        String message = "Failed to generate a preview for '" + file.getName() + "'";
        LOG.warn(message + ".", e);
        IcNotificationUtil.hideBalloonNotifications(project);
        IcNotificationUtil.notifyFullContent(project, DEFAULT_NOTIFICATION_TITLE,
                message + ":\n" + ExceptionUtil.getMessage(e),
                NotificationType.WARNING, IcNotificationUtil.EVENT_LOG);
    }

    /**
     * Replaces the whole preview document text with a fresh conversion and commits it to PSI.
     * setText requires write access, so the conversion and update share one write action.
     */
    private static void updatePreview(@NotNull Project project, @NotNull VirtualFile flowFile, @NotNull VirtualFile mermaidPreviewFile) throws IOException {
        ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Object, IOException>) () -> {
            // Update the Mermaid document...
            final var document = FileDocumentManager.getInstance().getDocument(mermaidPreviewFile);
            final var mermaidText = FlowFileEditorProvider.generateMermaidFlowchart(project, flowFile);
            document.setText(mermaidText);
            PsiDocumentManager.getInstance(project).commitDocument(document);

            return null;
        });
    }


    /**
     * Reads the in-memory document when there is one, so unsaved edits show in the preview, and
     * otherwise loads the file text from disk. Settings are fetched on each call, so changed
     * diagram settings apply on the next regeneration.
     */
    @NotNull
    static String generateMermaidFlowchart(@NotNull Project project, @NotNull VirtualFile flowFile) throws IOException {
        var document = FileDocumentManager.getInstance().getDocument(flowFile);
        final var serializedFlowText = document != null ? document.getText() : VfsUtil.loadText(flowFile);
        final var converter = new FlowToMermaidConverter(FlowDiagramSettings.getSettings(project));
        final var mermaidText = converter.toMermaid(serializedFlowText);
        return mermaidText;
    }


    static void navigateToElement(@NotNull Project project, @NotNull VirtualFile flowFile, @NotNull String link) {
        final var flowXmlFile = IcFileUtil.findFile(project, flowFile);
        final var flowedPpsiFile = flowXmlFile instanceof XmlFile ? (XmlFile) flowXmlFile : null;
        if (flowedPpsiFile != null) {
            try {
                final var url = new URL(link);
                var path = url.getPath();
                if (StringUtil.isNotEmpty(path)) {
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                    final var flowRootTag = flowedPpsiFile.getRootTag();
                    if (flowRootTag != null) {
                        XmlTag tag = null;
                        if (path.contains("[")) {
                            final var tagName = StringUtil.substringBefore(path, "[");
                            final var elementName = StringUtil.substringBefore(StringUtil.substringAfter(path, "["), "]");
                            final var subTags = flowRootTag.findSubTags(tagName);
                            for (XmlTag subTag : subTags) {
                                final var nameTag = subTag.findFirstSubTag("name");
                                if (nameTag != null && nameTag.getValue() != null && elementName.equals(nameTag.getValue().getTrimmedText())) {
                                    tag = subTag;
                                    break;
                                }
                            }
                        } else {
                            tag = flowRootTag.findFirstSubTag(path);
                        }
                        final var navigationElement = tag != null ? tag.getNavigationElement() : null;
                        if (navigationElement instanceof Navigatable) {
                            final var navigatable = (Navigatable) navigationElement;
                            // Navigation and selection change the UI, so they're queued on the
                            // event dispatch thread instead of running on the calling thread.
                            ApplicationManager.getApplication().invokeLater(() -> {
                                // Navigate to element...
                                navigatable.navigate(true);

                                // Highlight the element in the editor...
                                final var editor = PsiEditorUtil.findEditor(navigationElement);
                                if (editor != null) {
                                    // Selects the text range of the XmlTag that
                                    // IcPsiUtil.getParentOfType returns for the element, or the
                                    // element's own range when it returns null.
                                    final var parent = (XmlTag) IcPsiUtil.getParentOfType(navigationElement, XmlTag.class, false);
                                    final var elementForHighlighting = parent != null ? parent : navigationElement;
                                    final var textRange = elementForHighlighting.getTextRange();
                                    editor.getSelectionModel().setSelection(textRange.getStartOffset(), textRange.getEndOffset());
                                }
                            });
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // A link that isn't a well-formed URL is reported like a preview failure.
                handleError(project, flowFile, e);
            }
        }
    }


    @NotNull
    @Override
    public FileEditorPolicy getPolicy() {
        // Hides the default text editor tab, since the combined editor already holds a text editor
        // for the file.
        return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
    }


    /**
     * The project is the parent disposable of the listener, so the multicaster drops it when the
     * project is disposed. The name check keeps one registration per project name for this
     * instance.
     */
    private void addDocumentListenerIfNecessary(@NotNull Project project) {
        final var basePath = project.getName();
        if (!projectsWithDocumentListeners.contains(basePath)) {
            synchronized (this) {
                if (!projectsWithDocumentListeners.contains(basePath)) {
                    EditorFactory.getInstance().getEventMulticaster().addDocumentListener(this, project);
                    projectsWithDocumentListeners.add(basePath);
                }
            }
        }
    }

    // DocumentListener...

    @Override
    public void documentChanged(@NotNull DocumentEvent event) {
        // The multicaster reports changes to every document. getFile can yield null for documents
        // without a file, and updatePreviewIfNecessary accepts null and screens it with the Flow
        // type check.
        updatePreviewIfNecessary(FileDocumentManager.getInstance().getFile(event.getDocument()));
    }

    // VirtualFileListener

    @Override
    public void contentsChanged(@NotNull VirtualFileEvent event) {
        // Covers changes that reach the file through the VFS rather than through an open document.
        updatePreviewIfNecessary(event.getFile());
    }


    // LafManagerListener...

    @Override
    public void lookAndFeelChanged(@NotNull LafManager source) {
        // A theme change can alter the editor background, so open previews are repainted and
        // regenerated.
        updateAllPreviewsIfNecessary();
    }

    // DynamicPluginListener...

    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        // Once Mermaid is available, reopening lets accept pick the preview editor for open Flow
        // files.
        if (MERMAID_PLUGIN_ID.equals(pluginDescriptor.getPluginId().getIdString())) {
            // Reopen the flow editors in case we need to use the Mermaid preview...
            reopenFlowFiles();
        }
    }

    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        // An unload during a plugin update is ignored, since the plugin comes back; only a real
        // removal forces Flow files back to the plain editor.
        if (MERMAID_PLUGIN_ID.equals(pluginDescriptor.getPluginId().getIdString()) && !isUpdate) {
            // Reopen the flow editors in case we need to use the Flow editor instead of the Mermaid preview...
            reopenFlowFiles();
        }
    }


    /**
     * Goes through every open file of each open project that IcProjectUtil.isRaldeVoProject
     * accepts. Each one gets a background repaint and then a content refresh, and the non-Flow
     * files are skipped inside both calls.
     */
    static void updateAllPreviewsIfNecessary() {
        for (Project project: ProjectManager.getInstance().getOpenProjects()) {
            if (IcProjectUtil.isRaldeVoProject(project)) {
                for (VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles()) {
                    updatePreviewBackgroundIfNecessary(project, file);
                    updatePreviewIfNecessary(file);
                }
            }
        }
    }

    /**
     * Passes false, so no preview file is created for a flow that never had one. Regeneration is
     * deferred with invokeLater, and errors both from the lookup and from the deferred update are
     * reported through handleError.
     */
    private static void updatePreviewIfNecessary(@Nullable VirtualFile flowFile) {
        if (FlowFileType.isInstance(flowFile)) {
            final var project = IcFileUtil.findProjectForFile(flowFile);
            try {
                final var mermaidFile = FlowFileEditorProvider.getPreviewFile(project, flowFile, false);
                if (mermaidFile != null) {
                    ApplicationManager.getApplication().invokeLater(() -> {
                        try {
                            FlowFileEditorProvider.updatePreview(project, flowFile, mermaidFile);
                        } catch (Exception e) {
                            FlowFileEditorProvider.handleError(project, flowFile, e);
                        }
                    });
                }
            } catch (IOException e) {
                FlowFileEditorProvider.handleError(project, flowFile, e);
            }
        }
    }

    /**
     * Only editors that are TextEditorWithPreview get repainted, so fallback plain text editors
     * for Flow files are left alone.
     */
    private static void updatePreviewBackgroundIfNecessary(@NotNull Project project, @NotNull VirtualFile file) {
        if (FlowFileType.isInstance(file)) {
            final var editors = FileEditorManager.getInstance(project).getEditors(file);
            for (var editor: editors) {
                if (editor instanceof TextEditorWithPreview) {
                    FlowFileEditorProvider.updatePreviewBackground(((TextEditorWithPreview) editor).getPreviewEditor());
                }
            }
        }
    }

    /**
     * Sets the page background to the global color scheme's default editor background as a hex
     * string. For example, an RGB background of 43,43,43 becomes #2b2b2b. If no JCEF panel is
     * found, nothing changes.
     */
    static void updatePreviewBackground(@NotNull FileEditor mermaidPreviewEditor) {
        final var mermaidPreviewEditorComponent = mermaidPreviewEditor.getComponent();
        final var panel = mermaidPreviewEditorComponent != null ? (JBCefBrowser.MyPanel) UIUtil.findComponentOfType(mermaidPreviewEditorComponent, JBCefBrowser.MyPanel.class) : null;
        final var promptPreviewBrowser = panel != null ? panel.getJBCefBrowser() : null;
        if (promptPreviewBrowser != null) {
            final var backgroundColor = EditorColorsManager.getInstance().getGlobalScheme().getDefaultBackground();
            promptPreviewBrowser.setPageBackgroundColor("#" + ColorUtil.toHex(backgroundColor));
        }
    }

    // NOTE: Reopening the Flow files so the "preview" action can now be added/removed...
    private static void reopenFlowFiles() {
        // Closing and reopening makes the platform ask accept again, so the editor choice follows
        // whether the Mermaid plugin is present. The reopen is queued with invokeLater after the
        // close, and it opens without taking focus.
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            if (IcProjectUtil.isRaldeVoProject(project)) {
                for (VirtualFile openFile : FileEditorManager.getInstance(project).getOpenFiles()) {
                    if (FlowFileType.isInstance(openFile)) {
                        FileEditorManager.getInstance(project).closeFile(openFile);
                        ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(project).openFile(openFile, false));
                    }
                }
            }
        }
    }


    /**
     * True when the selected editor is any TextEditorWithPreview whose layout shows the preview,
     * whether alone or beside the text. Otherwise false, including when no editor is selected.
     */
    static boolean isPreviewVisible(@NotNull Project project) {
        final var flowEditor = FileEditorManager.getInstance(project).getSelectedEditor();
        final var flowEditorWithPreview = flowEditor instanceof TextEditorWithPreview ? (TextEditorWithPreview) flowEditor : null;
        return flowEditorWithPreview != null && flowEditorWithPreview.getLayout() != TextEditorWithPreview.Layout.SHOW_EDITOR;
    }


    /**
     * Follows the chain from selected editor to preview editor, to its component, to the JCEF
     * panel inside it. Returns null at the first missing link.
     */
    @Nullable
    public static JBCefBrowser.MyPanel getHtmlBrowserPanel(@NotNull Project project) {
        final var flowEditor = FileEditorManager.getInstance(project).getSelectedEditor();
        final var flowEditorWithPreview = flowEditor instanceof TextEditorWithPreview ? (TextEditorWithPreview) flowEditor : null;
        final var mermaidPreviewEditor = flowEditorWithPreview != null ? flowEditorWithPreview.getPreviewEditor() : null;
        final var mermaidPreviewEditorComponent = mermaidPreviewEditor != null ? mermaidPreviewEditor.getComponent() : null;
        final var jbCefBrowserPanel = mermaidPreviewEditorComponent != null ? (JBCefBrowser.MyPanel) UIUtil.findComponentOfType(mermaidPreviewEditorComponent, JBCefBrowser.MyPanel.class) : null;
        return jbCefBrowserPanel;
    }


    /**
     * Returns the browser held by the panel that getHtmlBrowserPanel finds, or null when there is
     * no such panel.
     */
    @Nullable
    public static JBCefBrowser getHtmlBrowser(@NotNull Project project) {
        JBCefBrowser.MyPanel HTMLBrowserPanel = getHtmlBrowserPanel(project);
        return HTMLBrowserPanel != null ? HTMLBrowserPanel.getJBCefBrowser() : null;
    }


    /**
     * Predicate used with ContainerUtil.find to pick the Mermaid plugin out of the installed
     * plugin list by id.
     */
    private static boolean isMermaidPlugin(IdeaPluginDescriptor it) {
        return MERMAID_PLUGIN_ID.equals(it.getPluginId().getIdString());
    }
}
