package com.raldevo.intellij.builder;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildOptions {

    private static final String METADATA_URL_PREFIX = "metadata://";
    private static final String FILE_URL_PREFIX = "file://";
    private static final Pattern METADATA_URL_PATTERN = Pattern.compile("metadata://([^/]+)/(.*)");

    private final RaldeVoConnection connection;
    private final BuildScope buildScope;
    private final BuildViewToggles buildViewToggles;
    /**
     * Filled by copying in the constructor, so later changes to the caller's list do not show
     * here. Null entries are skipped.
     */
    private final List<VirtualFile> selectedMetadataFiles = new LinkedList<VirtualFile>();
    private final MultiMap<Module, String> customSelectionUrlsByModule = new LinkedSetBasedMultiMap<Module, String>();

    public BuildOptions(RaldeVoConnection connection, BuildScope buildScope, BuildViewToggles buildViewToggles, List<VirtualFile> selectedMetadataFiles, MultiMap<Module, String> customSelectionUrlsByModule) {
        this.connection = connection;
        this.buildScope = buildScope;
        this.buildViewToggles = buildViewToggles;
        ContainerUtil.addAllNotNull(this.selectedMetadataFiles, selectedMetadataFiles);
        if (customSelectionUrlsByModule != null) {
            this.customSelectionUrlsByModule.putAllValues(customSelectionUrlsByModule);
        }
    }

    /**
     * Used for the project-scope fallback, so both the connection and the view toggles are null.
     */
    public BuildOptions(BuildScope buildScope, List<VirtualFile> selectedMetadataFiles, MultiMap<Module, String> customSelectionUrlsByModule) {
        this(null, buildScope, null, selectedMetadataFiles, customSelectionUrlsByModule);
    }

    public RaldeVoConnection getConnection() {
        return connection;
    }

    public BuildScope getBuildScope() {
        return buildScope;
    }

    public BuildViewToggles getBuildViewToggles() {
        return buildViewToggles;
    }

    public List<VirtualFile> getSelectedMetadataFiles() {
        return selectedMetadataFiles;
    }

    public MultiMap<Module, String> getCustomSelectionUrlsByModule() {
        return customSelectionUrlsByModule;
    }

    @NotNull
    public Map<Module, MultiMap<String, String>> getCustomSelections(@NotNull Project project) {
        final Map<Module, MultiMap<String, String>> customSelectionsByModule = new HashMap<Module, MultiMap<String, String>>();

        final MultiMap<Module, String> customSelectionUrlsByModule = getCustomSelectionUrlsByModule();
        if (!customSelectionUrlsByModule.isEmpty()) {
            for (Map.Entry<Module, Collection<String>> e : customSelectionUrlsByModule.entrySet()) {
                Module module = e.getKey();

                final MultiMap<String, String> customSelections = new LinkedSetBasedMultiMap<String, String>();

                Collection<String> urls = e.getValue();
                if (!ContainerUtil.isEmpty(urls)) {
                    for (String url : urls) {
                        if (url.startsWith(FILE_URL_PREFIX)) {
                            final VirtualFile customSelectionFile = VirtualFileManager.getInstance().findFileByUrl(url);
                            if (customSelectionFile != null) {
                                final Pair<String, String> customSelection = getCustomSelection(project, customSelectionFile);
                                if (customSelection != null) {
                                    customSelections.putValue(customSelection.getFirst(), customSelection.getSecond());
                                } else {
                                    RaldeVoExceptionUtil.LOG.warn("Unable to resolve custom selection URL " + url);
                                }
                            }
                        } else if (url.startsWith(METADATA_URL_PREFIX)) {
                            Matcher matcher = METADATA_URL_PATTERN.matcher(url);
                            if (matcher.find()) {
                                customSelections.putValue(matcher.group(1), matcher.group(2));
                            }
                        }
                    }
                }

                customSelectionsByModule.put(module, customSelections);
            }
        }

        return customSelectionsByModule;
    }

    @Nullable
    public static Pair<String, String> getCustomSelection(@NotNull Project project, @NotNull VirtualFile customSelectionFile) {
        ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, customSelectionFile);
        if (builder != null) {
            final Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName;
            try {
                metadataDescribesByDirectoryName = builder.getMetadataDescribesByDirectoryName();
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
                return null;
            }

            String sourceRootRelativeUrl = ApexPsiUtil.getSourceRootRelativePath(project, customSelectionFile);
            if (StringUtil.isNotEmpty(sourceRootRelativeUrl)) {
                List<String> directoryParts = StringUtil.split(sourceRootRelativeUrl, "/");
                if (!ContainerUtil.isEmpty(directoryParts)) {
                    if (directoryParts.size() == 2) {
                        final String packageDirectoryName = directoryParts.get(0);
                        // The lookup uppercases the directory name, so the describe map is
                        // expected to use upper-case keys.
                        final DescribeMetadataObject describe = metadataDescribesByDirectoryName.get(packageDirectoryName.toUpperCase());
                        if (describe != null) {
                            String xmlName = describe.getXmlName();
                            String filename = directoryParts.get(1);
                            if (StringUtil.isNotEmpty(describe.getSuffix())) {
                                // Types with a suffix drop the file extension, so "Foo.cls"
                                // becomes "Foo". Types without one keep the full file name.
                                filename = FileUtil.getNameWithoutExtension(filename);
                            }
                            return Pair.create(xmlName, filename);
                        }
                    } else if (directoryParts.size() == 3) {
                        final String packageDirectoryName = directoryParts.get(0);
                        final DescribeMetadataObject describe = metadataDescribesByDirectoryName.get(packageDirectoryName.toUpperCase());
                        if (describe != null) {
                            String xmlName = describe.getXmlName();
                            String subFolderName = directoryParts.get(1);
                            String filename = directoryParts.get(2);
                            if (StringUtil.isNotEmpty(describe.getSuffix())) {
                                filename = FileUtil.getNameWithoutExtension(filename);
                            }
                            return Pair.create(xmlName, subFolderName + "/" + filename);
                        }
                    }
                }
            }
        }
        return null;
    }

    @NotNull
    public static String getCustomSelectionUrl(@NotNull BuildSelection buildSelection) {
        String type = buildSelection.getChildMetadataType() != null ? buildSelection.getChildMetadataType().getName() : buildSelection.getMetadataDescribe().getXmlName();
        String path = StringUtil.isNotEmpty(buildSelection.getSubDirName()) ? buildSelection.getSubDirName() + "/" : "";
        String fileName = buildSelection.getName();
        return METADATA_URL_PREFIX + type + "/" + path + fileName;
    }
}
