/*
 * Retrieves metadata for a module from a Salesforce org through the Metadata API, then shows it as
 * a directory diff, as file diffs, or copies it over the module's local files. retrieve runs the
 * work as a background task in a fixed order: it builds and submits a RetrieveRequest, polls until
 * the job is done, and downloads the zip. It then extracts the zip under a temporary "src" folder,
 * moves an "unpackaged" folder up a level, expands static resource bundles, records build success
 * dates, and rewrites files with substitution rules and namespace restoration. Last, it dispatches
 * on PostRetrieveAction. The helpers share one extract-directory layout (extractDir/src, and
 * optionally extractDir/resource-bundles) and the extracted-to-local file map built by
 * mapExtractFilesToContentRootFiles. Bundle expansion and the unpackaged move must finish before
 * that map is built, because it resolves paths against the module's content root.
 */
package com.raldevo.intellij.builder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.SubstitutionRule;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoDiffUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.NamespaceUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveRequest;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.metadata.RetrieveStatus;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The process used to retrieve Salesforce metadata when <em>Retrieve</em>, <em>Diff</em> or <em>Refresh</em> is invoked.
 */
public class ForceComMetadataRetriever {

    /**
     * Shared by every method here; costly debug output such as request JSON is built only inside
     * isDebugEnabled checks.
     */
    static Logger LOG = Logger.getInstance(ForceComMetadataRetriever.class);

    /**
     * Supplies the project, the current connection, the Metadata API client, the runWithClient
     * wrapper and the cancellation checks used throughout the retrieval.
     */
    final ForceComBuilder forceComBuilder;

    ForceComMetadataRetriever(ForceComBuilder forceComBuilder) {
        this.forceComBuilder = forceComBuilder;
    }

    /**
     * Starts an asynchronous retrieval and returns before it finishes; it returns at once if the
     * module has no facet state. CONTEXT and CUSTOM scopes force a manifest built from
     * buildSelections instead of a whole-package retrieval. frame and onWindowClose are passed on
     * only to the diff views; REFRESH ignores them.
     */
    void retrieve(@NotNull final Module module,
                  @NotNull final BuildScope buildScope,
                  @Nullable final Collection<BuildSelection> buildSelections,
                  @NotNull final PostRetrieveAction postRetrieveAction,
                  final boolean frame,
                  @Nullable final Runnable onWindowClose) {
        final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState == null) {
            return;
        }
        // The three verb forms are picked once so the task title, log lines and final notification
        // all read "Refresh…" for REFRESH and "Retriev…" for both diff actions.
        final String operation = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refresh" : "Retrieval";
        final String operating = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refreshing" : "Retrieving";
        final String operated = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refreshed" : "Retrieved";
        if (LOG.isDebugEnabled()) {
            LOG.debug(operating + " metadata for module " + module.getName());
        }
        final Date startTime = new Date();
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        // The connection may be absent at this point, and then the title has no source suffix.
        // With connection "Dev" and module "core", the title is "Retrieving metadata for core from
        // Dev".
        final String connectionName = connection != null ? connection.getName() : null;
        String title = operating + " metadata for " + module.getName();
        if (StringUtil.isNotEmpty(connectionName)) {
            title += " from " + connectionName;
        }
        // Runs as a cancellable background task, so everything below is off the UI thread. That is
        // why file writes and dialogs later are sent to the UI thread with invokeAndWait.
        ProgressManager.getInstance().run(new Task.Backgroundable(forceComBuilder.getProject(),
                                                                  title,
                                                                  true,
                                                                  PerformInBackgroundOption.DEAF) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    // Progress moves from 0.0 to 1.0 in steps of 0.1, one per stage. checkCanceled
                    // calls between stages let a user stop the task, and the
                    // ProcessCanceledException catch at the end ends it without a message.
                    progressIndicator.setFraction(0.0);
                    progressIndicator.setText("Retrieving metadata information.");
                    // The returned describes are not used here; any exception from this call
                    // aborts the task through the general catch before a request is sent.
                    forceComBuilder.getMetadataDescribesByDirectoryName();
                    progressIndicator.setFraction(0.1);
                    forceComBuilder.checkCanceled(progressIndicator);
                    progressIndicator.setText("Creating retrieve request.");
                    final RetrieveRequest request = new RetrieveRequest();
                    // The connection stores the API version as text, for example "45.0" becomes
                    // 45.0. A malformed value throws NumberFormatException, which the general
                    // catch reports as an error.
                    final double apiVersion = Double.valueOf(forceComBuilder.getConnection().getApiVersion());
                    request.setApiVersion(apiVersion);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating a retrieve request for API version " + apiVersion);
                    }
                    // A context or custom build means the user picked specific files or a module,
                    // which rules out whole-package retrieval below.
                    final boolean fileOrModuleSelected = buildScope == BuildScope.CONTEXT || buildScope == BuildScope.CUSTOM;
                    final ModuleContents.ContentSelectionType contentSelectionType;
                    final ModuleContents moduleContents = facetState.getModuleContents();
                    if (moduleContents != null) {
                        contentSelectionType = moduleContents.getContentSelectionType();
                    } else {
                        // A module with no contents settings is treated as "retrieve the whole
                        // package".
                        contentSelectionType = ModuleContents.ContentSelectionType.ALL_PACKAGE;
                    }
                    final String packageName = facetState.getPackageName();
                    // Whole-package retrieval by package name needs all three conditions. For
                    // example, ALL_PACKAGE with package "MyPkg" and a non-selection scope sends
                    // singlePackage=true with "MyPkg". Any other combination sends an unpackaged
                    // manifest built from the module and the selections.
                    if (contentSelectionType == ModuleContents.ContentSelectionType.ALL_PACKAGE && StringUtil.isNotEmpty(packageName) && !fileOrModuleSelected) {
                        request.setSinglePackage(true);
                        request.getPackageNames().add(packageName);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Retrieving all metadata for package " + packageName + ".");
                        }
                    } else {
                        final Package metadataPackage = ForceComBuilderUtil.createMetadataPackage(module, buildSelections);
                        request.setUnpackaged(metadataPackage);
                        if (LOG.isDebugEnabled()) {
                            // The switch only picks a log message. moduleContents is non-null in
                            // the SELECTED and PACKAGE_XML branches, because a null contents
                            // object defaults to ALL_PACKAGE above.
                            switch (contentSelectionType) {
                                case ALL_PACKAGE:
                                    if (StringUtil.isNotEmpty(packageName)) {
                                        LOG.debug("Retrieving all metadata for package " + packageName + ".");
                                    } else {
                                        LOG.debug("Retrieving all metadata.");
                                    }
                                    break;
                                case SELECTED:
                                    LOG.debug("Retrieving selected metadata " + " (" + getNumItems(metadataPackage) + " items).");
                                    break;
                                case PACKAGE_XML:
                                    LOG.debug("Retrieving all metadata for " + moduleContents.getPackageXmlRelativePath() + " (" + getNumItems(metadataPackage) + " items).");
                                    break;
                            }
                        }
                    }
                    progressIndicator.setFraction(0.2);
                    forceComBuilder.checkCanceled(progressIndicator);
                    progressIndicator.setText("Submitting retrieve request.");
                    if (LOG.isDebugEnabled()) {
                        // The whole request is serialized as pretty-printed JSON only for debug
                        // logging.
                        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        final String json = gson.toJson(request);
                        LOG.debug("Sending retrieve request:\n" + json);
                    }
                    // Submitting only starts a server-side async job; the result carries just the
                    // job ID that the polling below uses.
                    final AsyncResult result = forceComBuilder.runWithClient(new ThrowableComputable<AsyncResult, Exception>() {
                        @Override
                        public AsyncResult compute() throws Exception {
                            return forceComBuilder.getMetadataApi().retrieve(request);
                        }
                    });
                    progressIndicator.setFraction(0.3);
                    forceComBuilder.checkCanceled(progressIndicator);
                    progressIndicator.setText("Checking retrieve status.");
                    final String id = result.getId();
                    // Without a job ID there is nothing to poll, so the task logs a warning and
                    // ends with no notification to the user.
                    if (id == null) {
                        LOG.warn("Failed to create an async process for the retrieve request.");
                        return;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Submitted retrieve request with async process ID " + id);
                    }
                    RetrieveResult statusResult;
                    // Polls with includeZip=false until the job reports done, sleeping 5000 ms
                    // between polls and showing an indeterminate bar meanwhile. Cancellation is
                    // checked once per poll, so a cancel can take up to about five seconds plus a
                    // round trip to take effect. An interrupt during the sleep goes to the general
                    // catch.
                    do {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Polling the status of the retrieve request.");
                        }
                        statusResult = forceComBuilder.runWithClient(new ThrowableComputable<RetrieveResult, Exception>() {
                            @Override
                            public RetrieveResult compute() throws Exception {
                                return forceComBuilder.getMetadataApi().checkRetrieveStatus(id, false);
                            }
                        });
                        forceComBuilder.checkCanceled(progressIndicator);
                        final RetrieveStatus status = statusResult.getStatus();
                        final String statusName = status.value();
                        progressIndicator.setText("Status: " + statusName);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Status: " + statusName);
                        }
                        if (!statusResult.isDone()) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Retrieve request is still processing. Waiting 5000 milliseconds and trying again.");
                            }
                            progressIndicator.setIndeterminate(true);
                            Thread.sleep(5000);
                        }
                    } while (!statusResult.isDone());
                    // Returns the progress bar to determinate mode after the indeterminate wait in
                    // the polling loop.
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0.4);
                    forceComBuilder.checkCanceled(progressIndicator);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Retrieve complete.");
                    }
                    progressIndicator.setText("Retrieving archive.");
                    // A second status call with includeZip=true fetches the archive. This result,
                    // not the polling one, supplies the success flag, messages, zip bytes and file
                    // properties used from here on.
                    final RetrieveResult retrieveResult = forceComBuilder.runWithClient(new ThrowableComputable<RetrieveResult, Exception>() {
                        @Override
                        public RetrieveResult compute() throws Exception {
                            return forceComBuilder.getMetadataApi().checkRetrieveStatus(id, true);
                        }
                    });
                    progressIndicator.setFraction(0.5);
                    forceComBuilder.checkCanceled(progressIndicator);
                    // A failed retrieval is reported through handleError and ends the task before
                    // anything is written, so no completion notification is shown.
                    if (!retrieveResult.isSuccess()) {
                        RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(),
                                                                  retrieveResult.getErrorMessage());
                        return;
                    }
                    final byte[] zipFile = retrieveResult.getZipFile();
                    // An empty archive is reported as a failure. Any server messages are joined
                    // one per line as "fileName - problem", for example "classes/Foo.cls - Not
                    // found".
                    if (zipFile == null || zipFile.length == 0) {
                        final List<RetrieveMessage> messages = retrieveResult.getMessages();
                        if (ContainerUtil.isEmpty(messages)) {
                            RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(),
                                                                      "Retrieve returned empty archive and no diagnostic messages");
                            return;
                        }
                        final String messageText = StringUtil.join(messages, new Function<RetrieveMessage, String>() {
                            @Override
                            public String fun(RetrieveMessage message) {
                                return message.getFileName() + " - " + message.getProblem();
                            }
                        }, RaldeVoConstants.LINE_SEPARATOR);
                        RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(),
                                                                  "Retrieve failed:" + RaldeVoConstants.LINE_SEPARATOR + messageText);
                        return;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Retrieved an archive of size " + zipFile.length + " bytes.");
                    }
                    progressIndicator.setText("Writing retrieved archive.");
                    // The module name plus a random UUID, sanitized for the file system, keeps two
                    // retrievals of the same module from sharing a temp file or extract directory.
                    final String tempName = FileUtil.sanitizeFileName(module.getName() + "-" + UUID.randomUUID().toString());
                    final File archive = FileUtil.createTempFile(tempName, ".zip", true);
                    FileUtil.writeToFile(archive, zipFile);
                    progressIndicator.setFraction(0.6);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Wrote retrieved archive to " + archive.getAbsolutePath());
                    }
                    progressIndicator.setText("Extracting archive.");
                    // The extract directory sits beside the archive and has the archive's base
                    // name. A leftover directory of that name is deleted first so stale files
                    // cannot appear in the diff or refresh.
                    final String nameWithoutExtension = FileUtil.getNameWithoutExtension(archive);
                    final File extractDir = new File(archive.getParentFile(), nameWithoutExtension);
                    if (extractDir.exists()) {
                        FileUtil.delete(extractDir);
                    }
                    final File srcDir = new File(extractDir, "src");
                    // mkdirs reports false when the directory cannot be created; the task then
                    // stops with only a log warning.
                    boolean extracted = srcDir.mkdirs();
                    if (!extracted) {
                        LOG.warn("Failed to create the extract source directory " + srcDir.getPath() + ".");
                        return;
                    }
                    ZipUtil.extract(archive, srcDir, null);
                    progressIndicator.setFraction(0.7);
                    forceComBuilder.checkCanceled(progressIndicator);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Extracted retrieved archive to " + srcDir.getAbsolutePath());
                    }
                    // A manifest-based retrieval puts everything under "unpackaged". Moving its
                    // children up makes extractDir/src mirror the module's src layout, which the
                    // path mapping and diffs rely on. A failed move is reported for that file only
                    // and the loop continues. If anything is left behind, the delete fails and is
                    // only logged.
                    final File unpackagedDir = new File(srcDir, "unpackaged");
                    if (unpackagedDir.exists() && unpackagedDir.isDirectory()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Removing intermediate 'unpackaged' directory.");
                        }
                        final File[] unpackagedFiles = unpackagedDir.listFiles();
                        if (unpackagedFiles != null) {
                            for (File unpackagedFile : unpackagedFiles) {
                                final File destFile = new File(srcDir, unpackagedFile.getName());
                                final boolean moved = unpackagedFile.renameTo(destFile);
                                if (!moved) {
                                    RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(),
                                                                              "Failed to move " + unpackagedFile.getName() + " to " + srcDir.getAbsolutePath());
                                }
                            }
                        }
                        final boolean deleted = unpackagedDir.delete();
                        if (!deleted) {
                            LOG.warn("Failed to remove " + unpackagedDir.getAbsolutePath());
                        }
                    }
                    // Bundles are expanded before timestamps are recorded, so the file mapping
                    // used by updateBuildSuccessDates sees bundle directories rather than
                    // .resource archives where local bundles exist.
                    extractStaticResourceBundles(module, extractDir);
                    updateBuildSuccessDates(module, extractDir);
                    // For context and custom scopes, the retrieved package.xml is only the
                    // generated manifest. It is removed so the diff does not flag it against the
                    // module's own file.
                    if (buildScope == BuildScope.CONTEXT || buildScope == BuildScope.CUSTOM) {
                        final File packageXml = new File(srcDir, "package.xml");
                        if (packageXml.exists()) {
                            final boolean deletedPackageXml = packageXml.delete();
                            if (!deletedPackageXml) {
                                LOG.warn("Failed to remove the retrieved package.xml file. It will be presented with differences.");
                            }
                        }
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Removing archive file.");
                    }
                    // Only the zip is removed; the extracted tree stays on disk for the diff or
                    // refresh that follows.
                    FileUtil.delete(archive);
                    progressIndicator.setText("Applying retrieval substitution rules.");
                    // facetState was already checked as non-null at the start of retrieve, so the
                    // module's retrieval substitution rules are used here.
                    final List<SubstitutionRule> substitutionRules = facetState != null ? facetState.getRetrievalSubstitutionRules() : Collections.<SubstitutionRule>emptyList();
                    // Looking up the extract src directory with refresh=true makes the newly
                    // written tree visible to the virtual file system.
                    final VirtualFile srcRoot = VfsUtil.findFileByIoFile(srcDir, true);
                    if (srcRoot != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Refreshing the virtual file system before applying retrieval substitution rules.");
                        }
                        // A synchronous, recursive refresh of the extracted tree, so the recursive
                        // child collection below finds every extracted file.
                        VfsUtil.markDirtyAndRefresh(false, true, true, srcRoot);
                        final List<VirtualFile> srcChildren = ApexPsiUtil.collectChildrenRecursively(srcRoot);
                        if (!ContainerUtil.isEmpty(srcChildren)) {
                            for (final VirtualFile srcFile : srcChildren) {
                                if (srcFile.isValid() && !srcFile.isDirectory()) {
                                    // File content is read inside a read action, as the platform
                                    // requires for virtual file access from a background thread.
                                    byte[] content = ApplicationManager.getApplication().runReadAction(new ThrowableComputable<byte[], IOException>() {
                                        @Override
                                        public byte[] compute() throws IOException {
                                            return srcFile.contentsToByteArray();
                                        }
                                    });
                                    // Each file goes through three stages in order: rules not
                                    // marked after-namespace, namespace restoration, then rules
                                    // marked after-namespace. The same byte array passes from
                                    // stage to stage. shouldUpdate records whether any stage
                                    // changed it, so the file is written at most once.
                                    boolean shouldUpdate = false;
                                    for (SubstitutionRule rule : substitutionRules) {
                                        if (!rule.isAfterNamespaceTranslation()) {
                                            final String filenamePattern = rule.getFilenamePattern();
                                            // String.matches needs the whole file name to match.
                                            // For example, ".*\.cls" matches "Foo.cls", while
                                            // "cls" alone does not.
                                            if (StringUtil.isNotEmpty(filenamePattern) && srcFile.getName().matches(filenamePattern)) {
                                                String substiturePattern = rule.getSubstitutionPattern();
                                                String substitutionText = rule.getSubstitutionText();
                                                if (!StringUtil.isNotEmpty(substiturePattern) || !StringUtil.isNotEmpty(substiturePattern)) {
                                                    continue;
                                                }
                                                // Content is decoded as UTF-8 for each rule. The
                                                // find check keeps a rule that matches nothing from
                                                // marking the file changed. replaceAll treats
                                                // substitutionText as a replacement string, so "$1"
                                                // inserts the first captured group.
                                                String strContent = new String(content, "UTF-8");
                                                Pattern pattern = Pattern.compile(substiturePattern);
                                                Matcher matcher = pattern.matcher(strContent);
                                                if (matcher.find()) {
                                                    strContent = strContent.replaceAll(substiturePattern, substitutionText);
                                                    content = strContent.getBytes("UTF-8");
                                                    shouldUpdate = true;
                                                }
                                            }
                                        }
                                    }
                                    // Namespace restoration counts as a change only when its
                                    // output bytes differ from the input.
                                    byte[] namespaceRestoredContent = NamespaceUtil.restoreNamespaces(module, content);
                                    if (!Arrays.equals(content, namespaceRestoredContent)) {
                                        content = namespaceRestoredContent;
                                        shouldUpdate = true;
                                    }
                                    // The same substitution steps as before, now applied to
                                    // content that already has namespaces restored, and only for
                                    // rules flagged as after namespace translation.
                                    for (SubstitutionRule rule : substitutionRules) {
                                        if (rule.isAfterNamespaceTranslation()) {
                                            final String filenamePattern = rule.getFilenamePattern();
                                            if (!StringUtil.isNotEmpty(filenamePattern) || !srcFile.getName().matches(filenamePattern)) {
                                                continue;
                                            }
                                            String substiturePattern = rule.getSubstitutionPattern();
                                            String substitutionText = rule.getSubstitutionText();
                                            if (!StringUtil.isNotEmpty(substiturePattern) || !StringUtil.isNotEmpty(substiturePattern)) {
                                                continue;
                                            }
                                            String strContent = new String(content, "UTF-8");
                                            Pattern pattern = Pattern.compile(substiturePattern);
                                            Matcher matcher = pattern.matcher(strContent);
                                            if (matcher.find()) {
                                                strContent = strContent.replaceAll(substiturePattern, substitutionText);
                                                content = strContent.getBytes("UTF-8");
                                                shouldUpdate = true;
                                            }
                                        }
                                    }
                                    if (shouldUpdate) {
                                        // The write runs on the UI thread inside a write action,
                                        // waiting for completion. ModalityState.any() lets it run
                                        // even while a modal dialog is open. An IOException is
                                        // rethrown unchecked because the Runnable cannot throw
                                        // checked exceptions.
                                        final byte[] bytes = content;
                                        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                                        @Override
                                                        public Void compute() throws IOException {
                                                            srcFile.setBinaryContent(bytes);
                                                            return null;
                                                        }
                                                    });
                                                } catch (IOException ex) {
                                                    throw new RuntimeException(ex);
                                                }
                                            }
                                        }, ModalityState.any());
                                    }
                                }
                                // Cancellation is checked after each collected child, directories
                                // included, so long rule passes can be stopped part-way.
                                forceComBuilder.checkCanceled(progressIndicator);
                            }
                        }
                    }
                    progressIndicator.setFraction(0.8);
                    forceComBuilder.checkCanceled(progressIndicator);
                    progressIndicator.setText("Refreshing virtual file system.");
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Refreshing the virtual file system before comparison.");
                    }
                    // A second refresh picks up the rewritten file contents before the diff or
                    // refresh reads them.
                    VfsUtil.markDirtyAndRefresh(false, true, true, srcRoot);
                    progressIndicator.setFraction(0.9);
                    forceComBuilder.checkCanceled(progressIndicator);
                    // The default component count is the number of file properties in the retrieve
                    // result. REFRESH replaces it with the number of local files actually
                    // overwritten.
                    int numResults = retrieveResult != null && !ContainerUtil.isEmpty(retrieveResult.getFileProperties()) ? retrieveResult.getFileProperties().size() : 0;
                    // DIFF_DIRECTORIES and DIFF_FILES only open comparison views on the extracted
                    // tree. Only REFRESH changes the module's own files.
                    if (PostRetrieveAction.DIFF_DIRECTORIES == postRetrieveAction) {
                        progressIndicator.setText("Comparing retrieved metadata with local metadata.");
                        showDirectoryDiff(module, extractDir, frame, onWindowClose);
                    } else if (PostRetrieveAction.DIFF_FILES == postRetrieveAction) {
                        progressIndicator.setText("Comparing retrieved metadata with local metadata.");
                        showFileDiff(module, extractDir, frame);
                    } else if (PostRetrieveAction.REFRESH == postRetrieveAction) {
                        progressIndicator.setText("Refreshing local metadata from retrieved metadata.");
                        numResults = refresh(module, extractDir);
                    }
                    progressIndicator.setFraction(1.0);
                    final Date endTime = new Date();
                    // The elapsed time in milliseconds since retrieve was called, formatted for
                    // display, for example 65000 ms as a readable minute-and-seconds string.
                    final long duration = endTime.getTime() - startTime.getTime();
                    final String connectionName = forceComBuilder.getConnection().getName();
                    // Only a FAILED status produces an error notification; every other status is
                    // shown as information along with the component count and duration.
                    final RetrieveStatus status = retrieveResult != null ? retrieveResult.getStatus() : RetrieveStatus.FAILED;
                    final NotificationType notificationType = (RetrieveStatus.FAILED == status) ? NotificationType.ERROR : NotificationType.INFORMATION;
                    final String text = operated + " " + numResults + " components from " +
                            connectionName + " in " + StringUtil.formatDuration(duration) + " with status " + status.name() + ".";
                    RaldeVoNotificationUtil.notify(forceComBuilder.getProject(),
                                                            operation + " Complete",
                                                            text,
                                                            notificationType,
                                                            true);
                } catch (ProcessCanceledException e) {
                    // Ignore. The retrieval was cancelled.
                } catch (Exception e) {
                    // Any other failure, including API errors, I/O errors and interrupts, is shown
                    // to the user through the shared error handler.
                    RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), e);
                }
            }
        });
    }

    /**
     * Uses the CUSTOM scope, so the request is always an unpackaged manifest built from the
     * selections, with no separate frame and no close callback.
     */
    void refresh(@NotNull Module module, @Nullable Collection<BuildSelection> buildSelections) {
        retrieve(module, BuildScope.CUSTOM, buildSelections, PostRetrieveAction.REFRESH, false, null);
    }

    /**
     * Counts manifest entries by summing member list sizes across all types. A wildcard "*" counts
     * as one. For example, ApexClass [A, B] and ApexPage [P] give 3, and a null or empty list adds
     * 0.
     */
    static int getNumItems(@NotNull Package metadataPackage) {
        int numItems = 0;
        final List<PackageTypeMembers> types = metadataPackage.getTypes();
        if (!ContainerUtil.isEmpty(types)) {
            for (final PackageTypeMembers typeMembers : types) {
                final List<String> members = typeMembers.getMembers();
                if (!ContainerUtil.isEmpty(members)) {
                    numItems += members.size();
                }
            }
        }
        return numItems;
    }

    /**
     * Pairs each extracted file with the existing local file at the same relative path. The path
     * is taken from the extract root and resolved against the module's content root, the parent of
     * its "src" source root. For example, extractDir/src/classes/Foo.cls pairs with
     * contentRoot/src/classes/Foo.cls. Directories, package.xml files and files MetaXmlFileType
     * recognizes are skipped. Extracted files with no local counterpart are left out, and an empty
     * map is returned if either root is missing.
     */
    @NotNull
    private Map<VirtualFile, VirtualFile> mapExtractFilesToContentRootFiles(@NotNull Module module, @NotNull File extractDir) {
        final Map<VirtualFile, VirtualFile> result = new HashMap<VirtualFile, VirtualFile>();
        final VirtualFile sourceRoot = ForceComMetadataRetriever.getMainSourceRoot(module);
        if (sourceRoot == null) {
            return result;
        }
        // Paths are resolved against the parent of src, so extracted "src/..." and
        // "resource-bundles/..." paths both land in the right local directories.
        final VirtualFile contentRoot = sourceRoot.getParent();
        if (contentRoot == null) {
            return result;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("extractDir = " + (extractDir != null ? extractDir.getPath() : null));
            LOG.debug("contentRoot = " + (contentRoot != null ? contentRoot.getPath() : null));
        }
        // refresh=true makes sure the freshly extracted directory is known to the virtual file
        // system before its children are collected.
        final VirtualFile extractRoot = VfsUtil.findFileByIoFile(extractDir, true);
        final List<VirtualFile> children = ApexPsiUtil.collectChildrenRecursively(extractRoot);
        if (!ContainerUtil.isEmpty(children)) {
            for (VirtualFile child : children) {
                if (child.isDirectory() || ForceComBuilder.isPackageXmlFile(child) || MetaXmlFileType.isInstance(child)) {
                    continue;
                }
                final String relativePath = VfsUtil.getRelativePath(child, extractRoot, '/');
                if (StringUtil.isEmpty(relativePath)) {
                    continue;
                }
                final List<String> pathParts = StringUtil.split(relativePath, "/");
                final VirtualFile contentFile = VfsUtil.findRelativeFile(contentRoot, pathParts.toArray(new String[pathParts.size()]));
                if (contentFile != null) {
                    result.put(child, contentFile);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first module source root named "src", compared without case, or null when the
     * module has no such root.
     */
    @Nullable
    private static VirtualFile getMainSourceRoot(@NotNull Module module) {
        final ModuleRootManager mrm = ModuleRootManager.getInstance(module);
        final VirtualFile[] sourceRoots = mrm.getSourceRoots();
        if (sourceRoots == null || sourceRoots.length <= 0) {
            return null;
        }
        for (VirtualFile sourceRoot : sourceRoots) {
            if (StringUtil.equalsIgnoreCase("src", sourceRoot.getName())) {
                return sourceRoot;
            }
        }
        return null;
    }

    /**
     * Records the current time as the last successful build for each retrieved local file. This
     * runs only when the connection checks for conflicts and uses the shared login model. Bundle
     * files are flattened first. A bundle directory inside src/staticresources is keyed with
     * ".resource" added, for example "staticresources/app" becomes "staticresources/app.resource",
     * so the key names the server-side resource.
     */
    final void updateBuildSuccessDates(@NotNull Module module, @NotNull File extractDir) {
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        if (connection == null || !connection.isCheckForConflicts() || connection.getLoginSharingModel() != RaldeVoConnection.LoginSharingModel.SHARED) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Updating timestamps for module = " + module.getName() + ", extractDir = " + extractDir);
        }
        final Map<VirtualFile, VirtualFile> extractFilesToContentRootFiles = mapExtractFilesToContentRootFiles(module, extractDir);
        if (!extractFilesToContentRootFiles.isEmpty()) {
            final Project project = forceComBuilder.getProject();
            final Date buildSuccessDate = new Date();
            final Collection<VirtualFile> contentRootFiles = ForceComBuilder.flattenBundles(project, extractFilesToContentRootFiles.values());
            for (VirtualFile contentFile : contentRootFiles) {
                final String relativePath = ApexPsiUtil.getSourceRootRelativePath(project, contentFile);
                if (StringUtil.isNotEmpty(relativePath)) {
                    final String connectionRelativePath;
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(contentFile) && !StaticResourceBundleUtil.useSeparateSourceRoot()) {
                        connectionRelativePath = relativePath + ".resource";
                    } else {
                        connectionRelativePath = relativePath;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Updating timestamp for " + connectionRelativePath + " to " + buildSuccessDate + ".");
                    }
                    connection.setBuildSuccessDate(connectionRelativePath, buildSuccessDate);
                }
            }
        }
    }

    /**
     * Expands each retrieved .resource archive into a directory, but only when the module already
     * keeps that resource as an unpacked bundle directory, so bundles are compared file by file.
     * Resources without a local bundle directory stay as single archives.
     */
    final void extractStaticResourceBundles(@NotNull Module module, @NotNull File extractDir) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Extracting static resource bundles.");
        }
        final File srcDir = new File(extractDir, "src");
        final File staticResourcesDir = new File(srcDir, "staticresources");
        if (!staticResourcesDir.exists()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No static resources directory was found in the retrieved metadata.");
            }
            return;
        }
        // listFiles returns null when the directory cannot be listed; an empty array simply skips
        // the loop below.
        final File[] bundleFiles = staticResourcesDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return StringUtil.endsWithIgnoreCase(name, ".resource");
            }
        });
        if (bundleFiles == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No static resources were included in the retrieved metadata.");
            }
            return;
        }
        final VirtualFile resourceRoot;
        final ModuleRootManager mrm = ModuleRootManager.getInstance(module);
        final VirtualFile[] sourceRoots = mrm.getSourceRoots();
        if (sourceRoots != null) {
            // Keys are upper-cased so the lookups below ignore case; if two roots share a name,
            // the later one wins.
            final HashMap<String, VirtualFile> sourceRootNameMap = new HashMap<String, VirtualFile>();
            for (VirtualFile root : sourceRoots) {
                sourceRootNameMap.put(root.getName().toUpperCase(), root);
            }
            // Separate-root mode keeps bundles under a "resource-bundles" source root. Otherwise
            // they sit in "staticresources" under the main src root.
            if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
                resourceRoot = sourceRootNameMap.get("resource-bundles".toUpperCase());
            } else {
                final VirtualFile mainSourceRoot = sourceRootNameMap.get("src".toUpperCase());
                resourceRoot = mainSourceRoot != null ? mainSourceRoot.findChild("staticresources") : null;
            }
        } else {
            resourceRoot = null;
        }
        if (resourceRoot == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The resource bundles root directory could not be found.");
            }
            return;
        }
        final File resourceRootIo = VfsUtil.virtualToIoFile(resourceRoot);
        if (resourceRootIo == null) {
            return;
        }
        // In separate-root mode the bundle directory keeps the full file name, for example
        // "app.resource". Otherwise the extension is dropped, giving "app". A bundle is expanded
        // only if that directory already exists locally.
        for (File bundle : bundleFiles) {
            final String bundleName;
            if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
                bundleName = bundle.getName();
            } else {
                bundleName = FileUtilRt.getNameWithoutExtension(bundle.getName());
            }
            final File bundleDir = new File(resourceRootIo, bundleName);
            if (bundleDir.exists()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Treating static resource " + bundle.getName() + " as a bundle directory for comparison.");
                }
                final File targetDir;
                // Separate-root mode unzips to extractDir/resource-bundles/<name> and keeps the
                // .resource file under src. Otherwise it unzips next to the archive in
                // staticresources and deletes the archive, so the directory replaces it in the
                // extracted tree.
                if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
                    final File resourceBundlesDir = new File(extractDir, "resource-bundles");
                    if (!resourceBundlesDir.exists()) {
                        boolean created = resourceBundlesDir.mkdirs();
                        if (!created) {
                            LOG.warn("Failed to create the temporary directory " + resourceBundlesDir.getPath() + ".");
                        }
                    }
                    targetDir = new File(resourceBundlesDir, bundleName);
                } else {
                    targetDir = new File(staticResourcesDir, bundleName);
                }
                ZipUtil.extract(bundle, targetDir, null);
                if (!StaticResourceBundleUtil.useSeparateSourceRoot()) {
                    final boolean deleted = bundle.delete();
                    if (!deleted) {
                        LOG.warn("Failed to delete " + bundle.getPath() + " after extracting static resource bundle.");
                    }
                }
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("Treating static resource " + bundle.getName() + " as a static resource for comparison.");
            }
        }
    }

    /**
     * Chooses which pair of directories to compare and opens the diff. When separate-root mode is
     * on and bundles were extracted, the whole extract root is compared with the content root,
     * covering src and resource-bundles. Otherwise only extracted src is compared with the
     * module's src root. Missing roots end the call with a warning and no diff.
     */
    final void showDirectoryDiff(@NotNull Module module,
                                 @NotNull File extractDir,
                                 boolean frame,
                                 @Nullable Runnable onDialogClose) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Showing a directory diff for module = " + module.getName() + ", extractDir = " + extractDir + ", onWindowClose = " + (onDialogClose != null ? "set" : null));
        }
        final Project project = forceComBuilder.getProject();
        final VirtualFile extractRoot = VfsUtil.findFileByIoFile(extractDir, true);
        final VirtualFile sourceRoot = ForceComMetadataRetriever.getMainSourceRoot(module);
        if (sourceRoot == null) {
            LOG.warn("No source root found for module " + module.getName() + ".");
            return;
        }
        final VirtualFile contentRoot = sourceRoot != null ? sourceRoot.getParent() : null;
        if (contentRoot == null) {
            LOG.warn("No content root found for module " + module.getName() + ".");
            return;
        }
        VirtualFile virtualExtractDir = extractRoot;
        VirtualFile moduleRoot = contentRoot;
        if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
            // extractRoot was found with refresh=true above, so bundle directories created during
            // extraction are visible here.
            final VirtualFile bundleSource = extractRoot.findChild("resource-bundles");
            if (bundleSource == null) {
                LOG.info("'resource-bundles' directory not found. Comparing source directories only.");
                virtualExtractDir = extractRoot.findChild("src");
                moduleRoot = sourceRoot;
            }
        } else {
            LOG.info("Comparing source directories only.");
            virtualExtractDir = extractRoot.findChild("src");
            moduleRoot = sourceRoot;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("virtualExtractDir = " + (virtualExtractDir != null ? virtualExtractDir.getPath() : null));
            LOG.debug("contentRoot = " + (moduleRoot != null ? moduleRoot.getPath() : null));
        }
        RaldeVoDiffUtil.showDirectoryDiff(project, virtualExtractDir, moduleRoot, frame, onDialogClose);
    }

    /**
     * Opens one file diff per extracted file that has a local counterpart. If any local file lies
     * inside a static resource or Lightning bundle, it opens a directory diff instead and stops.
     * Entries come in HashMap order, so diffs for other files may already be open by then.
     */
    final void showFileDiff(@NotNull Module module,
                            @NotNull File extractDir,
                            boolean frame) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Showing a file diff for module = " + module.getName() + ", extractDir = " + extractDir);
        }
        final Map<VirtualFile, VirtualFile> extractFilesToContentRootFiles = mapExtractFilesToContentRootFiles(module, extractDir);
        if (!extractFilesToContentRootFiles.isEmpty()) {
            final Project project = forceComBuilder.getProject();
            for (Map.Entry<VirtualFile, VirtualFile> virtualFileVirtualFileEntry : extractFilesToContentRootFiles.entrySet()) {
                final Map.Entry<VirtualFile, VirtualFile> entry = virtualFileVirtualFileEntry;
                final VirtualFile extractFile = entry.getKey();
                final VirtualFile contentRootFile = entry.getValue();
                if (StaticResourceBundleUtil.isStaticResourceBundleContent(contentRootFile) || LightningBundleUtil
                        .isLightningBundleContent(contentRootFile)) {
                    showDirectoryDiff(module, extractDir, frame, null);
                    return;
                }
                RaldeVoDiffUtil.showFileDiff(project, extractFile, contentRootFile, frame);
            }
        }
    }

    /**
     * Copies each extracted file over its local counterpart, skipping files that stay read-only.
     * It then notifies the user of the refreshed source-root-relative paths and returns how many
     * distinct paths were refreshed.
     */
    private int refresh(@NotNull Module module, @NotNull File extractDir) {
        final Set<String> refreshed = new LinkedHashSet<String>();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Refreshing files for module = " + module.getName() + ", extractDir = " + extractDir);
        }
        final Project project = forceComBuilder.getProject();
        final Map<VirtualFile, VirtualFile> extractFilesToContentRootFiles = mapExtractFilesToContentRootFiles(module, extractDir);
        if (!extractFilesToContentRootFiles.isEmpty()) {
            // In separate-root mode, files under the resource-bundles source root are removed from
            // the copy set. Their .resource archive under src is copied instead and then turned
            // back into a bundle below. Entries are gathered in a set first so the map is not
            // modified while it is being iterated.
            if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
                final VirtualFile resourceBundlesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, false);
                if (resourceBundlesSourceRoot != null) {
                    final Set<VirtualFile> extractFilesToRemove = new HashSet<VirtualFile>();
                    for (Map.Entry<VirtualFile, VirtualFile> virtualFileVirtualFileEntry : extractFilesToContentRootFiles.entrySet()) {
                        final Map.Entry<VirtualFile, VirtualFile> entry = virtualFileVirtualFileEntry;
                        final VirtualFile extractFile = entry.getKey();
                        final VirtualFile contentRootFile = entry.getValue();
                        if (VfsUtil.isAncestor(resourceBundlesSourceRoot, contentRootFile, false)) {
                            ContainerUtil.addIfNotNull(extractFilesToRemove, extractFile);
                        }
                    }
                    for (VirtualFile extractFile : extractFilesToRemove) {
                        extractFilesToContentRootFiles.remove(extractFile);
                    }
                }
            }
            final Set<VirtualFile> readOnlyFiles = new HashSet<VirtualFile>();
            final Collection<VirtualFile> values = extractFilesToContentRootFiles.values();
            if (!ContainerUtil.isEmpty(values)) {
                // Asks the platform to make the target files writable on the UI thread, which may
                // prompt the user. Files still read-only afterwards are collected and skipped in
                // the copy loop.
                UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        final ReadonlyStatusHandler.OperationStatus readOnlyStatus = ReadonlyStatusHandler.getInstance(project)
                                                                                                           .ensureFilesWritable(values);
                        ContainerUtil.addAllNotNull(readOnlyFiles, readOnlyStatus.getReadonlyFiles());
                    }
                });
                if (!ContainerUtil.isEmpty(readOnlyFiles)) {
                    // Lists the skipped files in a warning dialog, one bullet per
                    // source-root-relative path, sorted without regard to case.
                    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            String text = "The following files are read-only and will not be refreshed:" + RaldeVoConstants.LINE_SEPARATOR;
                            final List<VirtualFile> files = new ArrayList<VirtualFile>(readOnlyFiles);
                            Collections.sort(files, new Comparator<VirtualFile>() {
                                @Override
                                public int compare(VirtualFile a, VirtualFile b) {
                                    return StringUtil.compare(ApexPsiUtil.getSourceRootRelativePath(project, a),
                                                              ApexPsiUtil.getSourceRootRelativePath(project, b),
                                                              true);
                                }
                            });
                            text += RaldeVoConstants.LINE_SEPARATOR;
                            for (final VirtualFile file : files) {
                                text += ("\u2022 " + ApexPsiUtil.getSourceRootRelativePath(project, file) + RaldeVoConstants.LINE_SEPARATOR);
                            }
                            Messages.showMessageDialog(project, text, "Read-Only Files", Messages.getWarningIcon());
                        }
                    });
                }
            }
            // Each remaining pair is copied from disk to disk, and the local virtual file is then
            // refreshed so the IDE sees the new content.
            for (Map.Entry<VirtualFile, VirtualFile> virtualFileVirtualFileEntry : extractFilesToContentRootFiles.entrySet()) {
                final Map.Entry<VirtualFile, VirtualFile> entry = virtualFileVirtualFileEntry;
                final VirtualFile extractFile = entry.getKey();
                final VirtualFile contentRootFile = entry.getValue();
                if (readOnlyFiles.contains(contentRootFile)) {
                    LOG.info("Skipping refresh of read-only file " + contentRootFile.getPath());
                    continue;
                }
                final File contentRootFileIo = VfsUtil.virtualToIoFile(contentRootFile);
                final File extractFileIo = VfsUtil.virtualToIoFile(extractFile);
                if (contentRootFileIo != null && extractFileIo != null) {
                    try {
                        // FileUtil.copy overwrites the local file. The asynchronous, non-recursive
                        // refresh that follows updates only that one file in the virtual file
                        // system.
                        FileUtil.copy(extractFileIo, contentRootFileIo);
                        LOG.info("Refreshed " + contentRootFileIo.getPath() + ".");
                        refreshed.add(ApexPsiUtil.getSourceRootRelativePath(project, contentRootFile));
                        contentRootFile.refresh(true, false);
                        // A static resource that has a matching bundle directory is expanded into
                        // it again, so the bundle stays the editable form of the resource.
                        if (StaticResourceFileTypeDetector.isInstance(contentRootFile)) {
                            final VirtualFile bundleDirectory = StaticResourceBundleUtil
                                    .getBundleDirectoryForResource(project, contentRootFile);
                            if (bundleDirectory != null) {
                                StaticResourceBundleUtil.convertStaticResourceToBundle(project, contentRootFile);
                            }
                        }
                    } catch (IOException e) {
                        // A copy failure is reported for that file only; the loop continues with
                        // the remaining files.
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            }
        }
        // The notification lists refreshed paths in sorted order. It is shown even when nothing
        // was refreshed, in which case only the heading line appears.
        String title = "Refresh Complete";
        String text = "Refreshed the following files:" + RaldeVoConstants.LINE_SEPARATOR;
        final List<String> files = new ArrayList<String>(refreshed);
        Collections.sort(files);
        for (final String fileName : files) {
            text += ("\u2022 " + fileName + RaldeVoConstants.LINE_SEPARATOR);
        }
        RaldeVoNotificationUtil.notify(project, title, text, NotificationType.INFORMATION, false);

        // The LinkedHashSet removes duplicate paths, so this counts distinct local files
        // overwritten, which becomes the component count in the final notification.
        return refreshed.size();
    }

    /**
     * The type of operation to perform after a retrieve.
     */
    public enum PostRetrieveAction {
        /**
         * DIFF_DIRECTORIES leads to showDirectoryDiff, DIFF_FILES to showFileDiff, and REFRESH to
         * the private refresh, which overwrites local files.
         */
        DIFF_DIRECTORIES, DIFF_FILES, REFRESH
    }
}
