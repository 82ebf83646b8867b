/*
 * Helpers for creating files from templates in the IDE. Predicates over a DataContext decide
 * whether a create action applies to the selected file or directory. Directory helpers find, or
 * create, the metadata-type folder that a new file belongs in. postProcess writes the companion
 * "-meta.xml" file first, then adds the new file to the metadata subscription, queues its
 * deployment and updates the module's modification tracker. The findConflicts overloads look up
 * same-named source files through the file name index, and reportConflicts lists them in an error
 * dialog. The two static collections filled in the static block drive the directory and
 * metadata-type decisions.
 */
package com.raldevo.intellij.common.fileType;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DataWeaveResource;
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.metadata.Metadata;
import com.sforce.soap.metadata.StaticResource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers; the private constructor below stops instantiation.
 */
public final class IcFileTemplateUtil {

    private static final Logger LOG = Logger.getInstance(IcFileTemplateUtil.class);

    /**
     * Internal template name used to render every companion metadata XML file; when the template
     * manager has no template by this name, createMetaXmlFile does nothing at all.
     */
    private static final String APEX_METADATA_TEMPLATE_NAME = "Apex Metadata";

    /**
     * Exact lower-case directory names from the static block. A file below one of these counts as
     * being inside a type folder, and in SFDX modules getOrCreateParentDirectory creates a missing
     * folder only for names in this set. Lookups are case-sensitive.
     */
    private static final Set<String> SPECIAL_METADATA_TYPE_DIRECTORY_NAMES;

    private IcFileTemplateUtil() {
    }

    public static FileTemplateManager getFileTemplateManager(@NotNull Project project) {
        return FileTemplateManager.getInstance(project);
    }

    /**
     * True only when the selection is a directory that is itself one of its module's source roots
     * and is not the static resource bundles root. For example, selecting the root "src" gives
     * true, while "src/classes" or a file inside it gives false.
     */
    public static boolean isSourceRoot(@NotNull DataContext dataContext) {
        VirtualFile vf = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (vf == null) {
            return false;
        }
        if (!vf.isDirectory()) {
            return false;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }
        Module module = IcFileUtil.findModuleForFile(vf, project);
        if (!IcProjectUtil.getSourceRoots(module).contains(vf)) {
            return false;
        }
        com.intellij.openapi.vfs.VirtualFile rbDir = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module);
        // A module without a resource bundles root has nothing to exclude, so any matching source
        // root qualifies.
        return rbDir == null || !Objects.equals(vf, rbDir);
    }

    /**
     * Unlike isSourceRoot, this accepts files and nested directories. Whatever source root the
     * selection resolves to must exist and must not be the static resource bundles root.
     */
    public static boolean isUnderSourceRoot(@NotNull DataContext dataContext) {
        VirtualFile vf = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (vf == null) {
            return false;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }
        Module module = IcFileUtil.findModuleForFile(vf, project);
        if (module == null) {
            return false;
        }
        com.intellij.openapi.vfs.VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, vf);
        com.intellij.openapi.vfs.VirtualFile rbDir = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module);
        return sourceRoot != null && (rbDir == null || !Objects.equals(sourceRoot, rbDir));
    }

    /**
     * True when the selected directory strictly contains exactly one deployable source root of its
     * module. A project folder holding one root gives true and one holding two gives false. The
     * root itself gives false, because the ancestor check is strict.
     */
    public static boolean isAboveSingleSourceRoot(@NotNull DataContext dataContext) {
        VirtualFile vf = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (vf == null || !vf.isDirectory()) {
            return false;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }
        Module module = IcFileUtil.findModuleForFile(vf, project);
        if (module == null) {
            return false;
        }
        // Every deployable root is counted rather than stopping at the first match, so that two or
        // more nested roots can be told apart from exactly one.
        int srCount = 0;
        for (com.intellij.openapi.vfs.VirtualFile sr : IcProjectUtil.getDeployableSourceRoots(module)) {
            if (VfsUtil.isAncestor(vf, sr, true)) {
                ++srCount;
            }
        }
        return srCount == 1;
    }

    /**
     * Walks upward from the selected directory, or from a file's parent, and returns true at the
     * first directory whose exact name is in the special set. The source root itself is never
     * tested. The walk also ends at the file system root if the source root is never met on the
     * way up.
     */
    public static boolean isUnderSpecialMetadataTypeDirectory(@NotNull DataContext dataContext) {
        VirtualFile vf = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (vf == null) {
            return false;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }
        VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, vf);
        if (sourceRoot == null) {
            return false;
        }
        for (VirtualFile p = vf.isDirectory() ? vf : vf.getParent();
             p != null && !Objects.equals(sourceRoot, p);
             p = p.getParent()) {
            if (SPECIAL_METADATA_TYPE_DIRECTORY_NAMES.contains(p.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both data keys may be absent; the null values are passed straight to SfdxUtil.
     */
    public static boolean isSfdxModule(@NotNull DataContext dataContext) {
        return SfdxUtil.isSfdxModule(PlatformDataKeys.PROJECT.getData(dataContext), PlatformDataKeys.VIRTUAL_FILE.getData(dataContext));
    }

    /**
     * Shortcut that requires the adjusted directory itself to carry the given name.
     */
    public static boolean isAvailable(@NotNull DataContext dataContext, @NotNull String parentDirectoryName) {
        return isAvailable(dataContext, parentDirectoryName, true);
    }

    /**
     * Requires a module that has facet state. With exactDirectoryOnly, the directory from
     * adjustDirectory must itself have the name, compared case-insensitively. Otherwise any
     * directory from it up to, but not including, the source root may match. Example: "lwc/myCmp"
     * with name "lwc" fails in exact mode but passes in ancestor mode.
     */
    public static boolean isAvailable(@NotNull DataContext dataContext, @NotNull String ancestorDirectoryName,
                                      boolean exactDirectoryOnly) {
        VirtualFile vf = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (vf == null) {
            return false;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }
        Module module = IcFileUtil.findModuleForFile(vf, project);
        if (module == null) {
            return false;
        }
        if (RaldeVoModuleFacetState.get(module) == null) {
            return false;
        }
        // A selection above a source root is mapped down to the named child or to the root, so
        // that actions invoked on a project folder still resolve.
        PsiDirectory dir = adjustDirectory(project, vf, ancestorDirectoryName);
        VirtualFile dirVf = dir != null ? IcPsiUtil.getVirtualFile(dir) : null;
        if (exactDirectoryOnly) {
            return dirVf != null && ancestorDirectoryName.equalsIgnoreCase(dirVf.getName());
        }
        // Without a source root the loop is skipped and the result is false, even if the directory
        // name matches.
        VirtualFile srcRoot = IcFileUtil.getSourceRoot(project, vf);
        if (srcRoot != null) {
            while (dirVf != null && !Objects.equals(srcRoot, dirVf)) {
                if (ancestorDirectoryName.equalsIgnoreCase(dirVf.getName())) {
                    return true;
                }
                dirVf = dirVf.getParent();
            }
        }
        return false;
    }

    /**
     * A directory that already has a source root is returned unchanged. Otherwise, if the
     * directory strictly contains a deployable source root of its module, this returns that root's
     * child with the given name, or the root itself when no such child exists. The first root in
     * iteration order whose PSI directory resolves wins. Directories unrelated to any root give
     * null. Example: "project" above "project/src/classes" with name "classes" gives
     * "src/classes".
     */
    @Nullable
    public static PsiDirectory adjustDirectory(@NotNull PsiDirectory originalDir, @Nullable String parentDirectoryName) {
        if (IcPsiUtil.getSourceRoot(originalDir) != null) {
            return originalDir;
        }
        VirtualFile vf = IcPsiUtil.getVirtualFile(originalDir);
        if (vf != null) {
            Module module = IcPsiUtil.findModuleForPsiElement(originalDir);
            for (VirtualFile sourceRoot : module != null ? IcProjectUtil.getDeployableSourceRoots(module) : Collections.<VirtualFile>emptySet()) {
                if (VfsUtil.isAncestor(vf, sourceRoot, true)) {
                    PsiDirectory srcRootDir = IcFileUtil.findDirectory(originalDir.getProject(), sourceRoot);
                    if (srcRootDir != null) {
                        PsiDirectory childDir = srcRootDir.findSubdirectory(parentDirectoryName);
                        return childDir != null ? childDir : srcRootDir;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A file is replaced by its parent before the PSI lookup, so callers may pass either a file or
     * a directory.
     */
    @Nullable
    private static PsiDirectory adjustDirectory(@NotNull Project project, @NotNull VirtualFile originalDirectory,
                                                @NotNull String parentDirectoryName) {
        VirtualFile originalDir = originalDirectory.isDirectory() ? originalDirectory : originalDirectory.getParent();
        PsiDirectory dirPsi = originalDir != null ? IcFileUtil.findDirectory(project, originalDir) : null;
        return dirPsi != null ? adjustDirectory(dirPsi, parentDirectoryName) : null;
    }

    @Nullable
    public static PsiDirectory getOrCreateParentDirectory(@Nullable PsiDirectory originalDirectory,
                                                          @NotNull String metadataTypeDirectoryName) {
        return getOrCreateParentDirectory(originalDirectory, metadataTypeDirectoryName, true);
    }

    /**
     * Resolves the folder a new file of the given type should go in. An adjusted directory that
     * already has the type name is used as is. Otherwise, only when allowModuleLevelSearch is
     * false in an SFDX module, a matching ancestor below the source root makes the directory
     * itself the answer. If nothing matched yet, an immediate child with the type name is used,
     * and it may be created first. SFDX modules then fall back to the directory itself. Anything
     * else throws IllegalStateException.
     */
    @Nullable
    public static PsiDirectory getOrCreateParentDirectory(@Nullable PsiDirectory originalDirectory,
                                                          @NotNull String metadataTypeDirectoryName,
                                                          boolean allowModuleLevelSearch) {
        PsiDirectory parentDirectory = null;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Finding/creating parent directory for dir="
                    + (originalDirectory != null ? originalDirectory.getName() : null)
                    + ", metadataTypeDirectoryName=" + metadataTypeDirectoryName + ".");
        }
        if (originalDirectory == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No directory provided. Returning null.");
            }
            return null;
        }
        PsiDirectory directory = adjustDirectory(originalDirectory, metadataTypeDirectoryName);
        // Names are compared case-insensitively, so "Classes" and "classes" both match.
        if (StringUtil.equalsIgnoreCase(metadataTypeDirectoryName, directory.getName())) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  The provided directory is the metadata type directory.");
            }
            parentDirectory = directory;
        } else {
            Project project = directory.getProject();
            VirtualFile directoryVf = IcPsiUtil.getVirtualFile(directory);
            if (!allowModuleLevelSearch && SfdxUtil.isSfdxModule(project, directoryVf)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The provided directory is not the right one, but we're allowed to search upward.");
                }
                VirtualFile srcVf = IcPsiUtil.getSourceRoot(directory);
                // The directory must lie strictly below the source root. A source root itself
                // never takes the ancestor walk.
                if (srcVf != null && VfsUtil.isAncestor(srcVf, directoryVf, true)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching under source root " + srcVf.getPath() + ".");
                    }
                    // The walk starts at the parent because the directory's own name was already
                    // compared above. It stops before the source root, so the root's own name is
                    // never tested.
                    VirtualFile p = directoryVf.getParent();
                    while (p != null && !Objects.equals(srcVf, p)) {
                        if (StringUtil.equalsIgnoreCase(metadataTypeDirectoryName, p.getName())) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Found the metadata type directory as " + p.getPath()
                                        + ". Using the provided directory as the parent.");
                            }
                            // The directory is kept as is, not the matching ancestor, so a nested
                            // folder such as a bundle directory under "lwc" stays the target.
                            parentDirectory = directory;
                            break;
                        }
                        p = p.getParent();
                    }
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("  The provided directory does not appear to be under a source root.");
                }
            }
        }
        if (parentDirectory == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No existing metadata type directory found with name " + metadataTypeDirectoryName
                        + " at the current level or higher.");
            }
            // Both flags decide whether a type subfolder is searched for, and whether one may be
            // created.
            boolean isSourceRoot = IcIndexUtil.isSourceRoot(directory);
            Module module = IcPsiUtil.findModuleForPsiElement(directory);
            boolean isSfdx = SfdxUtil.isSfdxModule(module);
            if (LOG.isDebugEnabled()) {
                LOG.debug("  isSourceRoot=" + isSourceRoot + ", module=" + (module != null ? module.getName() : null)
                        + ", isSfdxModule=" + isSfdx);
            }
            PsiDirectory metadataTypeDir = null;
            if (isSourceRoot || isSfdx) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  This is a source root and/or in an SFDX module. Searching for a metadata"
                            + " type-specific sub-directory.");
                }
                // Only immediate children are examined; the first case-insensitive match wins.
                PsiDirectory[] subdirs = directory.getSubdirectories();
                if (subdirs != null) {
                    for (PsiDirectory subdir : subdirs) {
                        if (StringUtil.equalsIgnoreCase(metadataTypeDirectoryName, subdir.getName())) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Found the metadata type-specific sub-directory.");
                            }
                            metadataTypeDir = subdir;
                            break;
                        }
                    }
                }
                // Effectively final copy so the write-action lambda below can capture it.
                PsiDirectory theDirectory = directory;
                // && binds tighter than ||, so a folder is created when the directory is a source
                // root, or when the module is SFDX and the type name is in the special set.
                // Example: an SFDX package folder with type "lwc" gets "lwc" created; with type
                // "classes" it does not, and the directory itself is used instead.
                if (metadataTypeDir == null &&
                        (isSourceRoot || isSfdx && SPECIAL_METADATA_TYPE_DIRECTORY_NAMES.contains(metadataTypeDirectoryName))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Failed to find the metadata type-specific directory and this is either a source"
                                + " root or the metadata type requires a directory. Creating one.");
                    }
                    // Creating a PSI subdirectory changes the model, so it must run inside a write
                    // action; the new directory is returned through the Computable.
                    metadataTypeDir = ApplicationManager.getApplication().runWriteAction(
                            (Computable<PsiDirectory>) () -> theDirectory.createSubdirectory(metadataTypeDirectoryName))
                    ;
                }
            }
            // A found or created type folder wins. SFDX modules may keep files directly in the
            // directory. Non-SFDX modules have no valid fallback and fail loudly.
            if (metadataTypeDir != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using the metadata type-specific directory.");
                }
                parentDirectory = metadataTypeDir;
            } else if (isSfdx) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using the provided directory.");
                }
                parentDirectory = directory;
            } else {
                String msg = "Failed to determine the parent directory for "
                        + (directory != null ? directory.getName() : null) + " and " + metadataTypeDirectoryName;
                if (LOG.isDebugEnabled()) {
                    LOG.debug(msg);
                }
                throw new IllegalStateException(msg);
            }
        }
        return parentDirectory;
    }

    /**
     * Uses the created file's own project, containing directory and name.
     */
    public static void createMetaXmlFile(@NotNull PsiFile createdFile, @Nullable Map<String, String> additionalProperties) {
        createMetaXmlFile(createdFile.getProject(), createdFile.getContainingDirectory(),
                createdFile.getName(), additionalProperties);
    }

    /**
     * Renders filename + "-meta.xml" beside the file. The attributes start from the manager's
     * defaults plus additionalProperties. NAME, METADATA_TYPE and API_VERSION are set afterwards,
     * so they override any same-named extra entries. Every exception in the try block is shown as
     * an error dialog instead of being thrown to the caller.
     */
    public static void createMetaXmlFile(@NotNull Project project, @NotNull PsiDirectory containingDirectory,
                                         @NotNull String filename, @Nullable Map<String, String> additionalProperties) {
        FileTemplateManager fileTemplateManager = getFileTemplateManager(project);
        FileTemplate metaXmlTemplate = fileTemplateManager.getInternalTemplate(APEX_METADATA_TEMPLATE_NAME);
        if (metaXmlTemplate != null) {
            String metaXmlFilename = filename + "-meta.xml";
            try {
                Properties attributes = fileTemplateManager.getDefaultProperties();
                if (additionalProperties != null && !additionalProperties.isEmpty()) {
                    attributes.putAll(additionalProperties);
                }
                attributes.setProperty("NAME", IcMetadataUtil.getMetadataName(filename));
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Trying to determine the metadata type for file " + filename + " in directory "
                            + containingDirectory.getName() + ".");
                }
                // The extension is the text after the last dot, without the dot, and is empty when
                // there is none. The map lookup is case-sensitive, so "Foo.CLS" misses the map and
                // falls through to the JavaScript and default steps.
                String fileExtension = FileUtilRt.getExtension(filename);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The file extension is " + fileExtension + ".");
                }
                // Example: "Foo.cls" maps to ApexClass, and "app", "cmp", "intf", "evt" and
                // "tokens" map to AuraDefinitionBundle.
                Class<? extends Metadata> metadataClass = METADATA_CLASSES_BY_EXTENSION.get(fileExtension);
                if (metadataClass == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The metadata class for that file extension is unknown.");
                    }
                    // An empty default extension from the JavaScript file type falls back to "js",
                    // so the comparison below always has something to match.
                    String jsExtension = IcJavaScriptUtil.getJavaScriptFileType().getDefaultExtension();
                    if (StringUtil.isEmpty(jsExtension)) {
                        LOG.warn("  The default file extension for JavaScript is empty. Defaulting to js.");
                        jsExtension = "js";
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The JavaScript file extension is " + jsExtension + ".");
                    }
                    // Only a JavaScript file inside an LWC bundle directory gets
                    // LightningComponentBundle. JavaScript in other bundle types, or outside
                    // bundles, falls through to the default below.
                    if (StringUtil.equalsIgnoreCase(jsExtension, fileExtension)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  The file appears to be a JavaScript file. Trying to determine whether it's for"
                                    + " a Lightning bundle.");
                        }
                        VirtualFile containingDirectoryVf = IcPsiUtil.getVirtualFile(containingDirectory);
                        if (LightningBundleUtil.isLightningBundleDirectory(project, containingDirectoryVf)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  The containing directory is for a Lightning bundle.");
                            }
                            if (LightningBundleUtil.getLightningBundleType(project, containingDirectoryVf)
                                    == LightningBundleType.LWC) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  This is an LWC bundle.");
                                }
                                metadataClass = LightningComponentBundle.class;
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  This doesn't appear to be an LWC bundle.");
                                }
                            }
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The metadata class for that file extension is "
                                + metadataClass.getSimpleName() + ".");
                    }
                }
                // Any remaining unknown type becomes StaticResource. For example, "logo.png"
                // outside a bundle produces METADATA_TYPE "StaticResource".
                if (metadataClass == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Unable to determine the metadata class. Defaulting to "
                                + StaticResource.class.getSimpleName() + ".");
                    }
                    metadataClass = StaticResource.class;
                }
                // The simple class name is the value written into the template, for example
                // "ApexClass".
                String metadataType = metadataClass.getSimpleName();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Setting METADATA_TYPE to " + metadataType + " for file " + filename
                            + " in directory " + containingDirectory.getName() + ".");
                }
                attributes.setProperty("METADATA_TYPE", metadataType);
                // Default used when the directory has no module or the module has no connection;
                // otherwise the connection's configured API version is used.
                String apiVersion = "60.0";
                Module module = IcPsiUtil.findModuleForPsiElement(containingDirectory);
                if (module != null) {
                    RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                    if (connection != null) {
                        apiVersion = connection.config().getApiVersion();
                    }
                }
                attributes.setProperty("API_VERSION", apiVersion);
                // A missing builder ends the whole creation with an error dialog, because this
                // exception is caught by the handler below.
                final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
                if (builder == null) {
                    throw new IllegalStateException("Failed to find a builder for module '"
                            + (module != null ? module.getName() : null) + "'.");
                }
                PsiElement metaXmlFileElement = builder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(metaXmlTemplate, metaXmlFilename, attributes, containingDirectory));
                // The new XML's virtual file is passed to MetaXmlFileType.getMetadataFile. The
                // file it returns is closed and reopened with focus later on the event queue,
                // after the current action finishes.
                if (metaXmlFileElement != null) {
                    VirtualFile metaXmlFileVirtualFile = IcPsiUtil.getVirtualFile(metaXmlFileElement);
                    if (metaXmlFileVirtualFile != null) {
                        VirtualFile metaXmlFileFile = MetaXmlFileType.getMetadataFile(metaXmlFileVirtualFile);
                        if (metaXmlFileFile != null) {
                            final com.intellij.openapi.vfs.VirtualFile finalMetaXmlFileFile = metaXmlFileFile;
                            ApplicationManager.getApplication().invokeLater(() -> {
                                FileEditorManager.getInstance(project).closeFile(finalMetaXmlFileFile);
                                FileEditorManager.getInstance(project).openFile(finalMetaXmlFileFile, true);
                            }
                            );
                        }
                    }
                }
                // Refreshes the project view so that the new file shows up.
                ProjectView.getInstance(project).refresh();
            } catch (Exception e2) {
                Messages.showErrorDialog(project, ExceptionUtil.getMessage(e2), "Failed to Create Metadata File");
            }
        }
    }

    /**
     * Does nothing unless deploy-on-save is on, or when the item has no virtual file. The module
     * is resolved now, but the builder lookup and deployment run later on the event queue.
     * Scratch-org SFDX modules push only when push-on-create is set, and that setting is read when
     * the task runs. Every other module builds just this file. Failures appear as an error dialog.
     */
    public static void deployCreatedFile(@NotNull PsiFileSystemItem createdFileSystemItem) {
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        if (settings.isDeployOnSave()) {
            com.intellij.openapi.vfs.VirtualFile vf = createdFileSystemItem.getVirtualFile();
            if (vf != null) {
                final Project project = createdFileSystemItem.getProject();
                final Module module = IcFileUtil.findModuleForFile(vf, project);
                final com.intellij.openapi.vfs.VirtualFile finalVf = vf;
                ApplicationManager.getApplication().invokeLater(() -> {
                    try {
                        ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, finalVf);
                        if (builder != null) {
                            if (SfdxUtil.isSfdxScratchOrgModule(module, true)) {
                                if (RaldeVoApplicationSettings.getInstance().isSfdxPushOnCreate()) {
                                    builder.sfdxPush(module, false, true);
                                }
                            } else {
                                builder.buildForSave(false, true, finalVf);
                            }
                        }
                    } catch (Exception e) {
                        Messages.showErrorDialog(project, ExceptionUtil.getMessage(e), "Error");
                    }
                }
                );
            }
        }
    }

    /**
     * Order matters here. The meta XML is created synchronously first, so it exists before
     * deployment runs. The subscription gets only the created file, or an empty set when it has no
     * virtual file. Deployment is queued here, and deployCreatedFile queues its own work again, so
     * the build runs after a second event-queue turn. The modification tracker is updated right
     * away.
     */
    public static void postProcess(@NotNull PsiFile createdFile, @Nullable Map<String, String> additionalProperties) {
        createMetaXmlFile(createdFile, additionalProperties);
        final Set<VirtualFile> filesToAdd = new HashSet<>();
        ContainerUtil.addIfNotNull(filesToAdd, IcPsiUtil.getVirtualFile(createdFile));
        MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(createdFile.getProject())
                .addToMetadataSubscription(filesToAdd, false);
        ApplicationManager.getApplication().invokeLater(() -> deployCreatedFile(createdFile));
        final Module module = IcPsiUtil.findModuleForPsiElement(createdFile);
        if (module != null) {
            IcIndexUtil.getInstance().updateModificationTracker(module);
        }
    }

    /**
     * The file type contributes its default extension to the searched name.
     */
    @NotNull
    public static List<VirtualFile> findConflicts(@NotNull PsiElement referenceElement, @NotNull String name,
                                                  @NotNull FileType fileType) {
        return findConflicts(referenceElement, name, fileType.getDefaultExtension());
    }

    @NotNull
    public static List<VirtualFile> findConflicts(@NotNull PsiElement referenceElement, @NotNull String name,
                                                  @NotNull String extension) {
        return findConflicts(referenceElement, name, extension, null);
    }

    /**
     * With no extension, the name is searched as given, so callers pass a full file name or a
     * directory name.
     */
    @NotNull
    public static List<VirtualFile> findConflicts(@NotNull PsiElement referenceElement, @NotNull String name,
                                                  @Nullable Predicate<VirtualFile> excludePredicate) {
        return findConflicts(referenceElement, name, null, excludePredicate);
    }

    /**
     * Looks up the project-scope index for exactly name or name.extension; the false argument asks
     * the index for a case-insensitive match. Non-source files are skipped, as are files for which
     * excludePredicate returns false. A remaining file conflicts when its namespace equals ours,
     * ignoring case, or otherwise when its module's connection equals ours. Two modules without
     * connections also match, since Objects.equals(null, null) is true. Returns an empty list when
     * nothing matches.
     */
    @NotNull
    private static List<VirtualFile> findConflicts(@NotNull PsiElement referenceElement, @NotNull String name,
                                                   @Nullable String extension, @Nullable Predicate<VirtualFile> excludePredicate) {
        final List<VirtualFile> conflictFiles = new LinkedList<>();
        final Project project = referenceElement.getProject();
        Collection<VirtualFile> virtualFiles =
                FilenameIndex.getVirtualFilesByName(
                        project,
                        name + (StringUtil.isNotEmpty(extension) ? "." + extension : ""),
                        false,
                        GlobalSearchScope.projectScope(project)
                );
        if (!ContainerUtil.isEmpty(virtualFiles)) {
            String ourNamespace = NamespaceUtil.getNamespace(referenceElement);
            Module module = IcPsiUtil.findModuleForPsiElement(referenceElement);
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            for (VirtualFile vf : virtualFiles) {
                if (!IcIndexUtil.getInstance().isSourceFile(vf, false)) {
                    continue;
                }
                // The predicate keeps files: only those for which it returns true go on to the
                // conflict check.
                if (excludePredicate != null && !excludePredicate.test(vf)) {
                    continue;
                }
                PsiFileSystemItem conflictFile = IcFileUtil.findFileSystemItem(project, vf);
                if (conflictFile != null) {
                    // A namespace match alone is enough; the connection comparison runs only when
                    // the namespaces differ.
                    boolean isConflict =
                            StringUtil.equalsIgnoreCase(ourNamespace, NamespaceUtil.getNamespace(conflictFile));
                    if (!isConflict) {
                        RaldeVoConnection conflictConnection =
                                RaldeVoConnectionLocator.getConnection(IcPsiUtil.findModuleForPsiElement(conflictFile));
                        isConflict = Objects.equals(connection, conflictConnection);
                    }
                    if (isConflict) {
                        conflictFiles.add(vf);
                    }
                }
            }
        }
        return conflictFiles;
    }

    /**
     * Shows the dialog later on the event queue. The facet map is read now, on the calling thread.
     * Each conflict becomes a bullet with its source-root-relative path. The module name is
     * appended in parentheses only when the project has more than one module with facet state,
     * since with a single module the suffix would add nothing.
     */
    public static void reportConflicts(@NotNull final Project project, @NotNull final String fileTypeName,
                                       @NotNull final List<VirtualFile> conflicts) {
        final Map<Module, RaldeVoModuleFacetState> fss = RaldeVoModuleFacetState.getAll(project);
        ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(
                project,
                "One or more " + StringUtil.pluralize(fileTypeName) + " already exist with the same name:\n\n"
                        + StringUtil.join(
                        conflicts,
                        vf -> {
                            String s = IcFileUtil.getSourceRootRelativePath(project, vf);
                            String suffix = "";
                            if (fss.size() > 1) {
                                Module module = IcFileUtil.findModuleForFile(vf, project);
                                if (module != null) {
                                    suffix = " (" + module.getName() + ")";
                                }
                            }
                            return "• " + s + suffix;
                        },
                        "\n"
                )
                        + "\n\nPlease choose a unique name.",
                "Conflict Detected"
        )
        );
    }

    /**
     * Maps an extension without the dot, matched case-sensitively, to the metadata class whose
     * simple name becomes METADATA_TYPE. It is declared after the methods, but it is assigned in
     * the static block when the class initializes, before any static method can run.
     */
    private static final Map<String, Class<? extends Metadata>> METADATA_CLASSES_BY_EXTENSION;

    static {
        // Exact lower-case names; isUnderSpecialMetadataTypeDirectory and
        // getOrCreateParentDirectory compare against these with case-sensitive contains.
        SPECIAL_METADATA_TYPE_DIRECTORY_NAMES =
                new HashSet<>(Arrays.asList("aura", "documents", "lwc", "objects", "staticresources"));
        // Anonymous HashMap subclass filled in its instance initializer. Five Aura extensions
        // share one class, and JavaScript is handled separately in createMetaXmlFile, not here.
        METADATA_CLASSES_BY_EXTENSION = new HashMap<String, Class<? extends Metadata>>() {
            {
                put("cls", ApexClass.class);
                put("trigger", ApexTrigger.class);
                put("page", ApexPage.class);
                put("component", ApexComponent.class);
                put("app", AuraDefinitionBundle.class);
                put("cmp", AuraDefinitionBundle.class);
                put("intf", AuraDefinitionBundle.class);
                put("evt", AuraDefinitionBundle.class);
                put("tokens", AuraDefinitionBundle.class);
                put("dwl", DataWeaveResource.class);
            }
        };
    }

}
