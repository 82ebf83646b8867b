/*
 * Builds an in-memory zip archive for a Metadata API deployment and returns its bytes.
 * createDeploymentArchive first groups the files to deploy by source root, expanding bundle
 * directories and adding folder meta files. It then writes one entry per file, moving entry paths
 * under the metadata type directory reported by the builder's describe data. Static resource
 * bundle directories are zipped into a single entry. Last it appends a package.xml built by
 * createDeploymentPackage from the build selections and the builder's base package.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.SubstitutionRuleSetApplier;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.raldevo.intellij.util.IcZipUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ForceComMetadataApiDeployer extends AbstractForceComMetadataApiDeployer {
    /**
     * Passed to the superclass by the constructor, so the base deployer logs under this class's
     * name.
     */
    private static final Logger LOG = Logger.getInstance(ForceComMetadataApiDeployer.class);

    public ForceComMetadataApiDeployer(@NotNull ForceComBuilder forceComBuilder) {
        super(forceComBuilder, LOG);
    }

    @Override
    @Nullable
    @SneakyThrows
    protected byte[] createDeploymentArchive(@NotNull Module module, @NotNull Collection<? extends BuildSelection> buildSelections, @NotNull Set<VirtualFile> deployFiles, @NotNull Map<VirtualFile, Document> documentsToDeploy) {
        Project project = forceComBuilder.getProject();

        // A linked-set multimap keeps insertion order and ignores repeats per source root. Without
        // it, two members of one folder would each add the folder's meta file, and ZipOutputStream
        // rejects a duplicate entry name with a ZipException.
        MultiMap<VirtualFile, VirtualFile> sourceRootToFilesMap = MultiMap.createLinkedSet();

        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipOutputStream out = null;
        try {

            // Add Files
            //
            byteArrayOutputStream = new ByteArrayOutputStream();
            out = new ZipOutputStream(byteArrayOutputStream);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a deployment archive.");
            }

            for (VirtualFile file : deployFiles) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Processing file " + file.getName());
                }
                // The source root is needed to compute each entry's relative path, so a file
                // without one is skipped rather than failing the whole archive.
                VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, file);
                if (sourceRoot == null) {
                    LOG.warn("Failed to find the source root for " + file.getPath());
                    continue;
                }

                // With no separate source root, a static resource bundle directory is kept as one
                // item and zipped whole in the write loop below.
                if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file)
                        && !StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                    sourceRootToFilesMap.putValue(sourceRoot, file);
                } else if (BundleUtil.isBundleDirectory(module, file)
                        && !StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file)) {
                    // Other bundle directories are flattened into their leaf files. Directories,
                    // files that LightningWebComponentsUtil treats as tests, and files matched by
                    // .forceignore are removed.
                    List<VirtualFile> virtualFiles = VfsUtil.collectChildrenRecursively(file);
                    virtualFiles.removeIf((f) ->
                            f == null
                                    || f.isDirectory()
                                    || LightningWebComponentsUtil.isTest(f)
                                    || ForceIgnoreUtil.isIgnored(module.getProject(), f)
                    );
                    for (VirtualFile virtualFile : virtualFiles) {
                        sourceRootToFilesMap.putValue(sourceRoot, virtualFile);
                    }
                } else if (!file.isDirectory()) {
                    sourceRootToFilesMap.putValue(sourceRoot, file); // add the file to deploy

                    DescribeMetadataObject describe = forceComBuilder.getMetadataDescribe(module, file);
                    // For in-folder metadata, the meta XML that MetaXmlFileType finds in the
                    // file's parent directory is added as well, so the folder's own definition
                    // ships with its member.
                    if (describe != null && describe.isInFolder()) { // special handling of Folder based metadata
                        VirtualFile parentDir = file.getParent();
                        VirtualFile metaFile = parentDir != null ? MetaXmlFileType.getMetaXmlFile(parentDir) : null;
                        if (metaFile != null) {
                            sourceRootToFilesMap.putValue(sourceRoot, metaFile); // add the folder's meta file
                        }
                    }
                }
            }

            // Nothing is deployed unless there are both documents and files.
            //
            if (documentsToDeploy.isEmpty() || sourceRootToFilesMap.isEmpty()) {
                LOG.warn("Nothing to deploy.");
                return null;
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding files to the archive:");
            }

            // Second pass: each collected file becomes exactly one zip entry, named relative to
            // its source root.
            for (Map.Entry<VirtualFile, Collection<VirtualFile>> sourceRootToFilesEntry : sourceRootToFilesMap.entrySet()) {
                final VirtualFile sourceRoot = sourceRootToFilesEntry.getKey();

                for (VirtualFile file : sourceRootToFilesEntry.getValue()) {
                    // Uses '/' separators whatever the OS. For example, root src and file
                    // src/classes/Foo.cls give classes/Foo.cls.
                    String entryName = VfsUtilCore.getRelativePath(file, sourceRoot, '/');
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file)
                            && !StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                        // The bundle directory is deployed as a single file. For example,
                        // staticresources/lib becomes the entry staticresources/lib.resource.
                        entryName += ".resource";
                    }

                    // A companion -meta.xml file is looked up through its primary metadata file,
                    // so it gets the same type and is placed in the same directory as the file it
                    // describes.
                    VirtualFile metadataFile = MetaXmlFileType.isSupportingMetaXmlFile(file) ? MetaXmlFileType.getMetadataFile(file) : file;
                    DescribeMetadataObject describe = forceComBuilder.getMetadataDescribe(module, metadataFile);
                    if (describe != null) {
                        final String metadataType = describe.getXmlName();

                        // Pseudo-decomposed child types keep their path relative to the source
                        // root unchanged.
                        if (!MetadataDescribeIndex.isPseudoDecomposedChildMetadataType(metadataType)) {
                            final String metaTypeDirName = describe.getDirectoryName();
                            if (StringUtil.isNotEmpty(metaTypeDirName)) {
                                String metaTypeDirNameWithSlash = metaTypeDirName + "/";
                                // Apex classes, triggers, pages and components are flattened to
                                // directory/file name. For example, classes/util/Foo.cls becomes
                                // classes/Foo.cls, dropping any nesting under the type directory.
                                if (IcMetadataUtil.isMetadataType(ApexClass.class, metadataType)
                                        || IcMetadataUtil.isMetadataType(ApexTrigger.class, metadataType)
                                        || IcMetadataUtil.isMetadataType(ApexPage.class, metadataType)
                                        || IcMetadataUtil.isMetadataType(ApexComponent.class, metadataType)) {
                                    // Apex files are placed directly under the metadata type directory.
                                    String fileName = PathUtil.getFileName(entryName);
                                    String newEntryName = metaTypeDirNameWithSlash + fileName;
                                    if (!StringUtil.equals(newEntryName, entryName)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("    Adjusting archive path for '" + file.getName() + "' from '" + entryName + "' to '" + newEntryName + "'.");
                                        }
                                        entryName = newEntryName;
                                    }
                                } else if (!StringUtil.startsWithIgnoreCase(entryName, metaTypeDirNameWithSlash)) {
                                    int metaTypeDirWithSlashIdx = StringUtil.indexOfIgnoreCase(entryName, "/" + metaTypeDirNameWithSlash, 0);
                                    if (metaTypeDirWithSlashIdx > -1) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("    Adjusting archive path for '" + file.getName() + "' of '" + entryName + "' to remove path components before the metadata type directory '" + metaTypeDirName + "'.");
                                        }
                                        entryName = entryName.substring(metaTypeDirWithSlashIdx + 1);
                                    }

                                }
                            }
                        }
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    '" + file.getName() + "' as '" + entryName + "'");
                    }

                    // Zips the directory on disk with the DEPLOYMENT substitution rules applied,
                    // then writes that zip as the content of a single entry.
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file)
                            && !StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                        LOG.info("Creating static resource " + file.getName() + ".resource" + " from bundle directory.");
                        byte[] zipBuffer = IcZipUtil.createZipFromDirectory(VfsUtil.virtualToIoFile(file), module != null ?
                                new SubstitutionRuleSetApplier(module, SubstitutionRuleSet.DEPLOYMENT) : null);
                        out.putNextEntry(new ZipEntry(entryName));
                        out.write(zipBuffer);
                        out.closeEntry();
                    } else {
                        byte[] bytesToAdd = null;
                        // When the map holds a Document for the file, its in-memory text is
                        // deployed; otherwise the contents are read from the file. Both paths
                        // apply the DEPLOYMENT substitution rules.
                        Document document = documentsToDeploy.get(file);
                        if (document != null) {
                            bytesToAdd = ForceComBuilderUtil.getFileContentsAsByteArray(project, file, document, SubstitutionRuleSet.DEPLOYMENT);
                        } else {
                            bytesToAdd = ForceComBuilderUtil.getFileContentsAsByteArray(project, file, SubstitutionRuleSet.DEPLOYMENT);
                        }
                        out.putNextEntry(new ZipEntry(entryName));
                        out.write(bytesToAdd);
                        out.closeEntry();
                    }
                }
            }

            // Add Package.xml
            //
            String packageXml = IcXmlUtil.writeXmlDocument(createDeploymentPackage(buildSelections, forceComBuilder.createMetadataPackage(module)), "http://soap.sforce.com/2006/04/metadata");

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Using the following package.xml for deployment:\n" + packageXml);
            }

            // package.xml sits at the archive root and is written after all file entries, encoded
            // with the plugin's default encoding.
            out.putNextEntry(new ZipEntry("package.xml"));
            out.write(packageXml.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
            out.closeEntry();
        } finally {

            // Closing a ByteArrayOutputStream has no effect, so its buffer can still be read after
            // this finally block.
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }

            if (out != null) {
                try {
                    // Closing the zip stream writes the central directory. It throws a
                    // ZipException when no entry was ever added, and that case is turned into a
                    // null result.
                    out.close();
                } catch (ZipException e) {
                    LOG.warn(e); // this might occur if no entries were added to the archive
                    return null;
                }
            }
        }

        // Read only after the zip stream is closed, so the bytes include the central directory and
        // form a complete archive.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Creates a deployment package based upon the provided build selections and
     * an optional base package.
     *
     * @param buildSelections The selections to create the package from.
     * @param basePackage     An optional base package to use as the starting point.
     * @return The newly created package, without modifying the basePackage.
     */
    @NotNull
    private Package createDeploymentPackage(@NotNull Collection<? extends BuildSelection> buildSelections, @Nullable Package basePackage) {

        Project project = forceComBuilder.getProject();
        MultiMap<String, BuildSelection> selectionsByType = MultiMap.createLinkedSet();

        // Selections without a describe or a name are skipped. The rest are grouped by metadata
        // XML type name, and the linked set ignores a selection already present for that type.
        for (BuildSelection buildSelection : buildSelections) {
            DescribeMetadataObject describe = buildSelection.getMetadataDescribe();
            String xmlName = describe != null ? describe.getXmlName() : null;
            if (xmlName != null && buildSelection.getName() != null) {
                selectionsByType.putValue(xmlName, buildSelection);
            }
        }

        // Only the header fields of the base package are copied; its type members are not. The
        // types list is built only from the selections, and the base package stays untouched.
        Package deploymentPackage = new Package();
        if (basePackage != null) {
            deploymentPackage.setDescription(basePackage.getDescription());
            deploymentPackage.setFullName(basePackage.getFullName());
            deploymentPackage.setModule(basePackage.getModule());
            deploymentPackage.setNamespacePrefix(basePackage.getNamespacePrefix());
            deploymentPackage.setPackageType(basePackage.getPackageType());
            deploymentPackage.setPostInstallClass(basePackage.getPostInstallClass());
            deploymentPackage.setSetupWeblink(basePackage.getSetupWeblink());
            deploymentPackage.setUninstallClass(basePackage.getUninstallClass());
            deploymentPackage.setVersion(basePackage.getVersion());
        } else {
            RaldeVoConnection connection = forceComBuilder.getConnection();
            // With no base package, the API version comes from the connection's configuration, or
            // from the literal "60.0" when there is no connection.
            deploymentPackage.setVersion(connection != null ? connection.config().getApiVersion() : "60.0");
        }
        List<PackageTypeMembers> types = deploymentPackage.getTypes();

        List<String> xmlNames = new ArrayList<>(selectionsByType.keySet());
        // Type names are sorted alphabetically, so the same selections always produce the same
        // order of type elements in package.xml.
        Collections.sort(xmlNames);

        for (String xmlName : xmlNames) {
            Collection<BuildSelection> typeSelections = selectionsByType.get(xmlName);
            PackageTypeMembers typeMembers = new PackageTypeMembers();
            typeMembers.setName(xmlName);

            // A set, because several selections in one folder would each add the same folder name.
            Set<String> memberNames = new HashSet<>();

            // Add the metadata items from this project
            for (BuildSelection buildSelection : typeSelections) {
                String dirName = buildSelection.getSubDirName();
                String buildSelectionName = buildSelection.getName();

                VirtualFile sourceFile = buildSelection.getVirtualFile();
                // The module owning the source file is needed to read the locally derived metadata
                // name. When no module is found, the selection's own name is used.
                Module module = IcFileUtil.findModuleForFile(sourceFile, project);

                // prefer the local name over the server name.
                String localName = module != null ? IcMetadataUtil.getMetadataName(module, sourceFile) : null;

                // The local name replaces the server name only when they differ just in case. For
                // example, server "account" with local "Account" deploys as "Account". Names that
                // differ in any other way keep the selection's name.
                if (StringUtil.isNotEmpty(localName) && StringUtil.equalsIgnoreCase(buildSelectionName, localName) && !StringUtil.equals(buildSelectionName, localName)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("The server and local metadata names have different case ('" + buildSelectionName + "' vs. '" + localName + "'). Using the local name for deployment.");
                    }
                    buildSelectionName = localName;
                }

                // Folder-based members list both the folder and the qualified member. For example,
                // dir "MyFolder" and name "Q1" add "MyFolder" and "MyFolder/Q1".
                if (StringUtil.isNotEmpty(dirName)) {
                    memberNames.add(dirName);
                    memberNames.add(dirName + "/" + buildSelectionName);
                } else {
                    memberNames.add(buildSelectionName);
                }
            }

            // Add the collected member names
            ContainerUtil.addAllNotNull(typeMembers.getMembers(), memberNames);
            // Sorted after adding because HashSet iteration order is unspecified. Null names were
            // already skipped by addAllNotNull.
            Collections.sort(typeMembers.getMembers());
            types.add(typeMembers);
        }

        return deploymentPackage;
    }
}
