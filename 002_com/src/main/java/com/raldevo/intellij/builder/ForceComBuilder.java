package com.raldevo.intellij.builder;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.builder.delete.DeleteOptions;
import com.raldevo.intellij.builder.delete.ForceComMetadataDeleter;
import com.raldevo.intellij.builder.deploy.DeployMessageComparator;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.deploy.ForceComMetadataApiDeployer;
import com.raldevo.intellij.builder.deploy.ForceComSfdxDeployer;
import com.raldevo.intellij.builder.deploy.ForceComSfdxMetadataDeployer;
import com.raldevo.intellij.builder.deploy.ForceComToolingApiDeployer;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever;
import com.raldevo.intellij.builder.retrieve.ForceComMetadataRetriever;
import com.raldevo.intellij.builder.retrieve.ForceComSfdxMetadataRetriever;
import com.raldevo.intellij.builder.retrieve.ForceComSfdxRetriever;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.builder.toolWindow.problems.ProblemType;
import com.raldevo.intellij.builder.toolWindow.problems.ProblemsViewToolWindow;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.builder.validate.AsYouTypeEventProcessor;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.raldevo.intellij.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.common.ui.MessageViewUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.configCache.DescribeMetadataResultCache;
import com.raldevo.intellij.metadata.configCache.FilePropertiesCache;
import com.raldevo.intellij.metadata.fileType.EmailTemplateFileTypeDetector;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.ChildDescribeMetadataObject;
import com.raldevo.intellij.metadata.util.DigitalExperienceBundleUtil;
import com.raldevo.intellij.metadata.util.ExperienceBundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.WaveUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcDomUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.icons.AllIcons;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.BackgroundTaskQueue;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.util.XmlUtil;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.metadata.MetadataApi;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.TestLevel;
import com.sforce.soap.partner.PartnerApi;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.GetServerTimestampResult;
import com.sforce.soap.tooling.ToolingApi;
import com.sforce.soap.tooling.sobject.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * One instance serves one project/connection pair. Its package-private fields and flags are left
 * open to same-package code such as the listeners, which are given this instance in the
 * constructor.
 */
public class ForceComBuilder {
  static final Logger LOG = Logger.getInstance(ForceComBuilder.class);
  private static final Logger TRACE = IcDebugUtil.getTraceLogger(ForceComBuilder.class);

  /**
   * Number of server timestamp round trips averaged by getServerTimeOffset. Each sample costs one
   * Tooling API call, so raising it makes the first comparison slower.
   */
  private static final int NUM_SERVER_TIMESTAMP_SAMPLES = 5;
  
  /**
   * Member value written into a package type entry when that type is listed as a wildcard type in
   * the module contents, in place of the individual member names.
   */
  public static final String WILDCARD_PATTERN = "*";
  
  public static final Icon DEPLOY_ICON = AllIcons.RunConfigurations.TestState.Run_run;
  public static final Icon RETRIEVE_ICON = AllIcons.Actions.Diff;
  public static final Icon DELETE_ICON = AllIcons.Actions.Cancel;
  public static final Icon PUSH_ICON = AllIcons.Actions.Upload;
  public static final Icon PULL_ICON = AllIcons.Actions.Download;
  
  final Project project;
  final RaldeVoConnection connection;

  /**
   * Backgroundable tasks submitted through addBackgroundTask share this queue, so tasks for this
   * connection run one after another instead of concurrently.
   */
  private final BackgroundTaskQueue backgroundTaskQueue;
  
  /**
   * Volatile so the unsynchronized first check in getClient sees a fully published client. The
   * client is replaced when it is null, when proxy settings change, or when the connection config
   * hands out a different client instance.
   */
  private volatile ForceComApiClient client = null;
  /**
   * Filled once by getUserId and never reset, so a later login as a different user on the same
   * builder keeps the first id.
   */
  private volatile String userId = null;
  /**
   * Built lazily from the filtered describe result and kept for the builder's lifetime. Later
   * changes to the describe cache are not picked up here.
   */
  private volatile MetadataDescribeIndex metadataDescribeIndex = null;

  /**
   * Average of server minus local time in milliseconds. It stays null until a sampling run
   * succeeds, so a failed run is retried on the next call instead of being cached.
   */
  private volatile Long serverTimeOffset = null;
  
  /**
   * True only while saveAll runs Application.saveAll, letting same-package save handling tell a
   * deploy-triggered save from a user save.
   */
  boolean saveForDeploy = false;
  /**
   * One-shot flag set when the user picks Retrieve in the conflict dialog. The next
   * validateConflicts call consumes it and skips the prompt once.
   */
  private boolean ignoreConflicts = false;

  /**
   * Deleted files queued by module. delete() drains the map while holding its monitor, so code
   * that adds to it should lock on the same object.
   */
  final MultiMap<Module, VirtualFile> deletedFilesByModule = MultiMap.createLinkedSet();
  /**
   * Files already passed to the deleter by deleteWithoutPropagation. They are recorded so that the
   * delete events for these files can be told apart from user deletes.
   */
  final Set<VirtualFile> processedDeletedFiles = Collections.synchronizedSet(new HashSet<>());
  final Set<String> pendingFileMovePaths = new HashSet<>();
  
  private final ForceComMetadataApiDeployer metadataApiDeployer;
  private final ForceComToolingApiDeployer toolingApiDeployer;
  private final ForceComMetadataRetriever metadataRetriever;
  private final ForceComMetadataDeleter metadataDeleter;
  private final ForceComSfdxMetadataDeployer sfdxMetadataDeployer;
  private final ForceComSfdxMetadataRetriever sfdxMetadataRetriever;
  private final ForceComSfdxDeployer sfdxDeployer;
  private final ForceComSfdxRetriever sfdxRetriever;

  /**
   * Raised for the duration of runIgnoringFileCreationEvents and lowered on a later event-dispatch
   * turn.
   */
  boolean ignoreFileCreationEvents = false;
  /**
   * Set by deleteSilently and read through isDeletingSilently. It is lowered later on the
   * event-dispatch thread, not directly after the runnable finishes.
   */
  private boolean deletingSilently = false;
  /**
   * One-shot flag. getAndClearIgnoreNextPropagateLocalDeletes returns it and resets it in one
   * call. No lock is taken.
   */
  private boolean ignoreNextPropagateLocalDeletes = false;
  
  /**
   * Values are sorted synchronized sets created in handleComponentFailure. clearBuildFailures
   * removes single keys or empties the whole map.
   */
  private final Map<String, Set<DeployMessage>> buildFailuresByKey =
    Collections.synchronizedMap(new HashMap<>()); // upper-cased source root-relative path (or component full name) to its build failures
  
  /**
   * Every helper is created with this builder, so they share its client, describe index and
   * failure map. The message bus connection and the document listener are both tied to the project
   * as their disposable, so they are removed when the project closes.
   */
  public ForceComBuilder(@NotNull Project project, @NotNull RaldeVoConnection connection) {
    this.project = project;
    this.connection = connection;
    this.backgroundTaskQueue = new BackgroundTaskQueue(project, "Salesforce builder for " + connection.config().getConnectionName());
    this.metadataApiDeployer = new ForceComMetadataApiDeployer(this);
    this.toolingApiDeployer = new ForceComToolingApiDeployer(this);
    this.metadataRetriever = new ForceComMetadataRetriever(this);
    this.metadataDeleter = new ForceComMetadataDeleter(this);
    this.sfdxMetadataDeployer = new ForceComSfdxMetadataDeployer(this);
    this.sfdxMetadataRetriever = new ForceComSfdxMetadataRetriever(this);
    this.sfdxDeployer = new ForceComSfdxDeployer(this);
    this.sfdxRetriever = new ForceComSfdxRetriever(this);

    // The bulk adapter turns batched VFS change notifications into the per-file callbacks that the
    // builder listener implements.
    ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(
      VirtualFileManager.VFS_CHANGES,
      new BulkVirtualFileListenerAdapter(new ForceComBuilderVfsListener(this)));

    EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new ForceComBuilderDocumentListener(this), project);
  }

  @SuppressWarnings("ConstantConditions")
  public <T> T runIgnoringFileCreationEvents(@NotNull Computable<T> computable) {
    // Adapts a plain Computable into the throwing overload with RuntimeException as the exception
    // type, so callers need no checked-exception handling.
    return runIgnoringFileCreationEvents((ThrowableComputable<T, RuntimeException>) computable::compute);
  }

  @SuppressWarnings("ConstantConditions")
  public <T, E extends Throwable> T runIgnoringFileCreationEvents(@NotNull ThrowableComputable<T, E> computable) throws E {
    // The flag goes up before compute runs, so file creations made inside compute are ignored.
    ignoreFileCreationEvents = true;
    try {
      return computable.compute();
    } finally {
      // The flag is lowered through invokeLater rather than right away. VFS events already queued
      // on the event-dispatch thread from compute therefore still see it raised.
      ApplicationManager.getApplication().invokeLater(() -> ignoreFileCreationEvents = false);
    }
  }

  /**
   * Same pattern as runIgnoringFileCreationEvents: the flag covers the runnable and is cleared on
   * a later event-dispatch turn, so queued delete events still count as silent.
   */
  public void deleteSilently(@NotNull Runnable runnable) {
    deletingSilently = true;
    try {
      runnable.run();
    } finally {
      ApplicationManager.getApplication().invokeLater(() -> deletingSilently = false);
    }
  }

  public boolean isDeletingSilently() {
    return deletingSilently;
  }

  public void ignoreNextPropagateLocalDeletes() {
    this.ignoreNextPropagateLocalDeletes = true;
  }

  /**
   * Read-and-reset of the one-shot flag. A second call returns false unless
   * ignoreNextPropagateLocalDeletes was called again in between.
   */
  public boolean getAndClearIgnoreNextPropagateLocalDeletes() {
    boolean ignore = this.ignoreNextPropagateLocalDeletes;
    this.ignoreNextPropagateLocalDeletes = false;
    return ignore;
  }

  @NotNull
  public Project getProject() {
    return this.project;
  }

  @NotNull
  private RaldeVoApplicationSettings getApplicationSettings() {
    return RaldeVoApplicationSettings.getInstance();
  }

  @NotNull
  public RaldeVoConnection getConnection() {
    return this.connection;
  }

  @NotNull
  public ForceComMetadataApiDeployer getMetadataApiDeployer() {
    return this.metadataApiDeployer;
  }

  @NotNull
  ForceComToolingApiDeployer getToolingApiDeployer() {
    return this.toolingApiDeployer;
  }

  @NotNull
  public ForceComSfdxMetadataDeployer getSfdxMetadataDeployer() {
    return sfdxMetadataDeployer;
  }

  public <T> T runWithClient(@NotNull ThrowableComputable<T, Exception> computable) {
    // getClient logs in first if needed, so the computable always runs against a logged-in client.
    return getClient().runWithClient(computable);
  }
  
  @Nullable
  public ToolingApi getToolingApi() {
    final ForceComApiClient icClient = getClient();
    return icClient != null ? icClient.getToolingApi() : null;
  }

  @Nullable
  public MetadataApi getMetadataApi() {
    final ForceComApiClient icClient = getClient();
    return icClient != null ? icClient.getMetadataApi() : null;
  }

  @Nullable
  PartnerApi getPartnerApi() {
    final ForceComApiClient icClient = getClient();
    return icClient != null ? icClient.getPartnerApi() : null;
  }

  /**
   * Submits to the per-connection sequential queue instead of starting the task directly.
   */
  public void addBackgroundTask(@NotNull Task.Backgroundable backgroundable) {
    backgroundTaskQueue.run(backgroundable);
  }
  
  /**
   * Decides whether a VFS event should trigger builder work. The product must be enabled, and this
   * builder must be responsible for the file or, for a move, for the new parent. package.xml
   * files, refresh-originated events and events raised during undo are all rejected. Example:
   * moving Foo.cls from a folder outside any source root into a source root fails the first check
   * on the file but passes on the new parent.
   */
  final boolean shouldProcess(@NotNull VirtualFileEvent event) {
    if (LicenseValidator.isProductDisabled()) {
      if (TRACE.isDebugEnabled()) {
        TRACE.debug("The product is disabled.");
      }
      return false;
    }
    
    final VirtualFile file = event.getFile();
    boolean responsibleFor = isResponsibleFor(file);
    // For a move out of an unrelated folder the file itself is not yet under a source root, so the
    // destination folder is checked instead.
    if (!responsibleFor &&
         event instanceof VirtualFileMoveEvent) {
      final VirtualFileMoveEvent fme = (VirtualFileMoveEvent)event;
      responsibleFor = isResponsibleFor(fme.getNewParent());
    }

    if (responsibleFor &&
        !IcMetadataUtil.isPackageXmlFile(file)) {
      if (event.isFromRefresh()) {
        if (TRACE.isDebugEnabled()) {
          TRACE.debug("Ignoring refresh event.");
        }
        return false;
      }

      // Undo replays earlier file changes, and treating them as new edits would deploy or delete
      // again.
      final UndoManager undoManager = project != null ? UndoManager.getInstance(project) : null;
      if (undoManager != null && undoManager.isUndoInProgress()) {
        if (TRACE.isDebugEnabled()) {
          TRACE.debug("Ignoring undo-based event.");
        }
        return false;
      }
      return true;
    } else if (TRACE.isDebugEnabled()) {
      TRACE.debug("We're not responsible for this file, or it's a package.xml file.");
    }
    
    return false;
  }
  
  /**
   * True only when the file (or, for a file that no longer exists, its nearest existing ancestor)
   * lies in a module bound to this builder's connection and sits under a configured source root.
   * Example: for a deleted /p/src/classes/Foo.cls, the test runs on /p/src/classes if that
   * directory still exists.
   */
  public boolean isResponsibleFor(@Nullable VirtualFile file) {
    if (TRACE.isDebugEnabled()) {
      TRACE.debug("Checking to see whether we're responsible for file " + (file != null ? file.getPath() : "null") + ".");
    }
    
    if (file == null) {
      if (TRACE.isDebugEnabled()) {
        TRACE.debug("The file is null.");
      }
      return false;
    }

    // A deleted file can no longer be matched to a module, so the walk climbs to the nearest
    // existing directory and judges that instead.
    if (!file.exists()) {
      VirtualFile ancestor = file.getParent();
      while (ancestor != null &&
             !ancestor.exists()) {
        ancestor = ancestor.getParent();
      }
      
      if (ancestor == null || !ancestor.exists()) {
        if (TRACE.isDebugEnabled()) {
          if (ancestor == null) {
            TRACE.debug("Failed to find an ancestor directory for the file.");
          } else {
            TRACE.debug("The file's ancestor directory '" + ancestor.getPath() + "' doesn't exist.");
          }
        }
        return false;
      } else {
        file = ancestor;
      }
    }
    
    final Module module = IcFileUtil.findModuleForFile(file, project);
    if (module != null) {
      final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
      // Files in modules bound to another connection belong to that connection's builder, so this
      // one declines them.
      if (!Objects.equals(connection, this.connection)) {
        if (TRACE.isDebugEnabled()) {
          TRACE.debug("The file's connection (" + (connection != null ? connection.getConnectionId().toExternalForm() : "null") +
                      ") doesn't match the builder's connection(" + (this.connection != null ? this.connection.getConnectionId().toExternalForm() : "null") + ").");
        }
        return false;
      }

      if (IcFileUtil.getSourceRoot(project, file) != null) {
        return true;
      }
      
      if (TRACE.isDebugEnabled()) {
        TRACE.debug("The file is not under a configured source root.");
      }
    } else if (TRACE.isDebugEnabled()) {
      TRACE.debug("Failed to find the file's module.");
    }
    return false;
  }

  /**
   * Matches the file against the selected files of every editor split and against the focused
   * editor's file. handleComponentFailure uses it to stay quiet for a file the user is already
   * looking at.
   */
  public boolean isVisible(@NotNull VirtualFile virtualFile) {
    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    if (fileEditorManager != null) {
      final VirtualFile[] selectedFiles = fileEditorManager.getSelectedFiles();
      if (selectedFiles != null) {
        for (VirtualFile selectedFile : selectedFiles) {
          if (Comparing.equal(virtualFile, selectedFile)) {
            return true;
          }
        }
      }

      final FileEditor selectedEditor = fileEditorManager.getSelectedEditor();
      if (selectedEditor != null &&
          Comparing.equal(virtualFile, selectedEditor.getFile())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Takes the official namespace from the module facet when the file belongs to a module with
   * facet state, and joins it to the file's metadata name with the double-underscore separator.
   * Without a module or facet the namespace passed on is null.
   */
  @SuppressWarnings("UnusedAssignment")
  @NotNull
  public String getOfficialFullName(@NotNull VirtualFile file) {
    String namespace = null;
    final Module module = IcFileUtil.findModuleForFile(file, project);
    if (module != null) {
      final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
      if (facetState != null) {
        namespace = facetState.getOfficialNamespace(module);
      }
    }
    
    return ApexNameUtil.toFullName(namespace, "__", IcMetadataUtil.getMetadataName(module, file));
  }

  @NotNull
  public Set<DeployMessage> getBuildFailures(@NotNull VirtualFile file) {
    final String key = getBuildFailureKey(file);
    final Set<DeployMessage> buildFailures = key != null ? buildFailuresByKey.get(key) : null;
    return buildFailures != null ? buildFailures : Collections.emptySet();
  }

  @Nullable
  private String getBuildFailureKey(@NotNull VirtualFile file) {
    final String sourceRootPath = getSourceRootRelativePath(file);
    return StringUtil.isNotEmpty(sourceRootPath) ? sourceRootPath.toUpperCase() : null;
  }

  @Nullable
  private String getSourceRootRelativePath(@NotNull VirtualFile file) {
    return IcFileUtil.getSourceRootRelativePath(project, file);
  }

  /**
   * Double-checked initialization: the cheap unsynchronized test avoids locking on every call, and
   * the repeat inside the lock stops two threads from logging in twice. The login runs while the
   * lock is held, so concurrent callers wait for it to finish.
   */
  @NotNull
  public ForceComApiClient getClient() {
    final RaldeVoConnectionConfig connectionConfig = connection.config();
    if (client == null ||
        connectionConfig.proxySettingsChanged() ||
        client != connectionConfig.getClient()) {
      synchronized (this) {
        if (client == null ||
            connectionConfig.proxySettingsChanged() ||
            client != connectionConfig.getClient()) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Initializing the Salesforce API client for connection " + connectionConfig.getConnectionName());
          }
          final ForceComApiClient client = connectionConfig.getClient();
          client.login();
          this.client = client;
        }
      }
    }
    
    return client;
  }

  @Nullable
  private String getUserId() {
    if (userId == null) {
      synchronized (this) {
        if (userId == null) {
          userId = client.getUserId();
        }
      }
    }
    return userId;
  }

  @NotNull
  public DescribeMetadataResult getDescribeMetadataResult() {
    final DescribeMetadataResultCache cache = DescribeMetadataResultCache.INSTANCE;
    final DescribeMetadataResult describeMetadataResult = cache.getMutableDescribeMetadataResult(connection.config(), null, false);

    // Remove pseudo-decomposed child metadata types.
    final List<DescribeMetadataObject> describes = describeMetadataResult.getMetadataObjects();
    describes.removeIf(describe -> MetadataDescribeIndex.isPseudoDecomposedChildMetadataType(describe.getXmlName()));

    return describeMetadataResult;
  }
  
  @NotNull
  public MetadataDescribeIndex getMetadataDescribeIndex() {
    if (metadataDescribeIndex == null) {
      synchronized (this) {
        if (metadataDescribeIndex == null) {
          final DescribeMetadataResult describeMetadataResult = getDescribeMetadataResult();
          metadataDescribeIndex = new MetadataDescribeIndex(describeMetadataResult.getMetadataObjects());
        }
      }
    }
    return metadataDescribeIndex;
  }
  
  @Nullable
  public DescribeMetadataObject getMetadataDescribe(@Nullable Module module, @Nullable VirtualFile file) {
    DescribeMetadataObject metadataDescribe = null;
    if (file != null) {
      if (StaticResourceBundleUtil.useSeparateSourceRoot(module) &&
          StaticResourceBundleUtil.isStaticResourceBundleContent(module, file)) {
        final VirtualFile bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, file);
        if (bundleDir != null) {
          final VirtualFile resourceFile = StaticResourceBundleUtil.getResourceForBundleDirectory(project, bundleDir);
          if (resourceFile != null) {
            file = resourceFile;
          }
        }
      }

      final Pair<DescribeMetadataObject, String> pair = IcMetadataUtil.getMetadataDescribeAndName(module, file, getMetadataDescribeIndex());
      if (pair != null) {
        metadataDescribe = pair.getFirst();
      }
    }
    return metadataDescribe;
  }
  
  @Nullable
  public DescribeMetadataObject getMetadataDescribe(@Nullable String type) {
    DescribeMetadataObject metadataDescribe = null;
    if (StringUtil.isNotEmpty(type)) {
      final DescribeMetadataResult describeMetadataResult = getDescribeMetadataResult();
      if (describeMetadataResult != null) {
        final List<DescribeMetadataObject> describes = describeMetadataResult.getMetadataObjects();
        for (DescribeMetadataObject describe : describes) {
          if (StringUtil.equalsIgnoreCase(type, describe.getXmlName())) {
            metadataDescribe = describe;
            break;
          }
        }
      }
    }
    return metadataDescribe;
  }
  
  @SuppressWarnings("ConstantConditions")
  @NotNull
  private Map<VirtualFile, Document> adjustForStaticResourceBundles(@NotNull Map<VirtualFile, Document> documentsToDeploy) {
    final Map<VirtualFile, Document> adjustedDocuments = new LinkedHashMap<>();
    for (Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
      final VirtualFile virtualFile = entry.getKey();
      Document document = entry.getValue();
      VirtualFile updatedFile = virtualFile;
      
      // If it's an SFDX module, we can deploy the change as-is without needing to convert.
      if (!SfdxUtil.isSfdxModule(project, virtualFile)) {
        // Find the resource-level meta.xml file.
        final VirtualFile resourceLevelMetaXmlFile = MetaXmlFileType.isSupportingMetaXmlFile(updatedFile) ?
          updatedFile : MetaXmlFileType.getMetaXmlFile(updatedFile);

        // If the resource is out-of-date, deploy the bundle directory instead.
        final VirtualFile resourceFile = MetaXmlFileType.getMetadataFile(resourceLevelMetaXmlFile);
        if (StaticResourceFileTypeDetector.isInstance(resourceFile) &&
            !StaticResourceBundleUtil.isUpToDate(project, resourceFile)) {

          final VirtualFile bundleDir = StaticResourceBundleUtil.getBundleDirectoryForResource(project, resourceFile);
          if (bundleDir != null) {
            if (Objects.equals(updatedFile, resourceLevelMetaXmlFile)) {
              // This is the meta.xml file for the resource, so keep it as well.
              adjustedDocuments.put(updatedFile, document);
            }

            updatedFile = bundleDir;
            document = null;
            LOG.info("Deploying out-of-date static resource bundle contents for " + virtualFile.getPath() + ".");
          }
        }
      }
      
      adjustedDocuments.put(updatedFile, document);
    }
    
    return adjustedDocuments;
  }

  /**
   * Central dispatch for every deploy and validate request. It decides whether the request is a
   * validation, tries single-file Tooling API shortcuts, expands bundle content, and finally
   * chooses the Tooling API or the Metadata API for the rest. SneakyThrows lets checked exceptions
   * from the helpers pass through without being declared.
   */
  @lombok.SneakyThrows
  private void build(@NotNull Collection<? extends BuildSelection> buildSelections,
                     @NotNull Map<VirtualFile, Document> documentsToDeploy,
                     @NotNull BuildEventType buildEventType,
                     @Nullable DeploymentOptions deploymentOptions,
                     boolean bulkDeployment,
                     boolean forceDeployment) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Asked to build the following files for buildEventType=" + buildEventType + ", bulkDeploy=" + bulkDeployment + ", forceDeploy=" + forceDeployment + ": {" +
        StringUtil.join(documentsToDeploy.keySet(), ", ") + "}.");
    }

    final RaldeVoConnectionConfig.OrganizationType orgType = getConnection().config().getOrganizationType();
    // A production org disables every Tooling API path below, because canUseToolingApi and the
    // single-file shortcut both test this flag.
    final boolean productionOrg = getClient().isProductionOrg(orgType);
    if (productionOrg) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Connection is for a production org. The Metadata API will be used regardless of Tooling API preferences.");
      }
    }

    // Adjust for out-of-date static resource bundles.
    documentsToDeploy = adjustForStaticResourceBundles(documentsToDeploy);
    
    // Default options allow partial save when the describe says so, or when no describe exists and
    // the org is not production.
    if (deploymentOptions == null) {
      final DescribeMetadataResult describeMetadataResult = getDescribeMetadataResult();
      deploymentOptions = DeploymentOptions.create(
        productionOrg,
        ((describeMetadataResult == null && !productionOrg) || (describeMetadataResult != null && describeMetadataResult.isPartialSaveAllowed())),
        documentsToDeploy.keySet());

      if (LOG.isDebugEnabled()) {
        LOG.debug("No deployment options were provided. Created default deployment options:\n" + IcDebugUtil.DEBUG_GSON.toJson(deploymentOptions));
      }
    }
    
    // Edits validate unless the deployment is forced. Saves and forced builds do a real deployment
    // unless the options ask for check-only.
    final boolean deployOnEdit = !forceDeployment && buildEventType == BuildEventType.EDIT;
    if (LOG.isDebugEnabled() && deployOnEdit) {
      LOG.debug("This is a validate-on-edit deployment.");
    }

    final boolean checkOnly = deploymentOptions.isCheckOnly();
    if (LOG.isDebugEnabled() && checkOnly) {
      LOG.debug("This is an explicit check-only deployment.");
    }
    
    final boolean validateOnly = deployOnEdit || checkOnly;
    
    final TestLevel testLevel = deploymentOptions.getTestLevel();
    
    // The single-item shortcut needs all of these: a non-production org, a real (non-validation)
    // deploy, a non-bulk request, exactly one entry and no tests to run. Any test level other than
    // none sends the request through the Metadata API.
    if (!productionOrg &&
        !validateOnly &&
        !bulkDeployment &&
        documentsToDeploy.size() == 1 &&
        (testLevel == null || testLevel == TestLevel.NO_TEST_RUN)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Checking whether this is a single item static resource or Lightning bundle file deployment using the Tooling API.");
      }
      
      final Entry<VirtualFile, Document> entry = ContainerUtil.getFirstItem(documentsToDeploy.entrySet());
      final VirtualFile virtualFile = entry.getKey();
      final Document document = entry.getValue();
      final Module module = IcFileUtil.findModuleForFile(virtualFile, project);

      // Static resource shortcut: the setting must prefer the Tooling API, no bundle conversion
      // may be running, and the file must be a resource or bundle content allowed to deploy on
      // change. The request must also be forced or a save with bulk or deploy-on-save.
      if (getApplicationSettings().isPreferToolingApiForStaticResource() &&
          !StaticResourceBundleUtil.isConverting() &&
          (StaticResourceFileTypeDetector.isInstance(virtualFile) ||
           (StaticResourceBundleUtil.isStaticResourceBundleContent(module, virtualFile) &&
            (forceDeployment || getApplicationSettings().isDeployStaticResourceBundleOnContentsChange()))) &&
          (forceDeployment ||
              (buildEventType == BuildEventType.SAVE && (bulkDeployment || getApplicationSettings().isDeployOnSave())))) {
        if (StaticResourceFileTypeDetector.isInstance(virtualFile)) {
          LOG.info("Deploying single static resource " + virtualFile.getPath() + " using the Tooling API.");
          toolingApiDeployer.deployStaticResource(module, virtualFile, document, validateOnly);
          return;
        } else if (!SfdxUtil.isSfdxModule(module) &&
                   StaticResourceBundleUtil.isStaticResourceBundleContent(module, virtualFile)) {
          final VirtualFile bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, virtualFile);
          if (bundleDir != null) {
            // With a separate source root the bundle is first packed back into its resource file,
            // and that file is deployed with no document. Otherwise the bundle directory itself
            // goes to the Tooling API. Both branches return even when conversion fails, so nothing
            // falls through to the Metadata API.
            if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
              LOG.info("Updating single static resource from bundle " + bundleDir.getPath() + " for deployment using the Tooling API.");
              final VirtualFile resourceFile = StaticResourceBundleUtil.convertBundleToStaticResource(project, bundleDir, false);
              if (resourceFile != null) {
                toolingApiDeployer.deployStaticResource(module, resourceFile, null, validateOnly);
              } else {
                LOG.warn("Failed to update static resource from bundle: " + bundleDir.getPath());
              }
              return;
            } else {
              LOG.info("Deploying single static resource bundle " + bundleDir.getPath() + " using the Tooling API.");
              toolingApiDeployer.deployStaticResourceBundle(module, bundleDir, validateOnly);
              return;
            }
          }
        }
      }

      // Aura shortcut: only an open document for a single bundle member qualifies. Bundle
      // directories and meta.xml files go through the cluster step instead.
      if (document != null &&
          getApplicationSettings().isPreferToolingApiForLightning() &&
          LightningBundleUtil.isLightningBundleContent(project, virtualFile) &&
          !LightningBundleUtil.isLightningBundleDirectory(project, virtualFile) &&
          LightningBundleUtil.getLightningBundleType(project, virtualFile) == LightningBundleType.AURA &&
          !MetaXmlFileType.isSupportingMetaXmlFile(virtualFile) &&
          (forceDeployment ||
              (buildEventType == BuildEventType.SAVE && (bulkDeployment || getApplicationSettings().isDeployOnSave())))) {
        LOG.info("Deploying single Aura bundle file " + virtualFile.getPath() + " using the Tooling API.");
        toolingApiDeployer.deployAuraDefinition(module, virtualFile, document, validateOnly);
        return;
      }

      if (document != null &&
          getApplicationSettings().isPreferToolingApiForLwc() &&
          LightningBundleUtil.isLightningBundleContent(project, virtualFile) &&
          !LightningBundleUtil.isLightningBundleDirectory(project, virtualFile) &&
          LightningBundleUtil.getLightningBundleType(project, virtualFile) == LightningBundleType.LWC &&
          !LightningWebComponentsUtil.isTest(virtualFile) &&
          !MetaXmlFileType.isSupportingMetaXmlFile(virtualFile) &&
           (forceDeployment ||
            (buildEventType == BuildEventType.SAVE && (bulkDeployment || getApplicationSettings().isDeployOnSave())))) {
        // LWC files that import a custom or User field skip the Tooling API and fall through to
        // the Metadata API path below, as the debug message explains.
        if (!LightningWebComponentsUtil.importsCustomField(project, virtualFile)) {
          LOG.info("Deploying single LWC bundle file " + virtualFile.getPath() + " using the Tooling API.");
          toolingApiDeployer.deployLwcResource(module, virtualFile, document, deploymentOptions, deployOnEdit, validateOnly, bulkDeployment);
          return;
        } else if (LOG.isDebugEnabled()) {
          LOG.debug("LWC bundle for " + virtualFile.getPath() +
                    " contains a JavaScript file that imports a custom or User field. Deploying via the Metadata API to avoid FIELD_INTEGRITY_EXCEPTION issue.");
        }
      }
    }

    // Cluster the documents into Apex classes/triggers, Visualforce pages/components, and all other metadata.
    final Map<VirtualFile, Document> apexToDeploy = new HashMap<>();
    final Map<VirtualFile, Document> visualforceToDeploy = new HashMap<>();

    final Map<VirtualFile, Document> otherToDeploy = new HashMap<>();
    // Every entry lands in at most one map. Apex and Visualforce files that do not qualify for
    // this event are dropped, not moved to the other map.
    for (Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
      VirtualFile virtualFile = entry.getKey();
      Document document = entry.getValue();
      // Uses the in-memory document's PSI when there is one, so the error-element checks below see
      // unsaved text.
      PsiFile psiFile = document != null ? IcPsiUtil.getPsiFile(project, document) : PsiManager.getInstance(project).findFile(virtualFile);

      if (ApexSourceFileType.isInstance(virtualFile.getFileType())) {
        // Apex is included when forced; on edit, when validation is enabled and either errors are
        // tolerated or the PSI has no error elements; on save, when bulk or deploy-on-save
        // applies. Example: an edit with a syntax error and error tolerance off is skipped, so no
        // server validation runs.
        if (forceDeployment ||
             (buildEventType == BuildEventType.EDIT &&
              getApplicationSettings().isValidateApexOnEdit() &&
              (getApplicationSettings().isValidateApexWhenLocalErrorsArePresent() ||
               !hasErrorElements(psiFile))) ||
            (buildEventType == BuildEventType.SAVE && (bulkDeployment || getApplicationSettings().isDeployOnSave()))) {
          apexToDeploy.put(virtualFile, document);
        }
      } else if (VisualforceFileType.isInstance(virtualFile) && !EmailTemplateFileTypeDetector.isInstance(virtualFile)) {
        if (forceDeployment ||
             (buildEventType == BuildEventType.EDIT &&
              getApplicationSettings().isValidateVisualforceOnEdit() &&
              (getApplicationSettings().isValidateVisualforceWhenLocalErrorsArePresent() ||
               !hasErrorElements(psiFile))) ||
            (buildEventType == BuildEventType.SAVE && (bulkDeployment || getApplicationSettings().isDeployOnSave()))) {
          visualforceToDeploy.put(virtualFile, document);
        }
      } else if (forceDeployment ||
                  (buildEventType == BuildEventType.EDIT && getApplicationSettings().isValidateOtherMetadataOnEdit()) ||
                  (buildEventType == BuildEventType.SAVE && (bulkDeployment || getApplicationSettings().isDeployOnSave()))) {
        // Static resource bundle content passes only in bulk deploys, or when no conversion is
        // running and the deployment is forced or the deploy-on-contents-change setting is on.
        if (!StaticResourceBundleUtil.isStaticResourceBundleContent(project, virtualFile) ||
            bulkDeployment ||
            (!StaticResourceBundleUtil.isConverting() &&
              (forceDeployment || getApplicationSettings().isDeployStaticResourceBundleOnContentsChange()))) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if " + virtualFile.getPath() + " is part of a static resource bundle in a separate source root.");
          }

          final Module module = IcFileUtil.findModuleForFile(virtualFile, project);
          // Content of a bundle in a separate source root is replaced by its regenerated resource
          // file with a null document. If conversion fails the entry is dropped with a warning.
          if (StaticResourceBundleUtil.isStaticResourceBundleContent(module, virtualFile) &&
              StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  It is. Updating the static resource file and adding it for deployment.");
            }
            
            final VirtualFile bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, virtualFile);
            if (bundleDir != null) {
              LOG.info("Updating static resource from bundle " + bundleDir.getPath() + " for deployment.");
              final VirtualFile resourceFile = StaticResourceBundleUtil.convertBundleToStaticResource(project, bundleDir, false);
              if (resourceFile != null) {
                otherToDeploy.put(resourceFile, null);
              } else {
                LOG.warn("Failed to update static resource from bundle: " + bundleDir.getPath());
              }
            }
            
            continue;
          }

          if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if " + virtualFile.getPath() + " is part of a Lightning bundle.");
          }
          
          // Any Lightning bundle member pulls in the whole bundle except LWC test files, because
          // the bundle deploys as one unit. A test file on its own adds nothing.
          if (LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
            if (!LightningWebComponentsUtil.isTest(virtualFile)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  It is. Adding all bundle contents for deployment.");
              }
              final Collection<VirtualFile> bundleContentFiles = LightningBundleUtil.getLightningBundleContents(project, virtualFile);
              if (!ContainerUtil.isEmpty(bundleContentFiles)) {
                bundleContentFiles.removeIf(f -> LightningWebComponentsUtil.isTest(f));
                final FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                for (VirtualFile bundleContentFile : bundleContentFiles) {
                  // The document is read under a read action because this may run off the
                  // event-dispatch thread. Members with no document are skipped with a warning.
                  document = ApplicationManager.getApplication().runReadAction((ThrowableComputable<Document, RuntimeException>)
                    () -> fileDocumentManager.getDocument(bundleContentFile));
                  if (document != null) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("  Adding file " + bundleContentFile.getPath() + ".");
                    }
                    otherToDeploy.put(bundleContentFile, document);
                  } else {
                    LOG.warn("No document found for Lightning bundle file " + bundleContentFile.getPath() + ".");
                  }
                }
              } else {
                final VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
                if (bundleDir != null) {
                  LOG.warn("No Lightning bundle contents found in " + bundleDir.getPath() + ".");
                } else if (virtualFile != null) {
                  LOG.warn("No Lightning bundle directory found for " + virtualFile.getPath() + ".");
                }
              }
            } else if (LOG.isDebugEnabled()) {
              LOG.debug("  It is, but it's an LWC test file. Skipping deployment.");
            }
            continue;
          }

          if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if " + virtualFile.getPath() + " is part of a Wave template bundle.");
          }

          // Wave template bundles are expanded to every non-directory file under the bundle
          // directory, each with its current document.
          if (WaveUtil.isWaveTemplateBundleContent(project, virtualFile)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  It is. Adding all bundle contents for deployment.");
            }
            final VirtualFile bundleDir = WaveUtil.getWaveTemplateBundleDirectory(project, virtualFile);
            if (bundleDir != null) {
              final List<VirtualFile> bundleContentFiles = VfsUtil.collectChildrenRecursively(bundleDir);
              bundleContentFiles.removeIf(vf -> vf.isDirectory());
              
              final FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
              for (VirtualFile bundleContentFile : bundleContentFiles) {
                document = ApplicationManager.getApplication().runReadAction((ThrowableComputable<Document, RuntimeException>)
                  () -> fileDocumentManager.getDocument(bundleContentFile));
                if (document != null) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("  Adding file " + bundleContentFile.getPath() + ".");
                  }
                  otherToDeploy.put(bundleContentFile, document);
                } else {
                  LOG.warn("No document found for Wave template bundle file " + bundleContentFile.getPath() + ".");
                }
              }
            } else {
              LOG.warn("No Wave template bundle directory found for " + virtualFile.getPath() + ".");
            }
            continue;
          }

          if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if " + virtualFile.getPath() + " is part of an experience/digital experience bundle.");
          }

          // Experience and digital experience bundles expand the same way, and the bundle's own
          // meta.xml is added so that the bundle definition deploys with its contents.
          final boolean experienceBundle = ExperienceBundleUtil.isExperienceBundleContent(project, virtualFile);
          final boolean digitalExperienceBundle = DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, virtualFile);
          if (experienceBundle || digitalExperienceBundle) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  It is. Adding all bundle contents for deployment.");
            }
            
            final VirtualFile bundleDir = experienceBundle ? ExperienceBundleUtil.getExperienceBundleDirectory(project, virtualFile) :
                                          DigitalExperienceBundleUtil.getDigitalExperienceBundleDirectory(project, virtualFile);
            if (bundleDir != null) {
              final List<VirtualFile> bundleContentFiles = VfsUtil.collectChildrenRecursively(bundleDir);
              bundleContentFiles.removeIf(vf -> vf.isDirectory());
              
              // Include the bundle meta.xml file.
              ContainerUtil.addIfNotNull(bundleContentFiles, MetaXmlFileType.getMetaXmlFile(module, bundleDir));

              final FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
              for (VirtualFile bundleContentFile : bundleContentFiles) {
                document = ApplicationManager.getApplication().runReadAction((ThrowableComputable<Document, RuntimeException>)
                  () -> fileDocumentManager.getDocument(bundleContentFile));
                if (document != null) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("  Adding file " + bundleContentFile.getPath() + ".");
                  }
                  otherToDeploy.put(bundleContentFile, document);
                } else {
                  LOG.warn("No document found for [Digital] Experience bundle file " + bundleContentFile.getPath() + ".");
                }
              }
            } else {
              LOG.warn("No [Digital] Experience bundle directory found for " + virtualFile.getPath() + ".");
            }

            continue;
          }

          if (LOG.isDebugEnabled()) {
            LOG.debug("  It isn't. Just adding the file by itself.");
          }
          otherToDeploy.put(virtualFile, document);
        }
      }
    }

    // The three maps are merged again for the deployers. The split only serves the API choice
    // below.
    final Map<VirtualFile, Document> allDocumentsToDeploy = new HashMap<>();
    allDocumentsToDeploy.putAll(apexToDeploy);
    allDocumentsToDeploy.putAll(visualforceToDeploy);
    allDocumentsToDeploy.putAll(otherToDeploy);

    if (!allDocumentsToDeploy.isEmpty()) {
      // A bulk deploy supersedes any pending as-you-type validations for the same files and clears
      // old problems before new results arrive.
      if (bulkDeployment) {
        final AsYouTypeEventProcessor eventProcessor = AsYouTypeEventProcessor.getInstance();
        if (eventProcessor != null) {
          eventProcessor.removeEvents(allDocumentsToDeploy.keySet());
        }
        ProblemsViewToolWindow.clearProblemsView(this);
      }
      
      // The first matching rule forces the Metadata API: production org, tests requested in bulk,
      // Apex without the Tooling preference, a Schedulable class, Visualforce without the
      // preference, or any other metadata. Example: a single non-Schedulable Apex class in a
      // sandbox with the Tooling preference on uses the Tooling API.
      boolean canUseToolingApi = true;
      if (productionOrg) {
        canUseToolingApi = false; // Production orgs always use the Metadata API.
      } else if (bulkDeployment &&
                 testLevel != null &&
                 testLevel != TestLevel.NO_TEST_RUN) {
        canUseToolingApi = false; // Only the Metadata API supports test execution.
      } else if (!apexToDeploy.isEmpty() &&
                 !getApplicationSettings().isPreferToolingApiForApex()) {
        canUseToolingApi = false; // User prefers the Metadata API for Apex deployment.
      } else if (includesSchedulableClass(apexToDeploy.keySet())) {
        canUseToolingApi = false; // Only the Metadata API supports updating/clearing of scheduled Apex.
      } else if (!visualforceToDeploy.isEmpty() &&
                 !getApplicationSettings().isPreferToolingApiForVisualforce()) {
        canUseToolingApi = false; // User prefers the Metadata API for Visualforce deployment.
      } else if (!otherToDeploy.isEmpty()) {
        canUseToolingApi = false; // There is other metadata in the deployment.
      }

      if (canUseToolingApi) {
        toolingApiDeployer.deployWithToolingApi(
          buildSelections, allDocumentsToDeploy, deploymentOptions, deployOnEdit, validateOnly, bulkDeployment);
      } else {
        deployWithMetadataApi(buildSelections, allDocumentsToDeploy, deploymentOptions, deployOnEdit, validateOnly, bulkDeployment);
      }
    }
  }

  private boolean includesSchedulableClass(@NotNull Set<VirtualFile> virtualFiles) {
    // Looks up each file's PSI under a read action. For every class declaration in an Apex class
    // file it walks all base declarations and returns true on the first interface that is the
    // Schedulable type. Files of other kinds are ignored.
    for (VirtualFile virtualFile : virtualFiles) {
      final PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)
        () -> PsiManager.getInstance(project).findFile(virtualFile));
      if (psiFile instanceof ApexClassFile) {
        final ApexClassFile classFile = (ApexClassFile)psiFile;
        final Collection<ApexClassDeclaration> classes = PsiTreeUtil.collectElementsOfType(classFile, ApexClassDeclaration.class);
        for (ApexClassDeclaration cls : classes) {
          //noinspection unchecked
          final Collection<? extends ApexDeclaration> allBaseDeclarations = ApexDeclarationUtil.getAllBaseDeclarations(cls);
          for (ApexDeclaration baseDeclaration : allBaseDeclarations) {
            if (baseDeclaration instanceof ApexInterfaceDeclaration &&
                ApexDataType.isInstance((ApexInterfaceDeclaration)baseDeclaration, ApexDataType.SCHEDULABLE)) {
              LOG.info("Deployment includes " + ApexDataType.SCHEDULABLE.getPreferredForm() + " class '" + cls.getFullName() + "'. The Metadata API will be used.");
              return true;
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Expands plain directories into their files while keeping bundle directories and bundle content
   * as single entries. It then groups entries by module, dropping files outside any module, and
   * deploys module by module in dependency order. A cancellation stops the remaining modules
   * quietly.
   */
  public void deployWithMetadataApi(@NotNull Collection<? extends BuildSelection> buildSelections,
                                     @NotNull Map<VirtualFile, Document> documentsToDeploy,
                                     @NotNull DeploymentOptions deploymentOptions,
                                     boolean deployOnEdit,
                                     boolean validateOnly,
                                     boolean bulkDeployment) {
    final Map<VirtualFile, Document> expandedDocumentsToDeploy = new LinkedHashMap<>();
    for (Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
      final VirtualFile vf = entry.getKey();
      final Document doc = entry.getValue();
      if (vf != null &&
          vf.isDirectory() &&
          !BundleUtil.isBundleDirectory(project, vf) &&
          !BundleUtil.isBundleContent(project, vf)) {
        LOG.info("Asked to deploy non-bundle directory " + vf.getPath() + ". Adding its contents instead.");
        final List<VirtualFile> children = VfsUtil.collectChildrenRecursively(vf);
        children.removeIf(VirtualFile::isDirectory);
        for (VirtualFile child : children) {
          // Child documents are fetched without a read action here, and files that have no
          // document are put with a null value.
          expandedDocumentsToDeploy.put(child, FileDocumentManager.getInstance().getDocument(child));
        }
      } else {
        expandedDocumentsToDeploy.put(vf, doc);
      }
    }
    
    final Map<Module, Map<VirtualFile, Document>> documentsToDeployByModule = new HashMap<>();
    for (Entry<VirtualFile, Document> entry : expandedDocumentsToDeploy.entrySet()) {
      final VirtualFile file = entry.getKey();
      final Document document = entry.getValue();
      final Module module = IcFileUtil.findModuleForFile(file, project);
      if (module != null) {
        documentsToDeployByModule.computeIfAbsent(
          module, m -> new HashMap<>()).put(file, document);
      }
    }

    final List<Module> moduleProcessingOrder = new ArrayList<>(documentsToDeployByModule.keySet());
    if (moduleProcessingOrder.size() > 1) {
      // Sorting by the module dependency comparator deploys modules in dependency order, so
      // metadata that others rely on goes first. Sorting is skipped for a single module.
      moduleProcessingOrder.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
    }

    try {
      for (Module module : moduleProcessingOrder) {
        Map<VirtualFile, Document> documents = documentsToDeployByModule.get(module);
        boolean sfdxModule = SfdxUtil.isSfdxModule(module);
        if (sfdxModule) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("This is for a source format module. Determining whether the metadata can be deployed via the native metadata API deployer.");
          }
          
          // An SFDX module switches to the native deployer only when every build selection has a
          // describe whose type is Apex class, trigger, page, component, Aura bundle or LWC
          // bundle. One selection without a describe or of any other type sends the module to the
          // CLI. An empty selection list keeps the native path.
          boolean canDeployViaApi = true;
          // The same selection collection is checked and passed for every module, not only the
          // selections of the current module.
          for (BuildSelection selection : buildSelections) {
            final DescribeMetadataObject metadataObject = selection.getMetadataDescribe();
            if (metadataObject == null) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  No metadata describe found for build selection '" + selection + "'. The CLI will be used.");
              }
              canDeployViaApi = false;
              break;
            }

            final String xmlName = metadataObject.getXmlName();
            if (IcMetadataUtil.isMetadataType(ApexClass.class, xmlName) ||
                IcMetadataUtil.isMetadataType(ApexTrigger.class, xmlName) ||
                IcMetadataUtil.isMetadataType(ApexPage.class, xmlName) ||
                IcMetadataUtil.isMetadataType(ApexComponent.class, xmlName) ||
                IcMetadataUtil.isMetadataType(AuraDefinitionBundle.class, xmlName) ||
                IcMetadataUtil.isMetadataType(LightningComponentBundle.class, xmlName)) {
              continue;
            }

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Build selection '" + selection + "' cannot be deployed via the API. The CLI will be used.");
            }

            canDeployViaApi = false;
            break;
          }

          if (canDeployViaApi) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Using the native metadata API deployer to deploy the requested source format module files.");
            }
            sfdxModule = false;
          }
        }
        
        if (sfdxModule) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Using sfdx force:source:deploy to deploy the requested files.");
          }
          sfdxMetadataDeployer.deploy(
            module, buildSelections, documents, deploymentOptions, deployOnEdit, validateOnly, bulkDeployment);
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Using native metadata API deployer to deploy the requested files.");
          }
          metadataApiDeployer.deploy(
            module, buildSelections, documents, deploymentOptions, deployOnEdit, validateOnly, bulkDeployment);
        }
      }
    } catch (ProcessCanceledException ignored) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("The deployment operation was cancelled.");
      }
    }
  }

  public void buildForEdit(@NotNull Map<VirtualFile, Document> changedDocuments) {
    // Edits are always validate-style, non-bulk and unforced, with the default deployment options
    // built inside build.
    final Collection<BuildSelection> buildSelections = ForceComBuilderUtil.toBuildSelections(project, changedDocuments.keySet()).values();
    build(buildSelections, changedDocuments, BuildEventType.EDIT, null, false, false);
  }

  public void buildForSave(boolean bulkDeployment, boolean forceDeployment, @NotNull VirtualFile... changedFiles) {
    buildForSave(null, bulkDeployment, forceDeployment, changedFiles);
  }
  
  private void buildForSave(@Nullable DeploymentOptions deploymentOptions, boolean bulkDeployment, boolean forceDeployment, @NotNull VirtualFile... changedFiles) {
    final MultiMap<Module, BuildSelection> buildSelections = ForceComBuilderUtil.toBuildSelections(project, Arrays.asList(changedFiles));
    buildForSave(buildSelections, deploymentOptions, bulkDeployment, forceDeployment);
  }
  
  /**
   * Groups selections by file and decides for each file whether to send the whole document or a
   * trimmed copy holding only the selected child entries. It then calls build as a save event.
   * Pending as-you-type events for the same files are dropped first so they do not validate stale
   * content.
   */
  private void buildForSave(@NotNull MultiMap<Module, BuildSelection> buildSelections,
                            @Nullable DeploymentOptions deploymentOptions,
                            boolean bulkDeployment,
                            boolean forceDeployment) {
    final Map<VirtualFile, Document> dc = new HashMap<>();
    final AsYouTypeEventProcessor asYouTypeEventProcessor = AsYouTypeEventProcessor.getInstance();
    if (asYouTypeEventProcessor != null) {
      asYouTypeEventProcessor.removeEvents(ForceComBuilderUtil.toVirtualFiles(buildSelections));
    }

    final MetadataDescribeIndex metadataDescribeIndex = getMetadataDescribeIndex();
    final MultiMap<VirtualFile, BuildSelection> selectionsPerFile = getBuildSelectionsByFile(buildSelections);
    for (Entry<VirtualFile, Collection<BuildSelection>> entry : selectionsPerFile.entrySet()) {
      final VirtualFile vf = entry.getKey();
      final Collection<BuildSelection> buildSelectionsForFile = entry.getValue();
      final Module module = IcFileUtil.findModuleForFile(vf, project);

      if (LOG.isDebugEnabled()) {
        LOG.debug("Processing " + buildSelectionsForFile.size() + " build selections for file '" + vf.getPath() + "' in module '" + module.getName() + "'.");
      }

      if (buildSelectionsForFile.size() == 1) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  There is only one build selection. Trying to determine if it's for the parent or a single child.");
        }
        
        final BuildSelection buildSelection = ContainerUtil.getFirstItem(buildSelectionsForFile);
        final DescribeMetadataObject metadataObject = buildSelection.getMetadataDescribe();
        if (metadataObject != null) {
          final String metadataType = metadataObject.getXmlName();

          if (LOG.isDebugEnabled()) {
            LOG.debug("    The build selection's metadata type is " + metadataType + ".");
          }
          
          // A single selection sends the whole file when it targets the parent itself or a child
          // type that the module stores as separate files. A child stored inside its parent's file
          // gets a trimmed copy. Example: one selection for a field kept inside an object file
          // yields a copy holding just that field.
          if (buildSelection.getChildMetadataType() == null ||
              metadataDescribeIndex.isDecomposedChildMetadataType(module, metadataType)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("    Adding the entire document for this file.");
            }
            dc.put(vf, FileDocumentManager.getInstance().getDocument(vf));
          } else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("    Adding a selective document for this file.");
            }
            dc.putAll(populateSelectiveDocuments(vf, Collections.singleton(buildSelection)));
          }
        } else if (LOG.isDebugEnabled()) {
          LOG.debug("  Failed to find a metadata type for the build selection:\n" + IcDebugUtil.DEBUG_GSON.toJson(buildSelection));
        }
      } else if (buildSelectionsForFile.size() > 1) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  There are multiple build selections. Trying to determine whether or not the parent is included.");
        }
        
        boolean parentIncluded = false;
        for (BuildSelection buildSelection : buildSelectionsForFile) {
          final DescribeMetadataObject metadataObject = buildSelection.getMetadataDescribe();
          if (metadataObject != null) {
            final String metadataType = metadataObject.getXmlName();
            if (LOG.isDebugEnabled()) {
              LOG.debug("    The build selection's metadata type is " + metadataType + ".");
            }
            // With several selections, the whole file is sent as soon as one selection targets a
            // parent that is not split into child files. Otherwise all selected children are kept
            // in one trimmed copy.
            if (buildSelection.getChildMetadataType() == null &&
                !metadataDescribeIndex.isDecomposedParentMetadataType(module, metadataType)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("    The parent is included.");
              }
              parentIncluded = true;
              break;
            }
          } else if (LOG.isDebugEnabled()) {
            LOG.debug("  Failed to find a metadata type for build selection:\n" + IcDebugUtil.DEBUG_GSON.toJson(buildSelection));
          }
        }
        
        if (parentIncluded) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding the entire document for this file.");
          }
          dc.put(vf, FileDocumentManager.getInstance().getDocument(vf));
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding a selective document for this file.");
          }
          dc.putAll(populateSelectiveDocuments(vf, buildSelectionsForFile));
        }
      }
    }
    
    build(buildSelections.values(), dc, BuildEventType.SAVE, deploymentOptions, bulkDeployment, forceDeployment);
  }

  /**
   * Collects, from child-type selections, each element name with the child names to keep (both
   * upper-cased). It clones the file's XML into a temporary PSI file and deletes every root
   * sub-tag that is not kept. The trimmed copy is returned under the original file's key. If
   * nothing was removed or any step fails, the original document is returned instead. Example:
   * with FIELDS mapped to {FOO}, a fields element whose fullName is foo stays, while other fields
   * elements and all other root elements go.
   */
  @NotNull
  public Map<VirtualFile, Document> populateSelectiveDocuments(@NotNull VirtualFile file, @NotNull Collection<BuildSelection> selected) {
    final Map<VirtualFile, Document> documentsToDeploy = new HashMap<>();
    if (LOG.isDebugEnabled()) {
      LOG.debug("  Creating a selective document for file '" + file.getPath() + "'.");
    }

    final MultiMap<String, String> includeIds = MultiMap.createLinkedSet();
    for (BuildSelection selection : selected) {
      final DescribeMetadataObject describeMetadataObject = selection.getMetadataDescribe();
      if (describeMetadataObject instanceof ChildDescribeMetadataObject) {
        final ChildDescribeMetadataObject childMetadata = (ChildDescribeMetadataObject)describeMetadataObject;
        final String elementName = childMetadata.getElementName();
        final String childName = IcMetadataUtil.getChildMetadataName(selection.getName());
        if (elementName != null &&
            childName != null) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("    Extracting " + childMetadata.getXmlName() + " '" + childName + "'.");
          }
          // Upper-casing both names makes the later tag and fullName matching case-insensitive.
          includeIds.putValue(elementName.toUpperCase(), childName.toUpperCase());
        } else if (LOG.isDebugEnabled()) {
          LOG.debug("    Failed to determine the element name and/or metadata name for build selection:\n" + IcDebugUtil.DEBUG_GSON.toJson(selection));
        }
      }
    }

    if (!includeIds.isEmpty()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Extracting " + includeIds.values().size() + " entries from '" + file.getPath() + "'.");
      }

      final PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)
        () -> PsiManager.getInstance(project).findFile(file));

      if (psiFile instanceof XmlFile) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("    Creating a temporary clone of the file.");
        }
        
        final XmlFile xmlFile = (XmlFile)psiFile;
        final Ref<PsiFile> fileRef = Ref.create();
        // The clone is created on the event-dispatch thread under a write action and awaited, so
        // fileRef is filled before the code reads it.
        ApplicationManager.getApplication().invokeAndWait(() ->
          fileRef.set(ApplicationManager.getApplication().runWriteAction((Computable<PsiFile>)
                        () -> PsiFileFactory.getInstance(project).createFileFromText(file.getName(), XMLLanguage.INSTANCE, xmlFile.getText()))));
        
        final PsiFile tempPsiFile = fileRef.get();
        if (tempPsiFile instanceof XmlFile) {
          final XmlFile tempXmlFile = (XmlFile)tempPsiFile;

          // Remove the child elements that shouldn't be included.
          final Ref<Boolean> changedRef = Ref.create(false);
          
          final XmlTag rootTag = tempXmlFile.getRootTag();
          // The sub-tag array is taken before any deletion, so removing tags does not disturb the
          // loop.
          final XmlTag[] children = rootTag.getSubTags();

          // The deletions run as a command inside a write action on the event-dispatch thread. The
          // call blocks until they finish, so changedRef is final when read.
          ApplicationManager.getApplication().invokeAndWait(
            () -> CommandProcessor.getInstance().executeCommand(project, 
              () -> ApplicationManager.getApplication().runWriteAction((Runnable) () -> {
                for (XmlTag child : children) {
                  final String elementName = child.getName();
                  if (!includeIds.containsKey(elementName.toUpperCase())) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("    Deleting " + elementName + " element.");
                    }
                    rootTag.deleteChildRange(child, child);
                    changedRef.set(true);
                  } else {
                    // A kept element name still needs a matching fullName child. Elements without
                    // one are removed too.
                    final XmlTag fullNameTag = child.findFirstSubTag("fullName");
                    if (fullNameTag != null) {
                      final Collection<String> fullNames = includeIds.get(elementName.toUpperCase());
                      final XmlTagValue fullNameValue = fullNameTag.getValue();
                      final String fullNameText = fullNameValue != null ? fullNameValue.getTrimmedText() : "";
                      if (!fullNames.contains(fullNameText.toUpperCase())) {
                        if (LOG.isDebugEnabled()) {
                          LOG.debug("    Deleting " + elementName + " element with full name '" + fullNameText + "'.");
                        }
                        rootTag.deleteChildRange(child, child);
                        changedRef.set(true);
                      } else if (LOG.isDebugEnabled()) {
                        LOG.debug("    Retaining " + elementName + " element with full name '" + fullNameText + "'.");
                      }
                    } else {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("    Deleting " + elementName + " element with no fullName child element.");
                      }
                      rootTag.deleteChildRange(child, child);
                      changedRef.set(true);
                    }
                  }
                }
              }), null, null));
          
          if (changedRef.get()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Selective file contents:\n" + tempXmlFile.getText());
            }
            
            // The temporary PSI file has its own virtual file, which gives a document holding the
            // trimmed text. That document is returned under the real file's key so the deployer
            // sends it in place of the file's contents.
            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(tempXmlFile);
            if (virtualFile != null) {
              final Document document = ApplicationManager.getApplication().runReadAction((Computable<Document>)
                () -> FileDocumentManager.getInstance().getDocument(virtualFile));
              if (document != null) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("  Adding selective document for file '" + file.getPath() + "'.");
                }
                documentsToDeploy.put(file, document);
              } else if (LOG.isDebugEnabled()) {
                LOG.debug("  Failed to find a document for the created selective XML virtual file.");
              }
            } else if (LOG.isDebugEnabled()) {
              LOG.debug("  Failed to find a virtual file for the created selective XML file.");
            }
          } else if (LOG.isDebugEnabled()) {
            LOG.debug("  The document was not changed. The file's original document should be used.");
          }
        } else if (LOG.isDebugEnabled()) {
          LOG.debug("    The created selective file is not an XML file.");
        }
      } else if (LOG.isDebugEnabled()) {
        LOG.debug("  The file " + file.getPath() + " is not an XML file.");
      }
    } else if (LOG.isDebugEnabled()) {
      LOG.debug("  Failed to determine the element/metadata names for selection.");
    }

    // Fallback for every path that produced no trimmed document, including non-XML files and
    // selections that yield no element names.
    if (documentsToDeploy.isEmpty()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Adding the file's original document.");
      }
      documentsToDeploy.put(file, ApplicationManager.getApplication().runReadAction((Computable<Document>)
        () -> FileDocumentManager.getInstance().getDocument(file)));
    }
    
    return documentsToDeploy;
  }

  public void sfdxPush(@NotNull Module module, boolean ignoreConflicts, boolean checkOnly) {
    sfdxPush(module, ignoreConflicts, checkOnly, null, null);
  }
  
  public void sfdxPush(@NotNull Module module,
                       boolean ignoreConflicts,
                       boolean checkOnly,
                       @Nullable Runnable successCallback) {
    // The same runnable is passed as both success and failure callback, so it runs whichever way
    // the push ends.
    sfdxPush(module, ignoreConflicts, checkOnly, successCallback, successCallback);
  }

  public void sfdxPush(@NotNull Module module,
                       boolean ignoreConflicts,
                       boolean checkOnly,
                       @Nullable Runnable successCallback,
                       @Nullable Runnable failureCallback) {
    sfdxDeployer.sfdxPush(module, ignoreConflicts, checkOnly, successCallback, failureCallback);
  }
  
  public void sfdxPull(@NotNull Module module, boolean ignoreConflicts) {
    sfdxPull(module, ignoreConflicts, null, null);
  }
  
  public void sfdxPull(@NotNull Module module,
                       boolean ignoreConflicts,
                       @Nullable Runnable successCallback,
                       @Nullable Runnable failureCallback) {
    sfdxRetriever.sfdxPull(module, ignoreConflicts, successCallback, failureCallback);
  }


  private static boolean hasErrorElements(@Nullable PsiFile psiFile) {
    // Null PSI counts as error-free. Otherwise the tree is scanned under a read action.
    return psiFile != null && ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> PsiTreeUtil.hasErrorElements(psiFile));
  }

  /**
   * Null or empty arguments clear every recorded failure, empty the problems view and restart
   * analysis for the whole project. Otherwise each file is cleared on its own.
   */
  public void clearBuildFailures(@Nullable VirtualFile... files) {
    if (files != null &&
        files.length > 0) {
      for (VirtualFile file : files) {
        clearBuildFailures(file);
      }
    } else {
      buildFailuresByKey.clear();
      ProblemsViewToolWindow.clearProblemsView(this);
      DaemonCodeAnalyzer.getInstance(project).restart();
    }
  }
  
  public void clearBuildFailures(@Nullable Collection<VirtualFile> files) {
    if (files != null) {
      clearBuildFailures(files.toArray(new VirtualFile[0]));
    }
  }

  public void clearBuildFailures(@NotNull VirtualFile file) {
    // Convert static resource bundle files to the bundle directory.
    if (StaticResourceBundleUtil.isStaticResourceBundleContent(project, file)) {
      file = StaticResourceBundleUtil.getStaticResourceBundleDirectory(project, file);
    }

    final String key = getBuildFailureKey(file);
    if (key != null) {
      buildFailuresByKey.remove(key);
      
      // Per-file re-analysis is limited to valid, non-directory files, since only those have PSI
      // to restart.
      if (file.isValid() && !file.isDirectory()) {
        final VirtualFile virtualFile = file;
        ApplicationManager.getApplication().runReadAction(() -> {
          final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
          if (psiFile != null) {
            DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
          }
        });
      }
    }

    ProblemsViewToolWindow.removeFromProblemsView(this, file);
  }

  /**
   * Re-runs code analysis for each valid, non-directory file that has PSI, so that updated failure
   * data can show up in the editor. Directories and invalid files are skipped.
   */
  public void reportErrors(@NotNull VirtualFile... files) {
    ApplicationManager.getApplication().runReadAction(() -> {
      final DaemonCodeAnalyzer dca = DaemonCodeAnalyzer.getInstance(project);
      final PsiManager psiManager = PsiManager.getInstance(project);
      for (VirtualFile file : files) {
        if (file.isValid() && !file.isDirectory()) {
          final PsiFile psiFile = psiManager.findFile(file);
          if (psiFile != null) {
            dca.restart(psiFile);
          }
        }
      }
    });
  }
  
  public void reportErrors(@NotNull Collection<VirtualFile> files) {
    reportErrors(files.toArray(new VirtualFile[0]));
  }

  /**
   * When the indicator is cancelled, the optional handler runs first and a
   * ProcessCanceledException is then thrown. An exception from the handler replaces the
   * cancellation exception.
   */
  public <T, E extends Throwable> void checkCanceled(@NotNull ProgressIndicator progressIndicator, @Nullable ThrowableComputable<T, E> cancellationHandler) throws E {
    if (progressIndicator.isCanceled()) {
      if (cancellationHandler != null) {
        cancellationHandler.compute();
      }
      throw new ProcessCanceledException();
    }
  }

  /**
   * Without a handler only the cancellation exception can come out, and it is rethrown. Any other
   * throwable is sent to the shared error handler.
   */
  public void checkCanceled(@NotNull ProgressIndicator progressIndicator) {
    try {
      checkCanceled(progressIndicator, null);
    } catch (ProcessCanceledException pce) {
      throw pce;
    } catch (Throwable t) {
      IcExceptionUtil.handleError(project, t);
    }
  }

  public void handleComponentFailure(@NotNull VirtualFile file,
                                     @NotNull DeployMessage componentFailure,
                                     boolean silentIfVisible) {
    // Recording happens later on the event-dispatch thread, not during this call. When the file
    // has no source-root key, the component full name, upper-cased, is used. The comparator-sorted
    // set collapses messages the comparator sees as equal.
    ApplicationManager.getApplication().invokeLater(() -> {
      String key = getBuildFailureKey(file);
      if (StringUtil.isEmpty(key)) {
        key = componentFailure.getFullName();
      }
      buildFailuresByKey.computeIfAbsent(key.toUpperCase(),
        k -> Collections.synchronizedSortedSet(new TreeSet<>(DeployMessageComparator.INSTANCE))).add(componentFailure);
    });
    
    // The problems-view entry is skipped only when silentIfVisible is set and the file is
    // currently shown in an editor.
    if (file != null &&
        (!silentIfVisible ||
         !isVisible(file))) {
      try {
        final DeployProblemType problemType = componentFailure.getProblemType();
        final String description = componentFailure.getProblem();
        // Server problem text is XML-unescaped before display. An empty problem becomes a generic
        // message.
        final String fixedDescription = StringUtil.isNotEmpty(description) ? XmlUtil.unescape(description) : "Unknown error";
        Integer line = componentFailure.getLineNumber();
        if (line == null ||
            line <= 0) {
          line = 1;
        }
        Integer column = componentFailure.getColumnNumber();
        if (column == null ||
            column <= 0) {
          column = 1;
        }
        ProblemsViewToolWindow.addToProblemsView(this, file, fixedDescription, line, column, problemType);
      } catch (Throwable t) {
        IcExceptionUtil.handleError(project, t);
      }
    }
  }

  @Nullable
  private Long getServerTimeOffset() {
    if (serverTimeOffset == null) {
      synchronized (this) {
        if (serverTimeOffset == null) {

          if (LOG.isDebugEnabled()) {
            LOG.debug("Computing the server timezone offset using multiple samples.");
          }

          try {
            final List<Date> serverTimestampList = new ArrayList<>();
            final List<Date> localTimestampList = new ArrayList<>();
            for (int i = 0; i < NUM_SERVER_TIMESTAMP_SAMPLES; i++) {
              final GetServerTimestampResult result = runWithClient(() -> getToolingApi().getServerTimestamp());
              if (result != null) {
                final XMLGregorianCalendar timestamp = result.getTimestamp();
                if (timestamp != null) {
                  ContainerUtil.addIfNotNull(serverTimestampList, timestamp.toGregorianCalendar().getTime());
                  ContainerUtil.addIfNotNull(localTimestampList, new Date());
                }
              }
            }

            if (!ContainerUtil.isEmpty(serverTimestampList)) {
              long totalTimeOffset = 0;
              final int size = serverTimestampList.size();
              for (int i = 0; i < size; i++) {
                final Date serverTs = serverTimestampList.get(i);
                final Date localTs = localTimestampList.get(i);
                totalTimeOffset += (serverTs.getTime() - localTs.getTime());
              }

              // Long division truncates toward zero. Example: a total of 1001 ms over 2 samples
              // gives 500.
              final long timeOffset = totalTimeOffset / size;
              serverTimeOffset = timeOffset;

              LOG.info("The average server timezone offset for " + size + " samples is " + timeOffset + " ms.");
            } else {
              LOG.warn("Failed to compute the server timezone offset.");
            }
          } catch (ProcessCanceledException ignored) {
          } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
          }
        }
      }
    }
    
    return serverTimeOffset;
  }

  @SuppressWarnings("ConstantConditions")
  @NotNull
  public Date getDate(@NotNull XMLGregorianCalendar xmlCalendar) {
    final Date date = xmlCalendar.toGregorianCalendar().getTime();
    return date;
  }
  
  @SuppressWarnings("ConstantConditions")
  @NotNull
  public Date getServerDate(@NotNull Date localDate) {
    // Shifts a local time into server time by adding the offset. Example: local 12:00:00.000 with
    // offset -1500 becomes 11:59:58.500. An unknown or zero offset returns the same Date object
    // unchanged.
    final Long timeOffset = getServerTimeOffset();
    if (timeOffset != null) {
      if (timeOffset != 0) {
        final long localTime = localDate.getTime();
        final long serverTime = localTime + timeOffset;
        final Date serverDate = new Date(serverTime);
        return serverDate;
      } else {
        return localDate;
      }
    } else {
      return localDate;
    }
  }

  @NotNull
  public Date getServerNow() {
    return getServerDate(new Date());
  }

  /** Saves the settings once a retrieve that started at the given time has been populated. */
  public void saveSettings(@NotNull Date retrieveStartDate) {
    LOG.debug("Saving the settings after the retrieve started at " + retrieveStartDate + ".");
    // The retrieve start date is only logged. Saving writes every application-level setting, not
    // just this connection's.
    ApplicationManager.getApplication().saveSettings();
  }
  
  /**
   * Deploys only files that are newer locally than on the server. It saves open documents, groups
   * selections by file, computes the server state, and after the conflict check (when enabled)
   * redeploys the out-of-date files as a forced bulk save. When nothing is out of date it only
   * posts an information notification.
   */
  public void deployModifiedMetadata(@Nullable MultiMap<Module, BuildSelection> buildSelections,
                                     @Nullable DeploymentOptions deploymentOptions) {
    if (buildSelections != null &&
        !buildSelections.isEmpty()) {
      saveAll();
      
      final MultiMap<VirtualFile, BuildSelection> buildSelectionsPerFile = MultiMap.createLinkedSet();
      for (BuildSelection buildSelection : buildSelections.values()) {
        final VirtualFile file = buildSelection.getVirtualFile();
        if (file != null) {
          buildSelectionsPerFile.putValue(file, buildSelection);
        }
      }
      
      final ServerMetadataState serverMetadataState = getServerMetadataState(buildSelectionsPerFile.keySet());
      final Set<VirtualFile> outOfDateFiles = serverMetadataState.getOutOfDateFiles();
      if (!ContainerUtil.isEmpty(outOfDateFiles)) {
        if (!getConnection().config().isCheckForConflicts() ||
             validateConflicts(outOfDateFiles, serverMetadataState.getMergeInfos())) {
          final MultiMap<VirtualFile, BuildSelection> updates = MultiMap.createLinkedSet();
          for (VirtualFile file : outOfDateFiles) {
            final Collection<BuildSelection> selections = buildSelectionsPerFile.get(file);
            if (!ContainerUtil.isEmpty(selections)) {
              updates.putValues(file, selections);
            }
          }
          
          try {
            // The deploy is rebuilt from the out-of-date files alone, so build selections are
            // derived again from those files.
            buildForSave(deploymentOptions, true, true, outOfDateFiles.toArray(new VirtualFile[0]));
          } catch (ProcessCanceledException ignored) {
          } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
          }
        }
      } else {
        IcNotificationUtil.notify(project, "Deployment Complete", "All files are up-to-date.",
                                   NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
      }
    }
  }
  
  @NotNull
  private ServerMetadataState getServerMetadataState(@NotNull Collection<VirtualFile> metadataFiles) {
    final ServerMetadataState metadataState = new ServerMetadataState();
    ProgressManager.getInstance().run(new Task.Backgroundable(project, "Comparing Local and Server Metadata States", true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setIndeterminate(true);
        populateServerMetadataState(metadataFiles, metadataState, indicator, true);
      }
    });
    return metadataState;
  }
                                                 

  /**
   * Runs on the caller's thread with the caller's indicator and no progress text updates. The
   * caller must already be in a background context that can block on server calls.
   */
  public ServerMetadataState getServerMetadataState(@NotNull Collection<VirtualFile> metadataFiles, @NotNull ProgressIndicator progressIndicator) {
    final ServerMetadataState metadataState = new ServerMetadataState();
    populateServerMetadataState(metadataFiles, metadataState, progressIndicator, false);
    return metadataState;
  }
  
  /**
   * Fills metadataState with out-of-date files and conflict entries. The steps are: make sure the
   * clock offset is known, flatten bundles, find the types in the local folders, fetch server file
   * properties, add Aura content dates, take the latest effective server date per key, and compare
   * each local file. Cancellation ends the run quietly, and other errors go to the error handler.
   */
  final void populateServerMetadataState(@NotNull Collection<VirtualFile> metadataFiles, @NotNull ServerMetadataState metadataState, @NotNull ProgressIndicator progressIndicator, boolean updateProgress) {
    try {
      // Progress advances in six equal steps, but only when updateProgress is true. Otherwise the
      // fraction stays at the initial 0.
      final double numSteps = 6;
      double currentStep = 0;
      
      progressIndicator.setIndeterminate(false);
      progressIndicator.setFraction(currentStep / numSteps);
      
      if (updateProgress) {
        progressIndicator.setText("Computing server time offset");
      }
      
      final Long serverTimeOffset = getServerTimeOffset();
      // Without an offset, local and server times cannot be compared, so the state is left empty.
      // Callers then see no out-of-date files and no conflicts.
      if (serverTimeOffset == null) {
        return;
      }

      checkCanceled(progressIndicator);
      if (updateProgress) {
        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
      }

      // Identify the set of metadata to be examined.
      final Collection<VirtualFile> filesToCompare = ForceComBuilderUtil.flattenBundles(project, metadataFiles);

      // Get the set of modules to examine for describes.
      final Set<Module> modulesToRetrieve = new HashSet<>();
      for (VirtualFile file : filesToCompare) {
        ContainerUtil.addIfNotNull(modulesToRetrieve, IcFileUtil.findModuleForFile(file, project));
      }

      // A module is only used when all of the files belong to the same module.
      final Module module = modulesToRetrieve.size() == 1 ? ContainerUtil.getFirstItem(modulesToRetrieve) : null;
      
      // Gather metadata folder names for local files.
      final Set<String> localFileFolders = new HashSet<>();
      // Only the folders that hold the local files decide which metadata types are queried, which
      // keeps the server request limited to relevant types.
      for (VirtualFile file : filesToCompare) {
        final DescribeMetadataObject describe = getMetadataDescribe(module, file);
        if (describe != null &&
            StringUtil.isNotEmpty(describe.getDirectoryName())) {
          localFileFolders.add(describe.getDirectoryName());
        }
      }

      if (updateProgress) {
        progressIndicator.setText("Retrieving metadata information");
      }
      
      // Query for file properties of the metadata types found in the local folders.
      final List<String> typeNames = new LinkedList<>();
      final List<DescribeMetadataObject> typesToQuery = new LinkedList<>();
      final MetadataDescribeIndex metadataDescribeIndex = getMetadataDescribeIndex();
      final MultiMap<String, DescribeMetadataObject> describesByFolder = metadataDescribeIndex.getMetadataDescribesByDirectoryNameWithDecomposedChildTypes();
      for (Entry<String, Collection<DescribeMetadataObject>> entry : describesByFolder.entrySet()) {
        if (localFileFolders.contains(entry.getKey())) {
          for (DescribeMetadataObject describe : entry.getValue()) {
            final String metadataType = describe.getXmlName();
            typeNames.add(metadataType);
            // Child type names are recorded next to their parents, but only the parent describes
            // are queried.
            ContainerUtil.addAllNotNull(typeNames, describe.getChildXmlNames());
            typesToQuery.add(describe);
          }
        }
        checkCanceled(progressIndicator);
      }
      
      if (updateProgress) {
        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
      }
      
      if (updateProgress) {
        progressIndicator.setText("Retrieving metadata modification information");
      }
      
      final List<FileProperties> properties = FilePropertiesCache.INSTANCE.getMutableAllFilePropertiesNoCache(
        project, module, getConnection().config(), typesToQuery, null);
      // Removes entries that must not be compared with local files: installed items from
      // namespaced packages, the Document and PushTopic objects, standard value sets and standard
      // tabs.
      properties.removeIf(fp -> {
        if (fp.getManageableState() == ManageableState.INSTALLED &&
            StringUtil.isNotEmpty(fp.getNamespacePrefix())) {
          return true;
        }

        final String type = fp.getType();
        final String fullName = fp.getFullName();
        
        // Exclude Document and PushTopic SObjects.
        if (IcMetadataUtil.isMetadataType(CustomObject.class, type) &&
            (com.sforce.soap.metadata.Document.class.getName().equals(fullName) ||
             "PushTopic".equals(fullName))) {
          return true;
        }
        
        if (IcMetadataUtil.isStandardValueSet(fp)) {
          return true;
        }
        
        if (IcMetadataUtil.isStandardTab(fp)) {
          return true;
        }
        
        return false;
      });

      if (updateProgress) {
        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
      }

      // File properties for Aura bundles do not reflect edits to their parts, so the latest edit
      // time of the definitions in each bundle is queried and added as a synthetic entry with an
      // aura/ prefixed name.
      if (typeNames.contains(AuraDefinitionBundle.class.getSimpleName())) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Querying last modification information for Lightning component contents.");
        }

        final List<SObject> updatedComponents = new LinkedList<>();
        final PartnerQueryResultProcessor processor = new PartnerQueryResultProcessor(getClient());
        // The query groups by bundle and modifier, so one bundle can return several rows. Later,
        // the date map keeps the latest of them, while the modifier map keeps whichever row came
        // last.
        final String contentModificationQuery = 
          "SELECT MAX(LastModifiedDate) LastModifiedDate, LastModifiedById, AuraDefinitionBundle.DeveloperName " +
          "FROM AuraDefinition " +
          "GROUP BY AuraDefinitionBundle.DeveloperName, LastModifiedById";
        processor.process(contentModificationQuery, new PartnerQueryResultBatchProcessor<SObject>() {
          @Override
          public void setTotalSize(int value) {
          }

          @Override
          public void process(@NotNull List<SObject> records) {
            updatedComponents.addAll(records);
          }
        });
        
        for (SObject updatedComponent : updatedComponents) {
          try {
            final Map<String, String> nodeValues = new HashMap<>();
            for (Object elem : updatedComponent.getAny()) {
              final Node childNode = (Node)elem;
              nodeValues.putAll(IcDomUtil.getNodeValues(childNode));
            }

            final String developerName = nodeValues.get("DeveloperName");
            final DatatypeFactory dataTypeFactory = DatatypeFactory.newInstance();
            final XMLGregorianCalendar lastModifiedDate = dataTypeFactory.newXMLGregorianCalendar(nodeValues.get("LastModifiedDate"));
            final String lastModifiedById = nodeValues.get("LastModifiedById");

            final FileProperties auraFileProperties = new FileProperties();
            auraFileProperties.setFileName("aura/" + developerName);
            auraFileProperties.setLastModifiedDate(lastModifiedDate);
            auraFileProperties.setLastModifiedById(lastModifiedById);
            
            properties.add(auraFileProperties);
          } catch (Exception e) {
            LOG.warn("Failed to process AuraDefinition.", e);
          }
        }
      }
          
      if (updateProgress) {
        progressIndicator.setText("Storing metadata modification information");
      }

      final Map<String, Date> serverLastModifiedDatesByFile = new HashMap<>();
      final Map<String, String> serverLastModifiedByIdsByFile = new HashMap<>();
      for (FileProperties fileProperties : properties) {
        final String metadataKey = IcMetadataUtil.getMetadataKey(module, fileProperties);
        if (metadataKey != null) {
          final XMLGregorianCalendar xmlCal = fileProperties.getLastModifiedDate();
          if (xmlCal != null) {
            Date serverLastModifiedDate = getDate(xmlCal);
            
            // Build-success dates stored under the older key, the upper-cased source-root path,
            // are moved to the metadata key the first time they are found.
            Date lastDeployedOrRetrievedDate = connection.workspace().getBuildSuccessDate(metadataKey);
            // Migrate build success dates that were stored by source root-relative path.
            if (lastDeployedOrRetrievedDate == null) {
              final String sourceRootRelativePath = getSourceRootRelativePath(fileProperties);
              lastDeployedOrRetrievedDate = connection.workspace().getBuildSuccessDate(sourceRootRelativePath.toUpperCase());
              if (lastDeployedOrRetrievedDate != null) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Migrating build success date for source root-relative path '" + sourceRootRelativePath + "' to metadata key '" + metadataKey + "' with date build success date " + lastDeployedOrRetrievedDate + ".");
                }
                connection.workspace().setBuildSuccessDate(metadataKey, lastDeployedOrRetrievedDate);
                connection.workspace().removeBuildSuccessDate(sourceRootRelativePath.toUpperCase());
              }
            }
            
            if (lastDeployedOrRetrievedDate != null) {
              // A successful deploy or retrieve after the server's last change stands in for the
              // server date. Example: server changed at 10:00 and retrieved at 10:05 gives an
              // effective server date of 10:05.
              if (lastDeployedOrRetrievedDate.compareTo(serverLastModifiedDate) > 0) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("The last successful build date for " + metadataKey + " in connection " + connection.getConnectionId().toExternalForm() + " is newer than the server last modified date: " +
                            lastDeployedOrRetrievedDate + " > " + serverLastModifiedDate + ". Using that as the effective server last modified date for further comparison.");
                }
                serverLastModifiedDate = lastDeployedOrRetrievedDate;
              }
            }

            final Date currentServerLastModifiedDate = serverLastModifiedDatesByFile.get(metadataKey);
            // Keeps the latest date per key across several property rows for the same key.
            if (currentServerLastModifiedDate == null ||
                currentServerLastModifiedDate.compareTo(serverLastModifiedDate) < 0) {
              serverLastModifiedDatesByFile.put(metadataKey, serverLastModifiedDate);
            }
            
            serverLastModifiedByIdsByFile.put(metadataKey, fileProperties.getLastModifiedById());
          }
        }

        checkCanceled(progressIndicator);
      }
      
      if (updateProgress) {
        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
      }

      if (updateProgress) {
        progressIndicator.setText("Finding out-of-date and conflicting metadata");
      }
      
      if (!ContainerUtil.isEmpty(filesToCompare)) {
        final String userId = getUserId();
        final RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = connection.config().getLoginSharingModel();
        for (VirtualFile file : filesToCompare) {
          checkCanceled(progressIndicator);
          // Plain directories, meta.xml files and package.xml files are not compared on their own.
          // Meta.xml timestamps are folded into their owning file below. Bundle directories are
          // kept.
          if (!BundleUtil.isBundleDirectory(project, file) &&
              (file.isDirectory() ||
               MetaXmlFileType.isSupportingMetaXmlFile(file) ||
               IcMetadataUtil.isPackageXmlFile(file))) {
            continue;
          }
          
          File local = VfsUtil.virtualToIoFile(file);
          if (local != null) {
            final String metadataKey = IcMetadataUtil.getMetadataKey(module, file, metadataDescribeIndex);
            if (metadataKey != null) {
              String sourceRootRelativePath = getSourceRootRelativePath(file);
              if (StringUtil.isNotEmpty(sourceRootRelativePath)) {
                boolean importLastModifiedFromMetaXmlFile = false;

                // Include the paired meta.xml file if it's among the files being compared.
                final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(module, file);
                if (metaXmlFile != null &&
                    filesToCompare.contains(metaXmlFile)) {
                  importLastModifiedFromMetaXmlFile = true;
                }
                
                // A bundle directory's local time is that of its newest non-test file, so any edit
                // inside the bundle makes the bundle look modified.
                if (BundleUtil.isBundleDirectory(project, file)) {
                  // Get the file that was most recently modified in the bundle for local timestamp comparison.
                  final List<VirtualFile> children = VfsUtil.collectChildrenRecursively(file);
                  if (!ContainerUtil.isEmpty(children)) {
                    VirtualFile mostRecentChild = null;
                    
                    for (VirtualFile child : children) {
                      if (!child.isDirectory() &&
                          !LightningWebComponentsUtil.isTest(child)) {
                        if (mostRecentChild == null) {
                          mostRecentChild = child;
                        } else {
                          final File childIo = VfsUtil.virtualToIoFile(child);
                          final File mostRecentIo = VfsUtil.virtualToIoFile(mostRecentChild);
                          if (childIo.lastModified() > mostRecentIo.lastModified()) {
                            mostRecentChild = child;
                          }
                        }
                      }
                    }
                    
                    if (mostRecentChild != null) {
                      local = VfsUtil.virtualToIoFile(mostRecentChild);
                    }
                  }
                  
                  // Use the static resource's path for a bundle directory that isn't in a separate source root.
                  final Module m = IcFileUtil.findModuleForFile(file, project);
                  // A static resource bundle directory that is not in a separate source root has
                  // .resource appended to its path. That path serves the legacy build-date lookup
                  // and the log messages.
                  if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(m, file) &&
                      !StaticResourceBundleUtil.useSeparateSourceRoot(m)) {
                    sourceRootRelativePath = sourceRootRelativePath + ".resource";
                  }
                }

                Date lastDeployedOrRetrievedDate = connection.workspace().getBuildSuccessDate(metadataKey);

                // If no build success date is stored by metadata key, migrate one stored by source root-relative path.
                if (lastDeployedOrRetrievedDate == null) {
                  lastDeployedOrRetrievedDate = connection.workspace().getBuildSuccessDate(sourceRootRelativePath.toUpperCase());
                  if (lastDeployedOrRetrievedDate != null) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Migrating build success date for source root-relative path '" + sourceRootRelativePath + "' to metadata key '" + metadataKey + "' with last deployed/retrieved date " + lastDeployedOrRetrievedDate + ".");
                    }
                    connection.workspace().setBuildSuccessDate(metadataKey, lastDeployedOrRetrievedDate);
                    connection.workspace().removeBuildSuccessDate(sourceRootRelativePath.toUpperCase());
                  }
                }
                
                Date lastModifiedDate = serverLastModifiedDatesByFile.get(metadataKey);
                long rawTimestamp = local.lastModified();
                
                // If there's a meta XML file, get its modified timestamp.
                // If it's newer than the timestamp for the metadata file, use that instead.
                if (metaXmlFile != null) {
                  long metaXmlFileLastModified = VfsUtil.virtualToIoFile(metaXmlFile).lastModified();
                  // A meta.xml edited at the same time as or later than its file decides the
                  // timestamp and is deployed along with it. Ties go to the meta.xml.
                  if (metaXmlFileLastModified >= rawTimestamp) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Meta.xml file '" + metaXmlFile.getName() + "' was modified more recently than metadata file '" + file.getName() + "'. Using the meta.xml file's last modified timestamp for out-of-date comparison.");
                    }
                    importLastModifiedFromMetaXmlFile = true;
                    rawTimestamp = metaXmlFileLastModified;
                  }
                }
                
                // The local modification time is moved into server time so it can be compared
                // directly with server dates.
                final Date localLastModifiedDate = getServerDate(new Date(rawTimestamp));
                if (localLastModifiedDate == null) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Unable to determine server-relative last modified time for: " + sourceRootRelativePath);
                  }
                  metadataState.addOutOfDateFile(file);
                  if (importLastModifiedFromMetaXmlFile) {
                    metadataState.addOutOfDateFile(metaXmlFile);
                  }
                } else {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Comparing local to server timestamps for " + sourceRootRelativePath + ":");
                    LOG.debug("  lastDeployedOrRetrievedDate = " + lastDeployedOrRetrievedDate);
                    LOG.debug("  serverLastModifiedDate      = " + lastModifiedDate);
                    LOG.debug("  localLastModifiedDate       = " + new Date(rawTimestamp) + " (raw)");
                    LOG.debug("  localLastModifiedDate       = " + localLastModifiedDate + " (adjusted)");
                  }
                  // Without a server date, the last build success is used. If neither exists, the
                  // file is treated as absent from the server and therefore out of date.
                  if (lastModifiedDate == null) {
                    lastModifiedDate = lastDeployedOrRetrievedDate;
                  }
                  if (lastModifiedDate == null) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Local file not on server: " + sourceRootRelativePath);
                    }
                    metadataState.addOutOfDateFile(file);
                    if (importLastModifiedFromMetaXmlFile) {
                      metadataState.addOutOfDateFile(metaXmlFile);
                    }
                  } else {
                    // Local equal to or after the effective server date counts as out of date.
                    // Example: local 10:07 against an effective 10:05 deploys, while local 10:03
                    // does not.
                    if (localLastModifiedDate.compareTo(lastModifiedDate) >= 0) {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("Local file newer than server representation: " + sourceRootRelativePath);
                      }
                      metadataState.addOutOfDateFile(file);
                      if (importLastModifiedFromMetaXmlFile) {
                        metadataState.addOutOfDateFile(metaXmlFile);
                      }
                    }
                  }
                }

                if (connection.config().isCheckForConflicts()) {
                  MergeInfo.ConflictType conflictType = null;
                  final String lastModifiedById = serverLastModifiedByIdsByFile.get(metadataKey);
                  // With a dedicated login, a change by any other user id counts. With a shared
                  // login, every file that has a server date is examined, because user ids cannot
                  // tell people apart.
                  final boolean lastModifiedByDifferentUser = RaldeVoConnectionConfig.LoginSharingModel.DEDICATED == loginSharingModel &&
                                                               StringUtil.isNotEmpty(lastModifiedById) &&
                                                               !StringUtil.equals(userId, lastModifiedById);

                  if (LOG.isDebugEnabled() &&
                      lastModifiedByDifferentUser) {
                    LOG.debug("Server file was last modified by a different user (expected " + userId + ", found " + lastModifiedById + "): " + sourceRootRelativePath);
                  }

                  if ((lastModifiedByDifferentUser ||
                       RaldeVoConnectionConfig.LoginSharingModel.SHARED == loginSharingModel) &&
                      lastModifiedDate != null) {
                    // No known build success for a file that exists on the server gives
                    // NOT_DEPLOYED. A build success older than the server date gives SERVER_NEWER.
                    // Example: retrieved at 09:00, server changed at 09:30 by another user gives
                    // SERVER_NEWER.
                    if (lastDeployedOrRetrievedDate == null) {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("Server file exists but there is no known last deployment or retrieval date for " + sourceRootRelativePath);
                      }
                      conflictType = MergeInfo.ConflictType.NOT_DEPLOYED;
                    } else if (lastDeployedOrRetrievedDate.compareTo(lastModifiedDate) < 0) {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("Server file has been modified more recently than last deployment or retrieval and should be merged: " + sourceRootRelativePath);
                      }
                      conflictType = MergeInfo.ConflictType.SERVER_NEWER;
                    }
                  }
                  
                  if (conflictType != null) {
                    VirtualFile mergeSource = file;

                    // If this is bundle content, identify the bundle directory as the full merge source.
                    if (StaticResourceBundleUtil.isStaticResourceBundleContent(project, mergeSource) ||
                        WaveUtil.isWaveTemplateBundleContent(project, mergeSource) ||
                        ExperienceBundleUtil.isExperienceBundleContent(project, mergeSource) ||
                        DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, mergeSource)) {
                      final VirtualFile bundleDir = BundleUtil.getBundleDirectory(project, mergeSource);
                      if (bundleDir != null) {
                        mergeSource = bundleDir;
                      }
                    }
                    
                    metadataState.addMergeInfo(new MergeInfo(mergeSource, lastModifiedById, lastModifiedDate, conflictType));
                  }
                }
              }
            }
          }
        }
      }

      checkCanceled(progressIndicator);
      
      if (updateProgress) {
        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
      }

      final Collection<MergeInfo> mergeInfos = metadataState.getMergeInfos();
      if (!ContainerUtil.isEmpty(mergeInfos)) {
        if (updateProgress) {
          progressIndicator.setText("Retrieving conflict details");
        }

        // Resolves modifier ids to names in one query so the conflict dialog can show who changed
        // each file. Unknown ids only produce a warning.
        final Set<String> userIds = new HashSet<>();
        for (MergeInfo mergeInfo : mergeInfos) {
          ContainerUtil.addIfNotNull(userIds, mergeInfo.getLastModifiedByUserId());
        }
        
        if (!ContainerUtil.isEmpty(userIds)) {
          final List<User> users = queryUsers(userIds);
          if (!ContainerUtil.isEmpty(users)) {
            final Map<String, User> usersMap = new HashMap<>();
            for (User user : users) {
              usersMap.put(user.getId(), user);
            }
            
            if (LOG.isDebugEnabled()) {
              LOG.debug("The following files need to be merged:");
            }
            for (MergeInfo mergeInfo : mergeInfos) {
              User user = usersMap.get(mergeInfo.getLastModifiedByUserId());
              if (user != null) {
                mergeInfo.setLastModifiedByUser(user);
                if (LOG.isDebugEnabled()) {
                  String relativePath = getSourceRootRelativePath(mergeInfo.getFile());
                  if (StringUtil.isEmpty(relativePath)) {
                    relativePath = mergeInfo.getFile().getPath();
                  }
                  LOG.debug(relativePath + " - last modified by " + user.getName() + " (" + user.getUsername() + ") on " + mergeInfo.getLastModifiedDate());
                }
              } else {
                String relativePath = getSourceRootRelativePath(mergeInfo.getFile());
                if (StringUtil.isEmpty(relativePath)) {
                  relativePath = mergeInfo.getFile().getPath();
                }
                LOG.warn(relativePath + " - no last modified by user found.");
              }
            }
          }
        }
      }

      if (updateProgress) {
        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
      }
      
    } catch (ProcessCanceledException ignored) {
    } catch (Exception e) {
      IcExceptionUtil.handleError(project, e);
    }
  }

  @NotNull
  private List<User> queryUsers(@NotNull Set<String> userIds) {
    final List<User> users = new LinkedList<>();
    try {
      final List<SObject> userSObjects = new LinkedList<>();
      new PartnerQueryResultProcessor(getClient()).process(
        "SELECT Id, Name, Username FROM User WHERE Id IN ('" +
        StringUtil.join(userIds, id -> id.replace("\\", "\\\\").replace("'", "\\'"), "', '") + "')", new PartnerQueryResultBatchProcessor<SObject>() {
          @Override
          public void setTotalSize(int value) {
          }

          @Override
          public void process(@NotNull List<SObject> records) {
            userSObjects.addAll(records);
          }
        });
      
      for (SObject userSObject : userSObjects) {
        final User user = new User();
        user.setId(userSObject.getId());
        final List<Object> childNodes = userSObject.getAny();
        if (!ContainerUtil.isEmpty(childNodes)) {
          for (Object elem : childNodes) {
            if (elem instanceof Node) {
              final Node node = (Node)elem;
              final String nodeName = node.getLocalName();
              final Node firstChild = node.getFirstChild();
              if (firstChild != null) {
                final String nodeValue = firstChild.getNodeValue();
                if (StringUtil.isNotEmpty(nodeValue)) {
                  if (StringUtil.equalsIgnoreCase("Name", nodeName)) {
                    user.setName(nodeValue);
                  } else if (StringUtil.equalsIgnoreCase("Username", nodeName)) {
                    user.setUsername(nodeValue);
                  }
                }
              }
            }
          }
        }
        users.add(user);
      }
    } catch (ProcessCanceledException pce) {
      throw pce;
    } catch (Exception e) {
      IcExceptionUtil.handleError(e);
    }
    return users;
  }

  /**
   * Returns true when the deploy may go ahead. No conflicts, or a pending one-shot skip, means
   * true. Otherwise the conflicts for the given files, sorted by source-root path, are shown in a
   * dialog. Overwrite returns true. Cancel, Retrieve or any other selection returns false, and
   * Retrieve also schedules a retrieve of the conflicting files and skips the next conflict
   * prompt.
   */
  public boolean validateConflicts(@NotNull Collection<VirtualFile> metadataFiles, @NotNull Collection<MergeInfo> mergeInfos) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Validating conflict information.");
    }
    
    if (ContainerUtil.isEmpty(mergeInfos)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  No merge information found.");
      }
      return true;
    }

    if (ignoreConflicts) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Ignoring conflicts due to previous retrieve/merge.");
      }
      ignoreConflicts = false;
      return true;
    }
    
    final Map<String, MergeInfo> mergeInfoByUrl = new HashMap<>();
    for (MergeInfo mergeInfo : mergeInfos) {
      // Conflicts are matched to the requested files by upper-cased URL, so only conflicts among
      // the files being deployed are shown.
      mergeInfoByUrl.put(mergeInfo.getFile().getUrl().toUpperCase(), mergeInfo);
    }

    final Collection<VirtualFile> flattenedFiles = ForceComBuilderUtil.flattenBundles(project, metadataFiles);
    
    final List<MergeInfo> orderedMergeInfos = new LinkedList<>();
    for (VirtualFile file : flattenedFiles) {
      ContainerUtil.addIfNotNull(orderedMergeInfos, mergeInfoByUrl.get(file.getUrl().toUpperCase()));
    }
    
    if (!ContainerUtil.isEmpty(orderedMergeInfos)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Conflicts were detected.");
      }
      
      final MultiMap<Module, VirtualFile> filesByModule = MultiMap.createLinkedSet();
      
      // Case-insensitive sort on source-root-relative paths gives the dialog a stable order.
      orderedMergeInfos.sort((mergeInfo1, mergeInfo2) -> {
        final VirtualFile vf1 = mergeInfo1.getFile();
        final VirtualFile vf2 = mergeInfo2.getFile();
        final String vf1Path = getSourceRootRelativePath(vf1);
        final String vf2Path = getSourceRootRelativePath(vf2);
        return StringUtil.compare(vf1Path, vf2Path, true);
      });
      
      boolean hasSfdxModule = false;
      final Set<MergeInfo.ConflictType> conflictTypes = new HashSet<>();
      for (MergeInfo mergeInfo : orderedMergeInfos) {
        final VirtualFile metadataFile = mergeInfo.getFile();
        final Module module = IcFileUtil.findModuleForFile(metadataFile, getProject());
        if (module != null) {
          filesByModule.putValue(module, metadataFile);
          hasSfdxModule |= SfdxUtil.isSfdxModule(module);  
        }
        ContainerUtil.addIfNotNull(conflictTypes, mergeInfo.getConflictType());
      }
      
      final String prompt;
      // With both conflict kinds present a combined prompt is used. Otherwise the wording matches
      // the single kind found.
      if (conflictTypes.size() > 1) {
        prompt = "The following have no last deployment information or are newer on the server and may need to be merged:" + RaldeVoConstants.LINE_SEPARATOR; 
      } else if (MergeInfo.ConflictType.NOT_DEPLOYED == ContainerUtil.getFirstItem(conflictTypes)) {
        prompt = "The following have no last deployment or retrieval information and may need to be merged:" + RaldeVoConstants.LINE_SEPARATOR;
      } else {
        prompt = "The following are newer on the server and may need to be merged:" + RaldeVoConstants.LINE_SEPARATOR; 
      }
      
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Prompting the user with: " + prompt.replaceFirst(RaldeVoConstants.LINE_SEPARATOR, ""));
      }
      
      final Ref<Integer> selectionRef = Ref.create();
      // The Retrieve button label depends on whether any conflicting file is in an SFDX module.
      final String retrieveButtonLabel = hasSfdxModule ? "Retrieve" : "Retrieve for Merge";
      // The dialog runs on the event-dispatch thread with any modality, and this thread waits
      // until selectionRef holds the chosen option.
      ApplicationManager.getApplication().invokeAndWait(
        new ForceComBuilderConflictsDialogHandler(prompt, orderedMergeInfos, retrieveButtonLabel, selectionRef), ModalityState.any());

      final Integer selectedOption = selectionRef.get();
      switch (selectedOption) {
        case 1: // Cancel
          if (LOG.isDebugEnabled()) {
            LOG.debug("  The user chose to cancel the deployment.");
          }
          return false;
        case 2: // Overwrite
          if (LOG.isDebugEnabled()) {
            LOG.debug("  The user chose to overwrite.");
          }
          return true;
        case 3: // Retrieve
          if (LOG.isDebugEnabled()) {
            LOG.debug("  The user chose to retrieve/merge. Ignoring the next set of conflicts.");
          }
          // The retrieve is deferred to the event-dispatch thread. Raising the flag first lets the
          // next deploy attempt after the retrieve skip this prompt once.
          ignoreConflicts = true;
          ApplicationManager.getApplication().invokeLater(() -> {
            if (!filesByModule.isEmpty()) {
              retrieve(filesByModule);
            }
          });
          return false;
        default:
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Unknown selection (dialog closed?). Treating as cancel.");
          }
          return false;
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  No conflicts detected.");
      }
      return true;
    }
  }

  public void deployAllMetadata(@Nullable Collection<? extends VirtualFile> virtualFiles) {
    // Nothing happens for a null or empty collection. Otherwise files become per-module build
    // selections with default options.
    if (ContainerUtil.isEmpty(virtualFiles)) {
      return;
    }
    deployAllMetadata(ForceComBuilderUtil.toBuildSelections(project, virtualFiles), null);
  }

  /**
   * Deploys every selected file regardless of timestamps. It saves all documents, runs the
   * conflict check when enabled, removes stored build-success dates under each file's relative
   * path, then runs a forced bulk save. Selections that resolve to no file are skipped.
   */
  public void deployAllMetadata(@Nullable MultiMap<Module, BuildSelection> buildSelections, @Nullable DeploymentOptions deploymentOptions) {
    if (buildSelections != null &&
        !buildSelections.isEmpty()) {
      saveAll();
      final Collection<VirtualFile> filesToDeploy = getBuildSelectionsByFile(buildSelections).keySet();
      if (!ContainerUtil.isEmpty(filesToDeploy)) {
        if (!getConnection().config().isCheckForConflicts() ||
             validateConflicts(filesToDeploy, getServerMetadataState(filesToDeploy).getMergeInfos())) {
          for (VirtualFile virtualFile : filesToDeploy) {
            final String relativePath = IcFileUtil.getSourceRootRelativePath(project, virtualFile);
            if (StringUtil.isNotEmpty(relativePath)) {
              connection.workspace().removeBuildSuccessDate(relativePath);
            }
          }
          try {
            buildForSave(buildSelections, deploymentOptions, true, true);
          } catch (ProcessCanceledException ignored) {
          } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
          }
        }
      }
    }
  }

  @NotNull
  private MultiMap<VirtualFile, BuildSelection> getBuildSelectionsByFile(@NotNull MultiMap<Module, BuildSelection> instanceSelections) {
    final MultiMap<VirtualFile, BuildSelection> buildSelections = MultiMap.createLinkedSet();
    try {
      final MetadataDescribeIndex metadataDescribeIndex = getMetadataDescribeIndex(); 
      for (Entry<Module, Collection<BuildSelection>> entry : instanceSelections.entrySet()) {
        final Module module = entry.getKey();
        final Collection<BuildSelection> moduleSelections = entry.getValue();
        for (BuildSelection instanceSelection : moduleSelections) {
          VirtualFile instanceSelectionFile = instanceSelection.getVirtualFile();
          
          if (instanceSelectionFile == null &&
              module != null) {
            final DescribeMetadataObject instanceMetadataObject = instanceSelection.getMetadataDescribe();
            if (instanceMetadataObject != null &&
                metadataDescribeIndex.isDecomposedParentMetadataType(module, instanceMetadataObject.getXmlName())) {
              final String instanceSelectionName = instanceSelection.getName();
              if (StringUtil.isNotEmpty(instanceSelectionName)) {
                final String filename = IcMetadataUtil.getMetadataFilename(module, instanceMetadataObject, instanceSelectionName);
                if (StringUtil.isNotEmpty(filename)) {
                  final Collection<VirtualFile> instanceSelectionFiles = FilenameIndex.getVirtualFilesByName(filename, GlobalSearchScope.moduleScope(module));
                  if (instanceSelectionFiles.size() == 1) {
                    instanceSelectionFile = ContainerUtil.getFirstItem(instanceSelectionFiles);
                  }
                }
              }
            }
          }

          if (instanceSelectionFile != null) {
            buildSelections.putValue(instanceSelectionFile, instanceSelection);
          }
        }
      }
    } catch (Exception e) {
      IcExceptionUtil.handleError(project, e);
    }

    return buildSelections;
  }
  
  @NotNull
  public static MultiMap<Module, VirtualFile> getMetadataFiles(@NotNull Project project, @NotNull Collection<Module> modules) {
    final MultiMap<Module, VirtualFile> metadataFilesByModule = MultiMap.createLinkedSet();
    ProgressManager.getInstance().run(
      new Task.Backgroundable(project, "Finding Metadata Files", true) {
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
          progressIndicator.setIndeterminate(true);
          metadataFilesByModule.putAllValues(getMetadataFiles(modules, progressIndicator));            
        }
    });

    return metadataFilesByModule;
  }
  
  @NotNull
  public static MultiMap<Module, VirtualFile> getMetadataFiles(@NotNull Collection<Module> modulesToProcess, @NotNull ProgressIndicator progressIndicator) {
    final MultiMap<Module, VirtualFile> metadataFilesByModule = MultiMap.createLinkedSet();
    
    final double numSteps = modulesToProcess.size();
    double currentStep = 0;
    
    progressIndicator.setIndeterminate(false);
    progressIndicator.setFraction(currentStep / numSteps);
    
    for (Module module : modulesToProcess) {
      progressIndicator.setText("Processing '" + module.getName() + "'");

      final Set<VirtualFile> metadataFiles = new LinkedHashSet<>();

      final Collection<VirtualFile> sourceRoots = IcProjectUtil.getSourceRoots(module);
      for (VirtualFile sourceRoot : sourceRoots) {
        ContainerUtil.addAllNotNull(metadataFiles, getMetadataFiles(module, sourceRoot));
      }

      metadataFiles.removeIf(
        vf -> ForceIgnoreUtil.isIgnored(module.getProject(), vf));

      // Remove files/directories under exclude roots.
      final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
      final VirtualFile[] excludeRoots = moduleRootManager != null ? moduleRootManager.getExcludeRoots() : VirtualFile.EMPTY_ARRAY;
      if (!ArrayUtil.isEmpty(excludeRoots)) {
        metadataFiles.removeIf(vf -> {
          for (VirtualFile excludeRoot : excludeRoots) {
            if (VfsUtil.isAncestor(excludeRoot, vf, false)) {
              return true;
            }
          }
          return false;
        });
      }
      
      // Filter out compiler output paths.
      try {
        final CompilerModuleExtension compilerExt = CompilerModuleExtension.getInstance(module);
        final VirtualFile compilerOutputDir = compilerExt != null ? compilerExt.getCompilerOutputPath() : null;
        final VirtualFile testCompilerOutputDir = compilerExt != null ? compilerExt.getCompilerOutputPathForTests() : null;
        // Output filtering is applied only when both output paths are known. The test path is
        // checked separately only when it differs from the main one.
        if (compilerOutputDir != null  && 
            testCompilerOutputDir != null) {
          metadataFiles.removeIf(vf -> (compilerOutputDir != null && VfsUtil.isAncestor(compilerOutputDir, vf, false)) ||
                               (testCompilerOutputDir != null && !Objects.equals(compilerOutputDir, testCompilerOutputDir) && VfsUtil.isAncestor(testCompilerOutputDir, vf, false)));
        }
      } catch (Exception e) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Failed to determine the compiler output paths.", e);
        }
      }
      
      metadataFilesByModule.put(module, metadataFiles);
      
      progressIndicator.checkCanceled();
      currentStep++;
      progressIndicator.setFraction(currentStep / numSteps);
    }
    
    return metadataFilesByModule;
  }
  
  @NotNull
  private static List<VirtualFile> getMetadataFiles(@NotNull Module module, @NotNull VirtualFile sourceRoot) {
    List<VirtualFile> metadataFiles = new LinkedList<>();

    final Project project = module.getProject();
    final List<VirtualFile> children = VfsUtil.collectChildrenRecursively(sourceRoot);
    if (!ContainerUtil.isEmpty(children)) {
      for (VirtualFile child : children) {
        if (!child.isDirectory() &&
            !BundleUtil.isBundleContent(module, child) &&
            !MetaXmlFileType.isSupportingMetaXmlFile(child) &&
            !IcMetadataUtil.isPackageXmlFile(child)) {
          metadataFiles.add(child);
        }

        if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, child) &&
            !StaticResourceBundleUtil.useSeparateSourceRoot(module) ||
            WaveUtil.isWaveTemplateBundleDirectory(project, child) ||
            ExperienceBundleUtil.isExperienceBundleDirectory(project, child) ||
            DigitalExperienceBundleUtil.isDigitalExperienceBundleDirectory(project, child) ||
            LightningBundleUtil.isLightningBundleDirectory(project, child)) {
          metadataFiles.add(child);
        }
      }
    }

    return metadataFiles;
  }

  /**
   * Each module is retrieved in full in dependency order, and every retrieve gets the same success
   * callback, so it may run once per module.
   */
  public void retrieve(@NotNull Collection<Module> modules, @Nullable Runnable successCallback) {
    if (!ContainerUtil.isEmpty(modules)) {
      final List<Module> modulesToProcess = new ArrayList<>(modules);
      modulesToProcess.sort(ModuleManager.getInstance(getProject()).moduleDependencyComparator());

      for (Module module : modulesToProcess) {
        retrieve(module, BuildScope.MODULE, Collections.emptyList(), null, AbstractForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES, successCallback);
      }
    }
  }

  /**
   * Retrieves only the given files, one module at a time in dependency order, with directory diffs
   * afterwards. Files that yield no build selection are left out.
   */
  public void retrieve(@NotNull MultiMap<Module, VirtualFile> virtualFilesByModule) {
    final Set<Module> modulesToProcess = virtualFilesByModule.keySet();
    if (!ContainerUtil.isEmpty(modulesToProcess)) {
      final List<Module> moduleProcessingOrder = new ArrayList<>(modulesToProcess);
      moduleProcessingOrder.sort(ModuleManager.getInstance(getProject()).moduleDependencyComparator());

      for (Module module : moduleProcessingOrder) {
        final Collection<VirtualFile> files = virtualFilesByModule.get(module);
        if (!ContainerUtil.isEmpty(files)) {
          final List<BuildSelection> buildSelections = getBuildSelections(module, files);
          retrieve(module, BuildScope.CUSTOM, buildSelections, null, AbstractForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES, null);
        }
      }
    }
  }
  
  @NotNull
  private List<BuildSelection> getBuildSelections(@NotNull Module module, @NotNull Collection<VirtualFile> virtualFiles) {
    final List<BuildSelection> buildSelections = new ArrayList<>(virtualFiles.size());
    for (VirtualFile vf : virtualFiles) {
      try {
        ContainerUtil.addIfNotNull(buildSelections, getBuildSelection(module, vf));
      } catch (Exception e) {
        IcExceptionUtil.handleError(project, e);
      }
    }
    return buildSelections;
  }

  @Nullable
  public BuildSelection getBuildSelection(@NotNull Module module, @NotNull VirtualFile virtualFile) {
    final Pair<DescribeMetadataObject, String> typeAndName = IcMetadataUtil.getMetadataDescribeAndName(module, virtualFile, getMetadataDescribeIndex());
    if (typeAndName != null) {
      DescribeMetadataObject metadataObject = typeAndName.getFirst();
      final String metadataName = typeAndName.getSecond();

      final String metadataType = metadataObject.getXmlName();
      
      ChildMetadataType childMetadataType = null;
      final DescribeMetadataObject parent = getMetadataDescribeIndex().getParentByChildXmlName(metadataType);
      if (parent != null) {
        childMetadataType = ChildMetadataType.valueOf(metadataType);
        metadataObject = parent;
      }

      final String folder = metadataObject.isInFolder() ? virtualFile.getParent().getName() : null;
      
      return new BuildSelection(metadataObject, childMetadataType, metadataName, folder, virtualFile);
    } else {
      return null;
    }
  }
  
  public void retrieve(@NotNull Module module, @NotNull AbstractForceComMetadataRetriever.PostRetrieveAction postRetrieveAction,
                       @Nullable Runnable successCallback) {
    retrieve(module, BuildScope.MODULE, Collections.emptyList(), null, postRetrieveAction, successCallback);
  }
  
  public void retrieve(@NotNull Module module,
                       @NotNull BuildScope buildScope,
                       @NotNull Collection<BuildSelection> buildSelections,
                       @Nullable VirtualFile preTargetDirectory, 
                       @NotNull AbstractForceComMetadataRetriever.PostRetrieveAction postRetrieveAction,
                       @Nullable Runnable successCallback) {
    // SFDX modules use the source-format retriever and others use the native Metadata API
    // retriever. The two helpers take different flag lists.
    if (SfdxUtil.isSfdxModule(module)) {
      sfdxMetadataRetriever.retrieve(module, buildScope, buildSelections, preTargetDirectory, postRetrieveAction, true, successCallback);
    } else {
      metadataRetriever.retrieve(module, buildScope, buildSelections, preTargetDirectory, postRetrieveAction, true, true, successCallback);
    }
  }
  
  public void compareWithServer(@NotNull Module module, @NotNull Collection<BuildSelection> buildSelections) {
    final Set<VirtualFile> targetDirs = new HashSet<>();
    for (BuildSelection buildSelection : buildSelections) {
      ContainerUtil.addIfNotNull(targetDirs, buildSelection.getVirtualFile());
    }
    // More than one distinct selected file gives a directory diff, while one or none gives a file
    // diff.
    final AbstractForceComMetadataRetriever.PostRetrieveAction postRetrieveAction =
      targetDirs.size() > 1 ? AbstractForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES : AbstractForceComMetadataRetriever.PostRetrieveAction.DIFF_FILES;
    if (SfdxUtil.isSfdxModule(module)) {
      sfdxMetadataRetriever.retrieve(module, BuildScope.CUSTOM, buildSelections, null, postRetrieveAction, false, null);
    } else {
      metadataRetriever.retrieve(module, BuildScope.CUSTOM, buildSelections, null, postRetrieveAction, false, false, null);
    }
  }

  public void refresh(@NotNull Module module, @NotNull Collection<BuildSelection> buildSelections) {
    if (SfdxUtil.isSfdxModule(module)) {
      sfdxMetadataRetriever.refresh(module, buildSelections);
    } else {
      metadataRetriever.refresh(module, buildSelections);
    }
  }

  public void deleteFromServer(@NotNull Module selectedModule,
                               @Nullable DeleteOptions deleteOptions,
                               @NotNull Collection<BuildSelection> buildSelectionsToDelete) {
    metadataDeleter.deleteFromServer(selectedModule, deleteOptions, buildSelectionsToDelete);
  }

  /**
   * Drains the queued deletions while holding the map's monitor, so entries added between the
   * hand-off and the clear are not lost to another thread.
   */
  final void delete() {
    synchronized (deletedFilesByModule) {
      if (!deletedFilesByModule.isEmpty()) {
        metadataDeleter.delete(deletedFilesByModule);
        deletedFilesByModule.clear();
      }
    }
  }
  
  @lombok.SneakyThrows
  public void deleteWithoutPropagation(@NotNull Collection<VirtualFile> filesToDelete) {
    final boolean isPropagateLocalDeletes = RaldeVoApplicationSettings.getInstance().isPropagateLocalDeletes();
    if (isPropagateLocalDeletes) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Temporarily disabling propagate-local-deletes.");
      }
    }

    RaldeVoApplicationSettings.getInstance().setPropagateLocalDeletes(false);
    try {
      final MultiMap<Module, VirtualFile> filesByModule = MultiMap.createLinkedSet();
      for (VirtualFile file : filesToDelete) {
        final Module module = IcFileUtil.findModuleForFile(file, getProject());
        if (module != null) {
          filesByModule.putValue(module, file);
        }
        file.delete(this);
      }

      if (!filesByModule.isEmpty()) {
        final Collection<VirtualFile> filesByModuleValues = filesByModule.values();
        if (LOG.isDebugEnabled()) {
          LOG.debug("Denoting the following deleted files are processed so that they're not picked up during event handling: { " +
                    StringUtil.join(filesByModuleValues, deletedFile -> deletedFile.getPath(), ",") + " }");
        }
        // Recording the files as processed lets the delete events that follow be told apart from
        // user deletes.
        processedDeletedFiles.addAll(filesByModuleValues);

        if (LOG.isDebugEnabled()) {
          LOG.debug("Using the metadata deleter to handle deleted files.");
        }
        metadataDeleter.delete(filesByModule);
      }
    } finally {
      if (isPropagateLocalDeletes) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Re-enabling propagate-local-deletes.");
        }
      }
      RaldeVoApplicationSettings.getInstance().setPropagateLocalDeletes(isPropagateLocalDeletes);
    }
  }

  @Nullable
  public com.sforce.soap.metadata.Package createMetadataPackage(@NotNull Module module, @Nullable String... typeNames) {
    return createMetadataPackage(module, null, typeNames);
  }
  
  @Nullable
  public com.sforce.soap.metadata.Package createMetadataPackage(@NotNull Module module, @Nullable ModuleContents moduleContents, @Nullable String... typeNames) {
    com.sforce.soap.metadata.Package packageToRetrieve = null;

    final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
    if (facetState != null) {
      if (moduleContents == null) {
        moduleContents = facetState.getModuleContents();
      }
      
      final ModuleContents.ContentSelectionType selectionType = moduleContents != null && moduleContents.getContentSelectionType() != null ?
                                                                moduleContents.getContentSelectionType() : ContentSelectionType.DEFAULT;

      if (SfdxUtil.isSfdxScratchOrgModule(module, true) ||
          selectionType == ContentSelectionType.LOCAL_FILES ||
          (SfdxUtil.isSfdxManifestModule(module, true) && SfdxUtil.getSfdxManifestFile(module) == null)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Creating a metadata package for local files of module " + module.getName() + ".");
        }

        VirtualFile manifestFile = selectionType != ContentSelectionType.LOCAL_FILES ? SfdxUtil.getSfdxManifestFile(module) : null;
        if (manifestFile != null) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Using existing manifest file " + manifestFile.getPath() + ".");
          }
          packageToRetrieve = createMetadataPackage(manifestFile.getPath(), typeNames);
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Creating a metadata subscription based on locally-resident metadata files.");
          }

          final Module m = module;
          final MultiMap<String, String> membersByType = MultiMap.createLinkedSet();
      
          final Collection<VirtualFile> sourceRoots = IcProjectUtil.getDeployableSourceRoots(module);
          for (VirtualFile sourceRoot : sourceRoots) {
            final List<VirtualFile> files = VfsUtil.collectChildrenRecursively(sourceRoot);
            for (VirtualFile file : files) {
              final List<Pair<DescribeMetadataObject, String>> typeNamePairs = 
                IcMetadataUtil.getMetadataDescribesAndNames(module, file, getMetadataDescribeIndex(), true);
              if (!ContainerUtil.isEmpty(typeNamePairs)) {
                for (Pair<DescribeMetadataObject, String> typeNamePair : typeNamePairs) {
                  final DescribeMetadataObject describe = typeNamePair.getFirst();
                  if (describe != null) {
                    final String metadataType = describe.getXmlName();
        
                    String metadataName = typeNamePair.getSecond();
   
                    // For in-folder metadata types, use the metadata type directory-relative path.
                    if (describe.isInFolder()) {
                      // In-folder types use the path relative to the type directory as the member
                      // name, so the folder is part of the name.
                      final String directoryPath = getMetadataTypeDirRelativePath(m, file);
                      metadataName = directoryPath;
                    }
                    
                    if (ArrayUtil.isEmpty(typeNames) || ArrayUtil.contains(metadataType, typeNames)) {
                      membersByType.putValue(metadataType, metadataName);
                    }
                  }
                }
              }
            }
          }
      
          packageToRetrieve = new com.sforce.soap.metadata.Package();

          final List<String> wildcardMetadataTypes = moduleContents.getWildcardMetadataTypes();
    
          final List<String> metadataTypes = new ArrayList<>(membersByType.keySet());
          // Types and their members are sorted, so the same local files always give the same
          // package contents.
          metadataTypes.sort(null);
          for (String metadataType : metadataTypes) {
            if (ArrayUtil.isEmpty(typeNames) || ArrayUtil.contains(metadataType, typeNames)) {
              final PackageTypeMembers typeMembers = new PackageTypeMembers();
              typeMembers.setName(metadataType);
              // Wildcard types list only the wildcard member, replacing any names collected
              // locally.
              if (wildcardMetadataTypes.contains(metadataType)) {
                typeMembers.getMembers().add(WILDCARD_PATTERN);
              } else {
                final List<String> membersForType = new ArrayList<>(membersByType.get(metadataType));
                membersForType.sort(null);
                typeMembers.getMembers().addAll(membersForType);
              }
              packageToRetrieve.getTypes().add(typeMembers);
            }
          }
        }
      } else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Creating a metadata package for module " + module.getName() + ".");
        }
        
        if (selectionType == ContentSelectionType.PACKAGE_XML) {
          final String packageXml = moduleContents.getPackageXmlRelativePath();
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Creating a metadata package based on package.xml file " + packageXml + ".");
          }
          packageToRetrieve = createMetadataPackage(packageXml, typeNames);
        } 
      }
    } else {
      LOG.warn("No facet state found for module '" + module.getName() + "'.");
    }

    if (packageToRetrieve != null &&
        StringUtil.isEmpty(packageToRetrieve.getVersion())) {
      // Fallback version string used when the connection has none configured.
      String apiVersion = connection != null ? connection.config().getApiVersion() : "60.0";
      if (StringUtil.isEmpty(apiVersion)) {
        apiVersion = "60.0";
      }

      packageToRetrieve.setVersion(apiVersion);
    }
    
    return packageToRetrieve;
  }

  @NotNull
  public com.sforce.soap.metadata.Package createMetadataPackage(@Nullable String packageXmlRelativeLocation, @Nullable String... typeNames) {
    com.sforce.soap.metadata.Package pkg = new com.sforce.soap.metadata.Package();

    if (connection != null &&
        StringUtil.isNotEmpty(connection.config().getApiVersion())) {
      pkg.setVersion(connection.config().getApiVersion());
    } else {
      pkg.setVersion("60.0");
    }
 
    final VirtualFile packageXmlFile = IcMetadataUtil.getPackageXmlFile(getProject(), packageXmlRelativeLocation);
    if (packageXmlFile != null) {
      try {
        pkg = IcXmlUtil.readXmlDocument(packageXmlFile.getInputStream(), com.sforce.soap.metadata.Package.class);
        if (!ArrayUtil.isEmpty(typeNames)) {
          pkg.getTypes().removeIf(pkgMembers -> !ArrayUtil.contains(pkgMembers.getName(), typeNames));
        }
      } catch (Exception e) {
        if (LOG.isDebugEnabled()) {
          LOG.warn("Failed to load " + packageXmlFile.getPath() + ":", e);
        } else {
          LOG.warn("Failed to load " + packageXmlFile.getPath() + ": " + e.getMessage());
        }
      }
    }
    
    return pkg;
  }

  private void saveAll() {
    // The flag surrounds the global save so that saves caused by a deploy can be recognized.
    // finally lowers it even if saving throws.
    try {
      saveForDeploy = true;
      ApplicationManager.getApplication().saveAll();
    } finally {
      saveForDeploy = false;
    }
  }

  @SuppressWarnings("ConstantConditions")
  @NotNull
  private static String getSourceRootRelativePath(@NotNull FileProperties properties) {
    return properties.getFileName().replace("^workflow/", "workflows/");
  }

  @Nullable
  public String getMetadataTypeDirRelativePath(@Nullable Module module, @Nullable VirtualFile metadataFile) {
    return IcMetadataUtil.getMetadataTypeDirRelativePath(module, metadataFile, getMetadataDescribeIndex());
  }

  /**
   * Collects the files whose offline symbol table entries must be regenerated after a deploy.
   * Custom objects map to their source file. Child types of CustomObject map to the object file
   * when the child's file is one, or else to the object file found in the child file's parent's
   * parent directory, or that directory itself. The update is queued only when the module's
   * connection is this builder's and the update setting is on.
   */
  public <T> void updateOfflineSymbolTable(@NotNull Module module,
                                           @NotNull List<T> metadataCoords,
                                           @NotNull MetadataCoordinateExtractor<T> extractor) {
    final Set<VirtualFile> ostFilesToUpdate = new HashSet<>();
    final DescribeMetadataObject customObjectDescribe = getMetadataDescribe(CustomObject.class.getSimpleName());
    final Set<String> childMetadataTypes = customObjectDescribe != null ? new HashSet<>(customObjectDescribe.getChildXmlNames()) : Collections.emptySet();
    for (T metadataCoord : metadataCoords) {
      String metadataType = extractor.getMetadataType(metadataCoord);
      String metadataFilePath = extractor.getFilePath(metadataCoord);
      String metadataName = extractor.getMetadataName(metadataCoord);

      if (IcMetadataUtil.isMetadataType(CustomObject.class, metadataType)) {
        final VirtualFile sourceFile = findSourceFile(module, metadataFilePath, metadataType, metadataName);
        ContainerUtil.addIfNotNull(ostFilesToUpdate, sourceFile);
      } else if (childMetadataTypes.contains(metadataType)) {
        final VirtualFile sourceFile = findSourceFile(module, metadataFilePath, metadataType, metadataName);
        if (sourceFile != null) {
          if (SobjectFileType.isInstance(project, sourceFile)) {
            ContainerUtil.addIfNotNull(ostFilesToUpdate, sourceFile);
          } else {
            final VirtualFile parent = sourceFile.getParent();
            final VirtualFile grandparent = parent != null ? parent.getParent() : null;
            // The parent's parent directory is taken as the object folder. Its object file is used
            // when present, otherwise the directory itself.
            if (grandparent != null) {
              // See if the SObject XML file exists. If so, use that as the updated file.
              // If it doesn't, add the directory instead.
              final VirtualFile sobjectFile = grandparent.findChild(IcMetadataUtil.getMetadataFilename(module, customObjectDescribe, grandparent.getName()));
              ContainerUtil.addIfNotNull(ostFilesToUpdate, Objects.requireNonNullElse(sobjectFile, grandparent));
            }
          }
        }
      }
    }

    if (!ContainerUtil.isEmpty(ostFilesToUpdate)) {
      final RaldeVoConnection correspondingConnection = RaldeVoConnectionLocator.getConnection(module);
      // Deploys to a connection other than the module's own must not rewrite the module's symbol
      // table.
      if (!Objects.equals(connection, correspondingConnection)) {
        LOG.info("Skipping OST update for deployment to a different connection than the module's (" +
          (connection != null ? connection.getConnectionId() : null) + " <> " + (correspondingConnection != null ? correspondingConnection.getConnectionId() : null) + ").");
      } else if (RaldeVoApplicationSettings.getInstance().isUpdateOstOnSuccessfulDeployment()) {
        LOG.info("Regenerating the OST entries for { " + StringUtil.join(ostFilesToUpdate, ostFile -> IcMetadataUtil.getMetadataName(module, ostFile), ", ") + " }.");
        addBackgroundTask(new ForceComBuilderOfflineSymbolTableTask(
          this, project, "Updating Offline Symbol Table", false, PerformInBackgroundOption.ALWAYS_BACKGROUND, ostFilesToUpdate));
      } else if (LOG.isDebugEnabled()) {
        LOG.debug("OST update on successful deployment is disabled. Skipping OST update.");
      }
    }
  }

  /**
   * Builds a report with a sorted Successes list, then failures split into plain failures,
   * transitive failures and unexpected errors, each sorted under its own underlined heading. The
   * message panel is shown later on the event-dispatch thread.
   */
  public void postDetailedStatus(@NotNull String actionLabel, @NotNull Icon icon, @NotNull String shortStatus,
                                 @NotNull Pair<Set<String>, Set<String>> statusDetails) {
    String detailedStatus = "";
    final Set<String> succeededFiles = statusDetails.getFirst();
    if (!ContainerUtil.isEmpty(succeededFiles)) {
      detailedStatus += RaldeVoConstants.LINE_SEPARATOR + "Successes" + RaldeVoConstants.LINE_SEPARATOR + "=========" + RaldeVoConstants.LINE_SEPARATOR;
      final List<String> sortedSucceededFiles = new ArrayList<>(succeededFiles);
      sortedSucceededFiles.sort(null);
      for (String file : sortedSucceededFiles) {
        detailedStatus += "- " + file + RaldeVoConstants.LINE_SEPARATOR;
      }
    }

    final Set<String> failedFiles = statusDetails.getSecond();
    if (!ContainerUtil.isEmpty(failedFiles)) {
      final Set<String> failures = new LinkedHashSet<>(failedFiles.size());
      final Set<String> transitiveFailures = new LinkedHashSet<>(failedFiles.size());
      final Set<String> unexpectedErrors = new LinkedHashSet<>(failedFiles.size());
      for (String failure : failedFiles) {
        if (ForceComBuilderUtil.isTransitiveFailure(failure)) {
          // Collapse multi-line transitive failure messages onto a single line.
          transitiveFailures.add(failure.replaceAll("\n\\s+", " ").replaceAll("\n+", " "));
        } else if (ForceComBuilderUtil.isUnexpectedError(failure)) {
          // Unexpected errors are displayed as they are.
          unexpectedErrors.add(failure);
        } else {
          failures.add(failure);
        }
      }
      detailedStatus = addFailures(failures, StringUtil.pluralize(ProblemType.FAILURE.getDisplayName()), detailedStatus);
      detailedStatus = addFailures(transitiveFailures, StringUtil.pluralize(ProblemType.TRANSITIVE_FAILURE.getDisplayName()), detailedStatus);
      detailedStatus = addFailures(unexpectedErrors, StringUtil.pluralize(ProblemType.UNEXPECTED_ERROR.getDisplayName()), detailedStatus);
    }

    final String statusMessage = shortStatus + (StringUtil.isNotEmpty(detailedStatus) ? RaldeVoConstants.LINE_SEPARATOR + detailedStatus : "");
    ApplicationManager.getApplication().invokeLater(() -> {
        final String connectionName = connection.config().getConnectionName();
        // A {} placeholder in the label is replaced with the connection name, otherwise the name
        // is appended. Example: "Deploy to {}" with Dev gives "Deploy to Dev", and "Deploy" gives
        // "Deploy Dev".
        final String updatedActionLabel = actionLabel.contains("{}") ? actionLabel.replace("{}", connectionName) : actionLabel + " " + connectionName;
        MessageViewUtil.showMessageViewPanel(project, connection.config(), updatedActionLabel, icon, statusMessage);
      });
  }

  @NotNull
  private String addFailures(@NotNull Set<String> errors, @NotNull String errorType, @NotNull String detailedStatus) {
    if (!ContainerUtil.isEmpty(errors)) {
      detailedStatus += RaldeVoConstants.LINE_SEPARATOR + errorType + RaldeVoConstants.LINE_SEPARATOR +
        StringUtil.repeat("=", errorType.length()) + RaldeVoConstants.LINE_SEPARATOR;
      final List<String> sortedErrors = new ArrayList<>(errors);
      sortedErrors.sort(null);
      for (String error : sortedErrors) {
        detailedStatus += "- " + error + RaldeVoConstants.LINE_SEPARATOR;
      }
    }
    return detailedStatus;
  }

  @Nullable
  public VirtualFile findSourceFile(@Nullable Module module, @Nullable String filePath,
                                    @Nullable String metadataType, @Nullable String metadataName) {
    VirtualFile sourceFile = null;
    if (StringUtil.isNotEmpty(filePath) &&
        !StringUtil.equalsIgnoreCase("N/A", filePath)) {
      // Start with the identified file path.
      sourceFile = findSourceFileByPath(filePath);
    } else if (module != null &&
               StringUtil.isNotEmpty(metadataType) &&
               StringUtil.isNotEmpty(metadataName)) {
      // Use the metadata type and metadata name if no file path is available.
      sourceFile = findSourceFileByTypeAndName(module, metadataType, metadataName);
      if (IcMetadataUtil.isMetadataType(AuraDefinitionBundle.class, metadataType) ||
          IcMetadataUtil.isMetadataType(LightningComponentBundle.class, metadataType)) {
        if (LightningBundleUtil.isLightningBundleDirectory(project, sourceFile)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Finding the markup file for Lightning bundle directory: " + sourceFile.getPath());
          }
          sourceFile = LightningBundleUtil.getLightningBundleMarkupFile(project, sourceFile);
        }
      }
    } else {
      LOG.warn("No values found for filePath, type, and/or fullName.");
    }
    return sourceFile;
  }

  @Nullable
  private VirtualFile findSourceFileByPath(@NotNull String filePath) {
    VirtualFile virtualFile = null;
    
    if (StringUtil.isNotEmpty(filePath)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Trying to find a file for path: " + filePath);
      }
      
      final String localPath = FileUtilRt.toSystemIndependentName(filePath);
      final String fileName = PathUtil.getFileName(localPath);

      if (LOG.isDebugEnabled()) {
        LOG.debug("  Looking for files named: " + fileName);
      }
      Collection<VirtualFile> files = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>)
        () -> FilenameIndex.getVirtualFilesByName(fileName, GlobalSearchScope.projectScope(project)));
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Found " + files.size() + " matching files.");
      }

      Set<VirtualFile> filteredFiles = new LinkedHashSet<>();
      for (VirtualFile file : files) {
        if (StringUtil.endsWithIgnoreCase(file.getPath(), localPath)) {
          filteredFiles.add(file);
        }
      }
      
      if (!filteredFiles.isEmpty()) {
        files = filteredFiles;
      }
      
      virtualFile = findDeployableSourceFile(files);
      if (LOG.isDebugEnabled()) {
        if (virtualFile != null) {
          LOG.debug("  Found as: " + virtualFile.getPath());
        } else {
          LOG.debug("  No matching source file found.");
        }
      }
    }
    
    return virtualFile;
  }

  @Nullable
  private VirtualFile findSourceFileByTypeAndName(@NotNull Module module, @NotNull String metadataType, @NotNull String metadataName) {
    VirtualFile sourceFile = null;
    
    if (LOG.isDebugEnabled()) {
      LOG.debug("Trying to find the source file for type '" + metadataType + "', full name '" + metadataName + "'.");
    }
            
    try {
      final DescribeMetadataObject describe = getMetadataDescribe(metadataType);
      if (describe != null) {
        final boolean fileDirectoryType = IcMetadataUtil.isMetadataType(AuraDefinitionBundle.class, metadataType) ||
                                          IcMetadataUtil.isMetadataType(LightningComponentBundle.class, metadataType);
        final String metadataFilename = IcMetadataUtil.getMetadataFilename(module, describe, metadataName);

        if (LOG.isDebugEnabled()) {
          LOG.debug("Looking for all files named: " + metadataFilename);
        }

        final GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
        final Collection<VirtualFile> files = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>)
          () -> FilenameIndex.getVirtualFilesByName(metadataFilename, scope));
        if (files != null) {
          final Set<VirtualFile> sourceFileCandidates = new HashSet<>();
          for (VirtualFile file : files) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Checking file: " + file.getName());
            }

            if (fileDirectoryType && !file.isDirectory()) {
              continue;
            }

            if (LOG.isDebugEnabled()) {
              LOG.debug("It's a match. Checking to see if it's a Lightning bundle directory.");
            }

            ContainerUtil.addIfNotNull(sourceFileCandidates, file);
          }
          
          if (!ContainerUtil.isEmpty(sourceFileCandidates)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Evaluating the following files as the source file: { " + StringUtil.join(sourceFileCandidates, ", ") + " }");
            }
            sourceFile = findDeployableSourceFile(sourceFileCandidates);
            if (LOG.isDebugEnabled()) {
              LOG.debug("The source file is: " + (sourceFile != null ? sourceFile.getPath() : null));
            }
          } else {
            LOG.warn("No source file candidates found.");
          }
        } else {
          LOG.warn("No files found named: " + metadataFilename);
        }
      }
    } catch (Exception e) {
      IcExceptionUtil.handleError(e);
    }

    return sourceFile;
  }

  @Nullable
  private VirtualFile findDeployableSourceFile(@NotNull Collection<VirtualFile> sourceFileCandidates) {
    VirtualFile virtualFile = null;
    for (VirtualFile file : sourceFileCandidates) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Evaluating as match: " + file.getPath());
      }

      final Module correspondingModule = IcFileUtil.findModuleForFile(file, project);
      if (correspondingModule != null) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  Looking for file under deployable source roots:");
        }

        final Collection<VirtualFile> sourceRoots = IcProjectUtil.getDeployableSourceRoots(correspondingModule);
        for (VirtualFile sourceRoot : sourceRoots) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("    Looking under: " + sourceRoot.getPath());
          }

          if (VfsUtil.isAncestor(sourceRoot, file, true)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("    Found a match.");
            }
            
            virtualFile = file;
            break;
          }
        }

        if (virtualFile != null) {
          break;
        }
      } else {
        LOG.warn("Failed to find a module for file: " + file.getPath());
      }
    }
    return virtualFile;
  }
}
