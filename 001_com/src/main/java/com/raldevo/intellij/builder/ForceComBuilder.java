/*
 * Connects the modules bound to one connection with the remote org. File and document listeners
 * queue changed documents with the as-you-type event processor. Batches of files are sorted into
 * Apex, Visualforce and other metadata, then sent to the Tooling API or the Metadata API deployer.
 * The API client, user id, metadata describes and server clock offset are cached lazily under
 * synchronized(this). Incremental and full builds compare local file times with server change
 * data, ask the user about conflicts, then deploy. Retrieve, compare and delete calls go to helper
 * objects that were given this builder.
 */
package com.raldevo.intellij.builder;

import com.google.common.collect.Lists;
import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.SubstitutionRule;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnection.LoginSharingModel;
import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.NamespaceUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.compiler.CompilerMessageImpl;
import com.intellij.compiler.ProblemsView;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.compiler.CompilerMessage;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentAdapter;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.BackgroundTaskQueue;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.util.XmlUtil;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.metadata.MetadataApi;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.partner.PartnerApi;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.GetServerTimestampResult;
import com.sforce.soap.tooling.ToolingApi;
import com.sforce.soap.tooling.sobject.User;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;
import org.apache.commons.lang.ObjectUtils;
import org.apache.xerces.dom.ElementNSImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

public class ForceComBuilder {

  private static Logger LOG = Logger.getInstance(ForceComBuilder.class);

  /**
   * Project user-data key for the UUID that groups every message this class adds to the Problems
   * view. It lives on the Project, not on the builder, so all builders of one project share one
   * session id.
   */
  private static final Key<Object> PROBLEMS_VIEW_SESSION_ID_KEY =
      RaldeVoKeyUtil.createProjectKey("PROBLEMS_VIEW_SESSION_ID");
  /**
   * Project user-data key for the set of file URLs that have messages in the Problems view. The
   * remove and clear helpers read this set and skip the view when the set says there is nothing to
   * remove.
   */
  private static final Key<Object> PROBLEMS_VIEW_FILES_KEY =
      RaldeVoKeyUtil.createProjectKey("PROBLEMS_VIEW_FILES");

  public static final String PACKAGE_XML_FILE_NAME = "package.xml";
  public static final String FOLDER_SUFFIX = "Folder";
  public static final int VERY_SHORT_POLLING_INTERVAL = 1000;
  public static final int SHORT_POLLING_INTERVAL = 2000;
  public static final int LONG_POLLING_INTERVAL = 5000;
  /**
   * Number of server timestamp calls that getServerTimeOffset averages. A failed call is skipped,
   * so fewer samples may be used.
   */
  private static final int NUM_SERVER_TIMESTAMP_SAMPLES = 5;
  /**
   * Member name that stands for every component of a type in a package manifest. It is used only
   * for types that are not in METADATA_TYPES_NO_WILDCARD_ACCESS, or wherever a wildcard was
   * chosen.
   */
  static final String WILDCARD_PATTERN = "*";
  // Metadata types for which the * wildcard can't be used.
  static final Set<String> METADATA_TYPES_NO_WILDCARD_ACCESS = new HashSet<String>(Arrays.asList("AnalyticsSnapshot",
                                                                                                 "BusinessProcess",
                                                                                                 "CustomField",
                                                                                                 "CustomLabel",
                                                                                                 "CustomObject",
                                                                                                 "Dashboard",
                                                                                                 "DependentPicklist",
                                                                                                 "Document",
                                                                                                 "EmailTemplate",
                                                                                                 "Folder",
                                                                                                 "FolderShare",
                                                                                                 "Letterhead",
                                                                                                 "ListView",
                                                                                                 "Metadata",
                                                                                                 "MetadataWithContent",
                                                                                                 "NamedFilter",
                                                                                                 "OpportunitySettings",
                                                                                                 "Package",
                                                                                                 "Picklist",
                                                                                                 "ProductSettings",
                                                                                                 "QuoteSettings",
                                                                                                 "Report",
                                                                                                 "SearchLayouts",
                                                                                                 "SharingBaseRule",
                                                                                                 "SharingReason",
                                                                                                 "Territory2Settings",
                                                                                                 "ValidationRule",
                                                                                                 "WebLink",
                                                                                                 "XOrgHub",
                                                                                                 "XOrgHubSharedObject"));

  final Project project;
  final RaldeVoConnection connection;
  private final BackgroundTaskQueue backgroundTaskQueue;
  /**
   * Cached API client. getClient replaces it, with a fresh login, when it is null, when the proxy
   * settings changed, or when the connection now holds a different client instance.
   */
  private volatile ForceComApiClient client = null;
  /**
   * Id of the logged-in user, fetched once by getUserId. Nothing in this class resets it, even
   * when the client is replaced.
   */
  private volatile String userId = null;
  /**
   * Describe result cached by getDescribeMetadataResult. It is also the source of the
   * directory-name map below, and this class never clears either one.
   */
  private volatile DescribeMetadataResult describeMetadataResult = null;
  /**
   * Describes keyed by upper-cased directory name, for example "CLASSES". It is published only
   * after it is fully built, so readers never see a half-filled map.
   */
  private volatile Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName = null;
  /**
   * Average difference in milliseconds between server time and local time. It stays null until a
   * sampling run succeeds, so a failed or cancelled run is tried again on the next call.
   */
  private volatile Long serverTimeOffset = null;
  /**
   * True only while saveAll runs. The finally block there resets it even when saving throws.
   */
  boolean saveForDeploy = false;
  /**
   * One-shot flag. It is set when the user picks OPEN in the conflict dialog, and the next
   * validateConflicts call clears it and skips the dialog.
   */
  private boolean ignoreConflicts = false;
  /**
   * Files queued for server deletion. delete() synchronizes on this set, hands its contents to the
   * deleter, then empties it.
   */
  final Set<VirtualFile> deletedFiles = new HashSet<VirtualFile>();

  private final ForceComMetadataApiDeployer metadataApiDeployer;
  private final ForceComToolingApiDeployer toolingApiDeployer;
  private final ForceComMetadataRetriever metadataRetriever;
  private final ForceComMetadataDeleter metadataDeleter;

  private VirtualFileListener virtualFileListener;
  private DocumentListener documentListener;

  /**
   * Deploy failures keyed by upper-cased source-root-relative path, or by the failure's full name
   * when the file has no path. Every read and write here happens inside synchronized(this).
   */
  private final MultiMap<String, DeployMessage> buildFailuresByKey = new LinkedSetBasedMultiMap<String, DeployMessage>();

  /**
   * Each helper is given this builder so it can call back for clients, describes and failure
   * handling. Both listeners are registered globally and stay registered until removeListeners
   * runs.
   */
  public ForceComBuilder(Project project, RaldeVoConnection connection) {
    this.project = project;
    this.connection = connection;
    // The queue is named after the connection, and tasks passed to addBackgroundTask run through
    // it one after another.
    backgroundTaskQueue = new BackgroundTaskQueue(project, "Force.com builder for " + connection.getName());
    metadataApiDeployer = new ForceComMetadataApiDeployer(this);
    toolingApiDeployer = new ForceComToolingApiDeployer(this);
    metadataRetriever = new ForceComMetadataRetriever(this);
    metadataDeleter = new ForceComMetadataDeleter(this);
    virtualFileListener = new ForceComBuilder.MyVirtualFileListener();
    VirtualFileManager.getInstance().addVirtualFileListener(virtualFileListener);
    documentListener = new ForceComBuilder.MyDocumentListener();
    EditorFactory.getInstance().getEventMulticaster().addDocumentListener(documentListener);
  }

  /**
   * Safe to call twice: each listener field is nulled after removal, so a second call finds
   * nothing to remove.
   */
  void removeListeners() {
    if (virtualFileListener != null) {
      VirtualFileManager.getInstance().removeVirtualFileListener(virtualFileListener);
      virtualFileListener = null;
    }

    if (documentListener != null) {
      EditorFactory.getInstance().getEventMulticaster().removeDocumentListener(documentListener);
      documentListener = null;
    }
  }

  Project getProject() {
    return project;
  }

  private RaldeVoApplicationSettings getApplicationSettings() {
    return RaldeVoApplicationSettings.getInstance();
  }

  public RaldeVoConnection getConnection() {
    return connection;
  }

  ForceComMetadataApiDeployer getMetadataApiDeployer() {
    return metadataApiDeployer;
  }

  ForceComToolingApiDeployer getToolingApiDeployer() {
    return toolingApiDeployer;
  }

  /**
   * Unlike the get*Api helpers below, this does not check getClient for null before delegating. A
   * needed login happens inside getClient, before the function runs.
   */
  public <T> T runWithClient(ThrowableComputable<T, Exception> function) {
    ForceComApiClient client;
    return (client = getClient()).runWithClient(function);
  }

  /**
   * Returns null only when getClient returns null. Callers such as getServerTimeOffset call it
   * inside runWithClient.
   */
  ToolingApi getToolingApi() {
    ForceComApiClient client;
    if ((client = getClient()) != null) {
      return client.getToolingApi();
    }
    return null;
  }

  MetadataApi getMetadataApi() {
    ForceComApiClient client;
    if ((client = getClient()) != null) {
      return client.getMetadataApi();
    }
    return null;
  }

  PartnerApi getPartnerApi() {
    ForceComApiClient client;
    if ((client = getClient()) != null) {
      return client.getPartnerApi();
    }
    return null;
  }

  /**
   * Work submitted here waits behind earlier tasks of the same builder, because the queue runs one
   * task at a time.
   */
  void addBackgroundTask(Task.Backgroundable task) {
    backgroundTaskQueue.run(task);
  }

  /**
   * Decides whether a file event should queue a build. The file must be one this builder owns and
   * must not be package.xml. Edits made inside the IDE always pass. Changes found by a file-system
   * refresh pass only when the settings object is missing or deploy-on-external-change is turned
   * on.
   */
  final boolean shouldProcess(@NotNull VirtualFileEvent event) {
    VirtualFile file = event.getFile();

    if (!isResponsibleFor(file)) {
      return false;
    } else if (isPackageXmlFile(file)) {
      return false;
    }

    RaldeVoApplicationSettings settings;
    return !event.isFromRefresh()
           || (settings = RaldeVoApplicationSettings.getInstance()) == null
           || settings.isDeployOnExternalChange();
  }

  /**
   * Owns a file when the file's module facet points to this exact connection object and the file
   * lies strictly inside one of that module's source roots. A deleted file is judged by its
   * nearest existing ancestor, so a file removed from classes/ still counts when classes/ is under
   * a source root.
   */
  public boolean isResponsibleFor(VirtualFile file) {
    if (file == null) {
      return false;
    }

    // Deleted files cannot be looked up by module, so the walk climbs to the first ancestor that
    // still exists. If nothing on the path exists, the file is not owned.
    if (!file.exists()) {
      VirtualFile parent = file.getParent();
      while (parent != null && !parent.exists()) {
        parent = parent.getParent();
      }

      if (parent == null || !parent.exists()) {
        return false;
      }

      file = parent;
    }

    Module module;
    RaldeVoModuleFacetState state;
    RaldeVoConnection fileConnection;
    // Chains three lookups: module for the file, then its facet state, then the state's
    // connection. Any null link yields a null connection, and a null connection never equals
    // this.connection. The comparison is by reference, so an equal but different connection object
    // is rejected.
    if ((fileConnection = (state = (module = ModuleUtilCore.findModuleForFile(file, project)) != null ?
                                   RaldeVoModuleFacetState.get(module) :
                                   null) != null ?
                         state.getConnection(project) :
                         null) != this.connection) {
      return false;
    }

    ModuleRootManager rootManager;
    if ((rootManager = ModuleRootManager.getInstance(module)) == null) {
      return false;
    }

    VirtualFile[] sourceRoots;
    if ((sourceRoots = rootManager.getSourceRoots()) == null) {
      return false;
    }

    for (VirtualFile sourceRoot : sourceRoots) {
      // The third argument makes the check strict, so a source root itself is not treated as
      // inside its own root.
      if (VfsUtil.isAncestor(sourceRoot, file, true)) {
        return true;
      }
    }

    return false;
  }

  /**
   * True when the file is open and selected in an editor of this project. handleComponentFailure
   * uses this to keep edit-only validation errors out of the Problems view for a file the user is
   * looking at.
   */
  public boolean isVisible(@NotNull VirtualFile virtualFile) {
    FileEditorManager editorManager;
    VirtualFile[] selectedFiles;
    if ((selectedFiles = (editorManager = FileEditorManager.getInstance(project)).getSelectedFiles()) != null) {
      for (VirtualFile selectedFile : selectedFiles) {
        if (ObjectUtils.equals(virtualFile, selectedFile)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Encodes the document's current, possibly unsaved, text as UTF-8, then passes it through the
   * same substitution steps as file contents. This way, what is deployed on edit matches what is
   * deployed on save.
   */
  @NotNull
  @SneakyThrows
  byte[] getFileContentsAsByteArray(@NotNull VirtualFile virtualFile, @NotNull Document document) {
    return getFileContents(virtualFile, document.getText().getBytes("UTF-8"));
  }

  @NotNull
  String getFileContentsAsString(@NotNull VirtualFile virtualFile, @NotNull Document document)
      throws UnsupportedEncodingException {
    return new String(getFileContentsAsByteArray(virtualFile, document), "UTF-8");
  }

  @NotNull
  @SneakyThrows
  byte[] getFileContentsAsByteArray(VirtualFile virtualFile) {
    return getFileContents(virtualFile, virtualFile.contentsToByteArray());
  }

  @NotNull
  String getFileContentsAsString(@NotNull VirtualFile virtualFile)
      throws UnsupportedEncodingException {
    return new String(getFileContentsAsByteArray(virtualFile), "UTF-8");
  }

  /**
   * Transforms outgoing contents in three stages. Binary file types and files outside any module
   * are returned untouched. Otherwise the rules not marked after-namespace run first, then
   * namespace substitution over the module and its dependencies, then the after-namespace rules. A
   * rule applies only when its filename pattern is non-empty and matches the whole file name. For
   * example, ".*\\.cls" matches "Foo.cls" but "Foo" alone does not.
   */
  @SneakyThrows
  private byte[] getFileContents(VirtualFile file, byte[] contents) {
    FileType fileType;
    if ((fileType = file.getFileType()) != null && fileType.isBinary()) {
      return contents;
    }

    Module module;
    if ((module = ModuleUtilCore.findModuleForFile(file, project)) != null) {
      RaldeVoModuleFacetState state;
      if ((state = RaldeVoModuleFacetState.get(module)) != null) {
        for (SubstitutionRule rule : state.getDeploymentSubstitutionRules()) {
          if (!rule.isAfterNamespaceTranslation()) {
            String filenamePattern;
            if (StringUtil.isNotEmpty(filenamePattern = rule.getFilenamePattern()) &&
                file.getName().matches(filenamePattern)) {
              String pattern = rule.getSubstitutionPattern();
              String text = rule.getSubstitutionText();
              if (StringUtil.isNotEmpty(pattern) && StringUtil.isNotEmpty(pattern)) {
                String contentStr = new String(contents, "UTF-8");
                // find() is checked first, so the text is re-encoded only when the pattern
                // matches. replaceAll treats "$1" style groups in the substitution text as
                // back-references.
                Matcher matcher = Pattern.compile(pattern).matcher(contentStr);
                if (matcher.find()) {
                  contentStr = contentStr.replaceAll(pattern, text);
                  contents = contentStr.getBytes("UTF-8");
                }
              }
            }
          }
        }
      }

      // The file's own module goes first, followed by its transitive dependencies in discovery
      // order, so the namespace step sees the full module chain.
      final List<Module> allModules = new LinkedList<Module>();
      allModules.add(module);
      ContainerUtil.addAllNotNull(allModules, getAllModuleDependencies(module));

      // The bytes returned by NamespaceUtil replace the contents before the after-namespace rules
      // are matched, so those rules see the substituted text.
      contents = NamespaceUtil.substituteNamespaces(allModules, contents);

      if (state != null) {
        for (SubstitutionRule rule : state.getDeploymentSubstitutionRules()) {
          if (rule.isAfterNamespaceTranslation()) {
            String filenamePattern;
            if (StringUtil.isNotEmpty(filenamePattern = rule.getFilenamePattern()) &&
                file.getName().matches(filenamePattern)) {
              String pattern = rule.getSubstitutionPattern();
              String text = rule.getSubstitutionText();
              if (StringUtil.isNotEmpty(pattern) && StringUtil.isNotEmpty(pattern)) {
                String contentStr = new String(contents, "UTF-8");
                Matcher matcher = Pattern.compile(pattern).matcher(contentStr);
                if (matcher.find()) {
                  contentStr = contentStr.replaceAll(pattern, text);
                  contents = contentStr.getBytes("UTF-8");
                }
              }
            }
          }
        }
      }
    }

    return contents;
  }

  /**
   * Collects transitive module dependencies depth first. The LinkedHashSet keeps first-found order
   * and drops repeats, so a module reached by two paths appears once.
   */
  @NotNull
  public static Set<Module> getAllModuleDependencies(@NotNull Module module) {
    Set<Module> allDependencies = new LinkedHashSet<Module>();
    getAllModuleDependencies(module, allDependencies);
    return allDependencies;
  }

  /**
   * Adds each direct dependency not yet seen, then merges that dependency's own transitive set
   * into the collector.
   */
  private static void getAllModuleDependencies(@NotNull Module module, @NotNull Set<Module> allDependencies) {
    ModuleRootManager moduleRootManager;
    Module[] dependencies;
    if ((dependencies = (moduleRootManager = ModuleRootManager.getInstance(module)).getDependencies()) != null) {
      for (Module dependency : dependencies) {
        if (dependency != null && !allDependencies.contains(dependency)) {
          allDependencies.add(dependency);
          ContainerUtil.addAllNotNull(allDependencies, getAllModuleDependencies(dependency));
        }
      }
    }
  }

  @NotNull
  String getOfficialFullName(@NotNull VirtualFile virtualFile) {
    Module module;
    String namespace = null;
    RaldeVoModuleFacetState state;
    if ((module = ModuleUtilCore.findModuleForFile(virtualFile, project)) != null &&
        (state = RaldeVoModuleFacetState.get(module)) != null) {
      namespace = state.getOfficialNamespace(project);
    }

    return ApexLanguage.toFullName(namespace, "__", virtualFile.getNameWithoutExtension());
  }

  @Nullable
  public Collection<DeployMessage> getBuildFailures(@NotNull VirtualFile virtualFile) {
    Collection<DeployMessage> failures;
    String failureKey = getBuildFailureKey(virtualFile);
    synchronized (this) {
      failures = failureKey != null ? buildFailuresByKey.get(failureKey) : Collections.<DeployMessage>emptyList();
    }
    return failures;
  }

  @Nullable
  private String getBuildFailureKey(@NotNull VirtualFile virtualFile) {
    String relativePath;
    return StringUtil.isNotEmpty(relativePath = getSourceRootRelativePath(virtualFile)) ? relativePath.toUpperCase() : null;
  }

  @Nullable
  private String getSourceRootRelativePath(@NotNull VirtualFile virtualFile) {
    return ApexPsiUtil.getSourceRootRelativePath(project, virtualFile);
  }

  /**
   * Double-checked: the cheap test runs outside the lock and is repeated inside it, so only one
   * thread logs in. The new client goes into a local variable and is stored in the volatile field
   * only after login() returns, so other threads never pick up a client that has not logged in.
   */
  ForceComApiClient getClient() {
    if (client == null || connection.proxySettingsChanged() || (client != connection.getClient())) {
      synchronized (this) {
        if (client == null || connection.proxySettingsChanged() || (client != connection.getClient())) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Initializing the Force.com API client for connection " + connection.getName());
          }
          ForceComApiClient client;
          (client = connection.getClient()).login();
          this.client = client;
        }
      }
    }

    return client;
  }

  /**
   * Fetched once under the builder's lock through the current client. Later calls return the
   * cached id without a server call.
   */
  String getUserId() {
    if (userId == null) {
      synchronized (this) {
        if (userId == null) {
          userId = runWithClient(new ThrowableComputable<String, Exception>() {
            @Override
            public String compute() throws Exception {
              return getClient().getUserId();
            }
          });
        }
      }
    }

    return userId;
  }

  /**
   * Fetched once under the builder's lock. getMetadataDescribesByDirectoryName and the package
   * builders all rely on this single describe call.
   */
  DescribeMetadataResult getDescribeMetadataResult() {
    if (describeMetadataResult == null) {
      synchronized (this) {
        if (describeMetadataResult == null) {
          describeMetadataResult = runWithClient(new ThrowableComputable<DescribeMetadataResult, Exception>() {
            @Override
            public DescribeMetadataResult compute() throws Exception {
              return getClient().describeMetadata();
            }
          });
        }
      }
    }

    return describeMetadataResult;
  }

  @NotNull
  public Map<String, DescribeMetadataObject> getMetadataDescribesByDirectoryName() {
    if (metadataDescribesByDirectoryName == null) {
      synchronized (this) {
        if (metadataDescribesByDirectoryName == null) {
          Map<String, DescribeMetadataObject> metadataDescribes = new HashMap<String, DescribeMetadataObject>();
          for (DescribeMetadataObject metadataDescribe :
              getDescribeMetadataResult().getMetadataObjects()) {
            metadataDescribes.put(metadataDescribe.getDirectoryName().toUpperCase(), metadataDescribe);
          }

          metadataDescribesByDirectoryName = metadataDescribes;
        }
      }
    }

    return metadataDescribesByDirectoryName;
  }

  @Nullable
  public VirtualFile getMetadataTypeDir(@Nullable VirtualFile file) {
    VirtualFile topDir = null;
    VirtualFile sourceRoot;

    if (file != null && (sourceRoot = ApexPsiUtil.getSourceRoot(project, file)) != null) {
      VirtualFile parent;
      for (topDir = file.getParent(); topDir != null &&
                                      (parent = topDir.getParent()) != null &&
                                      !ObjectUtils.equals(parent, sourceRoot); topDir =
          parent) {
      }
    }

    return topDir;
  }

  @Nullable
  public DescribeMetadataObject getMetadataDescribe(@Nullable VirtualFile virtualFile) {
    DescribeMetadataObject metadataDescribe = null;

    if (virtualFile != null) {
      VirtualFile metadataDirVirtualFile = virtualFile;
      VirtualFile file;
      VirtualFile dir;

      if (StaticResourceBundleUtil.useSeparateSourceRoot() &&
          StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile) &&
          (file = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile)) != null &&
          (dir = StaticResourceBundleUtil.getResourceForBundleDirectory(project, file)) != null) {
        metadataDirVirtualFile = dir;
      }

      VirtualFile metadataTypeDir;
      if ((metadataTypeDir = getMetadataTypeDir(metadataDirVirtualFile)) != null) {
        String directoryName = metadataTypeDir.getName();

        Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName;
        if ((metadataDescribesByDirectoryName = getMetadataDescribesByDirectoryName()) != null) {
          metadataDescribe = metadataDescribesByDirectoryName.get(directoryName.toUpperCase());
        }
      }
    }

    return metadataDescribe;
  }

  /**
   * Creates the session UUID the first time a project asks and stores it on the project, so later
   * messages share the same session.
   */
  @NotNull
  private static UUID getProblemsViewSessionId(Project project) {
    UUID sessionId;
    if ((sessionId = (UUID) project.getUserData(PROBLEMS_VIEW_SESSION_ID_KEY)) == null) {
      sessionId = UUID.randomUUID();
      project.putUserData(PROBLEMS_VIEW_SESSION_ID_KEY, sessionId);
    }

    return sessionId;
  }

  /**
   * Lazily creates the shared URL set on the project. The cast is unchecked because user data is
   * stored as Object.
   */
  @NotNull
  private static Set<String> getProblemsViewFiles(Project project) {
    Set<String> files;
    if ((files = (Set<String>) project.getUserData(PROBLEMS_VIEW_FILES_KEY)) == null) {
      files = new HashSet<String>();
      project.putUserData(PROBLEMS_VIEW_FILES_KEY, files);
    }

    return files;
  }

  /**
   * Adds the message under the project's session and records the file URL. Messages without a file
   * are shown but not tracked, so removeFromProblemsView cannot clear them.
   */
  private static void addToProblemsView(Project project, CompilerMessage message) {
    UUID sessionId = getProblemsViewSessionId(project);
    ProblemsView problemsView;
    (problemsView = ProblemsView.SERVICE.getInstance(project)).addMessage(message, sessionId);
    VirtualFile virtualFile;
    if ((virtualFile = message.getVirtualFile()) != null) {
      Set<String> problemsViewFiles;
      (problemsViewFiles = getProblemsViewFiles(project)).add(virtualFile.getUrl());
    }
  }

  /**
   * Acts only for URLs this class recorded. It clears messages scoped to that file, passing a
   * fresh UUID that matches no stored session, then forgets the URL.
   */
  private static void removeFromProblemsView(@NotNull Project project, @NotNull VirtualFile virtualFile) {
    Set<String> problemsViewFiles;
    if ((problemsViewFiles = getProblemsViewFiles(project)).contains(virtualFile.getUrl())) {
      ProblemsView problemsView;
      (problemsView = ProblemsView.SERVICE.getInstance(project))
          .clearOldMessages(new RaldeVoDeploymentScope(project, virtualFile), UUID.randomUUID());
      problemsViewFiles.remove(virtualFile.getUrl());
    }
  }

  /**
   * Clears progress and all messages only when some tracked file exists, then empties the tracking
   * set. With nothing tracked, the view is left alone.
   */
  private static void clearProblemsView(@NotNull Project project) {
    Set<String> problemsViewFiles;
    if (!ContainerUtil.isEmpty(problemsViewFiles = getProblemsViewFiles(project))) {
      ProblemsView problemsView;
      (problemsView = ProblemsView.SERVICE.getInstance(project)).clearProgress();
      problemsView.clearOldMessages(null, UUID.randomUUID());
      problemsViewFiles.clear();
    }
  }

  public void clearProblemsView() {
    clearProblemsView(project);
  }

  // Replaces out-of-date static resources with their bundle directories
  @NotNull
  private Map<VirtualFile, Document> adjustForStaticResourceBundles(
      @NotNull Map<VirtualFile, Document> documentsToBuild) {
    if (!StaticResourceBundleUtil.useSeparateSourceRoot()) {
      return documentsToBuild;
    }

    Map<VirtualFile, Document> adjustedDocumentsToBuild = new LinkedHashMap<VirtualFile, Document>();
    for (Map.Entry<VirtualFile, Document> entry : documentsToBuild.entrySet()) {
      VirtualFile file = entry.getKey();
      Document document = entry.getValue();
      if (StaticResourceFileTypeDetector.isInstance(file) && !StaticResourceBundleUtil.isUpToDate(project, file)) {
        VirtualFile bundleDir;
        if ((bundleDir = StaticResourceBundleUtil.getBundleDirectoryForResource(project, file)) != null) {
          LOG.info("Deploying out-of-date static resource bundle contents for " + file.getPath() + ".");
          file = bundleDir;
          document = null;
        }
      }

      adjustedDocumentsToBuild.put(file, document);
    }

    return adjustedDocumentsToBuild;
  }

  /**
   * Picks what to deploy and through which API. A production org always goes to the Metadata API.
   * A single file on a non-edit, non-clearing build may take a Tooling API shortcut for static
   * resources or Lightning files. Otherwise files are sorted into Apex, Visualforce and other
   * maps, each gated by event type and settings. The Tooling API is used only when no
   * other-metadata file is left and each non-empty Apex or Visualforce group prefers it.
   */
  private void build(@NotNull Map<VirtualFile, Document> documentsToBuild,
                     @NotNull ForceComBuilder.BuildEventType buildEventType, boolean clearExisting,
                     boolean forceBuild) {
    RaldeVoConnection.OrganizationType organizationType = getConnection().getOrganizationType();
    boolean isProductionOrg;
    if ((isProductionOrg = getClient().isProductionOrg(organizationType)) && LOG.isDebugEnabled()) {
      LOG.debug(
          "Connection is for a production org. The Metadata API will be used regardless of Tooling API preferences.");
    }

    Map<VirtualFile, Document> adjustedDocumentsToBuild = adjustForStaticResourceBundles(documentsToBuild);
    // Edit-only means validating unsaved edits rather than deploying. forceBuild turns it off even
    // for EDIT events, and the flag is passed to whichever deployer runs.
    boolean editOnly = !forceBuild && buildEventType == BuildEventType.EDIT;

    // The shortcut needs exactly one entry after bundle adjustment. A clearing build (incremental
    // or full) skips it and takes the categorized path even for one file.
    if (!isProductionOrg && !editOnly && !clearExisting && adjustedDocumentsToBuild.size() == 1) {
      if (LOG.isDebugEnabled()) {
        LOG.debug(
            "Checking whether this is a single item static resource or Lightning bundle file deployment using the " +
            "Tooling API.");
      }

      Map.Entry<VirtualFile, Document> entry;
      VirtualFile file;
      Document document;
      entry = ContainerUtil.getFirstItem(adjustedDocumentsToBuild.entrySet());
      file = entry.getKey();
      document = entry.getValue();

      // The static resource shortcut needs all of the following: the Tooling API preference is on;
      // no bundle conversion is in progress; the file is a resource, or bundle content with
      // forceBuild or deploy-on-contents-change; and the event is forced, or a save with
      // clearExisting or deploy-on-save.
      if (getApplicationSettings().isPreferToolingApiForStaticResource() &&
          !StaticResourceBundleUtil.isConverting() &&
          (StaticResourceFileTypeDetector.isInstance(file) || (StaticResourceBundleUtil.isStaticResourceBundleContent(
              file) &&
                                                               (forceBuild ||
                                                                getApplicationSettings()
                                                                    .isDeployStaticResourceBundleOnContentsChange()))) &&
          (forceBuild || (buildEventType == BuildEventType.SAVE &&
                          (clearExisting || getApplicationSettings().isDeployOnSave())))) {
        final VirtualFile finalFile;
        // A plain resource file is sent with its document. Every branch that reaches the deployer
        // returns, so nothing falls through to the categorized path.
        if (StaticResourceFileTypeDetector.isInstance(file)) {
          LOG.info("Deploying single static resource " + file.getPath() + " using the Tooling API.");
          toolingApiDeployer.deployStaticResource(file, document);
          return;
        } else {
          VirtualFile bundleDir;
          if (StaticResourceBundleUtil.isStaticResourceBundleContent(file) &&
              (bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(file)) != null) {
            // With a separate source root, the bundle is first converted into its resource file,
            // and that file is deployed with no document. If conversion fails, only a warning is
            // logged and the build ends.
            if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
              LOG.info("Updating single static resource from bundle " + bundleDir.getPath() +
                       " for deployment using the Tooling API.");
              if ((finalFile = StaticResourceBundleUtil.convertBundleToStaticResource(project, bundleDir, false)) !=
                  null) {
                toolingApiDeployer.deployStaticResource(finalFile, null);
              } else {
                LOG.warn("Failed to update static resource from bundle: " + bundleDir.getPath());
              }

              return;
            } else {
              LOG.info(
                  "Deploying single static resource bundle " + bundleDir.getPath() + " using the Tooling API.");
              toolingApiDeployer.deployStaticResourceBundle(bundleDir);
              return;
            }
          }
        }
      }

      // A single Lightning bundle file is handled separately if the Tooling API is preferred
      if (getApplicationSettings().isPreferToolingApiForLightning() && LightningBundleUtil
          .isLightningBundleContent(file) && !LightningBundleUtil.isLightningDirectory(file) &&
          (forceBuild || (buildEventType == BuildEventType.SAVE &&
                          (clearExisting || getApplicationSettings().isDeployOnSave())))) {

        // Only files that have a document and are not -meta.xml are sent. The return below still
        // ends the build, so a lone meta file or a file without a document deploys nothing.
        if (document != null && !MetaXmlFileType.isInstance(file)) {
          LOG.info("Deploying single Lightning bundle file " + file.getPath() + " using the Tooling API.");
          toolingApiDeployer.deployAuraDefinition(file, document);
        }

        return;
      }
    }

    // Handle adjusted build content by splitting into component categories
    Map<VirtualFile, Document> apexFilesToBuild = new HashMap<VirtualFile, Document>();
    Map<VirtualFile, Document> visualforceFilesToBuild = new HashMap<VirtualFile, Document>();
    Map<VirtualFile, Document> otherFilesToBuild = new HashMap<VirtualFile, Document>();
    for (Map.Entry<VirtualFile, Document> entry : adjustedDocumentsToBuild.entrySet()) {
      VirtualFile file = entry.getKey();
      Document document = entry.getValue();
      PsiFile psiFile;
      // Local syntax errors come from the editor document's PSI when there is one, or else from
      // the file's PSI. A file with no PSI counts as error-free. This flag is used only by the
      // EDIT gates for Apex and Visualforce.
      boolean hasErrors = (psiFile = document != null ?
                                     ApexPsiUtil.getPsiFile(project, document) :
                                     PsiManager.getInstance(project).findFile(file)) != null &&
                          hasErrorElements(psiFile);

      if (ApexSourceFileType.isInstance(file.getFileType())) {
        // Apex goes in when forced, or on edit with validate-on-edit enabled and either errors
        // tolerated or none present, or on save with clearExisting or deploy-on-save.
        if (forceBuild || (buildEventType == BuildEventType.EDIT &&
                           getApplicationSettings().isValidateApexOnEdit() &&
                           (getApplicationSettings().isValidateApexWhenLocalErrorsArePresent() || !hasErrors)) ||
            (buildEventType == BuildEventType.SAVE &&
             (clearExisting || getApplicationSettings().isDeployOnSave()))) {
          apexFilesToBuild.put(file, document);
        }
      } else if (VisualforceFileType.isInstance(file)) {
        // Same gate as Apex, but it reads the Visualforce settings, so the two languages can be
        // validated on edit independently.
        if (forceBuild || (buildEventType == BuildEventType.EDIT &&
                           getApplicationSettings().isValidateVisualforceOnEdit() &&
                           (getApplicationSettings().isValidateVisualforceWhenLocalErrorsArePresent() ||
                            !hasErrors)) ||
            (buildEventType == BuildEventType.SAVE &&
             (clearExisting || getApplicationSettings().isDeployOnSave()))) {
          visualforceFilesToBuild.put(file, document);
        }
      } else if (forceBuild || (buildEventType == BuildEventType.EDIT &&
                                getApplicationSettings().isValidateOtherMetadataOnEdit()) ||
                 (buildEventType == BuildEventType.SAVE &&
                  (clearExisting || getApplicationSettings().isDeployOnSave()))) {
        // Static resource bundle content passes only on a clearing build, or when no conversion is
        // running and the build is forced or deploy-on-contents-change is enabled. Files that are
        // not bundle content always pass this gate.
        if (!StaticResourceBundleUtil.isStaticResourceBundleContent(file) || clearExisting ||
            (!StaticResourceBundleUtil.isConverting() &&
             (forceBuild || getApplicationSettings().isDeployStaticResourceBundleOnContentsChange()))) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if " + file.getPath() + " is part of a static resource bundle in a separate " +
                      "source root.");
          }

          // With a separate source root, changed bundle content is turned into its resource file,
          // and that file, not the edited content, is queued with no document.
          if (StaticResourceBundleUtil.isStaticResourceBundleContent(file) &&
              StaticResourceBundleUtil.useSeparateSourceRoot()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug(
                  "  It is. Updating the static resource file and adding it for deployment.");
            }
            VirtualFile bundleDir;
            if ((bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(file)) != null) {
              LOG.info(
                  "Updating static resource from bundle " + bundleDir.getPath() + " for deployment.");
              VirtualFile finalFile;
              if ((finalFile = StaticResourceBundleUtil
                  .convertBundleToStaticResource(project, bundleDir, false)) != null) {
                otherFilesToBuild.put(finalFile, null);
              } else {
                LOG.warn("Failed to update static resource from bundle: " + bundleDir.getPath());
              }
            }
          } else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Checking to see if " + file.getPath() + " is part of a Lightning bundle.");
            }

            // Any Lightning bundle member pulls in the bundle's other files, since the bundle is
            // deployed as a whole.
            if (LightningBundleUtil.isLightningBundleContent(file)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  It is. Adding all bundle contents for deployment.");
              }

              Collection<VirtualFile> bundleFiles;
              if (!ContainerUtil.isEmpty(bundleFiles = LightningBundleUtil.getLightningBundleContents(file))) {
                FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                Document bundleDocument;
                for (VirtualFile bundleFile : bundleFiles) {
                  // Documents are read under a read action. A document is returned only for files
                  // with unsaved changes, so unmodified bundle members land in the warning branch
                  // and are not added.
                  if ((bundleDocument =
                      ApplicationManager.getApplication().runReadAction(new Computable<Document>() {
                        public Document compute() {
                          return fileDocumentManager.isFileModified(bundleFile) ?
                                 fileDocumentManager.getDocument(bundleFile) :
                                 null;
                        }
                      })) != null) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("  Adding file " + bundleFile.getPath() + ".");
                    }
                    otherFilesToBuild.put(bundleFile, bundleDocument);
                  } else {
                    LOG.warn(
                        "No document found for Lightning bundle file " + bundleFile.getPath() +
                        ".");
                  }
                }
              } else {
                VirtualFile bundleDir;
                if ((bundleDir = LightningBundleUtil.getLightningBundleDirectory(file)) != null) {
                  LOG.warn(
                      "No Lightning bundle contents found in " + bundleDir.getPath() + ".");
                } else if (file != null) {
                  LOG.warn("No Lightning bundle directory found for " + file.getPath() +
                           ".");
                }
              }
            } else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  It isn't. Just adding the file by itself.");
              }
              otherFilesToBuild.put(file, document);
            }
          }
        }
      }
    }

    // Map of files to deploy
    Map<VirtualFile, Document> filesToBuild = new HashMap<VirtualFile, Document>();
    // Each input file went into at most one category map, so merging them cannot drop entries. The
    // category maps stay separate because they decide the API choice below.
    filesToBuild.putAll(apexFilesToBuild);
    filesToBuild.putAll(visualforceFilesToBuild);
    filesToBuild.putAll(otherFilesToBuild);

    // Actually perform the deployment
    if (!filesToBuild.isEmpty()) {
      // Clearing builds drop pending as-you-type events for these files, so a queued edit
      // validation does not run after the deploy. They also wipe the whole Problems view before
      // the new results arrive.
      if (clearExisting) {
        AsYouTypeEventProcessor eventProcessor = AsYouTypeEventProcessor.getInstance();
        if (eventProcessor != null) {
          Set<VirtualFile> files = filesToBuild.keySet();
          eventProcessor.removeEvents(files.toArray(new VirtualFile[files.size()]));
        }

        clearProblemsView(project);
      }

      // Example: one Apex class with prefer-Tooling-for-Apex on and nothing else goes to the
      // Tooling API. Adding any file from the other map, such as a layout, sends the whole batch
      // to the Metadata API.
      boolean useToolingApi = !isProductionOrg && (apexFilesToBuild.isEmpty() ||
                                                   getApplicationSettings().isPreferToolingApiForApex()) &&
                              (visualforceFilesToBuild.isEmpty() ||
                               getApplicationSettings().isPreferToolingApiForVisualforce()) &&
                              otherFilesToBuild.isEmpty();
      if (useToolingApi) {
        toolingApiDeployer.deployWithToolingApi(filesToBuild, editOnly, clearExisting);
      } else {
        metadataApiDeployer.deployWithMetadataApi(filesToBuild, editOnly, clearExisting);
      }
    }
  }

  // Builds the given documents after an edit
  public void buildForEdit(@NotNull Map<VirtualFile, Document> documentsToBuild) {
    // EDIT with neither clear nor force, so only the validate-on-edit settings and local error
    // checks decide what is sent.
    build(documentsToBuild, ForceComBuilder.BuildEventType.EDIT, false, false);
  }

  // Builds the given files as saved
  public void buildForSave(boolean clearExisting, boolean forceBuild, @NotNull VirtualFile... virtualFiles) {
    // Pending as-you-type events for these files are removed first, so they cannot run a stale
    // validation after this save. A file with no document is added with a null document.
    Map<VirtualFile, Document> documentsToBuild = new HashMap<VirtualFile, Document>();
    AsYouTypeEventProcessor eventProcessor;

    if ((eventProcessor = AsYouTypeEventProcessor.getInstance()) != null) {
      eventProcessor.removeEvents(virtualFiles);
    }

    for (VirtualFile virtualFile : virtualFiles) {
      Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
      documentsToBuild.put(virtualFile, document);
    }

    build(documentsToBuild, ForceComBuilder.BuildEventType.SAVE, clearExisting, forceBuild);
  }

  /**
   * PSI may be read only under a read action. Wrapping the check lets build call this from a
   * background thread.
   */
  private static boolean hasErrorElements(final PsiFile file) {
    return ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
      @Override
      public Boolean compute() {
        return PsiTreeUtil.hasErrorElements(file);
      }
    });
  }

  /**
   * A null or empty array does nothing. Otherwise each file is cleared through the single-file
   * overload.
   */
  void clearBuildFailures(VirtualFile... virtualFiles) {
    if (virtualFiles != null && virtualFiles.length > 0) {
      for (VirtualFile virtualFile : virtualFiles) {
        clearBuildFailures(virtualFile);
      }
    }
  }

  /**
   * Bundle content is cleared under its bundle directory's key, the same key its failures are
   * stored under. The Problems view is cleared even when no key can be formed.
   */
  void clearBuildFailures(@NotNull VirtualFile virtualFile) {
    if (StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile)) {
      virtualFile = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
    }

    String key;
    if ((key = getBuildFailureKey(virtualFile)) != null) {
      synchronized (this) {
        buildFailuresByKey.remove(key);
      }
    }

    removeFromProblemsView(project, virtualFile);
  }

  /**
   * Restarts code analysis for each file that has PSI, so highlighting is computed again. Null
   * entries and files without PSI are skipped. The PSI lookup runs inside a read action.
   */
  void reportErrors(@NotNull VirtualFile... virtualFiles) {
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      @Override
      public void run() {
        for (VirtualFile virtualFile : virtualFiles) {
          if (virtualFile == null) {
            continue;
          }

          PsiFile psiFile;
          if ((psiFile = PsiManager.getInstance(project).findFile(virtualFile)) != null) {
            DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
          }
        }
      }
    });
  }

  void reportErrors(@NotNull Collection<VirtualFile> virtualFiles) {
    reportErrors(virtualFiles.toArray(new VirtualFile[virtualFiles.size()]));
  }

  <T, E extends Throwable> void checkCanceled(@NotNull ProgressIndicator progressIndicator,
                                              @Nullable ThrowableComputable<T, E> rollback) throws E {
    if (progressIndicator.isCanceled()) {
      if (rollback != null) {
        rollback.compute();
      }

      throw new ProcessCanceledException();
    }
  }

  /**
   * Without a rollback the generic exception type is inferred as Throwable, hence the catch-all.
   * Cancellation is rethrown so callers stop, and anything else is reported through the project.
   */
  void checkCanceled(@NotNull ProgressIndicator progressIndicator) {
    try {
      checkCanceled(progressIndicator, null);
    } catch (ProcessCanceledException pce) {
      throw pce;
    } catch (Throwable t) {
      RaldeVoExceptionUtil.handleError(project, t);
    }
  }

  /**
   * Stores the failure under the file's upper-cased relative path, or else the failure's full
   * name. The store happens even for edit-only validation. A Problems view entry is added unless
   * this is edit-only for a file shown in an editor, where highlighting already covers it.
   * Non-ERROR problem types become warnings.
   */
  void handleComponentFailure(@NotNull VirtualFile virtualFile,
                              @NotNull DeployMessage componentFailure,
                              boolean forEditOnly) {
    String key;
    if (StringUtil.isEmpty(key = getBuildFailureKey(virtualFile))) {
      key = componentFailure.getFullName();
    }

    synchronized (this) {
      buildFailuresByKey.putValue(key.toUpperCase(), componentFailure);
    }

    if (virtualFile != null && !(forEditOnly && isVisible(virtualFile))) {
      try {
        CompilerMessageCategory compilerMessageCategory = componentFailure.getProblemType() == DeployProblemType.ERROR
                                                          ? CompilerMessageCategory.ERROR
                                                          : CompilerMessageCategory.WARNING;
        String message;

        // The problem text is XML-unescaped. A null or empty problem becomes "Unknown error".
        message = StringUtil.isNotEmpty(message = componentFailure.getProblem()) ? XmlUtil.unescape(message) :
                  "Unknown error";

        Integer lineNumber;
        lineNumber = (lineNumber = componentFailure.getLineNumber()) != null && lineNumber.intValue() > 0 ?
                     lineNumber :
                     1;

        Integer columnNumber;
        columnNumber = (columnNumber = componentFailure.getColumnNumber()) != null && columnNumber.intValue() > 0 ?
                       columnNumber :
                       1;

        addToProblemsView(project, new CompilerMessageImpl(project,
                                                           compilerMessageCategory,
                                                           message,
                                                           virtualFile,
                                                           lineNumber,
                                                           columnNumber,
                                                           null));
      } catch (Throwable t) {
        RaldeVoExceptionUtil.handleError(project, t);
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
            List<Date> serverTimestamps = new ArrayList<Date>();
            List<Date> localTimestamps = new ArrayList<Date>();

            for (int i = 0; i < NUM_SERVER_TIMESTAMP_SAMPLES; i++) {
              GetServerTimestampResult result;
              XMLGregorianCalendar timestamp;
              if ((result = runWithClient(new ThrowableComputable<GetServerTimestampResult, Exception>() {
                @Override
                public GetServerTimestampResult compute() throws Exception {
                  return getToolingApi().getServerTimestamp();
                }
              })) != null && (timestamp = result.getTimestamp()) != null) {
                ContainerUtil.addIfNotNull(serverTimestamps, timestamp.toGregorianCalendar().getTime());
                ContainerUtil.addIfNotNull(localTimestamps, new Date());
              }
            }

            // No usable sample leaves the field null and returns null, so a later call samples
            // again.
            if (ContainerUtil.isEmpty(serverTimestamps)) {
              LOG.warn("Failed to compute the server timezone offset.");
              return null;
            }

            long offsetSum = 0;
            int size = serverTimestamps.size();
            for (int i = 0; i < size; i++) {
              Date serverTimestamp = serverTimestamps.get(i);
              Date localTimestamp = localTimestamps.get(i);
              offsetSum += serverTimestamp.getTime() - localTimestamp.getTime();
            }

            // Sizes match because both lists gain an entry in the same branch. new Date() is never
            // null, so the parallel indexes line up.
            serverTimeOffset = offsetSum / size;
            LOG.info("The average server timezone offset for " + size + " samples is " + serverTimeOffset + " ms.");
          } catch (ProcessCanceledException pce) {
          } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
          }
        }
      }
    }

    return serverTimeOffset;
  }

  @NotNull
  Date getDate(@NotNull XMLGregorianCalendar xmlGregorianCalendar) {
    // Converts through GregorianCalendar, keeping the instant and not the zone.
    return xmlGregorianCalendar.toGregorianCalendar().getTime();
  }

  // Returns the adjusted time that <code>localDate</code> will be on the server based on the offset between
  // the local timezone and the server timezone.
  @NotNull
  public Date getServerDate(@NotNull Date localDate) {
    Long offset;
    if ((offset = getServerTimeOffset()) != null && offset != 0) {
      long currentTime = localDate.getTime();
      currentTime += offset;
      return new Date(currentTime);
    }

    // Default to the local date -- nothing we can do about it.
    return localDate;
  }

  /**
   * The match ignores case, so "Package.XML" also counts as the manifest.
   */
  public static boolean isPackageXmlFile(@NotNull String fileName) {
    return StringUtil.equalsIgnoreCase(PACKAGE_XML_FILE_NAME, fileName);
  }

  public static boolean isPackageXmlFile(@NotNull VirtualFile virtualFile) {
    return isPackageXmlFile(virtualFile.getName());
  }

  /**
   * Saves all documents first so disk contents and timestamps include editor changes. It then
   * computes server state in a modal task, stops if conflicts are not accepted, and deploys only
   * out-of-date files with clearExisting and forceBuild. An empty result shows an "up-to-date"
   * notification. Cancellation ends quietly and other errors are reported.
   */
  public void incrementalBuild(MultiMap<Module, VirtualFile> metadataFilesByModule) {
    if (metadataFilesByModule != null && !metadataFilesByModule.isEmpty()) {
      saveAll();

      ServerMetadataState state;
      List<VirtualFile> outOfDateFiles;
      if (!ContainerUtil.isEmpty(outOfDateFiles = (state = getServerMetadataState(
              new ArrayList<VirtualFile>(metadataFilesByModule.values())))
                                              .getOutOfDateFiles())) {
        if (getConnection().isCheckForConflicts() &&
            !validateConflicts(outOfDateFiles, state.getMergeInfos())) {
          return;
        }

        try {
          buildForSave(true, true, outOfDateFiles.toArray(new VirtualFile[outOfDateFiles.size()]));
        } catch (ProcessCanceledException pce) {
        } catch (Exception e) {
          RaldeVoExceptionUtil.handleError(project, e);
        }
      } else {
        RaldeVoNotificationUtil
            .notify(project, "Deployment Complete", "All files are up-to-date.", NotificationType.INFORMATION,
                    true);
      }
    }
  }

  // Populates server metadata last modified state details for the provided list of files.
  @NotNull
  public ServerMetadataState getServerMetadataState(@NotNull List<VirtualFile> metadataFiles) {
    // Blocks the caller with a cancellable modal progress. If it is cancelled or fails, the
    // returned state holds whatever was recorded before the stop.
    final ServerMetadataState state = new ServerMetadataState();
    ProgressManager.getInstance().run(new Task.Modal(project,
                                                     "Comparing Local and Server Metadata States", true) {
      @Override
      public void run(@NotNull ProgressIndicator progressIndicator) {
        populateServerMetadataState(metadataFiles, state, progressIndicator, true);
      }
    });

    return state;
  }

  /**
   * For callers already inside a task. The caller chooses whether progress text and fractions are
   * shown.
   */
  public ServerMetadataState getServerMetadataState(@NotNull List<VirtualFile> metadataFiles,
                                                    @NotNull ProgressIndicator progressIndicator,
                                                    boolean showProgressOnForeground) {
    final ServerMetadataState state = new ServerMetadataState();
    populateServerMetadataState(metadataFiles, state, progressIndicator, showProgressOnForeground);
    return state;
  }

  /**
   * Fills state in six progress steps: clock offset, listed types, server file properties, Aura
   * bundle dates, a per-path date map, then out-of-date and conflict checks with user lookup.
   * Exceptions and cancellation are absorbed here, leaving state partly filled.
   */
  final void populateServerMetadataState(@NotNull List<VirtualFile> metadataFiles,
                                         ServerMetadataState state,
                                         @NotNull ProgressIndicator progressIndicator,
                                         boolean showProgressOnForeground) {
    try {
      int progress = 0;
      progressIndicator.setFraction(0);

      if (showProgressOnForeground) {
        progressIndicator.setText("Computing server time offset.");
      }

      Long serverTimeOffset;
      // Without an offset, local times cannot be compared with server times, so the state is
      // returned empty.
      if ((serverTimeOffset = getServerTimeOffset()) == null) {
        return;
      }

      checkCanceled(progressIndicator);

      if (showProgressOnForeground) {
        progressIndicator.setFraction((1.0 * ++progress) / 6);
      }

      List<VirtualFile> modifiedFiles;
      // Bundle members are replaced by their bundle directory, so a bundle is compared once as a
      // whole.
      modifiedFiles = flattenBundles(project, metadataFiles);

      Set<String> rootNames = new HashSet<String>();
      // Collects the first path segment of each relative path with at least two segments,
      // upper-cased. For example, "classes/Foo.cls" adds "CLASSES". A file directly under the root
      // has one segment and adds nothing.
      for (VirtualFile virtualFile : modifiedFiles) {
        String relativePath;
        if (StringUtil.isNotEmpty(relativePath = getSourceRootRelativePath(virtualFile))) {
          String[] paths;
          if ((paths = relativePath.split("/")) != null && paths.length > 1) {
            rootNames.add(paths[0].toUpperCase());
          }
        }
      }

      if (showProgressOnForeground) {
        progressIndicator.setText("Retrieving metadata information.");
      }

      List<String> typeNames = new LinkedList<String>();
      // Only types whose directory holds a changed file are listed, together with their child
      // types, which keeps the server listing small.
      Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName = getMetadataDescribesByDirectoryName();
      for (Map.Entry<String, DescribeMetadataObject> entry : metadataDescribesByDirectoryName.entrySet()) {
        if (rootNames.contains(entry.getKey().toUpperCase())) {
          DescribeMetadataObject metadataDescribe = entry.getValue();
          typeNames.add(metadataDescribe.getXmlName());
          ContainerUtil.addAllNotNull(typeNames, metadataDescribe.getChildXmlNames());
        }

        checkCanceled(progressIndicator);
      }

      if (showProgressOnForeground) {
        progressIndicator.setFraction((1.0 * ++progress) / 6);
      }

      if (showProgressOnForeground) {
        progressIndicator.setText("Retrieving metadata modification information.");
      }

      List<FileProperties> fileProperties = new LinkedList<FileProperties>();
      Double apiVersion = Double.valueOf(connection.getApiVersion());
      // listMetadata gets at most three queries per call. For example, seven type names produce
      // batches of 3, 3 and 1, meaning three server calls.
      List<List<String>> typeSubSets = Lists.partition(typeNames, 3);
      for (List<String> typeSubSet : typeSubSets) {
        List<ListMetadataQuery> queries = new ArrayList<ListMetadataQuery>(typeSubSet.size());
        for (String typeName : typeSubSet) {
          ListMetadataQuery query = new ListMetadataQuery();
          query.setType(typeName);
          queries.add(query);
        }

        List<FileProperties> fileProps;
        if (!ContainerUtil.isEmpty(fileProps = runWithClient(new ThrowableComputable<List<FileProperties>, Exception>() {
          public List<FileProperties> compute() throws Exception {
            return getMetadataApi().listMetadata(queries, apiVersion);
          }
        }))) {
          for (FileProperties fileProp : fileProps) {
            if (fileProp != null) {
              ManageableState manageableState;
              // Items with no manageable state are kept, as is any state other than DELETED or
              // INSTALLED. The excluded items cannot be matched to local changes.
              if ((manageableState = fileProp.getManageableState()) == null ||
                  (manageableState != ManageableState.DELETED && manageableState != ManageableState.INSTALLED)) {
                fileProperties.add(fileProp);
              }
            }
          }
        }

        checkCanceled(progressIndicator);
      }

      if (showProgressOnForeground) {
        progressIndicator.setFraction((1.0 * ++progress) / 6);
      }

      // Query the AuraDefinition objects directly and build the matching FileProperties objects.
      if (typeNames.contains(AuraDefinitionBundle.class.getSimpleName())) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Querying last modification information for Lightning component contents.");
        }

        List<SObject> sObjects = new LinkedList<SObject>();
        new PartnerQueryResultProcessor(getClient()).
                process(
                    "SELECT MAX(LastModifiedDate) LastModifiedDate, LastModifiedById, AuraDefinitionBundle" +
                    ".DeveloperName FROM AuraDefinition GROUP BY AuraDefinitionBundle.DeveloperName," +
                    " LastModifiedById",
                    new ResponseValuesCallback() {
                      @Override
                      public boolean onResponseValues(List<SObject> sObjectList, boolean lastBatch) {
                        if (!ContainerUtil.isEmpty(sObjectList)) {
                          RaldeVoExceptionUtil.checkThreadCancelled();
                          sObjects.addAll(sObjectList);
                        }

                        return true;
                      }
                    });

        for (SObject sObject : sObjects) {
          try {
            Map<String, String> valuesByName = new HashMap<String, String>();
            // Each SObject field arrives as a DOM node. Merging the node values gives name lookups
            // for the grouped columns.
            for (Object object : sObject.getAny()) {
              valuesByName.putAll(RaldeVoDomUtil.getNodeValues((Node) object));
            }

            String developerName = valuesByName.get("DeveloperName");
            XMLGregorianCalendar lastModifiedDate = DatatypeFactory.newInstance()
                    .newXMLGregorianCalendar(valuesByName.get("LastModifiedDate"));
            String lastModifiedById = valuesByName.get("LastModifiedById");

            FileProperties fileProp = new FileProperties();
            // The "aura/" prefix makes the name match the bundle directory's source-root-relative
            // path.
            fileProp.setFileName("aura/" + developerName);
            fileProp.setLastModifiedDate(lastModifiedDate);
            fileProp.setLastModifiedById(lastModifiedById);

            fileProperties.add(fileProp);
          } catch (Exception e) {
            LOG.warn("Failed to process AuraDefinition.", e);
          }
        }
      }

      if (showProgressOnForeground) {
        progressIndicator.setText("Storing metadata modification information.");
      }

      // Populate the state with last modified timestamps by path
      Map<String, Date> lastModifiedDatesByName = new HashMap<String, Date>();
      Map<String, String> lastModifiedByIdsByName = new HashMap<String, String>();
      for (FileProperties fileProp : fileProperties) {
        String name;
        // Listing names use "workflow/" while the local directory is "workflows/", so only that
        // leading segment is rewritten before lookup.
        String relativePath = getSourceRootRelativePath(fileProp);
        Date lastModifiedDate = getDate(fileProp.getLastModifiedDate());

        Date buildSuccessDate;
        if ((buildSuccessDate = connection.getBuildSuccessDate(relativePath)) != null &&
            buildSuccessDate.compareTo(lastModifiedDate) > 0) {
          lastModifiedDate = buildSuccessDate;
        }

        Date lastKnownModifiedDate;
        // Several rows can share a name, such as the Aura rows per modifier, so only the newest
        // date is kept.
        if ((lastKnownModifiedDate = lastModifiedDatesByName.get(name = relativePath.toUpperCase())) == null ||
            lastKnownModifiedDate.compareTo(lastModifiedDate) < 0) {
          lastModifiedDatesByName.put(name, lastModifiedDate);
        }

        // The modifier id is overwritten by whichever row for that name comes last, independent of
        // its date.
        lastModifiedByIdsByName.put(name, fileProp.getLastModifiedById());
        checkCanceled(progressIndicator);
      }

      if (showProgressOnForeground) {
        progressIndicator.setFraction((1.0 * ++progress) / 6);
      }

      if (showProgressOnForeground) {
        progressIndicator.setText("Finding out-of-date and conflicting metadata.");
      }

      // Record the out-of-date and/or conflicting files
      String userId;
      LoginSharingModel loginSharingModel;
      if (!ContainerUtil.isEmpty(modifiedFiles)) {
        userId = getUserId();
        loginSharingModel = connection.getLoginSharingModel();
        for (VirtualFile virtualFile : modifiedFiles) {
          checkCanceled(progressIndicator);

          // Skip directories, meta XML and package.xml files, but not bundle directories
          File modifiedFile;
          String relativePath;
          // Skips plain directories, -meta.xml files and package.xml, but bundle directories pass.
          // Also skipped: files with no java.io.File and files with no source-root-relative path.
          if (!(StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile) ||
                LightningBundleUtil.isLightningDirectory(virtualFile)) &&
              (virtualFile.isDirectory() || MetaXmlFileType.isInstance(virtualFile) ||
               isPackageXmlFile(virtualFile)) ||
              (modifiedFile = VfsUtil.virtualToIoFile(virtualFile)) == null ||
              !StringUtil.isNotEmpty(relativePath = getSourceRootRelativePath(virtualFile))) {
            continue;
          }

          // A bundle directory's own timestamp does not follow its contents, so the shallowest
          // file is used instead. Files are sorted by depth and then case-insensitive path. For
          // example, bundle/a.js comes before bundle/sub/b.js.
          if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile) ||
              LightningBundleUtil.isLightningDirectory(virtualFile)) {
            List<VirtualFile> files;
            if (!ContainerUtil.isEmpty(files = ApexPsiUtil.collectChildrenRecursively(virtualFile))) {
              Collections.sort(files, new Comparator<VirtualFile>() {
                @Override
                public int compare(VirtualFile virtualFile1, VirtualFile virtualFile2) {
                  int nestedFolderCount1 = getNestedFolderCount(virtualFile1);
                  int nestedFolderCount2 = getNestedFolderCount(virtualFile2);

                  return nestedFolderCount1 != nestedFolderCount2 ?
                         (nestedFolderCount1 < nestedFolderCount2 ? -1 : 1) :
                         StringUtil.compare(virtualFile1.getPath(), virtualFile2.getPath(), true);
                }

                private int getNestedFolderCount(VirtualFile virtualFile) {
                  int nestedFolderCount = 0;
                  VirtualFile parent = virtualFile.getParent();
                  while (parent != null) {
                    ++nestedFolderCount;
                    parent = parent.getParent();
                  }

                  return nestedFolderCount;
                }
              });

              VirtualFile topLevelBundleNonFolderFile = null;
              for (VirtualFile file : files) {
                if (!file.isDirectory()) {
                  topLevelBundleNonFolderFile = file;
                  break;
                }
              }

              if (topLevelBundleNonFolderFile != null) {
                modifiedFile = VfsUtil.virtualToIoFile(topLevelBundleNonFolderFile);
              }
            }

            if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile) &&
                !StaticResourceBundleUtil.useSeparateSourceRoot()) {
              // Inside the main source root the server name of a bundle carries the .resource
              // suffix. For example, "staticresources/lib" becomes "staticresources/lib.resource".
              relativePath += ".resource";
            }
          }

          Date lastDeployedDate = connection.getBuildSuccessDate(relativePath);
          Date serverLastModifiedDate = lastModifiedDatesByName.get(relativePath.toUpperCase());
          Date localLastModifiedDate;

          // If there is no last modified date available, then just perform the update -- nothing we can do about
          // conflicting updates.
          if ((localLastModifiedDate = getServerDate(new Date(modifiedFile.lastModified()))) == null) {
            if (LOG.isDebugEnabled()) {
              LOG.debug(
                  "Unable to determine server-relative last modified time for: " + relativePath);
            }
            state.addOutOfDateFile(virtualFile);
          } else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Comparing local to server timestamps for " + relativePath + ":");
              LOG.debug("  lastDeployedDate       = " + lastDeployedDate);
              LOG.debug("  serverLastModifiedDate = " + serverLastModifiedDate);
              LOG.debug(
                  "  localLastModifiedDate  = " + new Date(modifiedFile.lastModified()) + " (raw)");
              LOG.debug("  localLastModifiedDate  = " + localLastModifiedDate + " (adjusted)");
            }

            // A path missing from the listing falls back to its last deploy date. Only a file that
            // was neither listed nor ever deployed counts as new.
            if (serverLastModifiedDate == null) {
              serverLastModifiedDate = lastDeployedDate;
            }

            // Neither on the server nor ever deployed
            if (serverLastModifiedDate == null) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Local file not on server: " + relativePath);
              }
              state.addOutOfDateFile(virtualFile);
            }
            // Local file is at least as new as the server representation
            else if (localLastModifiedDate.compareTo(serverLastModifiedDate) >= 0) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Local file newer than server representation: " + relativePath);
              }
              state.addOutOfDateFile(virtualFile);
            }
          }

          // Check for conflicts
          if (connection.isCheckForConflicts()) {
            MergeInfo.ConflictType conflictType = null;
            String lastModifiedByUserId = lastModifiedByIdsByName.get(relativePath.toUpperCase());

            // A DEDICATED login flags a conflict when the server's modifier differs from the
            // current user. An unknown modifier id never conflicts.
            if (LoginSharingModel.DEDICATED == loginSharingModel) {
              // A conflict occurs when there is a difference in user ids, indicating the file was last updated on the
              // server by another developer
              if (StringUtil.isNotEmpty(lastModifiedByUserId) &&
                  !StringUtil.equals(userId, lastModifiedByUserId)) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Server file was last modified by a different user (expected " + userId +
                            ", found " + lastModifiedByUserId + ") and should be merged: " +
                            relativePath);
                }
                conflictType = MergeInfo.ConflictType.SERVER_NEWER;
              }
            } else if (LoginSharingModel.SHARED == loginSharingModel) {
              // Look for some differences if not a new file:
              // - no last deployment date available is a conflict
              // - server file is more recently modified than last deployment or retrieval
              if (serverLastModifiedDate != null) {
                // When the server date was replaced by the deploy date above, the two dates are
                // equal and no SERVER_NEWER conflict arises. Only a real server change after the
                // last deploy is flagged.
                if (lastDeployedDate == null) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Server file exists but there is no known last deployment date for " +
                              relativePath);
                  }
                  conflictType = MergeInfo.ConflictType.NOT_DEPLOYED;
                }
                else if (lastDeployedDate.compareTo(serverLastModifiedDate) < 0) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Server file has been modified more recently than last deployment or " +
                              "retrieval and should be merged: " + relativePath);
                  }
                  conflictType = MergeInfo.ConflictType.SERVER_NEWER;
                }
              }
            }

            if (conflictType != null) {
              // Conflicts on bundle content are reported against the bundle directory, matching
              // how bundles are compared.
              VirtualFile virtualFile1 = virtualFile;
              VirtualFile bundleFile;
              if (StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile) &&
                  (bundleFile = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile1)) != null) {
                virtualFile1 = bundleFile;
              }
              state.addMergeInfo(new MergeInfo(virtualFile1, lastModifiedByUserId, serverLastModifiedDate,
                                               conflictType));
            }
          }
        }
      }

      checkCanceled(progressIndicator);

      if (showProgressOnForeground) {
        progressIndicator.setFraction((1.0 * ++progress) / 6);
      }

      List<MergeInfo> mergeInfos;
      if (!ContainerUtil.isEmpty(mergeInfos = state.getMergeInfos())) {
        if (showProgressOnForeground) {
          progressIndicator.setText("Retrieving conflict details");
        }

        // Distinct modifier ids are gathered so one query fetches every user. Merge infos whose
        // user cannot be found keep only the id and are logged.
        Set<String> userIds = new HashSet<String>();
        for (MergeInfo mergeInfo : mergeInfos) {
          ContainerUtil.addIfNotNull(userIds, mergeInfo.getLastModifiedByUserId());
        }

        List<User> users;
        if (!ContainerUtil.isEmpty(userIds) && !ContainerUtil.isEmpty((users = queryUsers(userIds)))) {
          Map<String, User> usersById = new HashMap<String, User>();
          for (User user : users) {
            usersById.put(user.getId(), user);
          }

          User mergeInfoUser;
          if (LOG.isDebugEnabled()) {
            LOG.debug("The following files need to be merged:");
          }

          String mergeInfoPath;
          for (MergeInfo mergeInfo : mergeInfos) {
            if ((mergeInfoUser = usersById.get(mergeInfo.getLastModifiedByUserId())) != null) {
              mergeInfo.setLastModifiedByUser(mergeInfoUser);
              if (LOG.isDebugEnabled()) {
                if (StringUtil.isEmpty(mergeInfoPath = getSourceRootRelativePath(mergeInfo.getFile()))) {
                  mergeInfoPath = mergeInfo.getFile().getPath();
                }

                LOG.debug(mergeInfoPath + " - last modified by " + mergeInfoUser
                        .getName() + " (" +
                          mergeInfoUser.getUsername() + ") on " + mergeInfo.getLastModifiedDate());
              }
            } else {
              if (StringUtil.isEmpty(mergeInfoPath = getSourceRootRelativePath(mergeInfo.getFile()))) {
                mergeInfoPath = mergeInfo.getFile().getPath();
              }

              LOG.warn(mergeInfoPath + " - no last modified by user found.");
            }
          }
        }
      }

      if (showProgressOnForeground) {
        progressIndicator.setFraction((1.0 * ++progress) / 6);
      }
    } catch (ProcessCanceledException pce) {
    } catch (Exception e) {
      RaldeVoExceptionUtil.handleError(project, e);
    }
  }

  @NotNull
  private List<User> queryUsers(@NotNull final Set<String> userIds) {
    List<User> users = new LinkedList<User>();

    try {
      List<SObject> sObjects = new LinkedList<SObject>();
      new PartnerQueryResultProcessor(getClient())
              .process("SELECT Id, Name, Username FROM User WHERE Id IN ('" + StringUtil.join(userIds, "', '") + "')",
                      new ResponseValuesCallback() {
                        @Override
                        public boolean onResponseValues(List<SObject> sObjectList, boolean lastBatch) {
                          if (!ContainerUtil.isEmpty(sObjectList)) {
                            RaldeVoExceptionUtil.checkThreadCancelled();
                            sObjects.addAll(sObjectList);
                          }

                          return true;
                        }
                      });
      for (SObject sObject : sObjects) {
        User user = new User();
        user.setId(sObject.getId());

        List<Object> values;
        if (!ContainerUtil.isEmpty((values = sObject.getAny()))) {
          for (Object value : values) {
            if (value instanceof ElementNSImpl) {
              ElementNSImpl element;
              String localName = (element = (ElementNSImpl) value).getLocalName();
              Node node;
              String nodeValue;
              if ((node = element.getFirstChild()) != null &&
                  StringUtil.isNotEmpty(nodeValue = node.getNodeValue())) {
                if (StringUtil.equalsIgnoreCase("Name", localName)) {
                  user.setName(nodeValue);
                } else if (StringUtil.equalsIgnoreCase("Username", localName)) {
                  user.setUsername(nodeValue);
                }
              }
            }
          }
        }

        users.add(user);
      }
    } catch (Exception e) {
      RaldeVoExceptionUtil.handleError(e);
    }

    return users;
  }

  boolean validateConflicts(@NotNull final List<VirtualFile> filesToBuild,
                            @NotNull List<MergeInfo> mergeInfos) {
    if (ContainerUtil.isEmpty(mergeInfos)) {
      return true;
    } else if (ignoreConflicts) {
      ignoreConflicts = false;
      return true;
    }

    Map<String, MergeInfo> mergeInfoByPath = new HashMap<String, MergeInfo>();
    for (MergeInfo mergeInfo : mergeInfos) {
      mergeInfoByPath.put(mergeInfo.getFile().getUrl().toUpperCase(), mergeInfo);
    }

    // Only handle the files being built that are listed as having conflicts
    List<MergeInfo> filteredMergeInfos = new LinkedList<MergeInfo>();
    List<VirtualFile> flattenedVirtualFilesToBuild = flattenBundles(project, filesToBuild);
    for (VirtualFile virtualFile : flattenedVirtualFilesToBuild) {
      ContainerUtil.addIfNotNull(filteredMergeInfos, mergeInfoByPath.get(virtualFile.getUrl().toUpperCase()));
    }

    if (!ContainerUtil.isEmpty(filteredMergeInfos)) {
      String message = "";
      MultiMap<Module, VirtualFile> modulesToSelect = new LinkedSetBasedMultiMap<Module, VirtualFile>();

      // Sort by last modified date descending, and then path
      Collections.sort(filteredMergeInfos, new Comparator<MergeInfo>() {
        @Override
        public int compare(MergeInfo mergeInfo1, MergeInfo mergeInfo2) {
          Date lastModifiedDate1;
          Date lastModifiedDate2;
          boolean default1 = false;
          boolean default2 = false;
          if ((lastModifiedDate1 = mergeInfo1.getLastModifiedDate()) == null) {
            lastModifiedDate1 = new Date();
            default1 = true;
          }

          if ((lastModifiedDate2 = mergeInfo2.getLastModifiedDate()) == null) {
            lastModifiedDate2 = new Date();
            default2 = true;
          }

          int result;
          if ((result = lastModifiedDate1.compareTo(lastModifiedDate2)) == 0) {
            int defaultDiff;
            // Indefinite future times before those with specific modification times
            if ((defaultDiff = (default1 ? 1 : 0) - (default2 ? 1 : 0)) == 0) {
              result = StringUtil.compare(getSourceRootRelativePath(mergeInfo1.getFile()),
                                          getSourceRootRelativePath(mergeInfo2.getFile()), false);
            } else {
              result = defaultDiff;
            }
          }

          return result > 0 ? -1 : (result < 0 ? 1 : 0);
        }
      });

      // At most ten conflicts are listed. For example, 13 conflicts produce ten lines plus "• 3
      // more...". Modules and conflict types are still gathered from all 13.
      int length = Math.min(filteredMergeInfos.size(), 10);
      Set<MergeInfo.ConflictType> conflictTypes = new HashSet<MergeInfo.ConflictType>();
      for (int i = 0, n = filteredMergeInfos.size(); i < n; i++) {
        MergeInfo mergeInfo = filteredMergeInfos.get(i);

        Module module;
        VirtualFile virtualFile = mergeInfo.getFile();
        if ((module = ModuleUtilCore.findModuleForFile(virtualFile, getProject())) != null) {
          modulesToSelect.putValue(module, virtualFile);
        }

        ContainerUtil.addIfNotNull(conflictTypes, mergeInfo.getConflictType());

        if (i < length) {
          String path;
          if (StringUtil.isEmpty(path = getSourceRootRelativePath(virtualFile))) {
            path = virtualFile.getName();
          }

          User lastUpdatedByUser;
          String lastUpdatedByUserName;
          if ((lastUpdatedByUser = mergeInfo.getLastModifiedByUser()) != null) {
            lastUpdatedByUserName = lastUpdatedByUser.getName();
          } else if (StringUtil.isNotEmpty(lastUpdatedByUserName = mergeInfo.getLastModifiedByUserId())) {
            lastUpdatedByUserName = "<unknown> ID = " + lastUpdatedByUserName;
          } else {
            lastUpdatedByUserName = "<unknown>";
          }

          message += "\u2022 " + path + " - updated by '" +
                     lastUpdatedByUserName + "' on " + mergeInfo.getLastModifiedDate() +
                     RaldeVoConstants.LINE_SEPARATOR;
        }
      }

      if (filteredMergeInfos.size() > length) {
        message += "\u2022 " + (filteredMergeInfos.size() - length) + " more..." +
                   RaldeVoConstants.LINE_SEPARATOR;
      }

      // The heading depends on the conflict types present: mixed types, only NOT_DEPLOYED, or only
      // SERVER_NEWER.
      message = (conflictTypes.size() > 1 ? "The following have no last deployment information or are newer on the" +
                                            " server and may need to be merged:" +
                                            RaldeVoConstants.LINE_SEPARATOR :
                 MergeInfo.ConflictType.NOT_DEPLOYED == ContainerUtil.getFirstItem(conflictTypes) ?
                 "The following have no last deployment information and may need to be merged:" +
                 RaldeVoConstants.LINE_SEPARATOR :
                 "The following are newer on the server and may need to be merged:" +
                 RaldeVoConstants.LINE_SEPARATOR) +
                RaldeVoConstants.LINE_SEPARATOR + message;

      final int[] result = new int[1];
      final String finalMessage = message;
      // invokeAndWait with any modality lets a background task show the dialog and wait for the
      // answer. The one-element array carries the chosen index out of the Runnable.
      ApplicationManager.getApplication().invokeAndWait(new Runnable() {
        @Override
        public void run() {
          String[] options = new String[]{"YES", "OPEN", "CANCEL"};
          result[0] =
              Messages.showDialog(project, finalMessage, "Possible Conflicts Detected", options, 0, null);
        }
      }, ModalityState.any());

      switch (result[0]) {
        // User selected Yes, so continue with build
        case 0:
          return true;
        // User selected Open, so skip the next conflict check, abort the build and show the conflicting files
        case 1:
          // The flag makes the next validateConflicts call return true once. The selector is
          // opened later on the event thread so this method can return first.
          ignoreConflicts = true;
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
              Map<Module, Set<VirtualFile>> virtualFilesByModule =
                  new HashMap<Module, Set<VirtualFile>>();
              for (Module module : modulesToSelect.keySet()) {
                virtualFilesByModule.put(module, new LinkedHashSet<VirtualFile>(modulesToSelect.get(module)));
              }

              new ModuleFileSelector(null, "File Diff Selector", virtualFilesByModule).show();
            }
          });
          return false;
        // User selected Cancel, so do nothing
        case 2:
          return false;
        default:
          return false;
      }
    }

    return true;
  }

  /**
   * Like incrementalBuild, but it deploys every collected file after a conflict check. Recorded
   * build success dates are removed first, so later comparisons treat each file as freshly
   * deployed by this run.
   */
  public void fullBuild(MultiMap<Module, VirtualFile> metadataFilesByModule) {
    if (metadataFilesByModule != null && !metadataFilesByModule.isEmpty()) {
      saveAll();

      // Collect all files
      List<VirtualFile> virtualFiles;
      if (!ContainerUtil.isEmpty(virtualFiles = new ArrayList<VirtualFile>(metadataFilesByModule.values()))) {
        if (getConnection().isCheckForConflicts() &&
            !validateConflicts(virtualFiles,
                               getServerMetadataState(virtualFiles)
                                   .getMergeInfos())) {
          return;
        }

        // Remove all build success dates
        String relativePath;
        for (VirtualFile virtualFile : virtualFiles) {
          if (StringUtil.isNotEmpty(relativePath = ApexPsiUtil.getSourceRootRelativePath(project, virtualFile))) {
            connection.removeBuildSuccessDate(relativePath);
          }
        }

        // Perform an update
        try {
          buildForSave(true, true, virtualFiles.toArray(new VirtualFile[virtualFiles.size()]));
        } catch (ProcessCanceledException pce) {
        } catch (Exception e) {
          RaldeVoExceptionUtil.handleError(project, e);
        }
      }
    }
  }

  @NotNull
  public static MultiMap<Module, VirtualFile> getMetadataFiles(
      @NotNull final Project project, @NotNull final Collection<Module> modules) {
    final MultiMap<Module, VirtualFile> metadataFilesByModule = new LinkedSetBasedMultiMap<Module, VirtualFile>();

    ProgressManager.getInstance().run(new Task.Modal(project, "Finding Metadata Files", true) {
      @Override
      public void run(@NotNull ProgressIndicator progressIndicator) {
        metadataFilesByModule.putAllValues(getMetadataFiles(modules, progressIndicator));
      }
    });

    return metadataFilesByModule;
  }

  public static MultiMap<Module, VirtualFile> getMetadataFiles(
      @NotNull final Collection<Module> modules, @NotNull final ProgressIndicator progressIndicator) {
    final MultiMap<Module, VirtualFile> metadataFilesByModule = new LinkedSetBasedMultiMap<Module, VirtualFile>();
    final double moduleCount = modules.size();
    double count = 0;
    progressIndicator.setFraction(count / moduleCount);
    ModuleRootManager moduleRootManager;

    for (Module module : modules) {
      progressIndicator.setText("Processing " + module.getName() + ".");

      VirtualFile[] allSourceRoots;
      if ((moduleRootManager = ModuleRootManager.getInstance(module)) != null &&
          (allSourceRoots = moduleRootManager.getSourceRoots()) != null) {
        Set<VirtualFile> allMetadataFiles = new LinkedHashSet<VirtualFile>();
        for (VirtualFile sourceRoot : allSourceRoots) {
          ContainerUtil.addAllNotNull(allMetadataFiles, getMetadataFiles(sourceRoot));
        }

        metadataFilesByModule.put(module, allMetadataFiles);
      }

      progressIndicator.checkCanceled();
      progressIndicator.setFraction((1.0 * ++count) / moduleCount);
    }

    return metadataFilesByModule;
  }

  @NotNull
  public static List<VirtualFile> getMetadataFiles(@NotNull VirtualFile directory) {
    List<VirtualFile> allMetadataFiles = new LinkedList<VirtualFile>();

    List<VirtualFile> allSubFiles;
    if (!ContainerUtil.isEmpty(allSubFiles = ApexPsiUtil.collectChildrenRecursively(directory))) {
      for (VirtualFile subFile : allSubFiles) {
        if (!subFile.isDirectory() && !StaticResourceBundleUtil.isStaticResourceBundleContent(subFile) &&
            !LightningBundleUtil.isLightningBundleContent(subFile) &&
            !MetaXmlFileType.isInstance(subFile) && !isPackageXmlFile(subFile)) {
          allMetadataFiles.add(subFile);
        }

        // Bundle directories are considered metadata files, not regular folders
        if ((StaticResourceBundleUtil.isStaticResourceBundleDirectory(subFile) &&
             !StaticResourceBundleUtil.useSeparateSourceRoot()) || LightningBundleUtil
            .isLightningDirectory(subFile)) {
          allMetadataFiles.add(subFile);
        }
      }
    }

    return allMetadataFiles;
  }

  public void retrieve(@NotNull Collection<Module> selectedModules, @Nullable Runnable action) {
    if (!ContainerUtil.isEmpty(selectedModules)) {
      List<Module> sortedModules = new ArrayList<Module>(selectedModules);
      // Modules are ordered by the dependency comparator, then each is retrieved as a whole
      // module.
      Collections.sort(sortedModules, ModuleManager.getInstance(getProject()).moduleDependencyComparator());

      for (final Module selectedModule : sortedModules) {
        retrieve(selectedModule, BuildScope.MODULE, Collections.<BuildSelection>emptyList(), action);
      }
    }
  }

  public void retrieve(@NotNull MultiMap<Module, VirtualFile> virtualFilesByModule) {
    Set<Module> modules;
    if (!ContainerUtil.isEmpty(modules = virtualFilesByModule.keySet())) {
      List<Module> sortedModules = new ArrayList<Module>(modules);
      Collections.sort(sortedModules, ModuleManager.getInstance(getProject()).moduleDependencyComparator());

      Collection<VirtualFile> virtualFiles;
      for (final Module selectedModule : sortedModules) {
        // Each module is retrieved with CUSTOM scope, limited to selections built from its own
        // files. Files with no describe are dropped from the selections.
        if (!ContainerUtil.isEmpty((virtualFiles = virtualFilesByModule.get(selectedModule)))) {
          final List<BuildSelection> buildSelections;
          retrieve(selectedModule, BuildScope.CUSTOM, (buildSelections = getBuildSelections(virtualFiles)), null);
        }
      }
    }
  }

  @NotNull
  private List<BuildSelection> getBuildSelections(Collection<VirtualFile> virtualFiles) {
    List<BuildSelection> buildSelections = new ArrayList<BuildSelection>(virtualFiles.size());

    for (VirtualFile virtualFile : virtualFiles) {
      try {
        ContainerUtil.addIfNotNull(buildSelections, getBuildSelection(virtualFile));
      } catch (Exception e) {
        RaldeVoExceptionUtil.handleError(project, e);
      }
    }

    return buildSelections;
  }

  /**
   * Builds a selection from the file's type describe. The name loses its extension when the type
   * has a suffix. The folder name is the third segment when the relative path has exactly three
   * segments, and null otherwise. A file with no describe yields null.
   */
  @Nullable
  public BuildSelection getBuildSelection(@NotNull VirtualFile virtualFile) {
    BuildSelection buildSelection = null;
    DescribeMetadataObject metadataDescribe;

    if ((metadataDescribe = getMetadataDescribe(virtualFile)) != null) {
      String suffix;
      String fileName =
          StringUtil.isNotEmpty(suffix = metadataDescribe.getSuffix()) ? virtualFile.getNameWithoutExtension()
                                                                       : virtualFile.getName();

      String relativePath;
      List<String> paths =
          StringUtil.isNotEmpty(relativePath = getSourceRootRelativePath(virtualFile)) ?
          StringUtil.split(relativePath, "/") :
          Collections.<String>emptyList();
      String folderName = paths.size() == 3 ? paths.get(2) : null;
      buildSelection = new BuildSelection(metadataDescribe, null, fileName, folderName, virtualFile);
    }

    return buildSelection;
  }

  public void retrieve(@NotNull Module module, @Nullable Runnable action) {
    retrieve(module, BuildScope.MODULE, Collections.<BuildSelection>emptyList(), action);
  }

  public void retrieve(@NotNull Module module, @NotNull BuildScope buildScope,
                       @NotNull Collection<BuildSelection> buildSelections, @Nullable Runnable action) {
    // Retrieves the selections and then diffs whole directories. Callers choose the scope and the
    // optional follow-up action.
    metadataRetriever.retrieve(module,
                               buildScope,
                               buildSelections,
                               ForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES, true,
                               action);
  }

  public void compareWithServer(@NotNull Module module, @NotNull BuildSelection buildSelection) {
    // Retrieves one selection and diffs individual files, with no follow-up action.
    metadataRetriever.retrieve(module,
                               BuildScope.CUSTOM,
                               Collections.singleton(buildSelection),
                               ForceComMetadataRetriever.PostRetrieveAction.DIFF_FILES, false, null);
  }

  public void refresh(@NotNull Module module, @NotNull Collection<BuildSelection> buildSelections) {
    metadataRetriever.refresh(module, buildSelections);
  }

  public void deleteFromServer(@NotNull Module selectedModule, @NotNull Collection<BuildSelection> buildSelections) {
    metadataDeleter.deleteFromServer(selectedModule, buildSelections);
  }

  /**
   * Holds the set's lock so files cannot be added between handing them off and clearing them.
   */
  void delete() {
    synchronized (deletedFiles) {
      if (!ContainerUtil.isEmpty(deletedFiles)) {
        metadataDeleter.delete(deletedFiles);
        deletedFiles.clear();
      }
    }
  }

  @Nullable
  com.sforce.soap.metadata.Package createMetadataPackage(@NotNull Module module) {
    com.sforce.soap.metadata.Package metadataPackage = null;
    RaldeVoModuleFacetState state;
    if ((state = RaldeVoModuleFacetState.get(module)) != null) {
      List<PackageTypeMembers> typeMembers;
      Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName = getMetadataDescribesByDirectoryName();

      ModuleContents moduleContents;
      ModuleContents.ContentSelectionType contentSelectionType = (moduleContents =
          state.getModuleContents()) != null ?
                                                                 moduleContents.getContentSelectionType() :
                                                                 ModuleContents.ContentSelectionType.ALL_PACKAGE;
      if (contentSelectionType == ModuleContents.ContentSelectionType.ALL_PACKAGE) {
        metadataPackage = new com.sforce.soap.metadata.Package();
        typeMembers = metadataPackage.getTypes();

        for (DescribeMetadataObject metadataDescribe :
            metadataDescribesByDirectoryName.values()) {
          String directoryName;
          if (StringUtil.isNotEmpty(directoryName = metadataDescribe.getDirectoryName())) {
            Set<String> names = new HashSet<String>();
            ContainerUtil.addIfNotNull(names, metadataDescribe.getXmlName());
            ContainerUtil.addAllNotNull(names, metadataDescribe.getChildXmlNames());

            for (String name : names) {
              PackageTypeMembers typeMemberSet = new PackageTypeMembers();
              typeMemberSet.setName(name);
              typeMemberSet.getMembers().add(WILDCARD_PATTERN);

              typeMembers.add(typeMemberSet);
            }
          }
        }

        Collections.sort(typeMembers, new Comparator<PackageTypeMembers>() {
          @Override
          public int compare(PackageTypeMembers packageTypeMembers1, PackageTypeMembers packageTypeMembers2) {
            return packageTypeMembers1.getName().compareTo(packageTypeMembers2.getName());
          }
        });
      } else if (contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML) {
        metadataPackage = createMetadataPackage(moduleContents.getPackageXmlRelativePath());
      } else if (contentSelectionType == ModuleContents.ContentSelectionType.SELECTED) {
        metadataPackage = createMetadataPackage(moduleContents.getManifest());
      }
    }

    if (metadataPackage != null && StringUtil.isEmpty(metadataPackage.getVersion())) {
      String apiVersion;
      if (StringUtil.isEmpty(apiVersion = connection != null ? connection.getApiVersion() : "38.0")) {
        apiVersion = "38.0";
      }

      // Ensure there is always a version
      metadataPackage.setVersion(apiVersion);
    }

    return metadataPackage;
  }

  /**
   * Lists every server component, then writes explicit full names for types that reject wildcards,
   * or for all types when avoidWildcardOverride is set. Other types get the wildcard instead of
   * names. Types with no members are left out.
   */
  com.sforce.soap.metadata.Package createAllMetadataPackage(@NotNull ProgressIndicator progressIndicator,
                                                            boolean avoidWildcardOverride) {
    com.sforce.soap.metadata.Package metadataPackage = new com.sforce.soap.metadata.Package();
    MultiMap<String, String> membersByType = new LinkedSetBasedMultiMap<String, String>();

    List<FileProperties> fileProperties;
    if (!ContainerUtil.isEmpty(fileProperties = ForceComBuilderUtil
        .getFileProperties(project, connection, getMetadataDescribesByDirectoryName().values(),
                           progressIndicator))) {
      for (FileProperties fileProperty : fileProperties) {
        String fileType = fileProperty.getType();
        if (avoidWildcardOverride || METADATA_TYPES_NO_WILDCARD_ACCESS.contains(fileType)) {
          membersByType.putValue(fileType, fileProperty.getFullName());
        } else {
          membersByType.putValue(fileType, WILDCARD_PATTERN);
        }
      }
    }

    List<PackageTypeMembers> typeMembersList = metadataPackage.getTypes();
    for (Map.Entry<String, Collection<String>> entry : membersByType.entrySet()) {
      String type = entry.getKey();
      Collection<String> members;

      if (!ContainerUtil.isEmpty(members = entry.getValue())) {
        PackageTypeMembers typeMembers = new PackageTypeMembers();
        typeMembers.setName(type);
        typeMembers.getMembers().addAll(members);
        typeMembersList.add(typeMembers);
      }
    }

    return metadataPackage;
  }

  @NotNull
  @SneakyThrows
  com.sforce.soap.metadata.Package createMetadataPackage(@Nullable String customPackageXmlPath) {
    com.sforce.soap.metadata.Package pkg = new com.sforce.soap.metadata.Package();
    VirtualFile packageXmlFile;
    if (StringUtil.isNotEmpty(customPackageXmlPath) &&
        (packageXmlFile = VfsUtil.findRelativeFile(customPackageXmlPath, getProject().getBaseDir())) != null) {
      XMLInputFactory factory = XMLInputFactory.newInstance();
      // Don't process DTDs or external entities
      factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      XMLStreamReader reader = factory.createXMLStreamReader(packageXmlFile.getInputStream());
      reader.nextTag();
      JAXBContext context;
      Unmarshaller unmarshaller;
      JAXBElement<com.sforce.soap.metadata.Package> packageElement;

      pkg = (packageElement = (unmarshaller = (context =
          JAXBContext.newInstance(com.sforce.soap.metadata.Package.class))
          .createUnmarshaller()).unmarshal(reader,
                                           com.sforce.soap.metadata.Package.class))
          .getValue();
    }
    return pkg;
  }

  @NotNull
  com.sforce.soap.metadata.Package createMetadataPackage(@Nullable ModuleContents.Manifest manifest) {
    com.sforce.soap.metadata.Package metadataPackage = new com.sforce.soap.metadata.Package();

    if (manifest != null) {
      Set<ModuleContents.MetadataType> typeSet;

      if (!ContainerUtil.isEmpty(typeSet = manifest.getTypes())) {
        String typeName;
        List<ModuleContents.MetadataEntry> entries;

        for (ModuleContents.MetadataType metadataType : typeSet) {
          PackageTypeMembers typeMembers = new PackageTypeMembers();
          typeName = metadataType.getName();
          if (LOG.isDebugEnabled()) {
            LOG.debug("Processing metadata type " + typeName);
          }

          typeMembers.setName(typeName);
          if (!metadataType.isWildcard() || METADATA_TYPES_NO_WILDCARD_ACCESS.contains(typeName)) {
            if (!ContainerUtil.isEmpty(entries = metadataType.getEntries())) {
              Set<String> parentFolderNames = new HashSet<String>();

              for (ModuleContents.MetadataEntry entry : entries) {
                String entryName = entry.getName();
                if (LOG.isDebugEnabled()) {
                  LOG.debug("  Processing entry " + entryName);
                }

                // Only selected non-folder entries are added explicitly.
                if (!entry.isFolder() && entry.isSelected()) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("  Adding entry explicitly.");
                  }
                  typeMembers.getMembers().add(entryName);

                  // This is a non-folder metadata item. Make sure to include the parent folder as well.
                  ContainerUtil.addIfNotNull(parentFolderNames, entry.getParentFolder());
                }
              }

              if (!ContainerUtil.isEmpty(parentFolderNames)) {
                for (String parentFolderName : parentFolderNames) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("  Adding folder " + parentFolderName + '.');
                  }

                  typeMembers.getMembers().add(parentFolderName);
                }
              }
            } else if (LOG.isDebugEnabled()) {
              LOG.debug("  No entries for type.");
            }
          } else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Adding with wildcard access.");
            }

            typeMembers.getMembers().add(WILDCARD_PATTERN);
          }

          // Don't add empty type members.
          if (!ContainerUtil.isEmpty(typeMembers.getMembers())) {
            metadataPackage.getTypes().add(typeMembers);
          }
        }
      } else {
        LOG.info("No metadata types selected.");
      }
    } else {
      LOG.info("No manifest provided.");
    }

    return metadataPackage;
  }

  @NotNull
  public static String getFolderMetadataTypeName(String metadataTypeName) {
    return "EmailTemplate".equalsIgnoreCase(metadataTypeName) ?
           "EmailFolder" :
           metadataTypeName + FOLDER_SUFFIX;
  }

  /**
   * saveForDeploy is true during the save, so code reacting to the save can tell it came from a
   * deploy.
   */
  private void saveAll() {
    try {
      saveForDeploy = true;
      ApplicationManager.getApplication().saveAll();
    } finally {
      saveForDeploy = false;
    }
  }

  private static String getSourceRootRelativePath(FileProperties fileProperty) {
    return fileProperty.getFileName().replaceFirst("^workflow/", "workflows/");
  }

  /**
   * Names a component relative to its type directory. Types without a suffix keep the full
   * relative path with extension. Types with a suffix drop the extension: classes/Foo.cls gives
   * "Foo", and reports/MyFolder/R.report gives "MyFolder/R".
   */
  @NotNull
  public static String getMetadataTypeDirRelativePath(@NotNull VirtualFile metadataTypeDir,
                                                      @NotNull VirtualFile virtualFile,
                                                      @NotNull DescribeMetadataObject metadataDescribe) {
    if (StringUtil.isEmpty(metadataDescribe.getSuffix())) {
      return VfsUtil.getRelativePath(virtualFile, metadataTypeDir, '/');
    }

    VirtualFile parentFile = virtualFile.getParent();
    return ObjectUtils.equals(metadataTypeDir, parentFile)
           ? virtualFile.getNameWithoutExtension()
           : VfsUtil.getRelativePath(parentFile, metadataTypeDir, '/') + '/' +
             virtualFile.getNameWithoutExtension();
  }

  /**
   * Replaces resource files (with a separate source root) and bundle contents by their bundle
   * directories. Null mappings are dropped, and each directory appears once in first-seen order.
   */
  @NotNull
  public static List<VirtualFile> flattenBundles(@NotNull Project project,
                                                 @NotNull Collection<VirtualFile> virtualFiles) {
    Set<VirtualFile> packageVirtualFiles = new LinkedHashSet<VirtualFile>();

    for (VirtualFile file : virtualFiles) {
      if (StaticResourceFileTypeDetector.isInstance(file) && StaticResourceBundleUtil.useSeparateSourceRoot()) {
        ContainerUtil
            .addIfNotNull(packageVirtualFiles, StaticResourceBundleUtil.getBundleDirectoryForResource(project, file));
      } else if (StaticResourceBundleUtil.isStaticResourceBundleContent(file)) {
        ContainerUtil.addIfNotNull(packageVirtualFiles, StaticResourceBundleUtil.getStaticResourceBundleDirectory(file));
      } else if (LightningBundleUtil.isLightningBundleContent(file)) {
        ContainerUtil.addIfNotNull(packageVirtualFiles, LightningBundleUtil.getLightningBundleDirectory(file));
      } else {
        ContainerUtil.addIfNotNull(packageVirtualFiles, file);
      }
    }

    return new ArrayList<VirtualFile>(packageVirtualFiles);
  }

  private enum BuildEventType {
    EDIT, SAVE;
  }

  /**
   * Runs the real work later on the event thread. The file is checked again there because it may
   * have moved or closed in the meantime. A file without a document is not queued.
   */
  private class MyVirtualFileListener extends VirtualFileAdapter {
    @Override
    public void contentsChanged(@NotNull final VirtualFileEvent event) {
      final VirtualFile virtualFile = event.getFile();
      if (shouldProcess(event)) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            Document document;
            if (isResponsibleFor(virtualFile) && (document =
                FileDocumentManager.getInstance()
                    .getDocument(virtualFile)) != null) {
              AsYouTypeEventProcessor eventProcessor;
              if ((eventProcessor = AsYouTypeEventProcessor.getInstance()) != null) {
                eventProcessor.addEvent(document);
              }
            }
          }
        });
      }
    }
  }

  /**
   * Fires for every document in the IDE. Ownership is checked later on the event thread, where the
   * document is mapped back to its file before the edit is queued.
   */
  private class MyDocumentListener extends DocumentAdapter {
    @Override
    public void documentChanged(DocumentEvent documentEvent) {
      final Document document = documentEvent.getDocument();
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          VirtualFile file;
          if (FileEditorManager.getInstance(project).getSelectedFiles() != null
              && (file = FileDocumentManager.getInstance()
              .getFile(document)) != null &&
              isResponsibleFor(file)) {
            AsYouTypeEventProcessor eventProcessor;
            if ((eventProcessor = AsYouTypeEventProcessor.getInstance()) != null) {
              eventProcessor.addEvent(document);
            }
          }
        }
      });
    }
  }

}
