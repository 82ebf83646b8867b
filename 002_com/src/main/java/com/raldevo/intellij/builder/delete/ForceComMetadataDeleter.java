/*
 * Deletes Salesforce metadata by deploying a ZIP that holds a package.xml with only the API
 * version and a destructiveChanges.xml listing the selected types and members. It reuses the
 * inherited deploy flow and supplies delete-specific options, labels and hooks. delete() handles
 * local file deletions one module at a time. It sorts each deleted file by its metadata describe,
 * removes leftover companion files and static resource bundle directories on disk, and then, when
 * settings allow and the user agrees, removes the matching metadata from the org through
 * deleteFromServer or an SFDX push. deleteFromServer builds default DeleteOptions when none are
 * given, then hands off to the inherited deploy.
 */
package com.raldevo.intellij.builder.delete;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.deploy.AbstractForceComMetadataApiDeployer;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.IdentityMetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DeployOptions;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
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

import javax.swing.Icon;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Works against the single builder passed to the constructor; the inherited forceComBuilder field
 * supplies the project, connection, workspace, metadata describes and the silent-delete flag used
 * throughout.
 */
public class ForceComMetadataDeleter extends AbstractForceComMetadataApiDeployer {

    private static final Logger LOG = Logger.getInstance(ForceComMetadataDeleter.class);

    /**
     * Entry name inside the deployment ZIP under which the members to remove are listed, next to
     * package.xml.
     */
    private static final String DESTRUCTIVE_CHANGES_XML_FILE_NAME = "destructiveChanges.xml";

    public ForceComMetadataDeleter(@NotNull ForceComBuilder forceComBuilder) {

        super(forceComBuilder, LOG);
    }

    /**
     * Runs a server-side delete for the given selections. Every selected file is mapped to a null
     * document, so no local content travels with the request; only the manifests built in
     * createDeploymentArchive do.
     */
    public void deleteFromServer(@NotNull Module selectedModule, @Nullable DeleteOptions deleteOptions,
                                 @NotNull Collection<BuildSelection> buildSelections) {

        // Create list of files to deploy with null content.
        Map<VirtualFile, Document> documentsToDeploy = new HashMap<VirtualFile, Document>();
        for (BuildSelection buildSelection : buildSelections) {
            VirtualFile virtualFile = buildSelection.getVirtualFile();
            // Selections without a virtual file get no map entry but are still passed to deploy in
            // buildSelections.
            if (virtualFile != null) {
                documentsToDeploy.put(virtualFile, null);
            }
        }

        // Without caller options, defaults are derived from the module's connection, e.g. the
        // production-org flag and whether partial saves are allowed.
        if (deleteOptions == null) {
            deleteOptions = createDeleteOptions(selectedModule, buildSelections);
            if (LOG.isDebugEnabled()) {
                LOG.debug("No delete options were provided. Created default delete options:\n" +
                        IcDebugUtil.DEBUG_GSON.toJson(deleteOptions));
            }
        }

        // The check-only flag comes from the options, so a validation-only delete is decided
        // entirely by DeleteOptions.
        deploy(selectedModule, buildSelections, documentsToDeploy, deleteOptions, false,
                deleteOptions.isCheckOnly(), true);
    }

    /**
     * Builds default DeleteOptions. It uses false for production org and true for partial save
     * whenever the builder, client or describe result is missing, or when looking them up throws.
     */
    @NotNull
    private DeleteOptions createDeleteOptions(@NotNull Module selectedModule,
                                              @NotNull Collection<BuildSelection> buildSelections) {

        boolean productionOrg = false;
        boolean allowPartialSave = true;
        try {
            ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(selectedModule);
            ForceComApiClient client = builder != null ? builder.getClient() : null;
            RaldeVoConnectionConfig.OrganizationType orgType
                    = builder != null ? builder.getConnection().config().getOrganizationType() : null;
            // A null org type only occurs when the builder is null, and then the client is null as
            // well, so isProductionOrg is not reached in that case.
            productionOrg = client != null && client.isProductionOrg(orgType);
            DescribeMetadataResult describeResult = builder != null ? builder.getDescribeMetadataResult() : null;
            // When no describe result is cached, partial save stays allowed (true).
            allowPartialSave = describeResult != null ? describeResult.isPartialSaveAllowed() : true;

        } catch (Exception e) {
            // The error is reported but not rethrown, so options are still created from whatever
            // defaults were left in place.
            IcExceptionUtil.handleError(selectedModule.getProject(), e);
        }

        // Set of selected files to deploy.
        Set<VirtualFile> selectedFiles = new HashSet<VirtualFile>();
        for (BuildSelection selection : buildSelections) {
            ContainerUtil.addIfNotNull(selectedFiles, selection.getVirtualFile());
        }

        DeleteOptions deleteOptions
                = DeleteOptions.create(productionOrg, allowPartialSave, selectedFiles);

        return deleteOptions;
    }

    /**
     * Extends the base DeployOptions with the purge flag. Plain DeploymentOptions leave
     * purgeOnDelete as the base method set it.
     */
    @NotNull
    @Override
    protected DeployOptions createDeployOptions(@NotNull DeploymentOptions deploymentOptions, boolean isCheckOnly) {

        DeployOptions deployOptions = super.createDeployOptions(deploymentOptions, isCheckOnly);
        if (deploymentOptions instanceof DeleteOptions) {
            deployOptions.setPurgeOnDelete(((DeleteOptions) deploymentOptions).isPurgeOnDelete());
        }
        return deployOptions;
    }

    @Nullable
    @Override
    @SneakyThrows
    protected byte[] createDeploymentArchive(@NotNull Module selectedModule,
                                             @NotNull Collection<? extends BuildSelection> buildSelections,
                                             @NotNull Set<VirtualFile> deployFiles,
                                             @NotNull Map<VirtualFile, Document> documentsToDeploy) {

        // Create deployment ZIP file.
        ByteArrayOutputStream bos = null;
        ZipOutputStream zos = null;
        try {
            bos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(bos);

            // Add the package.xml file.
            String packageFileContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RaldeVoConstants.LINE_SEPARATOR +
                    "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">" + RaldeVoConstants.LINE_SEPARATOR +
                    "    <version>" + forceComBuilder.getConnection().config().getApiVersion() + "</version>"
                    + RaldeVoConstants.LINE_SEPARATOR + "</Package>" + RaldeVoConstants.LINE_SEPARATOR;
            // package.xml names no types because everything to remove is listed in
            // destructiveChanges.xml, as the Metadata API expects for destructive deployments.
            ZipEntry packageFile = new ZipEntry("package.xml");
            zos.putNextEntry(packageFile);
            zos.write(packageFileContent.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
            zos.closeEntry();

            String destructiveChangesContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RaldeVoConstants.LINE_SEPARATOR +
                    "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">" + RaldeVoConstants.LINE_SEPARATOR;

            // Example: a map of ApexClass to {B, A} and ApexPage to {P} yields one types block for
            // ApexClass with members A then B, followed by one for ApexPage.
            MultiMap<String, String> metadataNamesByType = getMetadataNamesByType(selectedModule, buildSelections);
            List<String> types = new ArrayList<String>(metadataNamesByType.keySet());
            // Types and, below, member names are sorted, so the same selection always produces
            // byte-identical XML.
            Collections.sort(types);
            for (String type : types) {
                destructiveChangesContent += "    <types>" + RaldeVoConstants.LINE_SEPARATOR;
                List<String> typeMemberNames = new ArrayList<String>(metadataNamesByType.get(type));
                Collections.sort(typeMemberNames);
                for (String memberName : typeMemberNames) {
                    destructiveChangesContent += ("        <members>" + memberName + "</members>" + RaldeVoConstants.LINE_SEPARATOR);
                }
                // Member names and types are inserted as-is, with no XML escaping.
                destructiveChangesContent += ("        <name>" + type + "</name>" + RaldeVoConstants.LINE_SEPARATOR + "    </types>" + RaldeVoConstants.LINE_SEPARATOR);
            }
            // The version element closes the manifest and uses the same API version as
            // package.xml.
            destructiveChangesContent += ("    <version>" + forceComBuilder.getConnection().config().getApiVersion() + "</version>"
                    + RaldeVoConstants.LINE_SEPARATOR + "</Package>" + RaldeVoConstants.LINE_SEPARATOR);

            // Add the destructiveChanges.xml file.
            ZipEntry deletedFile = new ZipEntry(DESTRUCTIVE_CHANGES_XML_FILE_NAME);
            zos.putNextEntry(deletedFile);
            zos.write(destructiveChangesContent.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
            zos.closeEntry();

        } finally {
            // Closing bos has no effect on a ByteArrayOutputStream, so the zip stream can still
            // write its trailing directory into it afterwards.
            if (bos != null) {
                bos.close();
            }
            if (zos != null) {
                try {
                    zos.close();
                } catch (ZipException e) {
                    LOG.warn(e);
                    return null;
                }
            }
        }
        // Read only after zos is closed, so the returned bytes include the ZIP central directory.
        return bos.toByteArray();
    }

    /**
     * Converts the selections into type-to-member-names form. It uses the package that
     * ForceComBuilderUtil builds, so names match what a normal deploy of the same selections would
     * use.
     */
    @NotNull
    private MultiMap<String, String> getMetadataNamesByType(
            @NotNull Module selectedModule, @NotNull Collection<? extends BuildSelection> buildSelections) {

        // A linked-set multimap keeps insertion order and drops duplicate names within a type.
        MultiMap<String, String> metadataNamesByType = MultiMap.createLinkedSet();

        Package thePackage = ForceComBuilderUtil.createMetadataPackage(selectedModule, buildSelections);

        List<PackageTypeMembers> packageTypeMembers = thePackage.getTypes();
        // A package with no types yields an empty map, which leads to a destructiveChanges.xml
        // with only a version.
        if (ContainerUtil.isEmpty(packageTypeMembers)) {
            return metadataNamesByType;
        }

        for (PackageTypeMembers pair : packageTypeMembers) {
            String metadataType = pair.getName();
            List<String> metadataNames = pair.getMembers();
            // Types whose member list is null or empty are left out, so no empty types block is
            // written.
            if (!ContainerUtil.isEmpty(metadataNames)) {
                metadataNamesByType.putValues(metadataType, metadataNames);
            }
        }

        return metadataNamesByType;
    }

    /**
     * Once a delete succeeds, the stored success date for the metadata key is removed, so the
     * workspace no longer records a build for it; the supplied date is ignored.
     */
    @Override
    protected void updateBuildSuccessDate(@NotNull String metadataKey, @NotNull Date buildSuccessDate) {

        // Note that we remove the date instead of updating it.
        forceComBuilder.getConnection().workspace().removeBuildSuccessDate(metadataKey);
    }

    /**
     * Entry point for files deleted locally, grouped by module. For each module it cleans up
     * related files on disk and then optionally propagates the deletion to the org.
     */
    public void delete(@NotNull MultiMap<Module, VirtualFile> deletedFilesByModule) {

        // Nothing to do for an empty map, so no dialogs or logging occur.
        if (deletedFilesByModule.isEmpty()) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Handling deletes for the following files:");
            for (VirtualFile file : deletedFilesByModule.values()) {
                LOG.debug("  " + file.getName());
            }
        }

        Project project = forceComBuilder.getProject();
        // Process the modules in reverse dependency order.
        List<Module> modules = new ArrayList<Module>(deletedFilesByModule.keySet());
        Comparator<Module> moduleDependencyComparator = ModuleManager.getInstance(project).moduleDependencyComparator();
        Collections.sort(modules, moduleDependencyComparator);
        // Modules are sorted with the project's dependency comparator and then reversed, so they
        // are handled in the opposite of that comparator's order.
        Collections.reverse(modules);

        for (Module module : modules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            // A module without a connection is skipped with a warning; the other modules are still
            // processed.
            if (connection == null) {
                LOG.warn("Failed to find a connection for module " + module.getName() + ".");
                continue;
            }

            RaldeVoConnectionConfig connectionConfig = connection.config();
            Collection<VirtualFile> deletedFiles = deletedFilesByModule.get(module);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing the following deleted files for connection '" + connectionConfig.getConnectionName() + "':");
                for (VirtualFile file : deletedFiles) {
                    LOG.debug("  " + file.getName());
                }
            }

            try {
                // metadataFilesToDelete and metadataNamesByTypeToDelete drive the server delete.
                // metadataFiles and metaXmlFiles collect every related file so companions can be
                // removed locally. staticResourceBundleDirsToDelete holds bundle folders to offer
                // for removal.
                Set<VirtualFile> metadataFilesToDelete = new LinkedHashSet<VirtualFile>();
                MultiMap<String, String> metadataNamesByTypeToDelete = MultiMap.createLinkedSet();
                Set<VirtualFile> metadataFiles = new HashSet<VirtualFile>();
                Set<VirtualFile> metaXmlFiles = new HashSet<VirtualFile>();
                Set<VirtualFile> staticResourceBundleDirsToDelete = new HashSet<VirtualFile>();
                for (VirtualFile deletedFile : deletedFiles) {
                    // The describe for the deleted file, or null if it has none.
                    DescribeMetadataObject describeObject = forceComBuilder.getMetadataDescribe(module, deletedFile);
                    // Files with a describe are metadata the org knows about, so they can get a
                    // type and name for the server delete.
                    if (describeObject != null) {
                        String metadataType = describeObject.getXmlName();
                        String metadataName;

                        VirtualFile metadataFileToDelete = null;
                        VirtualFile metaXmlFile;

                        // For a deleted meta.xml, the paired metadata file supplies the name. If
                        // that file cannot be found, the name stays null and nothing is queued for
                        // the server.
                        if (describeObject.isMetaFile() && MetaXmlFileType.isInstance(deletedFile)) {
                            // A meta.xml file; its metadata file is deleted along with it.
                            metadataFileToDelete = MetaXmlFileType.getMetadataFile(deletedFile);
                            metaXmlFile = deletedFile;
                            metadataName = metadataFileToDelete != null
                                    ? forceComBuilder.getMetadataTypeDirRelativePath(module, metadataFileToDelete) : null;

                        } else if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, deletedFile)) {
                            // A static resource bundle directory.
                            metaXmlFile = MetaXmlFileType.getMetaXmlFile(module, deletedFile);
                            // metadataName for static resource bundle folders is the bundle name not the dir relative path.
                            metadataName = deletedFile.getName();

                        } else {
                            // Not a meta.xml and not a static resource bundle dir. However, we still have the describe.
                            metadataFileToDelete = deletedFile;
                            // Plain metadata file: its name is its path relative to the metadata
                            // type directory, and its meta.xml, if any, becomes a companion.
                            metaXmlFile = MetaXmlFileType.getMetaXmlFile(module, deletedFile);
                            metadataName = forceComBuilder.getMetadataTypeDirRelativePath(module, metadataFileToDelete);
                        }

                        // Add the metadata file and meta.xml file here even if
                        // the metadata name could not be determined.
                        ContainerUtil.addIfNotNull(metadataFiles, metadataFileToDelete);
                        // Static resource bundle directories set only the meta.xml here; their
                        // metadata file stays null.
                        ContainerUtil.addIfNotNull(metaXmlFiles, metaXmlFile);

                        // Only entries with a resolved name reach the server delete list, but the
                        // companion sets above were filled either way.
                        if (metadataName != null) {
                            metadataFilesToDelete.add(metadataFileToDelete);
                            metadataNamesByTypeToDelete.putValue(metadataType, metadataName);
                        }

                        // When bundles live under a separate source root, deleting the static
                        // resource also brings its bundle directory up for removal.
                        if (StaticResourceFileTypeDetector.isInstance(deletedFile)
                                && StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                            // Need to add the static resource bundle directory if necessary.
                            VirtualFile staticResourceBundleDir
                                    = StaticResourceBundleUtil.getBundleDirectoryForResource(project, deletedFile);
                            ContainerUtil.addIfNotNull(staticResourceBundleDirsToDelete, staticResourceBundleDir);
                        }

                    } else if (deletedFile.isDirectory()) {
                        // A directory with a meta.xml file, e.g., a metadata folder.
                        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(module, deletedFile);
                        // A directory with no describe counts only if it has a meta.xml. The type
                        // and name then come from that meta.xml through the describe index, and
                        // the meta.xml stands in for the folder in the server delete list.
                        if (metaXmlFile != null) {
                            Pair<DescribeMetadataObject, String> describeAndMetadataName
                                    = IcMetadataUtil.getMetadataDescribeAndName(
                                    module, metaXmlFile, forceComBuilder.getMetadataDescribeIndex());
                            DescribeMetadataObject parentDescribeObject = describeAndMetadataName != null
                                    ? describeAndMetadataName.getFirst() : null;
                            String metadataType = parentDescribeObject != null ? parentDescribeObject.getXmlName() : null;
                            String metadataName = describeAndMetadataName != null ? describeAndMetadataName.getSecond() : null;

                            if (metadataType != null && metadataName != null) {
                                metadataFilesToDelete.add(metaXmlFile);
                                metadataNamesByTypeToDelete.putValue(metadataType, metadataName);
                            }

                            // The folder and its meta.xml are both recorded, so a surviving
                            // meta.xml is removed along with the folder.
                            ContainerUtil.addIfNotNull(metadataFiles, deletedFile);
                            ContainerUtil.addIfNotNull(metaXmlFiles, metaXmlFile);
                        }

                    } else if (MetaXmlFileType.isSupportingMetaXmlFile(deletedFile)) {
                        // A supporting meta.xml with no describe only causes its metadata file to
                        // be cleaned up locally; nothing is queued for the server.
                        metaXmlFiles.add(deletedFile);
                        VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(deletedFile);
                        ContainerUtil.addIfNotNull(metadataFiles, metadataFile);

                    } else {
                        // Any other file with a meta.xml is a local-only pairing: both files are
                        // recorded for companion cleanup.
                        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(module, deletedFile);
                        if (metaXmlFile != null) {
                            metadataFiles.add(deletedFile);
                            metaXmlFiles.add(metaXmlFile);
                        }
                    }
                }

                // Delete companion files, e.g., meta.xml files, that were not deleted themselves.
                Set<VirtualFile> companionFilesToDelete = new HashSet<VirtualFile>();
                companionFilesToDelete.addAll(metadataFiles);
                companionFilesToDelete.addAll(metaXmlFiles);
                // Subtracts the files deleted in every module, not just this one, so only files
                // that are still present are deleted again here.
                companionFilesToDelete.removeAll(deletedFilesByModule.values());
                if (!ContainerUtil.isEmpty(companionFilesToDelete)) {
                    // Companion and bundle cleanup run before the propagation checks, so local
                    // files are removed even when nothing is sent to the org.
                    deleteCompanionFiles(companionFilesToDelete);
                }

                if (!ContainerUtil.isEmpty(staticResourceBundleDirsToDelete)) {
                    deleteBundleDirectories(staticResourceBundleDirsToDelete);
                }

                boolean propagateLocalDeletes
                        = RaldeVoApplicationSettings.getInstance().isPropagateLocalDeletes();
                // Read for each module that reaches this point, and checked in the condition below
                // along with the settings.
                boolean ignoreNextPropagateLocalDeletes = forceComBuilder.getAndClearIgnoreNextPropagateLocalDeletes();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Propagate local deletes is " + (propagateLocalDeletes ? "enabled" : "disabled") + ".");
                    LOG.debug("Ignore next propagate local deletes is "
                            + (ignoreNextPropagateLocalDeletes ? "" : "not ") + "specified.");
                }

                // Server propagation is skipped when the setting is off, when the builder asked to
                // ignore the next propagation, or for SFDX connections without push-on-delete.
                // Local cleanup has already happened by then.
                if (!propagateLocalDeletes
                        || ignoreNextPropagateLocalDeletes
                        || (connectionConfig.getEffectiveConnectionType() == ConnectionType.SFDX
                                && !RaldeVoApplicationSettings.getInstance().isSfdxPushOnDelete())) {
                    // Local deletes are not propagated to the server.
                    continue;
                }

                final String connectionName = connectionConfig.getConnectionName();
                // Flattens the multimap into (type, name) pairs for the confirmation tree.
                // Example: ApexClass to {A, B} gives (ApexClass, A) and (ApexClass, B).
                List<Pair<String, String>> metadataEntriesToDelete = new LinkedList<Pair<String, String>>();
                for (String type : metadataNamesByTypeToDelete.keySet()) {
                    for (String name : metadataNamesByTypeToDelete.get(type)) {
                        metadataEntriesToDelete.add(Pair.create(type, name));
                    }
                }

                // In silent-delete mode the dialog is skipped and the answer is treated as yes.
                if (!ContainerUtil.isEmpty(metadataEntriesToDelete)) {
                    // 2 is the dialog's "yes" answer
                    int answer = forceComBuilder.isDeletingSilently() ? 2 :
                            TreeMessageDialog.showYesNoDialog(project,
                                    "Delete From '" + connectionName + "'",
                                    "Delete the following from the Salesforce organization for connection '"
                                            + connectionName + "' also?" + RaldeVoConstants.LINE_SEPARATOR,
                                    TreeMessageDialog.QUESTION_ICON,
                                    new MetadataHierarchyMetadataTreeViewSupport<Pair<String, String>>(
                                            project, metadataEntriesToDelete, new MetadataTreeNodeAccessor<Pair<String, String>>(project) {

                                        // The tree groups entries by the pair's first element
                                        // (type) and labels each node with its second element
                                        // (metadata name).
                                        @Nullable
                                        @Override
                                        public String getMetadataType(@NotNull Pair<String, String> metadataEntry) {

                                            return metadataEntry.getFirst();
                                        }

                                        @Nullable
                                        @Override
                                        public String getMetadataName(@NotNull Pair<String, String> metadataEntry) {

                                            return metadataEntry.getSecond();
                                        }

                                        @Nullable
                                        @Override
                                        public String getName(@NotNull Pair<String, String> metadataEntry) {

                                            return metadataEntry.getSecond();
                                        }
                                    }));
                    if (answer == 2) {
                        // Metadata API connections delete on the server directly; others push via SFDX.
                        ConnectionType connectionType = connectionConfig.getEffectiveConnectionType();
                        // Metadata API connections call deleteFromServer with null options, so
                        // createDeleteOptions supplies the defaults.
                        if (ConnectionType.isOneOf(connectionType, ConnectionType.MDAPI_CONNECTION_TYPES)) {
                            deleteFromServer(module, null,
                                ForceComBuilderUtil.toBuildSelections(project, metadataFilesToDelete).values());

                        } else {
                            // Other connection types push the local project state through SFDX
                            // instead of sending a destructive manifest.
                            forceComBuilder.sfdxPush(module, false, false);
                        }
                    }

                } else {
                    // With no server entries, the method returns at once, so modules later in the
                    // order are not processed.
                    return;
                }
            } catch (Exception e) {
                // Errors are reported for each module, and the loop goes on with the next module.
                IcExceptionUtil.handleError(project, e);
            }
        }
    }

    /**
     * Offers the collected static resource bundle directories for deletion. In silent mode they
     * are deleted without asking.
     */
    private void deleteBundleDirectories(@NotNull final Set<VirtualFile> bundleDirectories) throws IOException {

        if (!ContainerUtil.isEmpty(bundleDirectories)) {
            Project project = forceComBuilder.getProject();
            // 2 is the dialog's "yes" answer
            int answer = forceComBuilder.isDeletingSilently() ? 2 :
                    TreeMessageDialog.showYesNoDialog(project,
                            "Static Resource Bundles",
                            "Delete the following static resource bundles also?",
                            TreeMessageDialog.QUESTION_ICON,
                            new FolderHierarchyMetadataTreeViewSupport(project, bundleDirectories,
                                    IdentityMetadataTreeNodeAccessor.create(project)));
            if (answer == 2) {
                // Virtual file system changes must run inside a write action; an IOException from
                // any delete propagates out of runWriteAction to the caller.
                ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {

                    @Override
                    public Void compute() throws IOException {

                        for (VirtualFile file : bundleDirectories) {
                            // The computable acts as the requestor of the delete; the directories
                            // are removed in the set's iteration order.
                            file.delete(this);
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Deletes the given companion files. Outside silent mode it first shows an information dialog,
     * which offers no choice to cancel.
     */
    private void deleteCompanionFiles(@NotNull final Set<VirtualFile> filesToDelete) throws IOException {

        if (!forceComBuilder.isDeletingSilently()) {
            Project project = forceComBuilder.getProject();
            // invokeAndWait blocks until the dialog closes. ModalityState.any() lets it show even
            // while another modal dialog is open.
            ApplicationManager.getApplication().invokeAndWait(new Runnable() {

                @Override
                public void run() {

                    TreeMessageDialog.showMessageDialog(project,
                            "Delete",
                            "The following file(s) will also be deleted:",
                            TreeMessageDialog.INFORMATION_ICON,
                            new FolderHierarchyMetadataTreeViewSupport(project, filesToDelete,
                                    IdentityMetadataTreeNodeAccessor.create(project)));
                }
            }, ModalityState.any());
        }

        // The deletion runs whether or not the dialog was shown.
        ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {

            @Override
            public Void compute() throws IOException {

                for (VirtualFile file : filesToDelete) {
                    file.delete(this);
                }
                return null;
            }
        });
    }

    /**
     * The base class gates a check on this flag; deletes turn it off by returning false.
     */
    @Override
    protected boolean checkForUnsubscribed() {
        return false;
    }

    /**
     * Returning false opts deletes out of the base class's conflict check.
     */
    @Override
    protected boolean checkForConflicts() {
        return false;
    }

    /**
     * Returns false, which matches deleteFromServer passing null documents instead of file
     * content.
     */
    @Override
    protected boolean needsFiles() {
        return false;
    }

    @NotNull
    @Override
    protected Icon getOperationIcon() {
        // The icon shown for this operation, separate from the base deployer's own.
        return ForceComBuilder.DELETE_ICON;
    }

    @NotNull
    @Override
    protected String getOperationNoun(boolean isCheckOnly) {

        // Example: check-only yields "Delete Validation", and a real run yields "Delete".
        return (isCheckOnly ? "Delete Validation" : "Delete");
    }

    @NotNull
    @Override
    protected String getOperationVerb(boolean isCheckOnly) {

        // Verb used in messages; check-only runs are marked with "(check-only)".
        return (isCheckOnly ? "Delete (check-only)" : "Delete");
    }

    @NotNull
    @Override
    protected String getOperationAction(boolean isCheckOnly) {

        // Present-progress wording, e.g. "Deleting" or "Validating delete of" followed by the
        // subject.
        return (isCheckOnly ? "Validating delete of" : "Deleting");
    }

    @NotNull
    @Override
    protected String getOperationSubject(@NotNull Module module, @NotNull Set<String> metadataNames, boolean isCheckOnly) {

        // Lists the metadata names in the set's iteration order, e.g. {A, B} gives "A, B". The
        // module and check-only flag do not affect the result.
        return StringUtil.join(metadataNames, ", ");
    }

    @NotNull
    @Override
    protected String getOperationCompleted(boolean isCheckOnly) {

        // Past-tense wording, e.g. "Deleted" or "Validated delete of".
        return (isCheckOnly ? "Validated delete of" : "Deleted");
    }

    @NotNull
    @Override
    protected String getOperationPreposition(boolean isCheckOnly) {

        // Always "from", matching the fact that deletes remove metadata from the org.
        return "from";
    }
}
