/*
 * Helpers for the builder's deploy and retrieve work. They convert metadata API deploy messages
 * into tooling API messages, build package manifests from build selections or a module manifest,
 * and write either the project's package.xml or a temporary one. They also rewrite file contents
 * with substitution rules and namespace translation, and ask the user to confirm writes. A typical
 * path turns virtual files into per-module build selections with toBuildSelections, turns those
 * into a manifest with createMetadataPackage or createTempPackageXmlFile, and passes deploy
 * results back through adaptDeployMessages. The methods share no state beyond the logger and the
 * two message markers.
 */
package com.raldevo.intellij.builder.util;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.coverage.ApexCoverageEngine;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.deploy.DeployMessageComparator;
import com.raldevo.intellij.builder.subscription.settings.module.Manifest;
import com.raldevo.intellij.builder.subscription.settings.module.Manifest.MetadataEntry;
import com.raldevo.intellij.builder.subscription.settings.module.Manifest.MetadataType;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.SubstitutionRule;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.configCache.FilePropertiesCache;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.ChildDescribeMetadataObject;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.PackageTagNameExtractor;
import com.raldevo.intellij.plugin.project.wizard.lightweight.RaldeVoDirectoryProjectGenerator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConfirmWritesDefaultResponse;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PathUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Various utility methods for use by the builder service.
 */
public final class ForceComBuilderUtil {

    /**
     * Every debug message is guarded by isDebugEnabled, so costly work such as serializing a whole
     * deploy message to JSON only happens when debug logging is on.
     */
    private static final Logger LOG = Logger.getInstance(ForceComBuilderUtil.class);

    /**
     * Text searched for in deploy problem messages. getTransitiveDependencyTypeDeclaration reads
     * the dependent type name from whatever follows the last occurrence of this marker.
     */
    private static final String TRANSITIVE_FAILURE_MARKER = "Dependent class is invalid and needs recompilation:";
    /**
     * Matched as a plain substring by isUnexpectedError.
     */
    private static final String UNEXPECTED_ERROR_MARKER = "An unexpected error occurred";

    private ForceComBuilderUtil() {
    }

    /**
     * Case-sensitive substring test, so the marker may appear anywhere in the message.
     */
    public static boolean isTransitiveFailure(@NotNull final String message) {
        return message.contains(TRANSITIVE_FAILURE_MARKER);
    }

    /**
     * Returns null unless the message carries the transitive marker and the text after it yields a
     * dotted identifier that ApexDeclarationSearch can resolve from the reference element's
     * context.
     */
    @Nullable
    public static ApexTypeDeclaration getTransitiveDependencyTypeDeclaration(@NotNull final String message, @NotNull final PsiElement referenceElement) {

        ApexTypeDeclaration dependencyTypeDecl = null;

        if (isTransitiveFailure(message)) {
            // Traced with the message "...recompilation: Class Foo.Bar : detail": the text after
            // the marker is "Class Foo.Bar : detail", the part before ':' is "Class Foo.Bar", and
            // the part after the first space is "Foo.Bar".
            final String typeName = StringUtil.substringAfter(StringUtil.substringBefore(StringUtil.substringAfterLast(message, TRANSITIVE_FAILURE_MARKER).trim(), ":").trim(), " ").trim();

            // Only names made of word characters joined by dots are looked up, so a name holding
            // spaces, brackets or other punctuation leaves the result null.
            if (StringUtil.isNotEmpty(typeName) && typeName.matches("\\w+(\\.\\w+)*")) {
                dependencyTypeDecl = ApexDeclarationSearch.findTypeDeclaration(typeName, referenceElement);
            }
        }

        return dependencyTypeDecl;
    }

    public static boolean isUnexpectedError(@NotNull final String message) {
        return message.contains(UNEXPECTED_ERROR_MARKER);
    }

    /**
     * Converts every metadata message, drops nulls, and then sorts with DeployMessageComparator.
     * Sorting runs after conversion, so it sees the rewritten file names and defaulted positions.
     * An empty input list gives an empty result.
     */
    @NotNull
    public static List<DeployMessage> adaptDeployMessages(@NotNull final Project project, @Nullable final Module module, @NotNull final List<com.sforce.soap.metadata.DeployMessage> metadataDeployMessages) {

        final List<DeployMessage> deployMessages = new ArrayList<DeployMessage>(metadataDeployMessages.size());

        for (com.sforce.soap.metadata.DeployMessage metadataDeployMessage : metadataDeployMessages) {
            ContainerUtil.addIfNotNull(deployMessages, adaptDeployMessage(project, module, metadataDeployMessage));
        }

        Collections.sort(deployMessages, DeployMessageComparator.INSTANCE);

        return deployMessages;
    }

    /**
     * Copies the metadata message into a tooling DeployMessage field by field. A missing line or
     * column becomes 1, the file name is normalized and, where possible, resolved to the actual
     * metadata file, and the problem type is mapped across by enum constant name.
     */
    @NotNull
    private static DeployMessage adaptDeployMessage(@NotNull final Project project, @Nullable final Module module, @NotNull final com.sforce.soap.metadata.DeployMessage metadataDeployMessage) {

        final DeployMessage deployMessage = new DeployMessage();

        if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
            ForceComBuilderUtil.LOG.debug("Converting deploy message:\n" + IcDebugUtil.DEBUG_GSON.toJson(metadataDeployMessage));
        }

        deployMessage.setChanged(metadataDeployMessage.isChanged());
        // A null column becomes 1, so consumers always receive a 1-based position. The line number
        // gets the same treatment further down.
        deployMessage.setColumnNumber(metadataDeployMessage.getColumnNumber() != null ? metadataDeployMessage.getColumnNumber() : 1);
        deployMessage.setComponentType(metadataDeployMessage.getComponentType());
        String fileName = metadataDeployMessage.getFileName();

        // Strip a leading sdx_*/ directory from the reported path
        if (StringUtil.isNotEmpty(fileName)) {
            // Only one leading segment is removed. For example, "sdx_core/classes/Foo.cls" becomes
            // "classes/Foo.cls". A prefix holding a character outside \w, such as a hyphen, is
            // left in place.
            fileName = fileName.replaceFirst("^sdx_\\w+/", "");
        }

        // Resolve the actual metadata file path for messages that don't refer to a -meta.xml file

        if (!StringUtil.endsWithIgnoreCase(fileName, "-meta.xml") && !IcMetadataUtil.isMetadataType(AuraDefinitionBundle.class, metadataDeployMessage.getComponentType()) && !IcMetadataUtil.isMetadataType(LightningComponentBundle.class, metadataDeployMessage.getComponentType())) {
            // The lookup needs both the component type and the full name. Any exception it throws
            // is swallowed, and the reported file name is kept unchanged.
            if (StringUtil.isNotEmpty(metadataDeployMessage.getComponentType()) && StringUtil.isNotEmpty(metadataDeployMessage.getFullName())) {
                try {
                    // Each step yields null when the step before it had nothing: no builder for
                    // the module, no describe index, or no resolved path. In each of those cases
                    // the file name stays as reported.
                    final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    final MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
                    final String metadataFilePath = describeIndex != null ? IcMetadataUtil.getMetadataFilePath(module, describeIndex, metadataDeployMessage.getComponentType(), metadataDeployMessage.getFullName()) : null;

                    // Join the reported parent path with the resolved metadata file path, merging any overlap
                    if (StringUtil.isNotEmpty(metadataFilePath)) {
                        // The directory part of the reported file name is used as the prefix for
                        // the resolved path, with any overlap between the two merged, and '/' as
                        // the separator.
                        fileName = IcFileUtil.joinPathsWithOverlap(PathUtil.getParentPath(fileName), metadataFilePath, "/", false);
                    }
                } catch (Exception e1) {
                    // squelch
                }
            }
        }

        deployMessage.setFileName(fileName);
        deployMessage.setFullName(metadataDeployMessage.getFullName());
        deployMessage.setId(metadataDeployMessage.getId());
        deployMessage.setLineNumber(metadataDeployMessage.getLineNumber() != null ? metadataDeployMessage.getLineNumber() : 1);
        deployMessage.setProblem(metadataDeployMessage.getProblem());

        // ERROR is the fallback both when the metadata message has no problem type and when its
        // constant name has no same-named constant in the tooling enum.
        DeployProblemType toolingDeployProblemType = DeployProblemType.ERROR;
        final com.sforce.soap.metadata.DeployProblemType metadataDeployProblemType = metadataDeployMessage.getProblemType();

        if (metadataDeployProblemType != null) {
            try {
                // The two enums are linked only by constant name. An unknown name logs a warning,
                // and the message is kept as an ERROR instead of failing the whole conversion.
                toolingDeployProblemType = DeployProblemType.valueOf(metadataDeployProblemType.name());
            } catch (IllegalArgumentException e) {
                ForceComBuilderUtil.LOG.warn("Failed to convert metadata API problem type " + metadataDeployProblemType + " to a tooling API problem type.");
            }
        }

        deployMessage.setProblemType(toolingDeployProblemType);
        deployMessage.setSuccess(metadataDeployMessage.isSuccess());

        // Adapt Lightning bundle failures...

        if (IcMetadataUtil.isMetadataType(AuraDefinitionBundle.class, deployMessage.getComponentType()) && StringUtil.isNotEmpty(deployMessage.getProblem())) {
            LightningBundleUtil.adaptLightningFailure(project, module, deployMessage);
        }

        return deployMessage;
    }

    /**
     * With no selections, the builder's own full-module package is used, or an empty package if
     * the module has no builder. Otherwise member names are grouped by metadata type, in the order
     * they were first seen and without duplicates.
     */
    @NotNull
    public static com.sforce.soap.metadata.Package createMetadataPackage(@NotNull final Module module, @Nullable final Collection<? extends BuildSelection> buildSelections) {

        com.sforce.soap.metadata.Package packageManifest = new com.sforce.soap.metadata.Package();

        if (ContainerUtil.isEmpty(buildSelections)) {
            final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

            if (forceComBuilder != null) {
                packageManifest = forceComBuilder.createMetadataPackage(module);
            }

        } else {
            // The linked-set MultiMap keeps types and members in first-seen order and drops
            // repeats, so a folder shared by several selections is listed only once.
            final MultiMap<String, String> metadataTypesAndNames = MultiMap.createLinkedSet();

            for (BuildSelection buildSelection : buildSelections) {
                final ChildMetadataType childMetadataType = buildSelection.getChildMetadataType();

                if (childMetadataType != null) {
                    // Child selections are listed under the child type's own name, not under their
                    // parent's type.
                    metadataTypesAndNames.putValue(childMetadataType.getName(), buildSelection.getName());
                } else {
                    final DescribeMetadataObject metadataDescribe = buildSelection.getMetadataDescribe();
                    // Non-child selections are expected to carry a describe. Its XML name becomes
                    // the package type name.
                    final String metadataType = metadataDescribe.getXmlName();

                    if (metadataDescribe.isInFolder()) {
                        final String folderPath = buildSelection.getSubDirName();
                        final String name = buildSelection.getName();

                        // A folder path with a name adds every ancestor folder plus the full
                        // member path. A name alone adds just the name. A folder path alone adds
                        // only the folders.
                        if (StringUtil.isNotEmpty(folderPath)) {
                            // Add the folder and each of its ancestor folders

                            @SuppressWarnings("VariableNotUsedInsideIf")
                            String curFolderPath = folderPath;

                            // For "a/b/c" this loop adds "a/b/c", then "a/b", then "a", and stops
                            // once no '/' remains.
                            while (StringUtil.isNotEmpty(curFolderPath)) {
                                metadataTypesAndNames.putValue(metadataType, curFolderPath);
                                curFolderPath = curFolderPath.contains("/") ? StringUtil.substringBeforeLast(curFolderPath, "/") : null;
                            }

                        } else if (StringUtil.isNotEmpty(name)) {
                            metadataTypesAndNames.putValue(metadataType, name);
                        }

                        if (StringUtil.isNotEmpty(folderPath) && StringUtil.isNotEmpty(name)) {
                            // For folder "a/b" and name "Report1" the member added is
                            // "a/b/Report1".
                            metadataTypesAndNames.putValue(metadataType, folderPath + "/" + name);
                        }

                    } else {
                        metadataTypesAndNames.putValue(metadataType, buildSelection.getName());
                    }
                }
            }

            // getTypes returns the package's own list, so adding to it fills in the manifest
            // directly.
            final List<PackageTypeMembers> typeMembers = packageManifest.getTypes();

            for (Map.Entry<String, Collection<String>> entry : metadataTypesAndNames.entrySet()) {
                final String name = entry.getKey();
                final Collection<String> members = entry.getValue();

                // Types without members are skipped, so the manifest never lists an empty type.
                if (!ContainerUtil.isEmpty(members)) {
                    PackageTypeMembers curTypeMembers = new PackageTypeMembers();
                    curTypeMembers.setName(name);
                    curTypeMembers.getMembers().addAll(members);
                    typeMembers.add(curTypeMembers);
                }
            }
        }

        return packageManifest;
    }

    /**
     * Returns an empty package, with an info log, when the manifest is null or selects no types. A
     * null or empty type-name array means every selected type is included. Otherwise only the
     * named types are included.
     */
    @NotNull
    public static com.sforce.soap.metadata.Package createMetadataPackage(@Nullable final Manifest manifest, @Nullable final String... includedMetadataTypeNames) {

        com.sforce.soap.metadata.Package packageManifest = new com.sforce.soap.metadata.Package();

        if (manifest != null) {
            @SuppressWarnings("SuspiciousMethodCalls") final Set<MetadataType> selectedTypes = manifest.getTypes();

            if (!ContainerUtil.isEmpty(selectedTypes)) {
                final List<PackageTypeMembers> typeMembers = packageManifest.getTypes();

                for (final MetadataType selectedType : selectedTypes) {
                    final PackageTypeMembers curTypeMembers = new PackageTypeMembers();
                    final String name = selectedType.getName();

                    // The empty branch deliberately skips types that are not in the requested
                    // list.
                    if (!ArrayUtil.isEmpty(includedMetadataTypeNames) && !ArrayUtil.contains(name, includedMetadataTypeNames)) {
                        // Skip it: not requested...
                    } else {
                        if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                            ForceComBuilderUtil.LOG.debug("Processing metadata type " + name);
                        }

                        curTypeMembers.setName(name);

                        // A wildcard type gets the single member "*", and its individual entries
                        // are not looked at.
                        if (selectedType.isWildcard()) {
                            if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                                ForceComBuilderUtil.LOG.debug("  Adding with wildcard access.");
                            }

                            curTypeMembers.getMembers().add("*");

                        } else {
                            // For a non-wildcard type, selected non-folder entries are added by
                            // name first, and then the folders containing them, including every
                            // ancestor, are added once each.
                            final Set<MetadataEntry> selectedEntries = selectedType.getEntries();

                            if (!ContainerUtil.isEmpty(selectedEntries)) {
                                // Folders are collected in a HashSet so that a folder shared by
                                // several entries is added only once. The order in which they are
                                // added afterwards is therefore not defined.
                                final Set<String> selectedFolders = new HashSet<String>();

                                for (final MetadataEntry selectedEntry : selectedEntries) {
                                    final String entryName = selectedEntry.getName();

                                    if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                                        ForceComBuilderUtil.LOG.debug("  Processing entry " + entryName);
                                    }

                                    // Unselected entries and folder entries themselves are never
                                    // added here. A folder appears only because a selected entry
                                    // lies inside it.
                                    if (!selectedEntry.isFolder() && selectedEntry.isSelected()) {
                                        if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                                            ForceComBuilderUtil.LOG.debug("  Adding entry explicitly.");
                                        }

                                        curTypeMembers.getMembers().add(entryName);

                                        final String folderPath = selectedEntry.getParentFolder();

                                        // Collect the parent folder and each of its ancestor folders

                                        if (StringUtil.isNotEmpty(folderPath)) {
                                            String curFolderPath = folderPath;
                                            // For the parent folder "x/y" this loop collects "x/y"
                                            // and then "x".
                                            while (StringUtil.isNotEmpty(curFolderPath)) {
                                                selectedFolders.add(curFolderPath);
                                                curFolderPath = curFolderPath.contains("/") ? StringUtil.substringBeforeLast(curFolderPath, "/") : null;
                                            }
                                        }
                                    }
                                }

                                if (!ContainerUtil.isEmpty(selectedFolders)) {
                                    for (final String folderPath : selectedFolders) {
                                        if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                                            ForceComBuilderUtil.LOG.debug("  Adding folder " + folderPath + ".");
                                        }

                                        curTypeMembers.getMembers().add(folderPath);
                                    }
                                }

                            } else {
                                if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                                    ForceComBuilderUtil.LOG.debug("  No entries for type.");
                                }
                            }
                        }

                        // Types that end up with no members, for example a non-wildcard type with
                        // nothing selected, are left out of the manifest.
                        if (!ContainerUtil.isEmpty(curTypeMembers.getMembers())) {
                            typeMembers.add(curTypeMembers);
                        }
                    }
                }
            } else {
                ForceComBuilderUtil.LOG.info("No metadata types selected.");
            }
        } else {
            ForceComBuilderUtil.LOG.info("No manifest provided.");
        }

        return packageManifest;
    }

    /**
     * Writes package.xml under the project base directory, at the module contents' relative path,
     * and creates the directory and the file if they are missing. Returns the file, or null when
     * there is no base directory or the write fails.
     */
    @Nullable
    public static VirtualFile createPackageXmlFile(@NotNull final Module module, @NotNull final ModuleContents moduleContents, @NotNull final Manifest manifest) {

        VirtualFile result = null;

        final Project project = module.getProject();
        final String relativePath = moduleContents.getPackageXmlRelativePath();
        final VirtualFile baseDir = IcProjectUtil.getBaseDir(project);

        if (baseDir != null) {
            // Creating files and saving text in the VFS requires a write action. runWriteAction
            // returns the value computed inside it.
            result = ApplicationManager.getApplication().runWriteAction(new Computable<VirtualFile>() {
                @Override
                public VirtualFile compute() {
                    VirtualFile result = null;

                    try {
                        // Only the parent directory is looked up or created here. The file name is
                        // always package.xml.
                        final String parentPath = PathUtilRt.getParentPath(relativePath);
                        VirtualFile dir = baseDir.findFileByRelativePath(parentPath);

                        if (dir == null) {
                            dir = baseDir.createChildDirectory(RaldeVoDirectoryProjectGenerator.class, parentPath);
                        }

                        result = dir.findChild("package.xml");

                        if (result == null) {
                            result = dir.createChildData(RaldeVoDirectoryProjectGenerator.class, "package.xml");
                        }

                        // Update the package.xml SOAP metadata...
                        final com.sforce.soap.metadata.Package packageManifest = createMetadataPackage(manifest);

                        final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                        // The API version comes from the module's connection. When the module has
                        // no connection, a fixed default version is used.
                        final String version = connection != null ? connection.config().getApiVersion() : "60.0";
                        packageManifest.setVersion(version);
                        // The current file content is read before it is overwritten and passed in,
                        // so that comments already in package.xml can be carried into the new
                        // text.
                        final String xmlText = IcXmlUtil.writeXmlDocumentPreserveComments(project, packageManifest, "http://soap.sforce.com/2006/04/metadata", result.getInputStream(), PackageTagNameExtractor.INSTANCE);
                        VfsUtil.saveText(result, xmlText);
                    } catch (Exception e) {
                        // Errors are reported through IcExceptionUtil, and null is returned
                        // instead of a partially written file.
                        IcExceptionUtil.handleError(project, e);
                        result = null;
                    }

                    return result;
                }
            });
        }

        return result;
    }

    /**
     * Catches Throwable so that a failure while closing coverage never escapes to the caller. The
     * stack trace is logged only when debug logging is on.
     */
    public static void closeCoverage() {

        try {
            ApexCoverageEngine.closeCoverage();
        } catch (Throwable e) {
            final String errorMessage = "Failed to close coverage data.";

            if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                ForceComBuilderUtil.LOG.debug(errorMessage, e);
            } else {
                ForceComBuilderUtil.LOG.info(errorMessage);
            }
        }
    }

    /**
     * The Document overloads encode the editor's current, possibly unsaved, text with
     * DEFAULT_ENCODING. The other overloads read the stored bytes. The String variants decode with
     * the same encoding. All of them end in the substitution pipeline below.
     */
    @NotNull
    public static byte[] getFileContentsAsByteArray(@NotNull final Project project, @NotNull final VirtualFile virtualFile, @NotNull final Document document, @NotNull final SubstitutionRuleSet substitutionRuleSet) throws java.io.IOException {
        return getFileContents(project, virtualFile, document.getText().getBytes(RaldeVoConstants.DEFAULT_ENCODING), substitutionRuleSet);
    }

    @NotNull
    public static String getFileContentsAsString(@NotNull final Project project, @NotNull final VirtualFile virtualFile, @NotNull final Document document, @NotNull final SubstitutionRuleSet substitutionRuleSet) throws java.io.IOException {
        return new String(getFileContentsAsByteArray(project, virtualFile, document, substitutionRuleSet), RaldeVoConstants.DEFAULT_ENCODING);
    }

    @NotNull
    public static byte[] getFileContentsAsByteArray(@NotNull final Project project, @NotNull final VirtualFile virtualFile, @NotNull final SubstitutionRuleSet substitutionRuleSet) throws java.io.IOException {
        // Reads through the VirtualFile stream, so unsaved edits in an open editor are not
        // included.
        return getFileContents(project, virtualFile, FileUtil.loadBytes(virtualFile.getInputStream()), substitutionRuleSet);
    }

    @NotNull
    public static String getFileContentsAsString(@NotNull final Project project, @NotNull final VirtualFile virtualFile, @NotNull final SubstitutionRuleSet substitutionRuleSet) throws java.io.IOException {
        return new String(getFileContentsAsByteArray(project, virtualFile, substitutionRuleSet), RaldeVoConstants.DEFAULT_ENCODING);
    }

    /**
     * Resolves the file's module. A file outside every module is returned with its bytes
     * unchanged.
     */
    @NotNull
    private static byte[] getFileContents(@NotNull final Project project, @NotNull final VirtualFile virtualFile, @NotNull final byte[] fileContents, @NotNull final SubstitutionRuleSet substitutionRuleSet) {

        byte[] restoredContents = fileContents;
        final Module module = IcFileUtil.findModuleForFile(virtualFile, project);

        if (module != null) {
            restoredContents = getFileContents(module, virtualFile, fileContents, substitutionRuleSet);
        }

        return restoredContents;
    }

    /**
     * Binary files pass through untouched. Text goes through three stages in this order: rules not
     * flagged as after-namespace, then namespace substitution or restoration, then after-namespace
     * rules. Changing this order changes which text each rule sees.
     */
    public static byte[] getFileContents(@NotNull final Module module, @NotNull final VirtualFile virtualFile, @NotNull final byte[] fileContents, @NotNull final SubstitutionRuleSet substitutionRuleSet) {

        byte[] substituteResourceContents = fileContents;
        final FileType fileType = virtualFile.getFileType();

        if (fileType != null && fileType.isBinary()) {
            // If the file type is determined to be binary; make no transformations to the content...
        } else {
            final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            final List<SubstitutionRule> substitutionRules;

            // DEPLOYMENT selects the facet's deployment rules and RETRIEVAL selects its retrieval
            // rules. A missing facet, or any other rule set, gives an empty list, which skips both
            // rule passes.
            if (facetState == null || SubstitutionRuleSet.DEPLOYMENT != substitutionRuleSet) {
                substitutionRules = facetState == null || SubstitutionRuleSet.RETRIEVAL != substitutionRuleSet ? Collections.<SubstitutionRule>emptyList() : facetState.getRetrievalSubstitutionRules();
            } else {
                substitutionRules = facetState.getDeploymentSubstitutionRules();
            }

            // Rules run in list order, and each matching rule works on the output of the one
            // before it.
            for (SubstitutionRule rule : substitutionRules) {
                if (!rule.isAfterNamespaceTranslation()) {
                    final String fileNamePattern = rule.getFilenamePattern();

                    // String.matches tests the whole file name. For example, ".*\.cls" matches
                    // "Foo.cls", but "cls" does not.
                    if (StringUtil.isNotEmpty(fileNamePattern) && virtualFile.getName().matches(fileNamePattern)) {
                        final String substitutionPattern = rule.getSubstitutionPattern();
                        final String substitutionText = rule.getSubstitutionText();

                        if (StringUtil.isNotEmpty(substitutionPattern) && StringUtil.isNotEmpty(substitutionPattern)) {
                            // Only process the rule if the substitution pattern is applicable...
                            final String data = new String(substituteResourceContents, RaldeVoConstants.DEFAULT_ENCODING);
                            // An invalid pattern throws PatternSyntaxException out of this method.
                            // The replacement text follows replaceAll syntax, so "$1" refers to a
                            // group, and a literal '$' or '\' must be escaped.
                            final Pattern pattern = Pattern.compile(substitutionPattern);
                            final Matcher matcher = pattern.matcher(data);

                            // When the pattern has no match, the bytes are left as they are and
                            // are not decoded and re-encoded.
                            if (matcher.find()) {
                                final String subbedData = data.replaceAll(substitutionPattern, substitutionText);
                                substituteResourceContents = subbedData.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
                            }
                        }
                    }
                }
            }

            // Namespace substitution covers the module first and then each of its dependencies.
            // Null dependencies are dropped.
            final List<Module> modules = new LinkedList<Module>();
            modules.add(module);
            ContainerUtil.addAllNotNull(modules, IcProjectUtil.getAllModuleDependencies(module));

            // Deployment substitutes namespaces across the module and all its dependencies, while
            // retrieval restores them using the module alone. Any other rule set leaves namespaces
            // unchanged.
            if (SubstitutionRuleSet.DEPLOYMENT == substitutionRuleSet) {
                // substitute namespaces for this module and all of its dependencies...
                substituteResourceContents = NamespaceUtil.substituteNamespaces(modules, virtualFile, substituteResourceContents);
            } else if (SubstitutionRuleSet.RETRIEVAL == substitutionRuleSet) {
                substituteResourceContents = NamespaceUtil.restoreNamespaces(module, substituteResourceContents);
            }

            // The second pass runs the rules flagged as after-namespace, on the text already
            // translated.
            for (SubstitutionRule rule : substitutionRules) {
                if (rule.isAfterNamespaceTranslation()) {
                    final String fileNamePattern = rule.getFilenamePattern();

                    if (StringUtil.isNotEmpty(fileNamePattern) && virtualFile.getName().matches(fileNamePattern)) {
                        final String substitutionPattern = rule.getSubstitutionPattern();
                        final String substitutionText = rule.getSubstitutionText();

                        if (StringUtil.isNotEmpty(substitutionPattern) && StringUtil.isNotEmpty(substitutionPattern)) {
                            // Only process the rule if the substitution pattern is applicable...
                            final String data = new String(substituteResourceContents, RaldeVoConstants.DEFAULT_ENCODING);
                            final Pattern pattern = Pattern.compile(substitutionPattern);
                            final Matcher matcher = pattern.matcher(data);

                            if (matcher.find()) {
                                final String subbedData = data.replaceAll(substitutionPattern, substitutionText);
                                substituteResourceContents = subbedData.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
                            }
                        }
                    }
                }
            }
        }

        return substituteResourceContents;
    }

    /**
     * No dialog is shown when the connection does not require write confirmation. The result is
     * then true.
     */
    public static boolean confirmWriteIfNecessary(@Nullable final Project project, @NotNull final RaldeVoConnectionConfig connectionConfig, @NotNull final String question) {
        return !connectionConfig.isConfirmWrites() || ForceComBuilderUtil.confirmWrite(project, connectionConfig, question);
    }

    /**
     * Shows a Yes/No dialog on the UI thread and blocks until it is answered. The answer is saved
     * in the workspace settings as the last response, and true is returned only for Yes.
     */
    public static boolean confirmWrite(@Nullable final Project project, @NotNull final RaldeVoConnectionConfig connectionConfig, @NotNull final String question) {

        boolean approved = false;

        ForceComBuilderUtil.LOG.warn("Connection '" + connectionConfig.getConnectionId().toExternalForm() + "' requires write confirmation. Prompting user.");

        // The settings are fetched before the dialog opens, so the computation can read the last
        // response and the answer can be stored afterwards.
        final ProjectWorkspaceSettings projectWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings();
        final int result = UIUtil.invokeAndWaitIfNeeded(new Computable<Integer>() {
            @Override
            public Integer compute() {
                final String connectionName = connectionConfig.getConnectionName();
                ConfirmWritesDefaultResponse defaultResponse = connectionConfig.getConfirmWritesDefaultResponse();

                // SAME_AS_LAST takes the answer saved from the previous prompt.
                if (defaultResponse == ConfirmWritesDefaultResponse.SAME_AS_LAST) {
                    defaultResponse = projectWorkspaceSettings.getLastConfirmWriteResponse();
                }

                // Index 1 is the No button and index 0 is Yes. Any default other than NO,
                // including a missing last response, gives Yes the focus.
                final int defaultResponseIndex = defaultResponse == ConfirmWritesDefaultResponse.NO ? 1 : 0;

                return Messages.showDialog(project, "Connection '" + connectionName + "' requires confirmation of all actions which could potentially modify organization contents.\n" + question, "Illuminated Cloud", new String[]{Messages.getYesButton(), Messages.getNoButton()}, defaultResponseIndex, Messages.getWarningIcon());
            }
        });

        // Any result other than YES, such as No or closing the dialog, counts as a refusal and is
        // stored as NO.
        if (Messages.YES == result) {
            approved = true;
            projectWorkspaceSettings.setLastConfirmWriteResponse(ConfirmWritesDefaultResponse.YES);
        } else {
            ForceComBuilderUtil.LOG.info("User declined the write operation.");
            projectWorkspaceSettings.setLastConfirmWriteResponse(ConfirmWritesDefaultResponse.NO);
        }

        return approved;
    }

    /**
     * Returns true when the module has a non-empty official-to-organization namespace map for the
     * connection, or when the facet holds any rules for the given rule set. File name patterns are
     * not checked, so true does not mean any rule matches a given file.
     */
    public static boolean hasSubstitutions(@Nullable final Module module, @Nullable final RaldeVoConnectionConfig connectionConfig, @Nullable final SubstitutionRuleSet substitutionRuleSet) {

        boolean hasSubstitutions = false;

        if (module != null && connectionConfig != null) {
            hasSubstitutions = !ContainerUtil.isEmpty(NamespaceUtil.getOfficialToOrganizationNamespaces(module, connectionConfig));
        }

        if (!hasSubstitutions && module != null && substitutionRuleSet != null) {
            final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

            if (facetState != null) {
                // DEPLOYMENT and RETRIEVAL pick their facet rule lists. Any other value counts as
                // having no rules.
                final List<SubstitutionRule> substitutionRules = substitutionRuleSet == SubstitutionRuleSet.DEPLOYMENT ? facetState.getDeploymentSubstitutionRules() : substitutionRuleSet == SubstitutionRuleSet.RETRIEVAL ? facetState.getRetrievalSubstitutionRules() : Collections.<SubstitutionRule>emptyList();
                hasSubstitutions = !ContainerUtil.isEmpty(substitutionRules);
            }
        }

        return hasSubstitutions;
    }

    /**
     * Turns files into build selections grouped by module. Project config files are skipped. Files
     * with no module or no builder are dropped without a message. Each remaining file is described
     * through its backing file, and each describe/name pair found becomes one selection.
     */
    @NotNull
    public static MultiMap<Module, BuildSelection> toBuildSelections(@NotNull final Project project, @NotNull final Collection<? extends VirtualFile> metadataFiles) {

        final MultiMap<Module, BuildSelection> buildSelections = MultiMap.createLinkedSet();

        if (project != null && !ContainerUtil.isEmpty(metadataFiles)) {
            for (VirtualFile metadataFile : metadataFiles) {
                if (IcProjectUtil.isProjectConfigFile(metadataFile)) {
                    if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                        ForceComBuilderUtil.LOG.debug("Ignoring project configuration file '" + metadataFile.getPath() + "'.");
                    }

                } else {
                    final Module module = IcFileUtil.findModuleForFile(metadataFile, project);

                    if (module != null) {
                        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

                        if (forceComBuilder != null) {
                            try {
                                // backingFile is what gets described. metadataFile is what the
                                // selection stores and what later folder logic inspects.
                                VirtualFile backingFile = metadataFile;

                                if (BundleUtil.isBundleContent(module, metadataFile)) {
                                    final VirtualFile bundleDirectory = BundleUtil.getBundleDirectory(module, metadataFile);

                                    if (bundleDirectory != null) {
                                        backingFile = bundleDirectory;

                                        // A static resource bundle directory also replaces the
                                        // stored file, so the selection points at the directory.
                                        // Other bundles keep the original file but are described
                                        // through their directory.
                                        if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, bundleDirectory)) {
                                            metadataFile = bundleDirectory;
                                        }
                                    }
                                } else if (MetaXmlFileType.isSupportingMetaXmlFile(metadataFile)) {
                                    // A -meta.xml companion is described through the metadata file
                                    // it accompanies.
                                    backingFile = MetaXmlFileType.getMetadataFile(metadataFile);
                                }

                                // One file can yield several describe/name pairs. Pairs without a
                                // describe are skipped below.
                                final List<Pair<DescribeMetadataObject, String>> describeMetadataObjectsAndNames = IcMetadataUtil.getMetadataDescribesAndNames(module, backingFile, forceComBuilder.getMetadataDescribeIndex(), false);

                                for (Pair<DescribeMetadataObject, String> pair : describeMetadataObjectsAndNames) {
                                    final DescribeMetadataObject describeMetadataObject = pair.getFirst();

                                    if (describeMetadataObject != null) {
                                        final String metadataName = pair.getSecond();
                                        ChildMetadataType childMetadataType = null;

                                        if (describeMetadataObject instanceof ChildDescribeMetadataObject) {
                                            // valueOf throws when the XML name has no
                                            // ChildMetadataType constant. The catch below reports
                                            // the error and skips the remaining pairs for that
                                            // file.
                                            childMetadataType = ChildMetadataType.valueOf(describeMetadataObject.getXmlName());
                                        }

                                        // Determine the folder path for foldered metadata, falling back to the backing file's location
                                        String metadataTypeDirRelativePath = forceComBuilder.getMetadataTypeDirRelativePath(module, metadataFile);
                                        // When the stored file gives no type-relative path, the
                                        // backing file's path is tried, but only when it is a
                                        // different file.
                                        if (StringUtil.isEmpty(metadataTypeDirRelativePath) && backingFile != null && !Objects.equals(backingFile, metadataFile)) {
                                            metadataTypeDirRelativePath = forceComBuilder.getMetadataTypeDirRelativePath(module, backingFile);
                                        }
                                        // A folder path is set only for foldered types whose
                                        // stored file is not a -meta.xml describing a directory,
                                        // and only when the file has a parent and a relative path
                                        // was found. For example, the relative path
                                        // "Sales/Q1/Report1.report" gives "Sales/Q1".
                                        final String folderPath = describeMetadataObject.isInFolder() && (!MetaXmlFileType.isSupportingMetaXmlFile(metadataFile) || (MetaXmlFileType.getMetadataFile(metadataFile) != null && !MetaXmlFileType.getMetadataFile(metadataFile).isDirectory())) && metadataFile.getParent() != null && StringUtil.isNotEmpty(metadataTypeDirRelativePath) ? PathUtil.getParentPath(metadataTypeDirRelativePath) : null;

                                        final BuildSelection buildSelection = new BuildSelection(describeMetadataObject, childMetadataType, metadataName, folderPath, metadataFile);
                                        // The linked-set MultiMap keeps insertion order per module
                                        // and ignores repeated equal selections.
                                        buildSelections.putValue(module, buildSelection);
                                    }
                                }
                            } catch (Exception e) {
                                // Errors are reported per file, and the loop goes on to the next
                                // file.
                                IcExceptionUtil.handleError(project, e);
                            }
                        }
                    }
                }
            }
        }

        return buildSelections;
    }

    /**
     * Collects the backing files of all selections across all modules, in insertion order and
     * without duplicates.
     */
    @NotNull
    public static Set<VirtualFile> toVirtualFiles(@NotNull final MultiMap<Module, BuildSelection> buildSelections) {

        final Set<VirtualFile> virtualFiles = new LinkedHashSet<VirtualFile>();

        for (BuildSelection buildSelection : buildSelections.values()) {
            // Skip build selections without a backing virtual file
            ContainerUtil.addIfNotNull(virtualFiles, buildSelection.getVirtualFile());
        }

        return virtualFiles;
    }

    /**
     * Returns the union of test class names from the first Apex unit test run configuration whose
     * name matches exactly. A null project, an empty name or no matching configuration gives an
     * empty set.
     */
    @NotNull
    public static Set<String> getTestClassNames(@Nullable final Project project, @Nullable final String runConfigurationName) {

        final Set<String> testClassNames = new LinkedHashSet<String>();

        if (project != null && StringUtil.isNotEmpty(runConfigurationName)) {
            final RunManager runManager = RunManager.getInstance(project);
            final List<RunConfiguration> runConfigurations = runManager.getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance());

            if (!ContainerUtil.isEmpty(runConfigurations)) {
                for (RunConfiguration runConfiguration : runConfigurations) {
                    if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                        final ApexUnitTestRunConfiguration configuration = (ApexUnitTestRunConfiguration) runConfiguration;

                        if (StringUtil.equals(runConfigurationName, configuration.getName())) {
                            final Map<String, Set<String>> moduleToClassSetMap = configuration.getModuleToTestClassNames();

                            if (moduleToClassSetMap != null) {
                                for (Set<String> classSet : moduleToClassSetMap.values()) {
                                    ContainerUtil.addAllNotNull(testClassNames, classSet);
                                }
                            }

                            // The search stops at the first match, so later configurations with
                            // the same name are ignored.
                            break;
                        }
                    }
                }
            }
        }

        return testClassNames;
    }

    /**
     * Replaces bundle member files with their bundle directory, so several files from one bundle
     * collapse into a single entry. The input order is kept, and null lookups are dropped.
     */
    @NotNull
    public static Set<VirtualFile> flattenBundles(@NotNull final Project project, @NotNull final Collection<VirtualFile> metadataFiles) {

        final Set<VirtualFile> flattenedFiles = new LinkedHashSet<VirtualFile>();

        for (VirtualFile metadataFile : metadataFiles) {
            final Module module = IcFileUtil.findModuleForFile(metadataFile, project);

            // The static resource rule is tried first, and only for modules that keep bundles
            // under a separate source root. Otherwise the general bundle check applies.
            if (StaticResourceFileTypeDetector.isInstance(metadataFile) && StaticResourceBundleUtil.useSeparateSourceRoot(module) && StaticResourceBundleUtil.getBundleDirectoryForResource(project, metadataFile) != null) {
                ContainerUtil.addIfNotNull(flattenedFiles, StaticResourceBundleUtil.getBundleDirectoryForResource(project, metadataFile));

            } else if (BundleUtil.isBundleContent(module, metadataFile)) {
                ContainerUtil.addIfNotNull(flattenedFiles, BundleUtil.getBundleDirectory(module, metadataFile));

            } else {
                ContainerUtil.addIfNotNull(flattenedFiles, metadataFile);
            }
        }

        return flattenedFiles;
    }

    /**
     * Builds type/member pairs from the selections and corrects letter case against the server's
     * cached file properties. It also adds ancestor folders and removes unusable pairs before
     * writing. Returns the written file's path, or null.
     */
    @Nullable
    public static String createTempPackageXmlFile(@NotNull final Module module, @NotNull final RaldeVoConnection connection, @Nullable final VirtualFile baseDir, @Nullable final VirtualFile packageXmlFile, @NotNull final Collection<? extends BuildSelection> buildSelections, final boolean sensitiveMetadata) {

        final Map<String, String> existingMetadata = new HashMap<String, String>();

        try {
            final Project project = module.getProject();
            final FilePropertiesCache filePropertiesCache = FilePropertiesCache.INSTANCE;
            // When the cached properties cannot be read, a warning is logged and processing
            // continues without case correction.
            final List<FileProperties> existingFileProperties = filePropertiesCache.getAllFileProperties(project, module, connection.config(), null, false);

            for (FileProperties fileProperties : existingFileProperties) {
                final String metadataType = fileProperties.getType();
                final String name = fileProperties.getFullName();
                // Keys ignore case, so ApexClass with MyClass gives "APEXCLASS::MYCLASS". When two
                // entries differ only in case, the later one overwrites the earlier.
                final String key = (metadataType + "::" + name).toUpperCase();
                existingMetadata.put(key, name);
            }
        } catch (Exception e) {
            ForceComBuilderUtil.LOG.warn("Failed to enumerate the list of metadata.", e);
        }

        final Set<Pair<String, String>> metadataTypesAndNames = new LinkedHashSet<Pair<String, String>>();

        for (BuildSelection buildSelection : buildSelections) {
            final DescribeMetadataObject describeMetadataObject = buildSelection.getMetadataDescribe();
            final ChildMetadataType childMetadataType = buildSelection.getChildMetadataType();
            String metadataType = childMetadataType != null ? childMetadataType.getName() : describeMetadataObject.getXmlName();
            final String folderPath = buildSelection.getSubDirName();
            // A folder is prefixed to the name. For example, folder "Sales" with name "Report1"
            // gives "Sales/Report1".
            String name = StringUtil.isNotEmpty(folderPath) ? folderPath + "/" + buildSelection.getName() : buildSelection.getName();

            // For sensitive metadata, pseudo-decomposed children and children of Workflow are
            // listed under their parent's type and parent name instead of as individual children.
            if (sensitiveMetadata && describeMetadataObject instanceof ChildDescribeMetadataObject) {
                if (MetadataDescribeIndex.isPseudoDecomposedChildMetadataType(metadataType) || (((ChildDescribeMetadataObject) describeMetadataObject).getParentMetadataDescribe() != null && "Workflow".equals(((ChildDescribeMetadataObject) describeMetadataObject).getParentMetadataDescribe().getXmlName()))) {
                    // Use the parent metadata type and name instead of the child's
                    metadataType = ((ChildDescribeMetadataObject) describeMetadataObject).getParentMetadataDescribe().getXmlName();
                    name = IcMetadataUtil.getParentMetadataName(name);
                }
            }

            // Document members drop the file extension. For example, "Docs/logo.png" becomes
            // "Docs/logo".
            if (IcMetadataUtil.isMetadataType(com.sforce.soap.metadata.Document.class, metadataType)) {
                name = FileUtil.getNameWithoutExtension(name);
            }

            // Prefer the server's name when it differs from the local name only by case
            final String key = (metadataType + "::" + name).toUpperCase();
            final String canonicalName = existingMetadata.get(key);

            // The server's name replaces the local one only when the two differ just in letter
            // case. For example, local "myclass" with server "MyClass" gives "MyClass".
            if (StringUtil.isNotEmpty(canonicalName) && StringUtil.equalsIgnoreCase(name, canonicalName) && !StringUtil.equals(name, canonicalName)) {
                if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                    ForceComBuilderUtil.LOG.debug("The server and local metadata names have different case ('" + canonicalName + "' vs. '" + name + "'). Using the server name for retrieval.");
                }

                name = canonicalName;
            }

            if (StringUtil.isNotEmpty(folderPath)) {
                String curFolderPath = folderPath;

                // Each ancestor folder is added before the member. For example, "a/b" adds "a/b"
                // and then "a". Folder names are not case-corrected.
                while (StringUtil.isNotEmpty(curFolderPath)) {
                    metadataTypesAndNames.add(Pair.create(metadataType, curFolderPath));
                    curFolderPath = curFolderPath.contains("/") ? StringUtil.substringBeforeLast(curFolderPath, "/") : null;
                }
            }

            // The linked set removes exact duplicate pairs. Pairs that differ only in case remain.
            metadataTypesAndNames.add(Pair.create(metadataType, name));
        }

        // Pairs with an empty type or member are removed, as are entries for the unfiled public
        // email folder.
        metadataTypesAndNames.removeIf(new Predicate<Pair<String, String>>() {

            @Override
            public boolean test(Pair<String, String> pair) {
                final String metadataType = pair != null ? pair.getFirst() : null;
                final String memberName = pair != null ? pair.getSecond() : null;
                return StringUtil.isEmpty(metadataType) || StringUtil.isEmpty(memberName) || IcMetadataUtil.isUnfiledPublicEmailFolder(module, metadataType, memberName);
            }
        });

        return createTempPackageXmlFile(module, connection, baseDir, packageXmlFile, metadataTypesAndNames);
    }

    /**
     * Starts from the given package.xml when it is present and non-empty, keeping its version and
     * other settings. Otherwise it starts from a new package at the connection's API version. All
     * type lists are replaced by the given pairs, which are then sorted and written to a file.
     */
    @Nullable
    private static String createTempPackageXmlFile(@NotNull final Module module, @NotNull final RaldeVoConnection connection, @Nullable final VirtualFile baseDir, @Nullable final VirtualFile packageXmlFile, @NotNull final Set<Pair<String, String>> metadataTypesAndNames) {

        String path = null;

        try {
            com.sforce.soap.metadata.Package packageXml = null;

            if (packageXmlFile != null) {
                final String packageXmlContents = VfsUtil.loadText(packageXmlFile);

                if (StringUtil.isNotEmpty(packageXmlContents)) {
                    packageXml = IcXmlUtil.readXmlDocument(packageXmlContents, com.sforce.soap.metadata.Package.class);
                }
            }

            if (packageXml == null) {
                packageXml = new com.sforce.soap.metadata.Package();
                packageXml.setVersion(connection.config().getApiVersion());
            }

            final List<PackageTypeMembers> typeMembers = packageXml.getTypes();
            // Clearing the list means only pairs from this call are written. Types listed in the
            // template file are dropped.
            typeMembers.clear();

            final Map<String, PackageTypeMembers> typeMembersByName = new HashMap<String, PackageTypeMembers>();

            for (Pair<String, String> pair : metadataTypesAndNames) {
                final String metadataType = pair.getFirst();
                final String metadataName = pair.getSecond();

                // Grouping ignores case. "ApexClass" and "APEXCLASS" share one entry, named with
                // whichever spelling came first.
                PackageTypeMembers members = typeMembersByName.get(metadataType.toUpperCase());

                if (members == null) {
                    members = new PackageTypeMembers();
                    members.setName(metadataType);
                    typeMembers.add(members);
                    typeMembersByName.put(metadataType.toUpperCase(), members);
                }

                final List<String> memberList = members.getMembers();

                // Ensure there is no duplication....
                if (!memberList.contains(metadataName)) {
                    memberList.add(metadataName);
                }
            }

            // Types are ordered by name, with letter case significant.
            Collections.sort(typeMembers, new Comparator<PackageTypeMembers>() {
                @Override
                public int compare(@Nullable final PackageTypeMembers lhs, @Nullable final PackageTypeMembers rhs) {
                    return StringUtil.compare(lhs != null ? lhs.getName() : null, lhs != null ? rhs.getName() : null, false);
                }
            });

            for (PackageTypeMembers members : typeMembers) {
                // Members are sorted in natural String order, so uppercase letters sort before
                // lowercase.
                Collections.sort(members.getMembers());
            }

            final String xmlText = IcXmlUtil.writeXmlDocument(packageXml, "http://soap.sforce.com/2006/04/metadata");
            // baseDir is used only when it is given and belongs to no open project. Otherwise the
            // system temp directory is used.
            final String parentPath = baseDir != null && IcFileUtil.findProjectForFile(baseDir) == null ? VfsUtil.virtualToIoFile(baseDir).getAbsolutePath() : FileUtilRt.getTempDirectory();
            // The file is named "<module>-<connection>-package.xml" from sanitized names, so each
            // call for the same module and connection overwrites the previous file.
            final String sanitizedChunkerName = FileUtil.sanitizeFileName(module.getName()) + "-" + FileUtil.sanitizeFileName(connection.getConnectionName());
            final String fileName = sanitizedChunkerName + "-" + "package.xml";
            final File packageXmlIoFile = new File(parentPath, fileName);

            FileUtil.writeToFile(packageXmlIoFile, xmlText);
            // Refreshing makes the VFS see the new file. The path stays null if the VFS cannot
            // find it.
            final VirtualFile virtualFile = VfsUtil.findFileByIoFile(packageXmlIoFile, true);

            if (virtualFile != null) {
                path = virtualFile.getPath();
            }

            if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                ForceComBuilderUtil.LOG.debug("Created temporary package.xml file for selective deployment/retrieval:\n" + xmlText);
            }
        } catch (Exception e) {
            if (ForceComBuilderUtil.LOG.isDebugEnabled()) {
                ForceComBuilderUtil.LOG.warn("Failed to create a temporary package.xml file for selective deployment/retrieval.", e);
            } else {
                ForceComBuilderUtil.LOG.warn("Failed to create a temporary package.xml file for selective deployment/retrieval: " + e.getMessage());
            }
        }

        return path;
    }

}
