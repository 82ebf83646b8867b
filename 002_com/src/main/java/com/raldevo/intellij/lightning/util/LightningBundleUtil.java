package com.raldevo.intellij.lightning.util;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.DeployMessage;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities for Aura and Lightning Web Components bundles.
 */
public final class LightningBundleUtil {
    private static final Logger LOG = Logger.getInstance(LightningBundleUtil.class);

    /**
     * The name of the directory containing Aura bundles.
     */
    public static final String AURA_DIRECTORY_NAME = "aura";

    /**
     * The tag name of a root tag in any Aura bundle file.
     */
    public static final String AURA_COMPONENT_TAG_NAME = "aura:component";

    /**
     * The tag name of a top level attribute tag.
     */
    public static final String AURA_ATTRIBUTE_TAG_NAME = "aura:attribute";

    /**
     * The tag name containing another tag repeatedly.
     */
    public static final String AURA_ITERATION_TAG_NAME = "aura:iteration";

    /**
     * The name of the attribute that associates an ID to a component for reference in code.
     */
    public static final String AURA_ID_ATTRIBUTE_NAME = "aura:id";

    /**
     * The tag name for creating an HTML element without a wrapper component.
     */
    public static final String AURA_HTML_TAG_NAME = "aura:html";

    /**
     * The name of the attribute to pass in HTML element to be created with {@code aura:html}.
     */
    public static final String AURA_HTML_TAG_ATTRIBUTE_NAME = "tag";

    /**
     * Holds static helpers only and is never instantiated.
     */
    private LightningBundleUtil() {
    }

    private static boolean isUnderLightningMetadataDirectory(@Nullable VirtualFile directory) {
        if (directory == null) {
            return false;
        }

        String path = directory.getPath();
        // The check needs a separator on both sides, so only files and folders beneath a directory
        // named aura or lwc match, never that directory itself. The segment may sit anywhere in
        // the path, even above the source root. Virtual file system paths always use '/', whatever
        // the host OS.
        return StringUtil.contains(path, "/aura/") || StringUtil.contains(path, "/lwc/");
    }

    /**
     * Determines the type of Lightning bundle is represented by the provided file. This can be a variety of types of
     * files, including the files that make up the bundle, a directory containing files which make up the bundle, or a
     * file under a Lightning bundle directory.
     *
     * @param project a project context
     * @param file a file under a Lightning bundle directory
     * @return the type of Lightning bundle indicated
     */
    @Nullable
    public static LightningBundleType getLightningBundleType(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile primaryFile = getLightningBundlePrimaryFile(project, file);
        if (primaryFile != null) {
            // The Aura content type is tried first. A primary file matching neither type gives
            // null.
            if (AuraBundleContentType.forFile(project, primaryFile) != null) {
                return LightningBundleType.AURA;
            } else if (LightningWebComponentBundleContentType.forFile(project, primaryFile) != null) {
                return LightningBundleType.LWC;
            }
        } else if (file != null) {
            VirtualFile bundleDirectory = getLightningBundleDirectory(project, file);
            if (bundleDirectory != null) {
                for (VirtualFile directory = bundleDirectory.getParent(); directory != null; directory = directory
                        .getParent()) {
                    String name = directory.getName();
                    if (StringUtil.equals(AURA_DIRECTORY_NAME, name)) {
                        return LightningBundleType.AURA;
                    } else if (StringUtil.equals("lwc", name)) {
                        return LightningBundleType.LWC;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Determines the directory that contains the Lightning bundle content represented by the provided file.
     *
     * @param project a project context
     * @param file a file under a Lightning bundle directory
     * @return the directory that contains the Lightning bundle content represented by the provided file
     */
    @Nullable
    public static VirtualFile getLightningBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile primaryFile = getLightningBundlePrimaryFile(project, file);
        // The bundle directory is the parent of the primary file, which may be several levels
        // above the input file.
        return primaryFile != null ? primaryFile.getParent() : null;
    }

    /**
     * Determines if the provided directory represents a Lightning bundle directory.
     *
     * @param project a project context
     * @param directory a file under a Lightning bundle directory
     * @return {@code true} if the provided directory represents a Lightning bundle directory or {@code false} if not
     */
    public static boolean isLightningBundleDirectory(@Nullable Project project, @Nullable VirtualFile directory) {
        if (project == null) {
            return false;
        }

        if (directory == null) {
            return false;
        }

        if (!directory.isDirectory()) {
            return false;
        }

        VirtualFile bundleDirectory = getLightningBundleDirectory(project, directory);
        if (bundleDirectory == null) {
            return false;
        }

        // A subdirectory inside a bundle resolves upward to the bundle directory, compares
        // unequal, and so gives false.
        return Objects.equals(directory, bundleDirectory);
    }

    /**
     * Determines if the provided file represents Lightning bundle content.
     *
     * @param project a project context
     * @param file the file to check
     * @return {@code true} if the provided file represents Lightning bundle content or {@code false} if not
     */
    public static boolean isLightningBundleContent(@Nullable Project project, @Nullable VirtualFile file) {
        if (project == null) {
            return false;
        }

        if (file == null) {
            return false;
        }

        // A file with no parent, such as a root, is never bundle content.
        VirtualFile parent = file.getParent();
        if (parent == null) {
            return false;
        }

        VirtualFile bundleDirectory = getLightningBundleDirectory(project, file);
        if (bundleDirectory == null) {
            return false;
        }

        // A directory that directly holds a primary file counts as content of its own bundle.
        if (Objects.equals(bundleDirectory, file)) {
            return true;
        }

        boolean inLightningUiFolder = false;
        LightningBundleType bundleType = getLightningBundleType(project, bundleDirectory);
        String lightningUiFolderName = bundleType == LightningBundleType.AURA
                ? AURA_DIRECTORY_NAME
                : bundleType == LightningBundleType.LWC ? "lwc"
                        : null;
        if (StringUtil.isNotEmpty(lightningUiFolderName)) {
            // A folder named for the bundle type must lie between the bundle and the source root.
            // Folders at or above the source root do not count, and an unknown type gives false.
            VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, bundleDirectory);

            VirtualFile candidate = bundleDirectory.getParent();
            while (candidate != null && !Objects.equals(sourceRoot, candidate)) {
                if (StringUtil.equals(lightningUiFolderName, candidate.getName())) {
                    inLightningUiFolder = true;
                    break;
                }
                candidate = candidate.getParent();
            }
        }

        // && binds tighter than ||. Aura bundles accept only direct children of the bundle
        // directory. LWC bundles also accept non-test HTML, JavaScript or CSS files at any depth
        // below the bundle. They also accept any file directly inside a __tests__ or __utam__
        // folder that sits right under the bundle directory.
        return inLightningUiFolder
                && (bundleType == LightningBundleType.AURA && Objects.equals(bundleDirectory, parent)
                || bundleType == LightningBundleType.LWC && (Objects.equals(bundleDirectory, parent)
                ||                                      // Basic LWC support
                   (Objects.equals(HtmlFileType.INSTANCE, file.getFileType()) || IcJavaScriptUtil.isJavaScriptFile(file) ||
                                       IcCssUtil.isCssFile(file)) && !LightningWebComponentsUtil.isTest(file) &&
                                           VfsUtil.isAncestor(bundleDirectory, file, true) ||
                ((StringUtil.equals("__tests__", parent.getName())
                                                    ||                                 // LWC Jest support
                  StringUtil.equals("__utam__", parent.getName()))                   // LWC UTAM support
                && Objects.equals(bundleDirectory, parent.getParent())))
        );
    }

    /**
     * Gets the files that contain markup, content, and settings for a Lightning component or application.
     *
     * @param project a project context
     * @param file a file under a Lightning bundle directory
     * @return the files that contain markup, content, and settings for a Lightning component or application
     */
    @NotNull
    public static Collection<VirtualFile> getLightningBundleContents(@Nullable Project project,
                                                                     @Nullable VirtualFile file) {
        // The set is unordered, so callers picking one file by extension get an arbitrary one when
        // several share it.
        Set<VirtualFile> contents = new HashSet<>();
        if (project != null && file != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking for Lightning bundle directory for file " + file.getPath() + ".");
            }
            VirtualFile bundleDirectory = getLightningBundleDirectory(project, file);

            if (bundleDirectory != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Lightning bundle directory is " + bundleDirectory.getPath()
                            + ". Enumerating contents.");
                }
                // The walk is recursive, so nested files such as those under __tests__ are
                // included. Directories and supporting meta XML files are left out.
                List<VirtualFile> children = VfsUtil.collectChildrenRecursively(bundleDirectory);
                if (!ContainerUtil.isEmpty(children)) {
                    for (VirtualFile child : children) {
                        if (!child.isDirectory() && !MetaXmlFileType.isSupportingMetaXmlFile(child)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Adding bundle content file " + child.getPath() + ".");
                            }

                            contents.add(child);
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  No contents found.");
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  No bundle directory found.");
                }
            }
        }

        return contents;
    }

    /**
     * Gets a specific bundle file, identified by extension, from a Lightning component or application.
     *
     * @param project a project context
     * @param file a file under a Lightning bundle directory
     * @param extension the extension without a leading {@code '.'}
     * @return the bundle content represented by the provided parameters
     */
    @Nullable
    public static VirtualFile getLightningBundleContent(@Nullable Project project, @Nullable VirtualFile file,
                                                        @Nullable String extension) {
        if (project != null && file != null && extension != null) {
            for (VirtualFile content : getLightningBundleContents(project, file)) {
                // The extension is compared ignoring case, and the first match in unspecified
                // order is returned. A null argument of any kind gives null.
                if (StringUtil.equalsIgnoreCase(extension, content.getExtension())) {
                    return content;
                }
            }
        }

        return null;
    }

    /**
     * Determines if the specified file is Lightning application content.
     *
     * @param project a project context
     * @param file the file to test
     * @return {@code true} if the file is Lightning app content or {@code false} if not
     */
    public static boolean isLightningAppContent(@Nullable Project project, @Nullable VirtualFile file) {
        if (project == null || file == null) {
            return false;
        }

        VirtualFile bundleDirectory = getLightningBundleDirectory(project, file);
        if (bundleDirectory != null) {
            // Any .app file at any depth under the bundle counts, ignoring case.
            List<VirtualFile> contents = VfsUtil.collectChildrenRecursively(bundleDirectory);
            for (VirtualFile content : contents) {
                if (StringUtil.equalsIgnoreCase("app", content.getExtension())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the file of the provided bundle content type within the directory.
     *
     * @param directory a directory
     * @param bundleContentType the type of content for the bundle
     * @return the content file that represents the provided type of bundle content within the Lightning bundle
     * directory
     */
    @Nullable
    public static VirtualFile getLightningBundleContentFile(@Nullable VirtualFile directory,
            @Nullable final AuraBundleContentType bundleContentType) {
        VirtualFile result = null;
        if (directory != null && bundleContentType != null) {
            String directoryName = directory.getName();
            if (StringUtil.isNotEmpty(directoryName)) {
                VirtualFile[] directoryContents = directory.getChildren();
                if (directoryContents != null) {
                    // The name is directory name + suffix + "." + extension, compared ignoring
                    // case. For example, directory foo with an empty suffix and extension cmp
                    // gives foo.cmp.
                    String fileName = directoryName + bundleContentType.getSuffix() + "."
                            + bundleContentType.getExtension();
                    for (VirtualFile candidate : directoryContents) {
                        if (StringUtil.equalsIgnoreCase(fileName, candidate.getName())) {
                            result = candidate;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gets the file of the provided bundle content type within the directory.
     *
     * @param directory a directory
     * @param bundleContentType the type of content for the bundle
     * @return the content file that represents the provided type of bundle content within the Lightning bundle
     * directory
     */
    @Nullable
    public static VirtualFile getLightningBundleContentFile(@Nullable VirtualFile directory,
                                                            @Nullable final LightningWebComponentBundleContentType bundleContentType) {
        VirtualFile result = null;
        if (directory != null && bundleContentType != null) {
            String directoryName = directory.getName();
            if (StringUtil.isNotEmpty(directoryName)) {
                VirtualFile[] directoryContents = directory.getChildren();
                if (directoryContents != null) {
                    // LWC file names carry no suffix, so directory foo with extension js gives
                    // foo.js, compared ignoring case.
                    String fileName = directoryName + "." + bundleContentType.getExtension();
                    for (VirtualFile candidate : directoryContents) {
                        if (StringUtil.equalsIgnoreCase(fileName, candidate.getName())) {
                            result = candidate;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    @Nullable
    public static VirtualFile getLightningBundlePrimaryFile(@Nullable Project project, @Nullable VirtualFile file) {
        // Each call also probes every Aura type, so Aura markup is preferred over both types tried
        // here. A bundle with no CONTROLLER-type file can still be found through its STYLE-type
        // file.
        VirtualFile primary = getLightningBundlePrimaryFile(project, file,
                LightningWebComponentBundleContentType.CONTROLLER);
        if (primary != null) {
            return primary;
        }

        primary = getLightningBundlePrimaryFile(project, file, LightningWebComponentBundleContentType.STYLE);
        if (primary != null) {
            return primary;
        }

        return null;
    }

    /**
     * Gets the file that contains the markup for a Lightning component or application. You should test first to verify
     * that the file represents a Lightning component or application's bundle content before using this method.
     *
     * @param file the file
     * @return the markup file of the bundle containing the file
     */
    @Nullable
    public static VirtualFile getLightningBundleMarkupFile(@Nullable Project project, @Nullable VirtualFile file) {
        // The markup file is the primary file found when the LWC COMPONENT type is requested.
        return getLightningBundlePrimaryFile(project, file, LightningWebComponentBundleContentType.COMPONENT);
    }

    /**
     * Gets the bundle file for a Lightning component or application. You should test first to verify that the file
     * represents a Lightning component or application's bundle content before using this method.
     *
     * @param file the file
     * @param type the type of bundle file requested
     * @return the primary file of the bundle containing the file
     */
    @Nullable
    private static VirtualFile getLightningBundlePrimaryFile(@Nullable Project project, @Nullable VirtualFile file,
                                                             @NotNull LightningWebComponentBundleContentType type) {
        // Only files and folders under an aura or lwc directory are considered
        VirtualFile result = null;
        // The null check inside isUnderLightningMetadataDirectory comes first, so file is non-null
        // by the time isValid() runs.
        if (project != null && isUnderLightningMetadataDirectory(file) && file.isValid()) {
            VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, file);

            if (sourceRoot != null) {
                // The component is not necessarily the name of a folder containing the component bundle. If we are
                // given a folder to start with, we should use that and search for correct bundle content. If we are
                // given a file then we need to take the parent directory first.
                VirtualFile candidate = file.isDirectory() ? file : file.getParent();
                // Walks upward from the starting directory, probing each level, and stops at the
                // first hit, at the top, or before the source root, which is never probed. The
                // __tests__ and __utam__ checks test the starting file's name, not the
                // candidate's, so a start named either way yields null at once.
                while (result == null && candidate != null && !Objects.equals(sourceRoot, candidate) &&
                               !StringUtil.equals("__tests__", file.getName()) &&  // Filter out Jest support in LWC folders
                               !StringUtil.equals("__utam__", file.getName())) { // Filter out UTAM support in LWC folders
                    // Check all possible primary file names
                    result = getLightningBundleContentFile(candidate, AuraBundleContentType.COMPONENT);
                    if (result == null) {
                        result = getLightningBundleContentFile(candidate, type);
                    }
                    if (result == null) {
                        result = getLightningBundleContentFile(candidate, AuraBundleContentType.EVENT);
                    }
                    if (result == null) {
                        result = getLightningBundleContentFile(candidate, AuraBundleContentType.INTERFACE);
                    }
                    if (result == null) {
                        result = getLightningBundleContentFile(candidate, AuraBundleContentType.APPLICATION);
                    }
                    if (result == null) {
                        result = getLightningBundleContentFile(candidate, AuraBundleContentType.TOKENS);
                    }

                    // Check the parent directory next
                    candidate = candidate.getParent();
                }
            }
        }

        return result;
    }

    /**
     * Gets the controller classes referenced by the markup of an Aura- or Lightning Web Components-based component.
     *
     * @param file the file representing the main bundle content
     * @return the controller classes
     */
    @NotNull
    public static Set<ApexClassDeclaration> getLightningBundleControllerClasses(@Nullable Project project,
                                                                                @Nullable VirtualFile file) {
        // Insertion order is kept and nulls are dropped. The set stays empty when there is no
        // project, no markup file, no PSI file or no embedded HTML.
        Set<ApexClassDeclaration> controllerClasses = new LinkedHashSet<>();
        if (project != null) {
            VirtualFile markupFile = getLightningBundleMarkupFile(project, file);
            if (markupFile != null) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(markupFile);
                if (psiFile != null) {
                    XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(psiFile);
                    if (htmlFile != null) {
                        ContainerUtil.addAllNotNull(controllerClasses, EmbeddedMarkupUtil.getControllerClasses(htmlFile));
                    }
                }
            }
        }

        return controllerClasses;
    }

    /**
     * Populates file name, full name, line, column and problem details of the failure from the problem text provided
     * in the response.
     *
     * @param project a project context
     * @param module an optional module to restrict the file search to
     * @param failure the failure to adapt
     */
    public static void adaptLightningFailure(@NotNull final Project project, @Nullable final Module module,
                                             @NotNull DeployMessage failure) {
        // The problem text is parsed before anything else because it supplies the filename,
        // namespace and position used below.
        LightningDeployResult deployResult = LightningDeployResult.create(failure.getProblem());

        VirtualFile file = null;
        String fileName = failure.getFileName();
        if (StringUtil.isNotEmpty(fileName)) {
            // The file name may be a path fragment, so search by its base name and match the full path's end
            String baseFileName = PathUtil.getFileName(fileName);

            // Build the search scope
            GlobalSearchScope searchScope =
                    module != null ? IcPsiUtil.getSearchScope(module) : IcPsiUtil.getSearchScope(project);

            // Search for a matching file name in the search scope
            for (VirtualFile candidate : ApplicationManager.getApplication()
                    .runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex
                            .getVirtualFilesByName(project, baseFileName, false, searchScope))) {
                if (StringUtil.endsWithIgnoreCase(candidate.getPath(), fileName)) {
                    file = candidate;
                    break;
                }
            }
        }

        // Look for the bundle top-level file instead of the individual file
        if (file == null) {
            String filename = deployResult.getFilename();
            if (StringUtil.isNotEmpty(filename)) {
                // Only set the file name and detail information if we have the filename from the failure
                String namespace = deployResult.getNamespace();
                String fullName = "";
                // A namespace of "c", in any case, is treated as no namespace. So namespace "ns"
                // and filename "foo" give "ns__foo", while "c" and "foo" give just "foo".
                if ("c".equalsIgnoreCase(namespace)) {
                    namespace = null;
                }
                if (StringUtil.isNotEmpty(namespace)) {
                    fullName += namespace + "__";
                }
                fullName += filename;
                failure.setFullName(fullName);

                // If we don't have the file name in the failure, search for one from the platform to display
                final List<VirtualFile> searchResults = new LinkedList<>();

                // This scope comes from GlobalSearchScope directly, not from the helper used for
                // the reported path above.
                final GlobalSearchScope searchScope =
                        module != null ? GlobalSearchScope.moduleScope(module) : GlobalSearchScope.projectScope(project);
                ApplicationManager.getApplication().runReadAction((Runnable) () -> {
                    // A name that already has an extension is looked up as is. Otherwise each
                    // listed extension is tried in this order, so for "foo" a foo.app hit is
                    // listed before foo.cmp, and the first item decides the name below.
                    if (StringUtil.isNotEmpty(FileUtilRt.getExtension(filename))) {
                        // We have the file name, so we never need to search for a name using conventions
                        ContainerUtil.addAllNotNull(searchResults, FilenameIndex.getVirtualFilesByName(filename, searchScope));
                    } else {
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".app", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".cmp", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".evt", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".intf", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".tokens", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".design", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".auradoc", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".html", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".js", searchScope));
                        ContainerUtil.addAllNotNull(searchResults,
                                FilenameIndex.getVirtualFilesByName(filename + ".css", searchScope));
                    }
                });

                // Just go with the reported or component file name if we couldn't find matches in the search
                String newFileName;
                if (ContainerUtil.isEmpty(searchResults)) {
                    // With no match, a bare name defaults to markup, so "foo" becomes "foo.cmp",
                    // and a name with an extension is kept unchanged.
                    newFileName = StringUtil.isEmpty(FileUtilRt.getExtension(filename)) ? filename + ".cmp" : filename;
                } else {
                    // Only the base name of the first hit is stored, not its path.
                    newFileName = ContainerUtil.getFirstItem(searchResults).getName();
                }
                failure.setFileName(newFileName);
            }
        }

        // Line, column and problem details always come from the parsed result
        failure.setLineNumber(deployResult.getLineNumber());
        failure.setColumnNumber(deployResult.getColumnNumber());
        failure.setProblem(deployResult.getMessage());
    }
}
