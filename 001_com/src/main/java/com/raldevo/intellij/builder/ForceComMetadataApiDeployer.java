package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.RaldeVoZipUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;
import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;

public class ForceComMetadataApiDeployer {
    private static Logger LOG = Logger.getInstance(ForceComMetadataApiDeployer.class);
    final ForceComBuilder forceComBuilder;

    ForceComMetadataApiDeployer(ForceComBuilder forceComBuilder) {
        this.forceComBuilder = forceComBuilder;
    }

    /**
     * Deploys metadata using the Force.com Metadata API, one module at a time.
     *
     * @param   documentsToDeploy   The documents to deploy with their overridden modified contents (if any).
     * @param   checkOnly           Indicates if we should just validate the deployment without saving.
     * @param   bulkDeploy          Indicates if this is a bulk deployment.
     */

    void deployWithMetadataApi(@NotNull final Map<VirtualFile, Document> documentsToDeploy, boolean checkOnly, boolean bulkDeploy) {
        // group files by module
        final Map<Module, Map<VirtualFile, Document>> documentsByModule = new HashMap<Module, Map<VirtualFile, Document>>();
        for (final Map.Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
            final VirtualFile file = entry.getKey();
            final Document document = entry.getValue();
            // Files that belong to no module are dropped without notice.
            final Module module = ModuleUtilCore.findModuleForFile(file, forceComBuilder.getProject());
            if (module != null) {
                Map<VirtualFile, Document> documents = documentsByModule.get(module);
                if (documents == null) {
                    documents = new HashMap<VirtualFile, Document>();
                    documentsByModule.put(module, documents);
                }
                documents.put(file, document);
            }
        }
        // sort modules by dependency (if there's more than one)
        final List<Module> moduleList = new ArrayList<Module>(documentsByModule.keySet());
        // Modules are queued in dependency order, so a module's dependencies are deployed before
        // it.
        if (moduleList.size() > 1) {
            Collections.sort(moduleList, ModuleManager.getInstance(forceComBuilder.getProject()).moduleDependencyComparator());
        }

        try {
            for (final Module module : moduleList) {
                deployWithMetadataApi(module, documentsByModule.get(module), checkOnly, bulkDeploy);
            }
        } catch (ProcessCanceledException e) {
            LOG.warn(e);
        }
    }

    /**
     * Create a task for background processing and execution.
     *
     * @param   module              The Intellij module that contains the documents to be deployed.
     * @param   documentsToDeploy   The documents to deploy with their overridden modified contents.
     * @param   checkOnly           Indicates if we should just validate the deployment without saving.
     * @param   bulkDeploy          Indicate if this work is part of a bulk deployment.
     */

    private void deployWithMetadataApi(@NotNull final Module module,
                                       @NotNull final Map<VirtualFile, Document> documentsToDeploy,
                                       final boolean checkOnly,
                                       final boolean bulkDeploy) {
        // create a descriptive name for the operation
        final VirtualFile[] files = documentsToDeploy.keySet().toArray(new VirtualFile[documentsToDeploy.keySet().size()]);
        final String verb = checkOnly ? "Validating" : "Deploying";
        final Set<String> metadataMembers = new LinkedHashSet<String>();
        for (final VirtualFile file : files) {
            // use the name of the bundle directory when dealing with static resource bundles
            // that aren't stored under a separate source root
            String metadataMember = file.getNameWithoutExtension();
            final VirtualFile staticResourceBundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(file);
            if (staticResourceBundleDirectory != null && !StaticResourceBundleUtil.useSeparateSourceRoot()) {
                metadataMember = staticResourceBundleDirectory.getName() + ".resource";
            }
            metadataMembers.add(metadataMember);
        }
        // Bulk titles name the module, and other titles list the member names. The connection name
        // is appended when present.
        String deployTitle = bulkDeploy ? verb + ' ' + module.getName() : verb + ' ' + StringUtil.join(metadataMembers, ", ");
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        final String targetName = connection != null ? connection.getName() : null;
        if (StringUtil.isNotEmpty(targetName)) {
            deployTitle += (checkOnly ? " in " : " to ") + targetName;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(deployTitle);
        }

        // Bulk deployments use DEAF, while single deployments always run in the background.
        final PerformInBackgroundOption backgroundOption = bulkDeploy ? PerformInBackgroundOption.DEAF : PerformInBackgroundOption.ALWAYS_BACKGROUND;
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(forceComBuilder.getProject(), deployTitle, true, backgroundOption) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
                deployWithMetadataApi(module, documentsToDeploy, checkOnly, bulkDeploy, progressIndicator);
            }
        });
    }

    /**
     * Deploys the documents of a single module using the Force.com Metadata API.
     *
     * @param   module              The Intellij module that contains the documents to be deployed.
     * @param   documentsToDeploy   The documents to deploy with their overridden modified contents (if any).
     * @param   checkOnly           Indicates if we should just validate the deployment without saving.
     * @param   bulkDeploy          Indicate if this work is part of a bulk deployment.
     * @param   progressIndicator   The progress indicator used to cancel the deployment.
     */

    void deployWithMetadataApi(@NotNull final Module module,
                                       @NotNull final Map<VirtualFile, Document> documentsToDeploy,
                                       final boolean checkOnly,
                                       final boolean bulkDeploy,
                                       @NotNull ProgressIndicator progressIndicator) {

        try {
            final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            if (moduleRootManager == null) {
                RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), "No module root manager found for module " + module.getName());
                return;
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using the metadata API to deploy the following files for module " + module.getName() + ": "
                        + "{ " + StringUtil.join(documentsToDeploy.keySet(), new Function<VirtualFile, String>() {
                    public String fun(VirtualFile file) { return file.getName(); }
                }, ", ") + " }.");
            }

            progressIndicator.setFraction(0.0); // 0%

            // make sure the metadata describes are loaded
            if (bulkDeploy) {
                forceComBuilder.checkCanceled(progressIndicator);
                progressIndicator.setText("Retrieving metadata information.");
            }

            // This is called for its side effect of loading the describes. createDeploymentArchive
            // reads them again.
            forceComBuilder.getMetadataDescribesByDirectoryName();
            progressIndicator.setFraction(1.0 / 7.0); // 14%

            // check for server-side conflicts, but not for bulk deployments or validations

            if (!bulkDeploy && !checkOnly && forceComBuilder.getConnection().isCheckForConflicts()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking for conflicts.");
                }
                final List<VirtualFile> files = new ArrayList<VirtualFile>(documentsToDeploy.keySet());
                final ServerMetadataState serverMetadataState = forceComBuilder.getServerMetadataState(files, progressIndicator, false);
                final boolean proceed = forceComBuilder.validateConflicts(files, serverMetadataState.getMergeInfos());
                if (!proceed) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Conflicts detected and user canceled deployment.");
                    }
                    return;
                }
            }

            progressIndicator.setFraction(2.0 / 7.0); // 28%

            // Timing starts after the describes load and the conflict check. The reported duration
            // covers archive creation, submission, polling and result processing.
            final Date startDate = new Date();

            forceComBuilder.checkCanceled(progressIndicator);
            if (bulkDeploy) {
                progressIndicator.setText("Creating deployment archive.");
            }
            final byte[] deploymentArchive = createDeploymentArchive(module, documentsToDeploy);
            progressIndicator.setFraction(3.0 / 7.0); // 42%

            // A null archive means the module has no facet, nothing was accepted, or the archive
            // failed to close.
            if (deploymentArchive != null) {
                forceComBuilder.checkCanceled(progressIndicator);
                if (bulkDeploy) {
                    progressIndicator.setText("Submitting deployment request.");
                }
                final String deployId = submitDeploymentRequest(deploymentArchive, checkOnly);
                progressIndicator.setFraction(4.0 / 7.0); // 57%
                // Without a deploy ID there is nothing to poll, so no result and no completion
                // notice follow.
                if (StringUtil.isNotEmpty(deployId)) {
                    // cancel the deployment on the server if the user has canceled
                    forceComBuilder.checkCanceled(progressIndicator, new ThrowableComputable<Void, Exception>() {
                        public Void compute() { cancelDeployment(deployId, progressIndicator); return null; }
                    });
                    if (bulkDeploy) {
                        progressIndicator.setText("Checking deployment status.");
                    }
                    waitForDeploymentToComplete(deployId, bulkDeploy, progressIndicator);
                    progressIndicator.setFraction(5.0 / 7.0); // 71%
                    if (bulkDeploy) {
                        progressIndicator.setText("Retrieving deployment result.");
                    }
                    // Details are requested only here, with true. processDeploymentResult reads
                    // getDetails() for per-component successes and failures, while the status
                    // polls pass false to keep each response small.
                    final DeployResult deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {
                        public DeployResult compute() {
                            return forceComBuilder.getMetadataApi().checkDeployStatus(deployId, true);
                        }
                    });
                    progressIndicator.setFraction(6.0 / 7.0); // 86%
                    if (bulkDeploy) {
                        progressIndicator.setText("Processing deployment result.");
                    }
                    processDeploymentResult(module, deployResult, checkOnly);
                    progressIndicator.setFraction(1.0); // 100%

                    if (!checkOnly) {
                        final Date endDate = new Date();
                        // Without a result the counts are 0/0 and the status is FAILED, which
                        // produces an error notification.
                        final int componentsTotal = deployResult != null ? deployResult.getNumberComponentsTotal() : 0;
                        final int componentsDeployed = deployResult != null ? deployResult.getNumberComponentsDeployed() : 0;
                        final long durationMS = endDate.getTime() - startDate.getTime();
                        final String targetName = forceComBuilder.getConnection().getName();
                        final DeployStatus status = deployResult != null ? deployResult.getStatus() : DeployStatus.FAILED;
                        final NotificationType notificationType = DeployStatus.FAILED == status
                                ? NotificationType.ERROR
                                : DeployStatus.SUCCEEDED_PARTIAL == status
                                    ? NotificationType.WARNING
                                    : NotificationType.INFORMATION;
                        // For example, "Deployed 3/4 components to <target> in <duration> with
                        // status SUCCEEDED_PARTIAL.", shown as a warning.
                        final String message = "Deployed "
                                + componentsDeployed + '/' + componentsTotal
                                + " components to " + targetName
                                + " in " + StringUtil.formatDuration(durationMS)
                                + " with status " + status.name() + '.';
                        RaldeVoNotificationUtil.notify(forceComBuilder.getProject(),
                                "Deployment Complete",
                                message,
                                notificationType,
                                bulkDeploy);
                    }
                }
            } else {
                LOG.warn("No deployment archive was created.");
            }
        } catch (ProcessCanceledException e) {
            // nothing to do here... just bail...
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), e);
        }
    }

    /**
     * Create a deployment archive for the submitted files.
     *
     * @param   module              The module from which to create the archive.
     * @param   documentsToDeploy   The documents to include in the archive with their overridden modified contents (if any).
     * @return  A zip file containing the submitted files and a corresponding package.xml that can be submitted to the Metadata API.
     */

    @SneakyThrows
    private byte[] createDeploymentArchive(Module module, Map<VirtualFile, Document> documentsToDeploy) {
        final RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(module);
        if (moduleFacetState == null) {
            RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), "No facet configuration found for module " + module.getName());
            return null;
        }
        final Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName = forceComBuilder.getMetadataDescribesByDirectoryName();
        final Collection<DescribeMetadataObject> metadataDescribes = metadataDescribesByDirectoryName.values();

        // accumulate the source files by their actual source roots
        final com.sforce.soap.metadata.Package pkg = forceComBuilder.createMetadataPackage(module);
        
        // initialize the module content filter
        final ModuleContentsFilter filter = new ModuleContentsFilter(pkg, metadataDescribes);

        final MultiMap<VirtualFile, VirtualFile> sourceRootFiles = new LinkedSetBasedMultiMap<VirtualFile, VirtualFile>();
        ByteArrayOutputStream out = null;
        ZipOutputStream zipOut = null;
        try {
            // create the in-memory zip file to hold all the file contents to deploy
            out = new ByteArrayOutputStream();
            zipOut = new ZipOutputStream(out);

            // place each individual file in the deployment.zip archive
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a deployment archive.");
            }
            for (final VirtualFile inputFile : documentsToDeploy.keySet()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Processing file " + inputFile.getName());
                }
                VirtualFile file = inputFile;
                // make sure this is a Force.com source file
                final VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(forceComBuilder.getProject(), file);
                if (sourceRoot == null) {
                    LOG.warn("Failed to find the source root for " + file.getPath());
                    continue;
                }

                final VirtualFile metadataTypeDirectory = forceComBuilder.getMetadataTypeDir(file);
                if (metadataTypeDirectory == null) {
                    LOG.warn("Failed to find a metadata type directory for " + file.getPath());
                    continue;
                }

                final DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(file);
                if (metadataDescribe == null) {
                    LOG.warn("Failed to find a metadata type for " + file.getPath());
                    continue;
                }

                final String xmlName = metadataDescribe.getXmlName();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Metadata type = " + xmlName);
                }

                // special case for the meta.xml companion file, which should be stored in the same relative location
                if (MetaXmlFileType.isInstance(file)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    File is meta.xml. Looking for companion metadata file.");
                    }
                    final VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(file);
                    if (metadataFile != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Found companion metadata file: " + metadataFile.getName());
                        }
                        final String metadataTypeDirectoryRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(metadataTypeDirectory, metadataFile, metadataDescribe);

                        // ask the user if they're trying to deploy something that isn't part of the module subscription
                        // (check the module content filter)

                        boolean accepted = true;
                        // There is only one pair to test here, the type name with the companion's
                        // relative path. accepted is simply the filter's verdict on it.
                        for (final Pair<String, String> child : Collections.singleton(Pair.create(xmlName, metadataTypeDirectoryRelativePath))) {
                            accepted = filter.accept(child);
                            if (accepted) {
                                break;
                            }
                        }
                        if (!accepted) {
                            accepted = shouldForceDeployment(module, metadataTypeDirectoryRelativePath);
                        }

                        if (accepted) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Accepted by the filter.");
                            }
                            // Build failures are cleared before the deployment runs, for both the
                            // companion and the meta.xml. A failure in this deployment is reported
                            // afresh afterwards.
                            forceComBuilder.clearBuildFailures(metadataFile, file);
                            sourceRootFiles.putValue(sourceRoot, metadataFile);
                            sourceRootFiles.putValue(sourceRoot, file);
                        } else if (LOG.isDebugEnabled()) {
                            LOG.debug("    Rejected by the filter.");
                        }
                    } else {
                        LOG.warn("No metadata file found for " + file.getName());
                    }
                    continue;
                }

                // store the file under the metadata type directory
                String metadataTypeDirectoryRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(metadataTypeDirectory, file, metadataDescribe);

                // see if we're dealing with a static resource bundle
                final VirtualFile staticResourceBundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(file);
                if (staticResourceBundleDirectory != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    File is part of a static resource bundle.");
                    }
                    // update the relative path accordingly
                    file = staticResourceBundleDirectory;
                    metadataTypeDirectoryRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(metadataTypeDirectory, staticResourceBundleDirectory, metadataDescribe);
                } else {
                    final VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(file);
                    if (lightningBundleDirectory != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    File is part of a Lightning bundle.");
                        }
                        // Only the path changes for Lightning bundles. The individual file itself
                        // is still what gets deployed.
                        metadataTypeDirectoryRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(metadataTypeDirectory, lightningBundleDirectory, metadataDescribe);
                    }
                }

                // ask the user if they're trying to deploy something that isn't part of the module subscription
                // (check the module content filter)

                boolean accepted = false;
                // The type name comes first, then its child type names, with nulls dropped. The
                // file is accepted as soon as any one of them with this path passes the filter.
                final Set<String> children = new LinkedHashSet<String>();
                ContainerUtil.addIfNotNull(children, xmlName);
                ContainerUtil.addAllNotNull(children, metadataDescribe.getChildXmlNames());
                for (final String child : children) {
                    accepted |= filter.accept(Pair.create(child, metadataTypeDirectoryRelativePath));
                    if (accepted) {
                        break;
                    }
                }
                // Each rejected file opens its own blocking yes/no dialog. Deploying many
                // unsubscribed files prompts once per file.
                if (!accepted) {
                    accepted = shouldForceDeployment(module, metadataTypeDirectoryRelativePath);
                }

                if (accepted) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    File should be deployed.");
                    }
                    sourceRootFiles.putValue(sourceRoot, file);
                    forceComBuilder.clearBuildFailures(file);

                    // if metadata allows folders (not supported by all metadata types)
                    if (metadataDescribe.isInFolder()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    File is foldered. Adding intermediate directories to package.");
                        }
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Adding as relative path " + metadataTypeDirectoryRelativePath);
                        }

                        // include meta.xml file if present
                        final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(file);
                        if (metaXmlFile != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Found companion meta.xml file: " + metaXmlFile.getName());
                            }
                            sourceRootFiles.putValue(sourceRoot, metaXmlFile);
                            forceComBuilder.clearBuildFailures(metaXmlFile);
                        }

                        // add directories all the way up to but not including the metadata type directory
                        VirtualFile directory = file.getParent();
                        // The null check ends the walk at the file system root if the metadata
                        // type directory is not an ancestor of the file.
                        while (!ObjectUtils.equals(directory, metadataTypeDirectory) && directory != null) {
                            final String directoryRelativePath = VfsUtil.getRelativePath(directory, metadataTypeDirectory, '/');
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Adding ancestor directory as relative path " + directoryRelativePath);
                            }

                            // include meta.xml file if present
                            final VirtualFile ancestorMetaXmlFile = MetaXmlFileType.getMetaXmlFile(directory);
                            if (ancestorMetaXmlFile != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Found ancestor directory companion meta.xml file: " + ancestorMetaXmlFile.getName());
                                }
                                sourceRootFiles.putValue(sourceRoot, ancestorMetaXmlFile);
                                forceComBuilder.clearBuildFailures(ancestorMetaXmlFile);
                            }

                            directory = directory.getParent();
                        }
                    } else {
                        // add meta.xml file if present
                        final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(file);
                        if (metaXmlFile != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Found companion meta.xml file: " + metaXmlFile.getName());
                            }
                            sourceRootFiles.putValue(sourceRoot, metaXmlFile);
                            forceComBuilder.clearBuildFailures(metaXmlFile);
                        }
                    }
                }  else if (LOG.isDebugEnabled()) {
                    LOG.debug("    Rejected by the filter.");
                }
            }


            // This returns null when every file was skipped or rejected. The caller then logs it
            // and submits nothing.
            if (sourceRootFiles.isEmpty()) {
                LOG.warn("Nothing to deploy.");
                return null;
            }

            // loop through the map entries and add files to the archive
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding files to the archive:");
            }
            for (final Map.Entry<VirtualFile, Collection<VirtualFile>> entry : sourceRootFiles.entrySet()) {
                // all files in the collection should be relative to the key entry
                final VirtualFile sourceRoot = entry.getKey();
                for (final VirtualFile file : entry.getValue()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    " + file.getName());
                    }

                    // special case for static resource bundles that aren't stored under a separate source root
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(file) && !StaticResourceBundleUtil.useSeparateSourceRoot()) {
                        LOG.info("Creating static resource " + file.getName() + ".resource from bundle directory.");
                        // create an archive of the bundle directory
                        final File bundleDirectory = VfsUtil.virtualToIoFile(file);
                        final byte[] bundleContents = RaldeVoZipUtil.createZipFromDirectory(bundleDirectory);
                        // add the archive
                        final String relativePath = VfsUtilCore.getRelativePath(file, sourceRoot, '/') + ".resource";
                        // Each archive path must appear only once. ZipOutputStream.putNextEntry
                        // throws ZipException on a repeated name. A file can be queued both as a
                        // selected document and as the companion of another selected file.
                        zipOut.putNextEntry(new ZipEntry(relativePath));
                        zipOut.write(bundleContents);
                        zipOut.closeEntry();
                    } else {
                        // get the contents of the file
                        final byte[] fileContentsAsArray;
                        // Files in the map are written with their given document contents, which
                        // may be unsaved edits. Companions, ancestor meta.xml files and anything
                        // else queued here are read from disk.
                        final Document fileDocument = documentsToDeploy.get(file);
                        if (fileDocument != null) {
                            fileContentsAsArray = forceComBuilder.getFileContentsAsByteArray(file, fileDocument);
                        } else {
                            fileContentsAsArray = forceComBuilder.getFileContentsAsByteArray(file);
                        }
                        // get the relative path
                        final String relativePath = VfsUtilCore.getRelativePath(file, sourceRoot, '/');
                        // add the contents to the zip file
                        zipOut.putNextEntry(new ZipEntry(relativePath));
                        zipOut.write(fileContentsAsArray);
                        zipOut.closeEntry();
                    }
                }
            }

            // get the package.xml file contents
            final String packageXmlContents = ForceComBuilderUtil.createPackageXml(pkg);
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Using the following package.xml for deployment:");
                LOG.debug(packageXmlContents);
            }

            // add the package.xml to the zip file
            zipOut.putNextEntry(new ZipEntry("package.xml"));
            zipOut.write(packageXmlContents.getBytes("UTF-8"));
            zipOut.closeEntry();
        } finally {
            // Closing the ByteArrayOutputStream first is harmless because its close() does
            // nothing. zipOut.close() still writes the zip central directory into it afterwards,
            // and out.toByteArray() below returns that complete archive.
            if (out != null) {
                out.close();
            }
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (ZipException e) {
                    LOG.warn(e);
                    return null;
                }
            }
        }
        // This must run after zipOut.close(), or the bytes would lack the central directory and
        // the server could not read the archive.
        return out.toByteArray();
    }

    /**
     * Prompt the user to see if the file should be deployed even though it isn't part of the module subscription.
     *
     * @param   module          The module whose subscription doesn't include the content.
     * @param   contentName     The relative path of the content.
     * @return
     *        true to deploy the content;
     *        false to reject deployment;
     */

    private static boolean shouldForceDeployment(final Module module, final String contentName) {
        // A one-element array lets the anonymous Runnable hand its answer back, since captured
        // locals must be final.
        final boolean[] forceDeployment = new boolean[]{ false };
        // must run on UI thread to interact with the UI
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
            public final void run() {
                final int response = Messages.showYesNoDialog(
                        module.getProject(),
                        "'" + contentName + "' is not part of the subscription for module '" + module.getName() + "'." + RaldeVoConstants.LINE_SEPARATOR +
                                "Do you want to deploy it anyway?",
                        "Unsubscribed Content",
                        Messages.getQuestionIcon());
                if (response == Messages.YES) {
                    forceDeployment[0] = true;
                }
            }
        }, ModalityState.any());
        return forceDeployment[0];
    }

    /**
     * Submit the deployment archive to Force.com for deployment.
     *
     * @param   archive         The deployment archive.
     * @param   checkOnly       Indicates if we should just validate the deployment without saving.
     * @return  A deployment ID.
     */

    private String submitDeploymentRequest(final byte[] archive, final boolean checkOnly) {
        final DescribeMetadataResult describeMetadataResult = forceComBuilder.getDescribeMetadataResult();
        // set the deployment options
        final DeployOptions options = new DeployOptions();
        // singlePackage tells the server the archive holds one package with package.xml at its
        // root, which is where createDeploymentArchive writes it.
        options.setSinglePackage(true);
        // roll back on error unless the org allows partial saves
        options.setRollbackOnError(!describeMetadataResult.isPartialSaveAllowed());
        options.setCheckOnly(checkOnly);
        // package.xml is built from the module's package rather than from the entries written to
        // the archive. allowMissingFiles lets the server accept a manifest that names components
        // the archive does not carry.
        options.setAllowMissingFiles(true);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Submitting a deployment request with "
                    + "rollbackOnError = " + options.isRollbackOnError() + "; "
                    + "checkOnly = " + options.isCheckOnly());
        }
        // submit the deployment
        final AsyncResult asyncResult = forceComBuilder.runWithClient(new ThrowableComputable<AsyncResult, Exception>() {
            public AsyncResult compute() {
                return forceComBuilder.getMetadataApi().deploy(archive, options);
            }
        });
        // return the generated ID
        final String id = asyncResult != null ? asyncResult.getId() : null;
        if (asyncResult == null) {
            LOG.warn("Null async result returned.");
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("Submitted with ID = " + id);
        }
        return id;
    }

    /**
     * Submit a request to cancel the specified deployment and wait for it to complete.
     *
     * @param   deployId            The ID of the deployment to cancel.
     * @param   progressIndicator   The progress indicator used to cancel the deployment.
     */

    @SneakyThrows
    final void cancelDeployment(final String deployId, final ProgressIndicator progressIndicator) {
        // show indeterminate progress to the user
        progressIndicator.setText("Canceling deployment.");
        // The server gives no cancellation progress, so the bar shows activity only.
        progressIndicator.setIndeterminate(true);

        LOG.info("Canceling deployment for ID " + deployId);
        // cancel the deployment
        final CancelDeployResult result = forceComBuilder.runWithClient(new ThrowableComputable<CancelDeployResult, Exception>() {
            public CancelDeployResult compute() {
                return forceComBuilder.getMetadataApi().cancelDeploy(deployId);
            }
        });
        if (result == null) {
            LOG.warn("Null cancel deploy result returned.");
        }

        // check the status of the cancelation
        boolean done = result == null || result.isDone();
        int iterations = 0;
        // limit the number of polling iterations in case the cancelation never completes
        while (!done) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Cancellation is still processing. Waiting 5000 milliseconds and trying again.");
            }
            // The wait comes before the first status check, because the cancel result just
            // returned was not done.
            Thread.sleep(5000L);
            // get the deploy result to see whether the cancelation has completed
            final DeployResult deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {
                public DeployResult compute() {
                    // don't retrieve the details since we don't need them
                    return forceComBuilder.getMetadataApi().checkDeployStatus(deployId, false);
                }
            });
            // iterations only grows on a poll that returned a result that is not done. The loop
            // therefore stops after at most 21 waits of 5 seconds, about 105 seconds, unless the
            // server finishes first.
            done = deployResult == null || deployResult.isDone() || ++iterations > 20;
        }
        // iterations exceeds 20 only when the cap ended the loop. An early finish leaves it at 20
        // or below, so this warning means the cap was hit.
        if (iterations > 20) {
            LOG.warn("Cancellation never completed after " + iterations + " polling iterations.");
        }
    }

    /**
     * Wait for the server to respond with the results of the deployment.
     *
     * @param   deployId            The ID of the deployment to wait for.
     * @param   bulkDeploy          Indicate if this work is part of a bulk deployment.
     * @param   progressIndicator   The progress indicator used to cancel the deployment.
     */

    @SneakyThrows
    private void waitForDeploymentToComplete(final String deployId, final boolean bulkDeploy, final ProgressIndicator progressIndicator) {
        // check the status of the deployment
        final int pollIntervalMillis  = bulkDeploy ? 5000 : 2000;

        LOG.info("Starting deployment with a polling interval of " + pollIntervalMillis + " milliseconds.");
        DeployResult deployResult;
        do {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling the status of the deployment.");
            }
            // get the deploy result to see how much progress has been made
            deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {
                public DeployResult compute() {
                    // don't retrieve the details
                    return forceComBuilder.getMetadataApi().checkDeployStatus(deployId, false);
                }
            });
            // if the user has canceled, cancel the deployment on the server
            forceComBuilder.checkCanceled(progressIndicator, new ThrowableComputable<Void, Exception>() {
                public Void compute() { cancelDeployment(deployId, progressIndicator); return null; }
            });
            // if this is a bulk deployment, show progress
            if (bulkDeploy) {
                final String stateDetail = deployResult.getStateDetail();
                if (StringUtil.isNotEmpty(stateDetail)) {
                    // sometimes, there isn't enough information to calculate progress
                    String stateDetailMessage = stateDetail;
                    final int total = deployResult.getNumberComponentsTotal();
                    if (total > 0) {
                        final int deployed = deployResult.getNumberComponentsDeployed();
                        final int errors = deployResult.getNumberComponentErrors();
                        // Errors count as processed so the bar still advances when components
                        // fail. For example, 25 deployed plus 5 errors out of 120 shows "30 of 120
                        // with 5 errors." and a fraction of 0.25.
                        final int processed = deployed + errors;
                        stateDetailMessage += " - " + processed + " of " + total + " with " + errors + " errors.";

                        // indicate the progress
                        if (processed == 0) {
                            progressIndicator.setIndeterminate(true);
                        } else {
                            progressIndicator.setIndeterminate(false);
                            // In a bulk deployment this per-poll fraction replaces the 4/7 stage
                            // value. The caller resets it to 5/7 once polling ends.
                            progressIndicator.setFraction((double) processed / (double) total);
                        }
                    }
                    progressIndicator.setText(stateDetailMessage);
                }
            }
            if (!deployResult.isDone()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Deployment is still processing. Waiting " + pollIntervalMillis + " milliseconds and trying again.");
                }
                // sleep for the requisite amount of time
                Thread.sleep(pollIntervalMillis);
            }
        } while (!deployResult.isDone());
    }

    /**
     * Process the deployment result and report component failures.
     *
     * @param   module      The Intellij module that contains the documents to be deployed.
     * @param   deployResult The result of the deployment.
     * @param   checkOnly   Indicates if we should just validate the deployment without saving.
     */

    private void processDeploymentResult(@NotNull final Module module, final DeployResult deployResult,
                                         final boolean checkOnly) {
        final String actionName = checkOnly ? "Validation" : "Deployment";
        final String actionNamePast = checkOnly ? "validating" : "deploying";
        // Problems found during validation are shown as warnings. Deployment problems are shown as
        // errors.
        final NotificationType notificationType = checkOnly ? NotificationType.WARNING : NotificationType.ERROR;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing the deployment result.");
        }
        // process component success and failures

        final DeployStatus status = deployResult.getStatus();
        LOG.info("Deployment status = " + status);
        // if there were issues, indicate the component failures
        if (status == DeployStatus.SUCCEEDED || status == DeployStatus.SUCCEEDED_PARTIAL || status == DeployStatus.FAILED) {
            final Project project = forceComBuilder.getProject();

            // An overall error message on a failed deployment is reported on its own. Component
            // failures below are still processed.
            if (status == DeployStatus.FAILED && StringUtil.isNotEmpty(deployResult.getErrorMessage())) {
                RaldeVoExceptionUtil.handleError(project, actionName + " failed (" + deployResult.getErrorStatusCode() + ") - " + deployResult.getErrorMessage());
            }

            final DeployDetails deployDetails = deployResult.getDetails();

            final List<DeployMessage> componentFailures = new LinkedList<DeployMessage>();
            final List<DeployMessage> componentSuccesses;

            if (!ContainerUtil.isEmpty(componentSuccesses = deployDetails.getComponentSuccesses())) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + componentSuccesses.size() + " component successes.");
                }
                // collect deployed SObjects that need an Offline Symbol Table update
                final Set<VirtualFile> offlineSymbolTableChanges = new HashSet<VirtualFile>();
                for (final DeployMessage successMessage : componentSuccesses) {
                    final String fileName = successMessage.getFileName();
                    // track the success date
                    final Date lastUpdateDate;
                    // The success date is recorded per server file name. This only happens when
                    // the created date parses, the name is not empty, and the entry is not
                    // package.xml.
                    if ((lastUpdateDate = forceComBuilder.getDate(successMessage.getCreatedDate())) != null && !ForceComBuilder.isPackageXmlFile(fileName) && StringUtil.isNotEmpty(fileName)) {
                        forceComBuilder.getConnection().setBuildSuccessDate(fileName, lastUpdateDate);
                    }
                    // A success entry that carries a problem type is reported alongside the real
                    // failures.
                    if (successMessage.getProblemType() != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found " + successMessage.getProblemType() + " for " + fileName);
                        }
                        componentFailures.add(successMessage);
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("  Successfully deployed " + fileName);
                    }

                    // check for deployed SObjects that might need an Offline Symbol Table update
                    final String fileExtension = FileUtilRt.getExtension(successMessage.getFileName());
                    // Only .object successes feed the Offline Symbol Table. They are used only
                    // when exactly one source file with that base name exists in the module, and
                    // ambiguous names are left out.
                    if (StringUtil.equalsIgnoreCase("object", fileExtension)) {
                        // look up local files by base name only, since the path returned by the server might not map to the local structure
                        final String successFilePath = successMessage.getFileName();
                        final String successFileName = new File(successFilePath).getName();
                        final Collection<VirtualFile> filesByName = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {
                            @Override
                            public Collection<VirtualFile> compute() {
                                return FilenameIndex.getVirtualFilesByName(project, successFileName,
                                        GlobalSearchScope.moduleScope(module));
                            }
                        });
                        final List<VirtualFile> applicableFiles = new LinkedList<VirtualFile>();
                        if (!ContainerUtil.isEmpty(filesByName)) {
                            for (final VirtualFile file : filesByName) {
                                // only keep source files
                                if (RaldeVoIndexUtil.getInstance().isSourceFile(file, true)) {
                                    applicableFiles.add(file);
                                }
                            }
                        }
                        if (!ContainerUtil.isEmpty(applicableFiles)) {
                            if (applicableFiles.size() == 1) {
                                final VirtualFile applicableFile = ContainerUtil.getFirstItem(applicableFiles);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Successfully deployed SObject " + applicableFile.getNameWithoutExtension() + "; retaining for OST update.");
                                }
                                offlineSymbolTableChanges.add(applicableFile);
                            }
                        }
                    }
                }

                // update the offline symbol table for the deployed SObjects
                if (!checkOnly && !offlineSymbolTableChanges.isEmpty()) {
                    LOG.info("Regenerating the OST entries for { "
                            + StringUtil.join(offlineSymbolTableChanges, new Function<VirtualFile, String>() {
                            public String fun(VirtualFile file) {
                                return file.getNameWithoutExtension();
                            }
                        }, ", ") + " }.");
                    // This task cannot be canceled, so the regeneration runs to completion once
                    // started.
                    forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, "Updating Offline Symbol Table", false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                        public void run(@NotNull final ProgressIndicator progressIndicator) {
                            // show indeterminate progress to the user
                            progressIndicator.setIndeterminate(true);
                            try {
                                final RaldeVoConnection connection = forceComBuilder.getConnection();
                                final String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
                                // only update an offline symbol table that has already been generated
                                if (StringUtil.isNotEmpty(offlineSymbolTablePath)
                                        && connection.getOfflineSymbolTableGenerationDate() != null) {
                                    final OfflineSymbolTable offlineSymbolTable = new OfflineSymbolTable(
                                            forceComBuilder.getClient(), connection.getNamespaceMap(project), connection.isUseParallelProcessing());
                                    offlineSymbolTable.generateSObjectClasses(project, offlineSymbolTableChanges, offlineSymbolTablePath);
                                }
                            } catch (Exception e) {
                                RaldeVoExceptionUtil.handleError(project, e);
                            }
                        }
                    });
                }
            }
            // check all the deployment messages to see if we had any errors
            final List<DeployMessage> allFailures = new LinkedList<DeployMessage>();
            // Server failures and problem-carrying successes are merged, with nulls dropped from
            // both.
            ContainerUtil.addAllNotNull(allFailures, deployDetails.getComponentFailures());
            ContainerUtil.addAllNotNull(allFailures, componentFailures);
            if (!ContainerUtil.isEmpty(allFailures)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + allFailures.size() + " component failures.");
                }
                final Set<VirtualFile> errorFiles = new LinkedHashSet<VirtualFile>();
                String overallErrorMessage = "";
                for (final DeployMessage message : allFailures) {
                    // adapt the metadata message to the tooling message API
                    final com.sforce.soap.tooling.DeployMessage deployMessage = ForceComBuilderUtil.adaptDeployMessage(project, module, message);
                    LOG.warn("  Found " + deployMessage.getProblemType() + " for " + deployMessage.getComponentType() + ' ' + deployMessage.getFileName() + ": " + deployMessage.getProblem());
                    // All failures are combined into one message, one line each, for a single
                    // notification.
                    overallErrorMessage = overallErrorMessage + deployMessage.getProblemType() + " " + actionNamePast + " " + deployMessage.getComponentType() + " " + deployMessage.getFileName() + ": " + deployMessage.getProblem() + RaldeVoConstants.LINE_SEPARATOR;

                    // attempt to find a corresponding VirtualFile so that we can report the error against it
                    final String contentErrorFilePath = deployMessage.getFileName();

                    // look up local files by base name only, since the path returned by the server might not map to the local structure
                    final String contentErrorFileName = new File(contentErrorFilePath).getName();

                    final Collection<VirtualFile> filesByName = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {
                        @Override
                        public Collection<VirtualFile> compute() {

                            return FilenameIndex.getVirtualFilesByName(project, contentErrorFileName, GlobalSearchScope.moduleScope(module));
                        }
                    });
                    final List<VirtualFile> applicableFiles = new LinkedList<VirtualFile>();
                    if (!ContainerUtil.isEmpty(filesByName)) {
                        for (final VirtualFile localContentFile : filesByName) {
                            // only keep source files
                            if (RaldeVoIndexUtil.getInstance().isSourceFile(localContentFile, true)) {
                                applicableFiles.add(localContentFile);
                            }
                        }
                    } else if (StringUtil.equalsIgnoreCase("resource", FileUtilRt.getExtension(contentErrorFileName))) {
                        // try to find a bundle directory
                        final Collection<VirtualFile> localBundleDirectories = FilenameIndex.getVirtualFilesByName(project, FileUtilRt.getNameWithoutExtension(contentErrorFileName), GlobalSearchScope.moduleScope(module));
                        if (!ContainerUtil.isEmpty(localBundleDirectories)) {
                            for (final VirtualFile localGenericFile : localBundleDirectories) {
                                if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(localGenericFile)) {
                                    applicableFiles.add(localGenericFile);
                                }
                            }
                        }
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Failures match the following file(s): { " + StringUtil.join(applicableFiles, new Function<VirtualFile, String>() {
                            public String fun(VirtualFile file) {
                                return file.getPath();
                            }
                        }, ", ") + " }.");
                    }

                    // An error is attached to a local file only when exactly one source file
                    // matches the name. Otherwise it goes to the project base directory.
                    if (!ContainerUtil.isEmpty(applicableFiles) && applicableFiles.size() == 1) {
                        final VirtualFile errorFile = ContainerUtil.getFirstItem(applicableFiles);
                        LOG.info("  Reporting error for " + errorFile.getPath());
                        forceComBuilder.handleComponentFailure(errorFile, deployMessage, checkOnly);
                        // keep track of the files with errors
                        errorFiles.add(errorFile);
                    } else {
                        // no single matching file, so attribute the failure to the project base directory
                        if (project != null) {
                            LOG.warn("  No matching file found. Attributing the file at the project level.");
                            final VirtualFile projectFile = project.getBaseDir();
                            if (projectFile != null) {
                                // Failures attributed to the project always pass false for
                                // checkOnly, unlike matched files.
                                forceComBuilder.handleComponentFailure(projectFile, deployMessage, false);
                            }
                        }
                    }
                }

                // Only files matched to a single local file are passed on here.
                forceComBuilder.reportErrors(errorFiles);

                RaldeVoNotificationUtil.notify(project, actionName + " Failed", overallErrorMessage, notificationType, false);
            }
        }
    }


}
