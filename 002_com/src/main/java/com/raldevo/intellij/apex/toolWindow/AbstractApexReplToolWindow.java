/*
 * Backs an Apex read-eval tool window tab: a connection picker, an Apex editor and a results area,
 * with each edit mirrored into a persisted saved-document object. The constructor builds the Swing
 * layout, then `initialize` restores the connection, text and file name from that saved document
 * and wires listeners that keep it in sync. Toolbar actions call `execute`, `load`, `save`,
 * `rename` and `closeTab`. `execute` validates the text through a subclass hook, then runs the
 * subclass's `execute` overload in a background task. Tab operations act on the content currently
 * selected in the tool window found by `toolWindowId`, and that content's description holds the
 * backing file URL.
 */
package com.raldevo.intellij.apex.toolWindow;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.settings.project.AbstractApexReplToolWindowSettings;
import com.raldevo.intellij.apex.settings.project.ApexReplSavedDocument;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.EditorTextFieldUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.IconUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic base for one tab. T is the editor's file type, S the settings supplying the
 * default-namespace flag, W the concrete subclass itself, and D the persisted document state that
 * mirrors connection, body, name, file path and splitter proportion.
 */
public abstract class AbstractApexReplToolWindow<T extends ApexSourceFileType, S extends AbstractApexReplToolWindowSettings<S, D>, W extends AbstractApexReplToolWindow<T, S, W, D>, D extends ApexReplSavedDocument<D>> {
  /**
   * Logger passed in by the subclass, so messages are reported under the subclass's category.
   */
  private final Logger LOG;
  JPanel rootPanel;
  ComboBox<RaldeVoConnectionConfig> connectionComboBox;
  final Project project;
  final AbstractApexReplToolWindowFactory<T, S, W, D> toolWindowFactory;
  private final String toolWindowId;
  private final T fileType;
  private final String displayName;
  private final NotificationGroup notificationGroup;
  /**
   * Persisted state for this tab; every setter call here writes through to it, so it must outlive
   * the UI and is shared with the factory.
   */
  final D savedDocument;
  private JPanel headerPanel;
  private JPanel editorPanel;
  private OnePixelSplitter splitter;
  private SimpleToolWindowPanel toolWindowPanel;
  EditorTextField editorTextField;
  private JPanel resultsPanel;

  /**
   * The Swing components are built before `initialize` because `initialize` reads `rootPanel`,
   * `connectionComboBox` and `editorTextField`, which would still be null otherwise.
   */
  protected AbstractApexReplToolWindow(@NotNull Logger logger, @NotNull Project project, @NotNull AbstractApexReplToolWindowFactory<T, S, W, D> toolWindowFactory, @NotNull String toolWindowId, @NotNull T fileType, @NotNull String displayName, @NotNull NotificationGroup notificationGroup, @NotNull D savedDocument) {
    this.LOG = logger;
    this.project = project;
    this.toolWindowFactory = toolWindowFactory;
    this.toolWindowId = toolWindowId;
    this.fileType = fileType;
    this.displayName = displayName;
    this.notificationGroup = notificationGroup;
    this.savedDocument = savedDocument;
    $$$setupUI$$$();
    this.initialize();
  }

  /**
   * Wraps the form in a borderless tool window panel with a vertical toolbar, fills the connection
   * list, and restores the saved state. It ends by applying module and namespace settings to the
   * editor's file for the restored connection.
   */
  private void initialize() {
    this.toolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
    this.toolWindowPanel.setContent(this.rootPanel);
    ActionManager actionManager = ActionManager.getInstance();
    JPanel panel = new JPanel(new GridLayout());
    DefaultActionGroup actionGroup = this.createToolbarButtonGroup();
    // The toolbar's place string is the concrete subclass's simple name, so each tool window
    // variant gets its own action place.
    ActionToolbar toolbar = actionManager.createActionToolbar(this.getClass().getSimpleName(), actionGroup, false);
    toolbar.setTargetComponent(this.toolWindowPanel);
    panel.add(toolbar.getComponent());
    this.toolWindowPanel.setToolbar(panel);
    this.connectionComboBox.setModel(this.createConnectionComboBoxModel());
    this.connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer(this.project));
    // The callback runs when the speed-search selection changes. Deferring the work with
    // invokeLater lets the combo box commit the new selection before it is read back.
    RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(this.connectionComboBox, () -> {
      ApplicationManager.getApplication().invokeLater(() -> {
        RaldeVoConnectionConfig connectionConfig = this.getSelectedConnectionConfig();
        if (connectionConfig != null) {
          this.savedDocument.setConnectionName(connectionConfig.getConnectionName());
          this.savedDocument.setConnectionType(connectionConfig.getConnectionType());
          // A module is bound only when exactly one module's facet uses this connection; see
          // `getModule`.
          this.updateModule(this.getModule(connectionConfig));
          this.updateUseDefaultNamespace();
        } else {
          // With no connection selected, the stored connection is cleared so a restart does not
          // restore a stale one.
          this.savedDocument.setConnectionName((String)null);
          this.savedDocument.setConnectionType((ConnectionType)null);
          this.updateModule((Module)null);
        }

      });
    });
    String connectionName = this.savedDocument.getConnectionName();
    ConnectionType connectionType = this.savedDocument.getConnectionType();
    // Both the name and the type must be present to look up the stored connection; otherwise the
    // lookup is skipped and the fallback below applies.
    RaldeVoConnectionConfig connectionConfig = StringUtil.isNotEmpty(connectionName) && connectionType != null ? RaldeVoConnectionConfig.getConnection(this.project, connectionName, connectionType) : null;
    if (connectionConfig == null) {
      if (StringUtil.isNotEmpty(connectionName) && connectionType != null) {
        this.LOG.info("Stored connection ID " + ConnectionId.create(connectionName, connectionType) + " was not found.");
      }

      // The linked set removes duplicate connection IDs and keeps the locator's order, so the
      // first item is the first project connection found.
      Set<ConnectionId> projectConnectionIds = new LinkedHashSet<>();
      for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(this.project)) {
        projectConnectionIds.add(connection.getConnectionId());
      }

      // If the project declares no connections, `connectionConfig` stays null and the combo box
      // keeps whatever the model selected.
      ConnectionId firstConnectionId = (ConnectionId)ContainerUtil.getFirstItem(projectConnectionIds);
      if (firstConnectionId != null) {
        this.LOG.info("Using project connection " + firstConnectionId + ".");
        connectionConfig = RaldeVoConnectionConfig.getConnection(this.project, firstConnectionId.connectionName, firstConnectionId.connectionType);
      }
    }

    if (connectionConfig != null) {
      this.connectionComboBox.setSelectedItem(connectionConfig);
    }

    String body = this.savedDocument.getBody();
    String filePath = this.savedDocument.getFilePath();
    // A file path, when stored, is a VFS URL; the file's current contents override the saved body
    // so edits made outside the tab appear.
    if (StringUtil.isNotEmpty(filePath)) {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(filePath);
      if (file != null) {
        try {
          // The file is refreshed synchronously and non-recursively before reading, so the text
          // reflects the disk and not a stale VFS snapshot.
          file.refresh(false, false);
          body = VfsUtil.loadText(file);
        } catch (IOException e) {
          this.LOG.warn("Failed to load the contents of saved document file '" + filePath + "'. The last known document body will be used.", e);
        }
      }
    }

    // The text is set before the document listener is attached, so this initial load does not
    // write the body back into the saved document.
    this.editorTextField.setText(body);
    this.setFilename(this.savedDocument.getName());
    this.editorTextField.getDocument().addDocumentListener(new DocumentListener() {
      public void documentChanged(@NotNull DocumentEvent event) {
        // The whole text is copied on every change, so the saved body always matches the editor.
        AbstractApexReplToolWindow.this.savedDocument.setBody(AbstractApexReplToolWindow.this.editorTextField.getText());
      }
    });
    // The connection is tied to the project's lifetime, and the listener reacts only to this tab's
    // own project closing, since application-level listeners see every project.
    ApplicationManager.getApplication().getMessageBus().connect(this.project).subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      public void projectClosing(@NotNull Project project) {
        if (Comparing.equal(AbstractApexReplToolWindow.this.project, project)) {
          Editor editor = AbstractApexReplToolWindow.this.editorTextField != null ? AbstractApexReplToolWindow.this.editorTextField.getEditor() : null;
          if (editor != null) {
            // The editor is released explicitly so its resources are not leaked when the project
            // closes.
            EditorFactory.getInstance().releaseEditor(editor);
          }

          AbstractApexReplToolWindow.this.updateModule((Module)null);
        }

      }
    });
    this.updateModule(this.getModule(this.getSelectedConnectionConfig()));
    this.updateUseDefaultNamespace();
  }

  /**
   * Builds the connection list inside a modal, cancellable task so the user sees progress while
   * connections load. The modal run finishes before the method returns, so the `Ref` holds the
   * model the task created.
   */
  private RaldeVoConnectionConfigComboBoxModel createConnectionComboBoxModel() {
    Ref<RaldeVoConnectionConfigComboBoxModel> result = Ref.create();
    ProgressManager.getInstance().run(new Task.Modal(this.project, "Initializing Connection List", true) {
      public void run(@NotNull ProgressIndicator progressIndicator) {
        // The model covers all connection types; the two boolean flags are passed to its
        // constructor as they stand.
        RaldeVoConnectionConfigComboBoxModel connectionComboBoxModel = new RaldeVoConnectionConfigComboBoxModel(AbstractApexReplToolWindow.this.project, AbstractApexReplToolWindow.this.connectionComboBox, ConnectionType.ALL, true, false);
        result.set(connectionComboBoxModel);
      }
    });
    return (RaldeVoConnectionConfigComboBoxModel)result.get();
  }

  @NotNull
  protected abstract S getSettings();

  public void setSelected() {
  }

  /**
   * Renames the editor's backing file to the given name plus the file type's default extension,
   * e.g. "Foo" becomes "Foo.ext". Rename failures are silently ignored, and nothing happens when
   * the document has no file.
   */
  protected void setFilename(@NotNull String name) {
    Document document = this.getEditorTextField().getDocument();
    VirtualFile file = document != null ? FileDocumentManager.getInstance().getFile(document) : null;
    if (file != null) {
      name = name + "." + this.fileType.getDefaultExtension();

      try {
        // `this` is passed as the rename requestor.
        file.rename(this, name);
      } catch (IOException ignored) {
      }

    }
  }

  @NotNull
  protected abstract DefaultActionGroup createToolbarButtonGroup();

  @NotNull
  public final Project getProject() {
    return this.project;
  }

  @NotNull
  public D getSavedDocument() {
    return this.savedDocument;
  }

  @NotNull
  public final EditorTextField getEditorTextField() {
    return this.editorTextField;
  }

  @NotNull
  protected final JPanel getHeaderPanel() {
    return this.headerPanel;
  }

  @NotNull
  protected final JPanel getResultsPanel() {
    return this.resultsPanel;
  }

  /**
   * Returns the combo box selection. If that entry has become invalid, the list is rebuilt and the
   * same name and type are reselected in the new model. The returned value comes from the new
   * model, while the combo box switches to it later on the event thread. The result can therefore
   * be null when the old connection no longer exists.
   */
  @Nullable
  public final RaldeVoConnectionConfig getSelectedConnectionConfig() {
    RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig)this.connectionComboBox.getSelectedItem();
    if (connectionConfig != null && !connectionConfig.isValid()) {
      this.LOG.warn("The selected connection configuration, " + connectionConfig.getConnectionId() + ", is invalid. Refreshing the connection list.");
      RaldeVoConnectionConfigComboBoxModel comboBoxModel = this.createConnectionComboBoxModel();
      comboBoxModel.setSelectedConnection(connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
      connectionConfig = (RaldeVoConnectionConfig)comboBoxModel.getSelectedItem();
      ApplicationManager.getApplication().invokeLater(() -> {
        this.connectionComboBox.setModel(comboBoxModel);
      });
    }

    return connectionConfig;
  }

  @Nullable
  private Module getModule(@Nullable RaldeVoConnectionConfig selectedConnection) {
    Module module = null;
    if (selectedConnection != null) {
      Set<Module> modules = new HashSet<>();
      String selectedConnectionName = selectedConnection.getConnectionName();
      ConnectionType selectedConnectionType = selectedConnection.getConnectionType();
      for (Map.Entry<Module, RaldeVoModuleFacetState> entry : RaldeVoModuleFacetState.getAll(this.project).entrySet()) {
        Module eachModule = entry.getKey();
        RaldeVoModuleFacetState moduleFacetState = entry.getValue();
        if (StringUtil.equalsIgnoreCase(selectedConnectionName, moduleFacetState.getConnectionName()) && selectedConnectionType == moduleFacetState.getConnectionType()) {
          modules.add(eachModule);
        }
      }

      if (modules.size() == 1) {
        module = (Module)ContainerUtil.getFirstItem(modules);
      }
    }

    return module;
  }

  /**
   * Associates the editor's backing file with a module, presumably so module-scoped code analysis
   * applies to the tab's text. A null module leaves any existing association untouched.
   */
  final void updateModule(@Nullable Module module) {
    if (module != null) {
      Document document = this.editorTextField.getDocument();
      if (document != null) {
        VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
        if (virtualFile != null) {
          IcFileUtil.setModule(virtualFile, module);
        }
      }
    }

  }

  protected final boolean isUseDefaultNamespace() {
    return this.getSettings().isUseDefaultNamespace();
  }

  /**
   * Pushes the settings' default-namespace flag onto the editor's file through the API client;
   * call it again whenever the connection or the setting changes.
   */
  public final void updateUseDefaultNamespace() {
    EditorTextField editorTextField = this.getEditorTextField();
    Document document = editorTextField != null ? editorTextField.getDocument() : null;
    VirtualFile virtualFile = document != null ? FileDocumentManager.getInstance().getFile(document) : null;
    if (virtualFile != null) {
      ForceComApiClient.setUseDefaultNamespace(virtualFile, this.isUseDefaultNamespace());
    }

  }

  /**
   * Runs the selected text if there is any, otherwise the whole editor. Nothing is sent when the
   * product is disabled, when validation fails, or when no connection is selected. Focus returns
   * to the editor even if nothing ran.
   */
  public final void execute() {
    if (LicenseValidator.isProductDisabled()) {
      return;
    }

    PsiFile file;
    String selectedText = EditorTextFieldUtil.getSelectedText(this.editorTextField);
    if (StringUtil.isNotEmpty(selectedText)) {
      // A selection is parsed as its own standalone Apex file, so validation sees only the code
      // that will actually be sent.
      file = ApexUtil.createApexFile(this.project, selectedText);
    } else {
      Editor editor = this.editorTextField.getEditor();
      Document document = editor != null ? editor.getDocument() : null;
      VirtualFile virtualFile = document != null ? FileDocumentManager.getInstance().getFile(document) : null;
      file = virtualFile != null ? PsiManager.getInstance(this.project).findFile(virtualFile) : null;
    }

    try {
      // A null file skips validation and still executes; only an explicit false from `validate`
      // stops the run.
      if (file != null && !this.validate(file)) {
        return;
      }
    } catch (ProcessCanceledException e) {
      return;
    } catch (Exception e) {
      IcExceptionUtil.handleError(this.project, e);
      return;
    }

    String body = StringUtil.isNotEmpty(selectedText) ? selectedText : this.editorTextField.getText();
    if (StringUtil.isNotEmpty(body)) {
      RaldeVoConnectionConfig connectionConfig = this.getSelectedConnectionConfig();
      if (connectionConfig != null) {
        // The connection is recorded as most recently used before the background task starts, so
        // the record is updated even if the run later fails.
        ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(this.project, connectionConfig);
        ProgressManager.getInstance().run(new Task.Backgroundable(this.project, "Executing " + this.displayName, true) {
          public void run(@NotNull ProgressIndicator progressIndicator) {
            // `body` and `connectionConfig` are captured as values here, so later edits to the
            // editor do not change what this run sends.
            AbstractApexReplToolWindow.this.execute(connectionConfig, body, progressIndicator);
          }
        });
      }
    }

    this.editorTextField.requestFocusInWindow();
  }

  /**
   * Subclass hook that decides whether the parsed text may be executed; returning false aborts
   * `execute` without further messages.
   */
  protected abstract boolean validate(@NotNull PsiFile psiFile);

  /**
   * Runs on a background thread with a cancellable indicator; subclasses do the remote call and
   * fill the results panel.
   */
  protected abstract void execute(@NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String documentText, @NotNull ProgressIndicator progressIndicator);

  /**
   * Clears the console and echoes the code between separator lines as wide as the longest line.
   * Example: the lines "a" and "abcd" give "====". When every line is empty, a 60-character
   * separator is used instead.
   */
  protected static void printDocumentText(@NotNull ConsoleViewImpl consoleView, @NotNull String documentText) {
    int maxLen = 0;
    String[] documentTextLines = StringUtil.splitByLines(documentText);
    if (documentTextLines != null && documentTextLines.length > 0) {
      for (String line : documentTextLines) {
        maxLen = Math.max(line.length(), maxLen);
      }
    }

    if (maxLen == 0) {
      maxLen = 60;
    }

    String separatorText = "=".repeat(maxLen);
    consoleView.clear();
    consoleView.print("Executing:\n" + separatorText + "\n" + documentText + "\n" + separatorText + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
  }

  /**
   * An index at or past the tab count is ignored; otherwise that tab becomes selected.
   */
  public void setSelectedTabIndex(@NotNull Project project, int index) {
    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    ToolWindow toolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(this.toolWindowId) : null;
    ContentManager contentManager = toolWindow != null ? toolWindow.getContentManager() : null;
    if (contentManager != null && index < contentManager.getContentCount()) {
      contentManager.setSelectedContent(contentManager.getContent(index));
    }

  }

  /**
   * Closes whichever tab is currently selected, which may not be this instance's tab. The `true`
   * argument asks the content manager to dispose the removed content.
   */
  final void closeTab() {
    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(this.project);
    ToolWindow toolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(this.toolWindowId) : null;
    ContentManager contentManager = toolWindow != null ? toolWindow.getContentManager() : null;
    Content selectedContent = contentManager != null ? contentManager.getSelectedContent() : null;
    if (selectedContent != null) {
      contentManager.removeContent(selectedContent, true);
    }

  }

  @Nullable
  public final Content getSelectedContent() {
    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(this.project);
    ToolWindow toolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(this.toolWindowId) : null;
    ContentManager contentManager = toolWindow != null ? toolWindow.getContentManager() : null;
    Content selectedContent = contentManager != null ? contentManager.getSelectedContent() : null;
    return selectedContent;
  }

  /**
   * Opens a single-file chooser that starts at the current tab's file. If the editor already holds
   * non-blank text from a different path, the user chooses a new tab, replacing the current one,
   * or cancel. Blank text, or reloading the same path, replaces the current content without
   * asking.
   */
  final void load() {
    Content selectedContent = this.getSelectedContent();
    VirtualFile initialSelection = null;
    if (selectedContent != null) {
      String url = selectedContent.getDescription();
      // Descriptions ending in "]" are skipped: these carry a bracketed suffix after the URL (see
      // `rename`) and are not a plain file URL.
      if (StringUtil.isNotEmpty(url) && !StringUtil.endsWith(url, "]")) {
        initialSelection = VirtualFileManager.getInstance().findFileByUrl(url);
      }
    }

    FileChooserDescriptor fileChooserDescriptor = new FileChooserDescriptor(true, false, false, false, false, false);
    FileChooserDialog fileChooser = FileChooserFactory.getInstance().createFileChooser(fileChooserDescriptor, this.project, this.rootPanel);
    VirtualFile[] files = fileChooser.choose(this.project, new VirtualFile[]{initialSelection});
    if (files != null && files.length == 1) {
      VirtualFile virtualFile = files[0];
      // PSI lookup needs read access; the read action returns the file from the UI thread.
      PsiFile psiFile = virtualFile != null ? (PsiFile)ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> {
        return PsiManager.getInstance(this.project).findFile(virtualFile);
      }) : null;
      // Only files whose PSI type is exactly this tab's file type are accepted; any other choice
      // produces the warning below.
      if (psiFile != null && psiFile.getFileType() == this.fileType) {
        if (StringUtil.isNotEmpty(StringUtil.trim(this.getEditorTextField().getText()))) {
          String expectedPresentablePath = this.getSavedDocument().getFilePath();
          // Both paths are converted to presentable form before comparing, so a URL and a plain
          // path to the same file compare as equal.
          expectedPresentablePath = StringUtil.isNotEmpty(expectedPresentablePath) ? PathUtil.toPresentableUrl(expectedPresentablePath) : null;
          String actualPresentablePath = virtualFile.getPath();
          actualPresentablePath = StringUtil.isNotEmpty(actualPresentablePath) ? PathUtil.toPresentableUrl(actualPresentablePath) : null;
          if (!StringUtil.equals(expectedPresentablePath, actualPresentablePath)) {
            int result = Messages.showYesNoCancelDialog(this.project, "Would you like to load file '" + virtualFile.getName() + "' in a new tab or replace " + "the current tab?", "Illuminated Cloud", "New Tab", "Current Tab", Messages.getCancelButton(), Messages.getWarningIcon());
            // 0 is the first button, "New Tab": the file opens through the factory, and the
            // current tab is left unchanged.
            if (result == 0) {
              try {
                if (this.toolWindowFactory.createTab(this.project, virtualFile) == null) {
                  Messages.showErrorDialog(this.project, "Failed to create a new tab for the file '" + virtualFile.getName() + "'.", "Illuminated Cloud");
                }
              } catch (IOException e) {
                IcExceptionUtil.handleError(this.project, e);
              }

              return;
            }

            // 2 is Cancel; 1, "Current Tab", falls through and replaces the current tab's text
            // with the file.
            if (result == 2) {
              return;
            }
          }
        }

        this.loadFile(selectedContent, virtualFile);
      } else {
        Messages.showWarningDialog(this.project, "Invalid or missing file. Please choose a file with the ." + this.fileType.getDefaultExtension() + " extension.", "Illuminated Cloud");
      }
    }

  }

  /**
   * Loads the file's text into the editor with line separators converted to "\n". It then names
   * the tab after the file, stores the file URL as the tab description, and copies both into the
   * saved document of the tool window the factory maps to that content.
   */
  private void loadFile(@NotNull Content content, @NotNull VirtualFile virtualFile) {
    PsiFile psiFile = (PsiFile)ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> {
      return PsiManager.getInstance(this.project).findFile(virtualFile);
    });
    if (psiFile != null && psiFile.getFileType() == this.fileType) {
      try {
        String text = StringUtil.convertLineSeparators(VfsUtil.loadText(virtualFile));
        this.editorTextField.setText(text);
      } catch (IOException e) {
        IcExceptionUtil.handleError(this.project, e);
      }

      if (content != null) {
        String name = virtualFile.getNameWithoutExtension();
        String url = virtualFile.getUrl();
        content.setDisplayName(name);
        content.setDescription(url);
        // The saved document is looked up through the factory by content instead of `this`, so it
        // updates whichever window owns the given tab.
        AbstractApexReplToolWindow apexReplToolWindow = this.toolWindowFactory.getToolWindow(this.project, content);
        if (apexReplToolWindow != null) {
          ApexReplSavedDocument savedDocument = apexReplToolWindow.getSavedDocument();
          savedDocument.setName(name);
          savedDocument.setFilePath(url);
        }
      }

      // The hook runs only once indexing has finished, so overrides can rely on code insight.
      DumbService.getInstance(this.project).smartInvokeLater(this::fileLoaded);
    } else {
      Messages.showWarningDialog(this.project, "Invalid or missing file. Please choose a file with the ." + this.fileType.getDefaultExtension() + " extension.", "Illuminated Cloud");
    }

  }

  /**
   * Called after a successful load; subclasses may override, and by default focus moves to the
   * editor.
   */
  protected void fileLoaded() {
    this.editorTextField.requestFocusInWindow();
  }

  /**
   * Saves the editor text to the current tab's file, found by its description as a VFS URL or,
   * failing that, as a local path. When no file is found, a save dialog opens at the project base
   * directory. The text is then written inside a write action, and a notification reports the
   * saved path.
   */
  final void save() {
    Content selectedContent = this.getSelectedContent();
    VirtualFile virtualFile = null;
    if (selectedContent != null) {
      String url = selectedContent.getDescription();
      if (StringUtil.isNotEmpty(url) && !StringUtil.endsWith(url, "]")) {
        virtualFile = VirtualFileManager.getInstance().findFileByUrl(url);
        if (virtualFile == null) {
          // The description is tried as a local path when it does not resolve as a VFS URL; the
          // VFS is refreshed for that file during the lookup.
          File file = new File(url);
          if (file.exists()) {
            virtualFile = (VirtualFile)ApplicationManager.getApplication().runReadAction((Computable<VirtualFile>) () -> {
              return VfsUtil.findFileByIoFile(file, true);
            });
          }
        }
      }
    }

    if (virtualFile == null) {
      FileSaverDescriptor fileSaverDescriptor = new FileSaverDescriptor("Save " + this.displayName, "", new String[]{this.fileType.getDefaultExtension()});
      FileSaverDialog fileSaveDialog = FileChooserFactory.getInstance().createSaveFileDialog(fileSaverDescriptor, this.project);
      VirtualFileWrapper fileWrapper = fileSaveDialog.save(IcProjectUtil.getBaseDir(this.project), (String)null);
      if (fileWrapper != null) {
        VirtualFile savedFile = fileWrapper.getVirtualFile(true);
        if (savedFile != null) {
          String extension = savedFile.getExtension();
          // The default extension is appended when missing, e.g. "Foo.txt" becomes "Foo.txt.ext".
          // A failed rename is reported, and the save still proceeds to the file under its
          // original name.
          if (!this.fileType.getDefaultExtension().equalsIgnoreCase(extension)) {
            ApplicationManager.getApplication().runWriteAction(() -> {
              try {
                savedFile.rename(this, savedFile.getName() + "." + this.fileType.getDefaultExtension());
              } catch (IOException e) {
                IcExceptionUtil.handleError(this.project, e);
              }

            });
          }

          virtualFile = savedFile;
          if (selectedContent != null) {
            selectedContent.setDisplayName(virtualFile.getNameWithoutExtension());
            selectedContent.setDescription(virtualFile.getUrl());
            // The tab name, the description URL and the backing editor file are updated only when
            // a tab is selected, so the next save writes to the same file without asking.
            this.setFilename(virtualFile.getNameWithoutExtension());
          }
        }
      }
    }

    if (virtualFile != null) {
      VirtualFile finalVirtualFile = virtualFile;
      // The text is read before entering the write action, which runs on the current thread.
      String text = this.editorTextField.getText();
      ApplicationManager.getApplication().runWriteAction(() -> {
        try {
          VfsUtil.saveText(finalVirtualFile, text);
          IcNotificationUtil.notify(this.project, this.displayName, "Saved " + finalVirtualFile.getPath() + ".", NotificationType.INFORMATION, this.notificationGroup);
        } catch (IOException e) {
          IcExceptionUtil.handleError(this.project, e);
        }

      });
    }

    this.editorTextField.requestFocusInWindow();
  }

  /**
   * Asks for a new non-empty tab name, with the current name preselected. If the tab is backed by
   * a file, the file is renamed to the sanitized name plus the default extension and the saved
   * document follows. Otherwise only the names change and the description is cleared.
   */
  final void rename() {
    Content selectedContent = this.getSelectedContent();
    if (selectedContent != null) {
      String newName = Messages.showInputDialog(this.project, "Rename " + this.displayName + " tab '" + selectedContent.getDisplayName() + "' to:", "Rename", Messages.getQuestionIcon(), selectedContent.getDisplayName(), new InputValidator() {
        public boolean checkInput(String fileName) {
          return StringUtil.isNotEmpty(fileName);
        }

        public boolean canClose(String fileName) {
          return this.checkInput(fileName);
        }
      }, TextRange.create(0, selectedContent.getDisplayName().length()));
      if (StringUtil.isNotEmpty(newName) && !StringUtil.equals(newName, selectedContent.getDisplayName())) {
        VirtualFile virtualFile = null;
        String suffix = null;
        if (selectedContent != null) {
          String url = selectedContent.getDescription();
          if (StringUtil.isNotEmpty(url)) {
            // A bracketed suffix may follow the file URL after ":["
            if (url.contains(":[")) {
              suffix = "[" + StringUtil.substringAfterLast(url, ":[");
              url = StringUtil.substringBefore(url, ":[");
            }

            virtualFile = VirtualFileManager.getInstance().findFileByUrl(url);
          }
        }

        if (virtualFile != null) {
          VirtualFile finalVirtualFile = virtualFile;
          String finalSuffix = suffix;
          ApplicationManager.getApplication().runWriteAction(() -> {
            try {
              // Only the file name is sanitized; the display name keeps the text exactly as typed.
              finalVirtualFile.rename(this, FileUtil.sanitizeFileName(newName) + "." + this.fileType.getDefaultExtension());
              String newDisplayName = newName + (finalSuffix != null ? " " + finalSuffix : "");
              String newDescription = finalVirtualFile.getUrl() + (finalSuffix != null ? ":" + finalSuffix : "");
              this.savedDocument.setName(newDisplayName);
              this.savedDocument.setFilePath(newDescription);
              selectedContent.setDisplayName(newDisplayName);
              selectedContent.setDescription(newDescription);
              this.setFilename(newName);
            } catch (IOException e) {
              IcExceptionUtil.handleError(this.project, e);
            }

          });
        } else {
          this.savedDocument.setName(newName);
          selectedContent.setDisplayName(newName);
          // A null description marks the tab as not backed by a file, so the next save asks for a
          // location.
          selectedContent.setDescription((String)null);
          this.setFilename(newName);
        }

      }
    }
  }

  @NotNull
  public JComponent getRootComponent() {
    return this.toolWindowPanel;
  }

  /**
   * Builds the components the layout needs first. The splitter starts at the saved proportion, and
   * each drag writes the new Float proportion back to the saved document. The editor sits on the
   * left and the results panel on the right.
   */
  private void createUIComponents() {
    this.splitter = new OnePixelSplitter(false, this.savedDocument.getSplitterProportion());
    this.splitter.addPropertyChangeListener("proportion", (value) -> {
      Object newValue = value.getNewValue();
      if (newValue instanceof Float) {
        Float proportion = (Float)newValue;
        this.savedDocument.setSplitterProportion(proportion);
      }

    });
    // The lightweight editor gets a file named after the sanitized display name with the default
    // extension; `setFilename` later renames this same file.
    this.editorTextField = IcUiUtil.createLightweightApexEditor(this.project, this.fileType, FileUtil.sanitizeFileName(this.displayName) + "." + this.fileType.getDefaultExtension());
    this.splitter.setFirstComponent(this.editorTextField);
    this.resultsPanel = new JPanel();
    this.resultsPanel.setLayout(new BorderLayout(0, 0));
    this.splitter.setSecondComponent(this.resultsPanel);
  }

  /**
   * Lays out the form in three rows: the connection combo box, the header panel, and the splitter.
   * Only the splitter row grows. `createUIComponents` runs first because the splitter must exist
   * before it is added.
   */
  private void $$$setupUI$$$() {
    this.createUIComponents();
    this.rootPanel = new JPanel();
    this.rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow"));
    this.editorPanel = new JPanel();
    this.editorPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,fill:d:noGrow,fill:d:grow"));
    CellConstraints cc = new CellConstraints();
    this.rootPanel.add(this.editorPanel, cc.xy(1, 1));
    this.connectionComboBox = new ComboBox();
    this.connectionComboBox.setToolTipText("The Salesforce connection.");
    this.editorPanel.add(this.connectionComboBox, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
    this.editorPanel.add(this.splitter, cc.xy(1, 3));
    this.headerPanel = new JPanel();
    this.headerPanel.setLayout(new BorderLayout(0, 0));
    this.headerPanel.setEnabled(false);
    this.editorPanel.add(this.headerPanel, cc.xy(1, 2));
  }

  /**
   * Returns the bare form without the toolbar wrapper, unlike `getRootComponent`.
   */
  public JComponent $$$getRootComponent$$$() {
    return this.rootPanel;
  }

  public final class SaveAction extends BgtAction implements DumbAware {
    public SaveAction() {
      super("Save", "Save", AllIcons.Actions.MenuSaveall);
      // The shortcut is bound to `rootPanel`, so it works anywhere in the tab's form, not only in
      // the editor.
      this.registerCustomShortcutSet(83, 512, AbstractApexReplToolWindow.this.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
      AbstractApexReplToolWindow.this.save();
    }

    public void update(@NotNull AnActionEvent event) {
      // Saving is offered only when the product is enabled and the editor holds text.
      event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(AbstractApexReplToolWindow.this.editorTextField.getText()));
    }
  }

  public final class RenameAction extends BgtAction implements DumbAware {
    public RenameAction() {
      super("Rename", "Rename", AllIcons.Actions.EditSource);
      this.registerCustomShortcutSet(82, 512, AbstractApexReplToolWindow.this.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
      AbstractApexReplToolWindow.this.rename();
    }

    public void update(@NotNull AnActionEvent event) {
      event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
  }

  public final class LoadAction extends BgtAction implements DumbAware {
    public LoadAction() {
      super("Load", "Load", AllIcons.Actions.MenuOpen);
      this.registerCustomShortcutSet(76, 512, AbstractApexReplToolWindow.this.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
      AbstractApexReplToolWindow.this.load();
    }

    public void update(@NotNull AnActionEvent event) {
      event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
  }

  public final class CloseTabAction extends BgtAction implements DumbAware {
    public CloseTabAction() {
      super("Close Tab", "Close tab", IconUtil.getRemoveIcon());
      this.registerCustomShortcutSet(115, 192, AbstractApexReplToolWindow.this.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
      AbstractApexReplToolWindow.this.closeTab();
    }

    public void update(@NotNull AnActionEvent event) {
      event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
  }

  public final class NewTabAction extends BgtAction implements DumbAware {
    public NewTabAction() {
      super("New Tab", "New tab", IconUtil.getAddIcon());
      this.registerCustomShortcutSet(155, 512, AbstractApexReplToolWindow.this.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
      // The new tab is created for the project in the event, not the project this window was built
      // for.
      AbstractApexReplToolWindow.this.toolWindowFactory.createTab(event.getProject());
    }

    public void update(@NotNull AnActionEvent event) {
      event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
  }

  public final class ExecuteAction extends BgtAction implements DumbAware {
    public ExecuteAction() {
      super("Execute", "Execute", AllIcons.Actions.Execute);
      // Both execute shortcuts are bound to the editor component alone, so they fire only while
      // the editor has focus; the second uses the platform's menu modifier key.
      this.registerCustomShortcutSet(88, 512, AbstractApexReplToolWindow.this.editorTextField.getComponent());
      this.registerCustomShortcutSet(10, IcUiUtil.getMenuShortcutKeyMask(), AbstractApexReplToolWindow.this.editorTextField.getComponent());
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
      AbstractApexReplToolWindow.this.execute();
    }

    public void update(@NotNull AnActionEvent event) {
      // Enabled only when the product is enabled and the editor is non-empty, matching the checks
      // in `execute`.
      event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(AbstractApexReplToolWindow.this.editorTextField.getText()));
    }
  }
}
