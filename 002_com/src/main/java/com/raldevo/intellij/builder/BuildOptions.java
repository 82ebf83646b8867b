package com.raldevo.intellij.builder;

import com.raldevo.intellij.builder.delete.DeleteOptions;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildOptions {

    private static final String METADATA_URL_PREFIX = "metadata://";
    private static final String FILE_URL_PREFIX = "file://";

    private static final Pattern METADATA_URL_PATTERN = Pattern.compile(METADATA_URL_PREFIX + "([^/]+)/(.*)");

    private final RaldeVoConnection connection;
    private final BuildScope buildScope;
    private final DeploymentOptions deploymentOptions;
    private final DeleteOptions deleteOptions;
    private final BuildViewToggles buildViewToggles;

    /**
     * Linked-set multimaps keep insertion order and drop duplicate values within one module.
     */
    private final MultiMap<Module, BuildSelection> buildSelections = MultiMap.createLinkedSet();
    private final MultiMap<Module, String> customSelectionUrlsByModule = MultiMap.createLinkedSet();

    /**
     * Entries of the given maps are copied into this object's own multimaps, so later changes to
     * the arguments do not show here; a null map leaves the matching one empty.
     */
    public BuildOptions(final RaldeVoConnection connection,
                        final BuildScope buildScope,
                        final DeploymentOptions deploymentOptions,
                        final DeleteOptions deleteOptions,
                        final BuildViewToggles buildViewToggles,
                        final MultiMap<Module, BuildSelection> buildSelections,
                        final MultiMap<Module, String> customSelectionUrlsByModule) {
        this.connection = connection;
        this.buildScope = buildScope;
        this.deploymentOptions = deploymentOptions;
        this.deleteOptions = deleteOptions;
        this.buildViewToggles = buildViewToggles;

        if (buildSelections != null)
            this.buildSelections.putAllValues(buildSelections);

        if (customSelectionUrlsByModule != null)
            this.customSelectionUrlsByModule.putAllValues(customSelectionUrlsByModule);
    }

    /**
     * For callers that only need scope and selections; connection, deployment options, delete
     * options and toggles stay null.
     */
    public BuildOptions(final BuildScope buildScope,
                        final MultiMap<Module, BuildSelection> buildSelections,
                        final MultiMap<Module, String> customSelectionUrlsByModule) {
        this(null, buildScope, null, null, null, buildSelections, customSelectionUrlsByModule);
    }

    public RaldeVoConnection getConnection() {
        return this.connection;
    }

    public BuildScope getBuildScope() {
        return buildScope;
    }

    public DeploymentOptions getDeploymentOptions() {
        return deploymentOptions;
    }

    public DeleteOptions getDeleteOptions() {
        return deleteOptions;
    }

    public BuildViewToggles getBuildViewToggles() {
        return buildViewToggles;
    }

    /**
     * Returns the internal multimap itself, so changes made by callers change this object.
     */
    public MultiMap<Module, BuildSelection> getBuildSelections() {
        return buildSelections;
    }

    public MultiMap<Module, String> getCustomSelectionUrlsByModule() {
        return customSelectionUrlsByModule;
    }

    /**
     * Builds a new map on each call. Every module key in customSelectionUrlsByModule gets an
     * entry, even when none of its URLs resolve, in which case its multimap is empty.
     */
    @NotNull
    public Map<Module, MultiMap<String, String>> getCustomSelections(@NotNull final Project project) {

        final Map<Module, MultiMap<String, String>> map = new HashMap<>();

        final MultiMap<Module, String> customSelectionUrlsByModule = this.getCustomSelectionUrlsByModule();

        if (!customSelectionUrlsByModule.isEmpty()) {

            for (final Map.Entry<Module, Collection<String>> entry : customSelectionUrlsByModule.entrySet()) {
                final Module module = entry.getKey();
                final MultiMap<String, String> selections = MultiMap.createLinkedSet();
                final Collection<String> fileUrls = entry.getValue();

                if (!ContainerUtil.isEmpty(fileUrls)) {
                    for (final String fileUrl : fileUrls) {
                        // A URL whose file no longer exists is skipped without a log entry; an
                        // existing file that cannot be mapped to metadata logs a warning.
                        if (fileUrl.startsWith(FILE_URL_PREFIX)) {
                            final VirtualFile customSelectionFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
                            if (customSelectionFile != null) {
                                final Pair<String, String> customSelection = getCustomSelection(project, customSelectionFile);
                                if (customSelection != null) {
                                    selections.putValue(customSelection.getFirst(), customSelection.getSecond());
                                } else {
                                    IcExceptionUtil.LOG.warn("Unable to resolve custom selection URL " + fileUrl);
                                }
                            }
                        } else if (fileUrl.startsWith(METADATA_URL_PREFIX)) {
                            final Matcher matcher = METADATA_URL_PATTERN.matcher(fileUrl);

                            if (matcher.find()) {
                                selections.putValue(matcher.group(1), matcher.group(2));
                            }
                        }
                    }
                }

                map.put(module, selections);
            }
        }

        return map;
    }

    /**
     * Maps a source file to a pair (metadata XML type name, member name) using its path relative
     * to the source root. The first path component picks the metadata directory and the last is
     * the file name; only two- or three-component paths are handled. Returns null when no builder
     * is found, the describe index fails, the path is empty or has another depth, or the directory
     * matches other than one describe object.
     */
    @Nullable
    public static Pair<String, String> getCustomSelection(@NotNull final Project project,
                                                          @NotNull final VirtualFile customSelectionFile) {
        final Module module = IcFileUtil.findModuleForFile(customSelectionFile, project);

        // A missing module is only logged; the null module is still passed to getMetadataName
        // below.
        if (module == null) {
            IcExceptionUtil.LOG.warn("Failed to find a module for project '" + project.getName() + "', file '" + customSelectionFile.getPath() + "'.");
        }

        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, customSelectionFile);

        if (forceComBuilder != null) {
            MetadataDescribeIndex metadataDescribeIndex;

            // A failure here is passed to handleError and ends the lookup with null.
            try {
                metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();
            } catch (final Exception e) {
                IcExceptionUtil.handleError(project, e);
                return null;
            }

            String sourceRootRelativePath = IcFileUtil.getSourceRootRelativePath(project, customSelectionFile);

            if (StringUtil.isNotEmpty(sourceRootRelativePath)) {
                final List<String> components = StringUtil.split(sourceRootRelativePath, "/");

                if (!ContainerUtil.isEmpty(components)) {
                    if (components.size() == 2) {
                        // not in a subdirectory
                        final Collection<DescribeMetadataObject> metadataObjects =
                                metadataDescribeIndex.getByDirectoryName(components.get(0));

                        // A directory name matching zero or several describe objects cannot be
                        // resolved, so it falls through to null.
                        if (metadataObjects.size() == 1) {
                            final DescribeMetadataObject metadataObject = ContainerUtil.getFirstItem(metadataObjects);
                            final String metadataObjectFileName = components.get(1);
                            final String metadataName = IcMetadataUtil.getMetadataName(module, metadataObject, metadataObjectFileName);
                            return Pair.create(metadataObject.getXmlName(), metadataName);
                        }
                    } else if (components.size() == 3) {
                        // in a subdirectory
                        final Collection<DescribeMetadataObject> metadataObjects =
                                metadataDescribeIndex.getByDirectoryName(components.get(0));

                        if (metadataObjects.size() == 1) {
                            final DescribeMetadataObject metadataObject = ContainerUtil.getFirstItem(metadataObjects);
                            final String subDirName = components.get(1);
                            final String metadataObjectFileName = components.get(2);
                            final String metadataName = IcMetadataUtil.getMetadataName(module, metadataObject, metadataObjectFileName);
                            // The subdirectory is put in front of the name, matching the
                            // "subdir/name" form that getCustomSelectionUrl writes.
                            return Pair.create(metadataObject.getXmlName(), subDirName + "/" + metadataName);
                        }
                    }
                }
            }
        }

        return null;
    }

    @NotNull
    public static String getCustomSelectionUrl(@NotNull final BuildSelection buildSelection) {
        final String subDirName = buildSelection.getSubDirName();
        final String name = buildSelection.getName();
        final ChildMetadataType childMetadataType = buildSelection.getChildMetadataType();
        final String metadataType = StringUtil.isNotEmpty(subDirName) ? subDirName + "/" + name : name;
        final String metadataObjectName = childMetadataType != null ? childMetadataType.getName() : buildSelection.getMetadataDescribe().getXmlName();
        return METADATA_URL_PREFIX + metadataObjectName + "/" + metadataType;
    }
}
