/*
 * Propagates local deletions of Salesforce metadata files to companion files, static resource
 * bundle directories and, on confirmation, to the connected org. `delete` sorts each deleted file
 * into its metadata file, its `meta.xml` companion and a metadata name grouped by type. It then
 * removes companions and bundle directories that would be left behind. Finally it asks whether to
 * delete the same components from the org, either with an sfdx push or with a background Metadata
 * API deploy whose archive lists them in `destructiveChanges.xml`. The deploy path runs submit,
 * poll, fetch result and report in a fixed order, with a cancel hook that stops the server deploy.
 * Project, connection, describes, API client and cancellation checks all come from the shared
 * `ForceComBuilder`.
 */
package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.problems.ProblemsViewUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.ui.tree.IdentityMetadataTreeNodeAccessor;
import com.raldevo.intellij.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.VariableLengthPollingInterval;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.CancelDeployResult;
import com.sforce.soap.metadata.DeployDetails;
import com.sforce.soap.metadata.DeployMessage;
import com.sforce.soap.metadata.DeployOptions;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DeployStatus;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.tooling.DeployProblemType;
import com.twelvemonkeys.io.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no state of its own beyond the builder passed to the constructor. Project, connection,
 * describes and API client are read from that builder each time they are needed, so connection
 * settings changed between calls are picked up on the next delete.
 */
public class ForceComMetadataDeleter {

  private static Logger LOG = Logger.getInstance(ForceComMetadataDeleter.class);

  /**
   * Entry name in the deploy zip for the list of components to remove; the `package.xml` written
   * beside it names no types, so the deploy only deletes.
   */
  private static final String DESTRUCTIVE_CHANGES_XML_FILE_NAME = "destructiveChanges.xml";

  /**
   * Shared builder that provides the project, connection, metadata describes, API client,
   * background task queue and cancellation checks used throughout.
   */
  private final ForceComBuilder forceComBuilder;

  //----- Constructors -----

  public ForceComMetadataDeleter(ForceComBuilder forceComBuilder) {
    this.forceComBuilder = forceComBuilder;
  }

  //----- Methods -----

  /**
   * Delete a list of metadata files.
   *
   * @param deletedFiles The list of deleted files.
   */
  public void delete(@NotNull Set<VirtualFile> deletedFiles) {
    // A null or empty set returns at once, so no dialog is shown and no server call is made.
    if (ContainerUtil.isEmpty(deletedFiles)) {
      return;
    }

    // The guard keeps the name loop from running at all unless debug logging is on.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Handling deletes for the following files:");
      for (VirtualFile deletedFile : deletedFiles) {
        LOG.debug("  " + deletedFile.getName());
      }
    }

    // Read before the `try` so that the `catch` at the end can report any failure against this
    // project.
    Project project = forceComBuilder.getProject();
    try {
      Set<VirtualFile> metadataFiles = new HashSet<VirtualFile>();
      Set<VirtualFile> metaXmlFiles = new HashSet<VirtualFile>();
      Set<VirtualFile> bundleDirectories = new HashSet<VirtualFile>();
      // Maps each metadata type's XML name to the names of deleted components of that type. It
      // feeds both the confirmation tree and the destructive changes manifest.
      MultiMap<String, String> metadataNamesByType = new LinkedSetBasedMultiMap<String, String>();
      for (VirtualFile deletedFile : deletedFiles) {
        // Files with no metadata describe are skipped entirely. They add no companion, bundle or
        // server entry.
        DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(deletedFile);
        if (metadataDescribe != null) {
          String metadataType = metadataDescribe.getXmlName();
          VirtualFile metaXmlFile = null;
          VirtualFile metadataFile = null;
          String metadataName = null;
          // Three cases. If a `meta.xml` was deleted, its metadata file is the companion and
          // supplies the name. If a bundle directory was deleted, it has only a `meta.xml`
          // companion and the directory name is the metadata name. Otherwise the file is the
          // metadata file itself and its `meta.xml` is the companion.
          if (MetaXmlFileType.isSupportingMetaXmlFile(deletedFile)) {
            metaXmlFile = deletedFile;
            metadataFile = MetaXmlFileType.getMetadataFile(deletedFile);
            // When no metadata file is found for a deleted `meta.xml`, the name stays null. The
            // `meta.xml` is still recorded, but no server entry is added for it.
            metadataName = metadataFile != null ? RaldeVoMetadataUtil.getMetadataName(metadataFile) : null;
          } else if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(deletedFile)) {
            metaXmlFile = MetaXmlFileType.getMetaXmlFile(deletedFile);
            metadataName = deletedFile.getName();
          } else {
            metadataFile = deletedFile;
            metaXmlFile = MetaXmlFileType.getMetaXmlFile(deletedFile);
            metadataName = RaldeVoMetadataUtil.getMetadataName(metadataFile);
          }
          // `addIfNotNull` keeps missing companions out of the sets, so later steps never see a
          // null file.
          ContainerUtil.addIfNotNull(metadataFiles, metadataFile);
          ContainerUtil.addIfNotNull(metaXmlFiles, metaXmlFile);
          if (metadataName != null) {
            metadataNamesByType.putValue(metadataType, metadataName);
          }

          // Bundle directories are only collected when the project keeps bundles in a separate
          // source root. Otherwise no bundle deletion is offered.
          if (StaticResourceFileTypeDetector.isInstance(deletedFile) && StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
            VirtualFile bundleDirectory = StaticResourceBundleUtil.getBundleDirectoryForResource(project, deletedFile);
            ContainerUtil.addIfNotNull(bundleDirectories, bundleDirectory);
          }
        }
      }

      // Union of all metadata and `meta.xml` files minus those the user already deleted, which
      // leaves only the companions about to be orphaned. For example, deleting both a class file
      // and its `meta.xml` leaves this set empty, so no dialog appears.
      Set<VirtualFile> filesToDelete = new HashSet<VirtualFile>();
      filesToDelete.addAll(metadataFiles);
      filesToDelete.addAll(metaXmlFiles);
      filesToDelete.removeAll(deletedFiles);
      if (!ContainerUtil.isEmpty(filesToDelete)) {
        // Runs before the server prompt, so local companions are removed even if the server
        // deletion is later declined.
        deleteCompanionFiles(filesToDelete);
      }

      if (!ContainerUtil.isEmpty(bundleDirectories)) {
        // Bundle directories are handled after companions and need their own confirmation, unlike
        // companion files.
        deleteBundleDirectories(bundleDirectories);
      }

      RaldeVoConnection connection = forceComBuilder.getConnection();
      String connectionName = connection.config().getConnectionName();
      // Flattens the type-to-names map into (type, name) pairs, the element type that the tree
      // dialog and its accessor work with.
      List<Pair<String, String>> metadataEntries = new LinkedList<Pair<String, String>>();
      for (String metadataTypeName : metadataNamesByType.keySet()) {
        Collection<String> metadataNames = metadataNamesByType.get(metadataTypeName);
        for (String metadataName : metadataNames) {
          metadataEntries.add(Pair.create(metadataTypeName, metadataName));
        }
      }
      // The anonymous accessor reads the type from the first element of each pair and uses the
      // second element as both the metadata name and the display name.
      int yesOrNo = TreeMessageDialog.showYesNoDialog(project,
                                                      "Delete From " + connectionName,
                                                      "Delete the following from connection " + connectionName + " also?" + RaldeVoConstants.LINE_SEPARATOR,
                                                      TreeMessageDialog.QUESTION_ICON,
                                                      new MetadataHierarchyMetadataTreeViewSupport<Pair<String, String>>(project,
                                                                                                                         metadataEntries,
                                                                                                                         new MetadataTreeNodeAccessor<Pair<String, String>>(project) {
                                                        @Override
                                                        @Nullable
                                                        public String getMetadataType(@NotNull Pair<String, String> metadataEntry) {
                                                          return metadataEntry.getFirst();
                                                        }

                                                        @Override
                                                        @Nullable
                                                        public String getMetadataName(@NotNull Pair<String, String> metadataEntry) {
                                                          return metadataEntry.getSecond();
                                                        }

                                                        @Override
                                                        @Nullable
                                                        public String getName(@NotNull Pair<String, String> metadataEntry) {
                                                          return metadataEntry.getSecond();
                                                        }
                                                      }));

      // Only a dialog result of 2 leads to server deletion. Any other result leaves the org
      // unchanged, while local companion and bundle deletions have already happened.
      if (yesOrNo == 2) {
        // Non-sfdx projects delete through a destructive Metadata API deploy. Sfdx projects
        // instead push the local state, which carries the deletions with it.
        if (!SfdxUtil.isSfdxProject(project)) {
          deleteFromServer(metadataNamesByType);
        } else {
          // Use an sfdx push to sync the deletes
          forceComBuilder.sfdxPush(false, false);
        }
      }
    } catch (Exception ex) {
      // Any exception, including an `IOException` from deleting companions or bundles, ends the
      // whole flow here. Later steps such as the server prompt are skipped.
      RaldeVoExceptionUtil.handleError(project, ex);
    }
  }

  /**
   * Delete bundle directories that are about to be orphaned.
   *
   * @param bundleDirectories The list of <code>staticresources</code> bundle directories.
   * @throws IOException An exception occurred.
   */
  private void deleteBundleDirectories(@NotNull final Set<VirtualFile> bundleDirectories) throws IOException {
    // The caller already checks for an empty set; this guard keeps the method correct if it is
    // called on its own.
    if (!ContainerUtil.isEmpty(bundleDirectories)) {
      Project project = forceComBuilder.getProject();
      // Lists the bundle directories as a folder tree so the user sees exactly which directories
      // would go.
      int yesOrNo = TreeMessageDialog.showYesNoDialog(project,
                                                      "Static Resource Bundles",
                                                      "Delete the following static resource bundles also?",
                                                      TreeMessageDialog.QUESTION_ICON,
                                                      new FolderHierarchyMetadataTreeViewSupport(project,
                                                                                                 bundleDirectories,
                                                                                                 IdentityMetadataTreeNodeAccessor.create(project)));
      // Directories are deleted only for a dialog result of 2; otherwise they stay on disk.
      if (yesOrNo == 2) {
        // Virtual file system changes must run inside a write action. The `ThrowableComputable`
        // form lets an `IOException` from `delete` propagate out of `runWriteAction` to the
        // caller.
        ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {

          @Override
          public Void compute() throws IOException {
            for (VirtualFile bundleDirectory : bundleDirectories) {
              // The computable itself is passed as the requestor for the virtual file system
              // delete event.
              bundleDirectory.delete(this);
            }
            return null;
          }
        });
      }
    }
  }

  /**
   * Delete metadata and <code>meta.xml</code> companion files that are about to be orphaned.
   *
   * @param filesToDelete The list of files to delete.
   * @throws IOException An exception occurred.
   */
  private void deleteCompanionFiles(@NotNull final Set<VirtualFile> filesToDelete) throws IOException {
    // Shows the list on the event dispatch thread and blocks until it is closed.
    // `ModalityState.any()` lets it appear even while another modal dialog is open. It is
    // informational only and offers no way to keep the files.
    ApplicationManager.getApplication().invokeAndWait(new Runnable() {

      @Override
      public void run() {
        Project project = forceComBuilder.getProject();
        TreeMessageDialog.showMessageDialog(project,
                                            "Delete",
                                            "The following file(s) will also be deleted:",
                                            TreeMessageDialog.INFORMATION_ICON,
                                            new FolderHierarchyMetadataTreeViewSupport(project,
                                                                                       filesToDelete,
                                                                                       IdentityMetadataTreeNodeAccessor.create(project)));
      }
    }, ModalityState.any());

    // Deletes each companion in one write action. If one delete throws, the remaining files are
    // left and the `IOException` reaches `delete`'s handler.
    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {

      @Override
      public Void compute() throws IOException {
        for (VirtualFile fileToDelete : filesToDelete) {
          fileToDelete.delete(this);
        }
        return null;
      }
    });
  }

  /**
   * Delete metadata from the server.
   *
   * @param module          The module containing the items.
   * @param buildSelections The items to delete.
   */
  public void deleteFromServer(@NotNull Module module, @NotNull Collection<BuildSelection> buildSelections) {
    // Entry point for deleting build selections. Unlike `delete`, it asks for no confirmation
    // before the server deletion.
    try {
      MultiMap<String, String> metadataNamesByType = new LinkedSetBasedMultiMap<String, String>();
      // The package built from the selections supplies type names and member lists, which are
      // regrouped into the same map shape that `delete` produces.
      com.sforce.soap.metadata.Package metadataPackage = ForceComBuilderUtil.createMetadataPackage(module, buildSelections);
      List<PackageTypeMembers> metadataTypes = metadataPackage.getTypes();
      if (!ContainerUtil.isEmpty(metadataTypes)) {
        for (PackageTypeMembers metadataType : metadataTypes) {
          String metadataTypeName = metadataType.getName();
          List<String> metadataTypeMembers = metadataType.getMembers();
          // Types with no members are skipped, so the manifest never contains an empty `types`
          // element.
          if (!ContainerUtil.isEmpty(metadataTypeMembers)) {
            metadataNamesByType.putValues(metadataTypeName, metadataTypeMembers);
          }
        }
      }
      deleteFromServer(metadataNamesByType);
    } catch (Exception ex) {
      // Failures while building the package are reported against the module's project, and no
      // background task is queued.
      RaldeVoExceptionUtil.handleError(module.getProject(), ex);
    }
  }

  /**
   * Delete metadata from the server.
   *
   * @param metadataNamesByType The list of items to delete by type.
   */
  private void deleteFromServer(@NotNull final MultiMap<String, String> metadataNamesByType) {
    // The connection name is read once here and used in both the task title and the final
    // notification.
    RaldeVoConnection connection = forceComBuilder.getConnection();
    String connectionName = connection.config().getConnectionName();
    String title = "Delete From " + connectionName;
    // The task is cancellable (third argument `true`), so the user can stop it from the progress
    // UI.
    forceComBuilder.addBackgroundTask(
        new Task.Backgroundable(forceComBuilder.getProject(), title, true, PerformInBackgroundOption.DEAF) {
          @Override
          public void run(@NotNull ProgressIndicator progressIndicator) {
            try {
              // Track the number of tasks we must complete
              double numSteps = 6.0;
              // Six steps are counted: describes, archive, submit, wait, status fetch and result
              // processing. Each completed step advances the fraction by one sixth; after the
              // archive step, for example, it is 2/6 ≈ 0.33.
              double currentStep = 0.0;

              // Initialize state
              progressIndicator.setFraction(currentStep / numSteps);
              // Start time for the duration shown in the final message.
              Date startTime = new Date();

              // Check to see whether we've been canceled
              forceComBuilder.checkCanceled(progressIndicator);

              // Retrieve the metadata describes
              progressIndicator.setText("Retrieving metadata information");
              forceComBuilder.getMetadataDescribesByDirectoryName();
              progressIndicator.setFraction(++currentStep / numSteps);

              // Check to see whether we've been canceled
              forceComBuilder.checkCanceled(progressIndicator);

              // Prepare the deployment request
              progressIndicator.setText("Creating delete request");
              // A null archive means the zip could not be finished. The task then ends quietly,
              // with no submission and no notification.
              byte[] deploymentArchive = createDeploymentArchive(metadataNamesByType);
              progressIndicator.setFraction(++currentStep / numSteps);

              if (deploymentArchive != null) {
                // Check to see whether we've been canceled
                forceComBuilder.checkCanceled(progressIndicator);

                // Perform the deployment request
                progressIndicator.setText("Submitting delete request");
                // A null or empty process id skips all later steps, so no result is fetched or
                // reported.
                final String deployAsyncProcessId = submitDeploymentRequest(deploymentArchive);
                progressIndicator.setFraction(++currentStep / numSteps);

                if (StringUtil.isNotEmpty(deployAsyncProcessId)) {
                  // Check to see whether we've been canceled
                  forceComBuilder.checkCanceled(progressIndicator, new ThrowableComputable<Void, Exception>() {

                    @Override
                    public Void compute() throws Exception {
                      // Passed to the cancellation check as the action for the builder to run on
                      // cancel, so a server-side deploy already submitted is cancelled too.
                      cancelDeployment(progressIndicator, deployAsyncProcessId);
                      return null;
                    }
                  });

                  // Wait for the deployment to complete
                  progressIndicator.setText("Checking delete status");
                  // Blocks until the server reports the deploy done. While waiting it may set the
                  // fraction from component counts, and the next line then sets it back to the
                  // step count.
                  waitForDeploymentToComplete(progressIndicator, deployAsyncProcessId);
                  progressIndicator.setFraction(++currentStep / numSteps);

                  // Get the deployment status information
                  progressIndicator.setText("Retrieving delete result");
                  // Polling asks without details, but this final call passes `true` to get the
                  // per-component successes and failures that result processing needs.
                  DeployResult deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {

                    @Override
                    public DeployResult compute() throws Exception {
                      return forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, true);
                    }
                  });
                  progressIndicator.setFraction(++currentStep / numSteps);

                  // Process the deployment results
                  progressIndicator.setText("Processing delete result");
                  // Also clears and repopulates the problems view and removes recorded build
                  // success dates for deleted components.
                  Pair<Set<String>, Set<String>> successesAndFailures = processDeploymentResult(deployResult);
                  progressIndicator.setFraction(++currentStep / numSteps);

                  // Determine what the deployment results are
                  Date endTime = new Date();
                  // A null result is reported as zero of zero components with status FAILED
                  // instead of throwing.
                  int numComponentsTotal = deployResult != null ? deployResult.getNumberComponentsTotal() : 0;
                  int numComponentsDeployed = deployResult != null ? deployResult.getNumberComponentsDeployed() : 0;
                  // For example, 3 of 4 components deleted in about two seconds gives a message of
                  // the form "Deleted 3/4 components from <connection> in <duration> with status
                  // SUCCEEDED_PARTIAL."
                  long duration = endTime.getTime() - startTime.getTime();
                  DeployStatus deployResultStatus = deployResult != null ? deployResult.getStatus() : DeployStatus.FAILED;

                  // Report the results
                  String message = "Deleted " + numComponentsDeployed + "/" + numComponentsTotal + " components from " + connectionName + " in " +
                                   StringUtil.formatDuration(duration) + " with status " + deployResultStatus.name() + ".";
                  // FAILED maps to an error, SUCCEEDED_PARTIAL to a warning, and every other
                  // status to information.
                  NotificationType notificationType = DeployStatus.FAILED == deployResultStatus ? NotificationType.ERROR :
                                                      DeployStatus.SUCCEEDED_PARTIAL == deployResultStatus ? NotificationType.WARNING : NotificationType
                                                          .INFORMATION;
                  RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), "Delete Complete", message, notificationType,
                                                          RaldeVoNotificationUtil.MESSAGES);
                  // Passes the success and failure path sets, so the detailed status lists each
                  // component's outcome.
                  forceComBuilder.postDetailedStatus("Delete from", message, successesAndFailures);
                }
              }
            } catch (ProcessCanceledException ex) {
              // Do nothing...this is okay
            } catch (Exception ex) {
              // User cancellation (`ProcessCanceledException`) is caught above and not reported;
              // every other exception from any step is reported here.
              RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), ex);
            }
          }
        });
  }

  /**
   * Create a deployment archive for the files to build.
   *
   * @param metadataNamesByType The list of items to delete.
   * @return Returns a byte array representing the deploy request archive.
   */
  private byte[] createDeploymentArchive(@NotNull MultiMap<String, String> metadataNamesByType) throws Exception {
    // Declared outside the `try` so the `finally` block can close whichever streams were created.
    ByteArrayOutputStream baos = null;
    ZipOutputStream zos = null;
    try {
      baos = new ByteArrayOutputStream();
      zos = new ZipOutputStream(baos);

      // The main manifest names no types and only sets the API version, so the deploy adds nothing
      // and all deletions come from the destructive changes entry.
      String packageXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RaldeVoConstants.LINE_SEPARATOR +
                          "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">" + RaldeVoConstants.LINE_SEPARATOR +
                          "    <version>" + forceComBuilder.getConnection().config().getApiVersion() + "</version>" +
                          RaldeVoConstants.LINE_SEPARATOR + "</Package>" + RaldeVoConstants.LINE_SEPARATOR;
      ZipEntry packageXmlZipEntry = new ZipEntry("package.xml");
      zos.putNextEntry(packageXmlZipEntry);
      // Both manifests are written in the project's default encoding, and each entry is closed
      // before the next one starts.
      zos.write(packageXml.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
      zos.closeEntry();

      String destructiveChangesXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RaldeVoConstants.LINE_SEPARATOR +
                                     "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">" + RaldeVoConstants.LINE_SEPARATOR;
      // Types are sorted by natural string order, and member names within each type are sorted
      // too, so the manifest is the same whatever order the names were collected in. For example,
      // types `CustomObject` and `ApexClass` are written `ApexClass` first.
      List<String> metadataTypes = new ArrayList<String>(metadataNamesByType.keySet());
      metadataTypes.sort(null);
      for (String metadataType : metadataTypes) {
        destructiveChangesXml += "    <types>" + RaldeVoConstants.LINE_SEPARATOR;
        List<String> metadataNames = new ArrayList<String>(metadataNamesByType.get(metadataType));
        metadataNames.sort(null);
        for (String metadataName : metadataNames) {
          // One `members` element per name, all written before the type's `name` element, matching
          // the manifest layout.
          destructiveChangesXml += "        <members>" + metadataName + "</members>" + RaldeVoConstants.LINE_SEPARATOR;
        }
        destructiveChangesXml += "        <name>" + metadataType + "</name>" + RaldeVoConstants.LINE_SEPARATOR + "    </types>" +
                                 RaldeVoConstants.LINE_SEPARATOR;
      }
      // The version goes after all `types` blocks and uses the same connection API version as
      // `package.xml`.
      destructiveChangesXml += "    <version>" + forceComBuilder.getConnection().config().getApiVersion() + "</version>" +
                               RaldeVoConstants.LINE_SEPARATOR + "</Package>" + RaldeVoConstants.LINE_SEPARATOR;
      ZipEntry destructiveChangesXmlZipEntry = new ZipEntry(DESTRUCTIVE_CHANGES_XML_FILE_NAME);
      zos.putNextEntry(destructiveChangesXmlZipEntry);
      zos.write(destructiveChangesXml.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
      zos.closeEntry();
    } finally {
      if (baos != null) {
        baos.close();
      }
      if (zos != null) {
        try {
          // Closing the zip stream writes its central directory. A `ZipException` here makes the
          // method return null, which the caller treats as a reason to stop before submitting.
          zos.close();
        } catch (ZipException zipEx) {
          // The archive could not be finished, so just return null
          LOG.warn(zipEx);
          return null;
        }
      }
    }

    // `ByteArrayOutputStream` keeps its buffer after `close`, so the finished zip bytes can still
    // be read here.
    return baos.toByteArray();
  }

  /**
   * Submit a deployment request.
   *
   * @param deploymentArchive The deployment archive.
   * @return Returns the asynchronous process id submitted to the server.
   */
  @Nullable
  private String submitDeploymentRequest(@NotNull final byte[] deploymentArchive) throws Exception {
    // Get information needed to determine deployment options
    DescribeMetadataResult describeMetadataResult = forceComBuilder.getDescribeMetadataResult();

    // Configure the deployment options
    DeployOptions deployOptions = new DeployOptions();
    // Single package is set because `package.xml` sits at the archive root rather than in
    // per-package folders.
    deployOptions.setSinglePackage(true);
    // The configured organization type is passed as the fallback the client uses when deciding
    // whether the org is production.
    RaldeVoConnectionConfig.OrganizationType fallbackOrganizationType = forceComBuilder.getConnection().config().getOrganizationType();
    boolean prodConnection = forceComBuilder.getClient().isProductionOrg(fallbackOrganizationType);
    if (prodConnection) {
      LOG.info("Connection is for a production org. Setting purgeOnDelete=false.");
    }
    deployOptions.setPurgeOnDelete(!prodConnection); //purgeOnDelete is not used for production orgs
    // Rollback follows the org's partial-save setting. If partial save is allowed, rollback is
    // off, so one failing component does not undo the other deletions.
    deployOptions.setRollbackOnError(!describeMetadataResult.isPartialSaveAllowed());
    // Warnings do not fail the deploy; they still come back as component messages and are reported
    // as failures later.
    deployOptions.setIgnoreWarnings(true);
    AsyncResult asyncResult = forceComBuilder.runWithClient(new ThrowableComputable<AsyncResult, Exception>() {

      @Override
      public AsyncResult compute() throws Exception {
        return forceComBuilder.getMetadataApi().deploy(deploymentArchive, deployOptions);
      }
    });

    // A null async result yields a null id, and the caller then stops after the submit step.
    return asyncResult != null ? asyncResult.getId() : null;
  }

  /**
   * Cancel any active deployments.
   *
   * @param progressIndicator    The progress indicator to update.
   * @param deployAsyncProcessId The asynchronous process id to cancel.
   */
  private void cancelDeployment(@NotNull final ProgressIndicator progressIndicator, @NotNull final String deployAsyncProcessId) throws Exception {
    // Progress becomes indeterminate because no component counts are polled while cancelling.
    progressIndicator.setText("Canceling deployment");

    progressIndicator.setIndeterminate(true);

    // Asks the server to cancel the deploy; the result may already say the cancel is done.
    CancelDeployResult cancelDeployResult = forceComBuilder.runWithClient(new ThrowableComputable<CancelDeployResult, Exception>() {

      @Override
      public CancelDeployResult compute() throws Exception {
        return forceComBuilder.getMetadataApi().cancelDeploy(deployAsyncProcessId);
      }
    });

    // The cancel request may complete immediately
    boolean done = cancelDeployResult == null || cancelDeployResult.isDone();

    // Wait for the deploy to cancel
    VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ForceComMetadataDeleter.class.getSimpleName() +
                                                                                      ".cancelDeployment");
    // The loop polls status without details until the deploy is done or no result comes back. It
    // also stops once the poll count exceeds 20, so a cancel never blocks the task indefinitely.
    DeployResult deployResult = null;
    while (!done) {
      // Waits before each status check for as long as the polling interval's next value says.
      Thread.sleep(pollingInterval.next());

      deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {

        @Override
        public DeployResult compute() throws Exception {
          return forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, false);
        }
      });

      done = deployResult == null || deployResult.isDone() || pollingInterval.getPollCount() > 20;
    }
  }

  /**
   * Wait for a deployment to complete.
   *
   * @param progressIndicator    The progress indicator to update.
   * @param deployAsyncProcessId The asynchronous process id to wait for.
   */
  private void waitForDeploymentToComplete(@NotNull final ProgressIndicator progressIndicator, @NotNull final String deployAsyncProcessId)
      throws Exception {
    // The do-while loop guarantees at least one status check before the done test, even for a
    // deploy that finishes immediately.
    VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ForceComMetadataApiDeployer.class.getSimpleName() +
                                                                                      ".waitForDeploymentToComplete");
    DeployResult deployResult = null;
    do {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Polling the status of the deployment.");
      }

      // Check the status
      deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {

        // Polling omits component details; they are only fetched once, after the deploy is done.
        @Override
        public DeployResult compute() throws Exception {
          return forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, false);
        }
      });

      // Check to see whether we've been canceled
      forceComBuilder.checkCanceled(progressIndicator, new ThrowableComputable<Void, Exception>() {

        // Checked after every poll, so a cancel during a long deploy also cancels it on the
        // server.
        @Override
        public Void compute() throws Exception {
          cancelDeployment(progressIndicator, deployAsyncProcessId);
          return null;
        }
      });

      // Update the progress message to show the user what's happening
      String stateDetail = deployResult.getStateDetail();
      // The message is only updated when the server sends a state detail, so the previous text
      // stays between updates.
      if (StringUtil.isNotEmpty(stateDetail)) {
        String message = stateDetail;
        int total = deployResult.getNumberComponentsTotal();
        // A zero total skips the counts and the fraction, which also avoids dividing by zero. For
        // example, 3 deployed and 1 error out of 8 gives "... - 4 of 8 with 1 errors." and a
        // fraction of 0.5.
        if (total > 0) {
          int deployed = deployResult.getNumberComponentsDeployed();
          int errors = deployResult.getNumberComponentErrors();
          int complete = deployed + errors;
          message += " - " + complete + " of " + total + " with " + errors + " errors.";
          progressIndicator.setFraction((double) complete / (double) total);
        }
        progressIndicator.setText(message);
      }

      // If we're not done yet, wait before going around again
      if (!deployResult.isDone()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Deployment is still processing.");
        }
        Thread.sleep(pollingInterval.next());
      }
    } while (!deployResult.isDone());
  }

  /**
   * Process the results of a deployment including removing build success dates and reporting errors.
   *
   * @param deployResult The deployment result to process.
   * @return Returns a set of strings describing updates that occurred and errors encountered during the processing.
   */
  @NotNull
  private Pair<Set<String>, Set<String>> processDeploymentResult(@NotNull DeployResult deployResult) throws Exception {
    // Hash sets keep each path once but do not keep the server's order.
    Set<String> successes = new HashSet<String>();
    Set<String> failures = new HashSet<String>();
    // Clears earlier problems first, so only issues from this delete are shown afterwards.
    ProblemsViewUtil.clearProblemsView(forceComBuilder);
    DeployStatus deployResultStatus = deployResult.getStatus();
    // Only SUCCEEDED, SUCCEEDED_PARTIAL and FAILED are processed. Any other status returns two
    // empty sets and leaves the problems view cleared.
    if (deployResultStatus == DeployStatus.SUCCEEDED || deployResultStatus == DeployStatus.SUCCEEDED_PARTIAL ||
        deployResultStatus == DeployStatus.FAILED) {
      // NOTE: Don't skip out in the FAILED case since there may be partial success information in the results
      Project project = forceComBuilder.getProject();

      // See if there is an error message reported at the top level
      if (deployResultStatus == DeployStatus.FAILED && StringUtil.isNotEmpty(deployResult.getErrorMessage())) {
        // A top-level error message is only reported for FAILED. Component details are still
        // processed after it.
        RaldeVoExceptionUtil.handleError(project, "Delete failed (" + deployResult.getErrorStatusCode() + ") - " + deployResult
            .getErrorMessage());
      }

      // Process the deployment details
      DeployDetails deployDetails = deployResult.getDetails();

      // Update what is known about the metadata on the server
      List<DeployMessage> componentWarnings = new LinkedList<DeployMessage>();
      // For each successful component with a parseable date and a non-empty path other than
      // `package.xml`, the stored build success date for that path is removed.
      List<DeployMessage> componentSuccesses = deployDetails.getComponentSuccesses();
      if (!ContainerUtil.isEmpty(componentSuccesses)) {
        for (DeployMessage componentSuccess : componentSuccesses) {
          String sourceRootRelativePath = componentSuccess.getFileName();
          Date buildSuccessDate = forceComBuilder.getDate(componentSuccess.getCreatedDate());
          if (buildSuccessDate != null && !RaldeVoMetadataUtil.isPackageXmlFile(sourceRootRelativePath) &&
              StringUtil.isNotEmpty(sourceRootRelativePath)) {
            forceComBuilder.getConnection().workspace().removeBuildSuccessDate(sourceRootRelativePath);
          }
          // Successes that carry a problem type are collected as warnings and reported alongside
          // failures. Other successes count as deleted unless their file name is `package.xml`.
          if (componentSuccess.getProblemType() != null) {
            componentWarnings.add(componentSuccess);
          } else if (!RaldeVoMetadataUtil.isPackageXmlFile(FileUtil.getFilename(sourceRootRelativePath))) {
            successes.add(sourceRootRelativePath);
          }
        }
      }

      // Process errors...
      // NOTE: Successes with a problem type are reported as failures too
      List<DeployMessage> componentFailures = new LinkedList<DeployMessage>();
      // Failures and warnings are merged, with null entries dropped, into one list handled the
      // same way.
      ContainerUtil.addAllNotNull(componentFailures, deployDetails.getComponentFailures());
      ContainerUtil.addAllNotNull(componentFailures, componentWarnings);
      if (!ContainerUtil.isEmpty(componentFailures)) {
        Set<VirtualFile> virtualFilesWithErrors = new LinkedHashSet<VirtualFile>();
        // Collects a line for every failure, including those that cannot be tied to a local file,
        // for the status bar notification.
        String eventLogMessage = "";

        // Associate any problems back to files
        for (DeployMessage componentFailure : componentFailures) {
          // Converted to the tooling message type that `handleComponentFailure` accepts.
          com.sforce.soap.tooling.DeployMessage toolingComponentFailure = ForceComBuilderUtil.adaptDeployMessage(project, null, componentFailure);
          LOG.warn("  Found " + toolingComponentFailure.getProblemType() + " for " + toolingComponentFailure.getComponentType() + " " +
                   toolingComponentFailure.getFileName() + ": " + toolingComponentFailure.getProblem());
          eventLogMessage += toolingComponentFailure.getProblemType() + " deleting " + toolingComponentFailure.getComponentType() + " " +
                             toolingComponentFailure.getFileName() + ": " + toolingComponentFailure.getProblem() + RaldeVoConstants.LINE_SEPARATOR;

          // Match on base name
          String filePath = componentFailure.getFileName();
          // Server paths are matched to project files by base name only. The index lookup runs in
          // a read action because the index must be read under read access.
          final String fileName = new File(filePath).getName();
          Collection<VirtualFile> virtualFiles = ApplicationManager.getApplication().runReadAction(
              new Computable<Collection<VirtualFile>>() {

                @Override
                public Collection<VirtualFile> compute() {
                  return FilenameIndex.getVirtualFilesByName(project, fileName, GlobalSearchScope.projectScope(project));
                }
              });

          // Narrow down to source files
          List<VirtualFile> sourceFiles = new LinkedList<VirtualFile>();
          if (!ContainerUtil.isEmpty(virtualFiles)) {
            for (VirtualFile virtualFile : virtualFiles) {
              // Keeps only files that the index utility treats as source files, dropping other
              // files with the same name.
              if (RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true)) {
                sourceFiles.add(virtualFile);
              }
            }
          } else {
            // When no file matches a `.resource` name, the static resource describe is used to
            // derive the bundle directory name, and only actual bundle directories with that name
            // are kept.
            String extension = FileUtilRt.getExtension(fileName);
            if (StringUtil.equalsIgnoreCase("resource", extension)) {
              DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribesByDirectoryName().get("staticresources");
              String bundleDirectoryName = RaldeVoMetadataUtil.getMetadataName(project, metadataDescribe, fileName);
              virtualFiles = FilenameIndex.getVirtualFilesByName(project, bundleDirectoryName, GlobalSearchScope.projectScope(project));
              if (!ContainerUtil.isEmpty(virtualFiles)) {
                for (VirtualFile virtualFile : virtualFiles) {
                  if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile)) {
                    sourceFiles.add(virtualFile);
                  }
                }
              }
            }
          }

          // Only report the error if we found exactly one matching source file
          VirtualFile sourceFile = ContainerUtil.isEmpty(sourceFiles) || sourceFiles.size() != 1 ? null : ContainerUtil.getFirstItem(sourceFiles);
          // Zero or several matches give no source file. Such failures get no marker and no
          // failure entry, though they still appear in the event log message.
          if (sourceFile != null) {
            forceComBuilder.handleComponentFailure(sourceFile, toolingComponentFailure, false);
            virtualFilesWithErrors.add(sourceFile);
            String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, sourceFile);
            failures.add(sourceRootRelativePath + ": " + (componentFailure.getProblemType() != null ? componentFailure.getProblemType() :
                                                          DeployProblemType.ERROR) + " at line " +
                         (componentFailure.getLineNumber() != null ? componentFailure.getLineNumber() : "1") + ", column " +
                         (componentFailure.getColumnNumber() != null ? componentFailure.getColumnNumber() : "1") + " - " +
                         (componentFailure.getProblem() != null ? componentFailure.getProblem() : "<unknown>"));
          }
        }

        // Force the error markers to show what has been found
        forceComBuilder.reportErrors(virtualFilesWithErrors);

        // Shown only when at least one failure or warning exists, with every collected line in one
        // error notification.
        RaldeVoNotificationUtil.notify(project, "Delete From Server Failed", eventLogMessage, NotificationType.ERROR,
                                                RaldeVoNotificationUtil.STATUS_BAR);
      }
    }

    // Both sets are empty when the status was not processed or nothing matched.
    return Pair.create(successes, failures);
  }
}
