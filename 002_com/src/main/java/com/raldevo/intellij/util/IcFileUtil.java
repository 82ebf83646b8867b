/*
 * Static helpers for an IntelliJ plugin that convert between java.io.File, VirtualFile and PSI
 * objects and work out which project, module, content root or source root owns a file. The
 * path-display methods build on the root lookups. getFilePath first asks
 * getSourceRootRelativePath, which resolves the module and then uses either a static resource
 * bundle directory or a source root, and only then falls back to a base-dir relative or absolute
 * path. Module lookup chains project discovery, the module index, library entries and finally a
 * module cached on the file through setModule. Index and PSI reads run inside read actions. Other
 * helpers copy a file into a mirrored tree (preferring working document text), collect or refresh
 * directory trees, join overlapping paths and prune empty directories.
 */
package com.raldevo.intellij.util;

import lombok.SneakyThrows;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.local.CoreLocalFileSystem;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcFileUtil {
    
    private static final Logger LOG = Logger.getInstance(IcFileUtil.class);
    
    /**
     * Shared instance of the path comparator defined at the bottom, for sorting files by path.
     */
    public static final Comparator<VirtualFile> VIRTUAL_FILE_PATH_COMPARATOR = new VirtualFilePathComparator();
    
    
    //    ================================================
    //
    //    Attributes
    //
    //    ================================================
    
    
    @SuppressWarnings("SpellCheckingInspection")
    private static final String PSI_JAVA_DIRECTORY_IMPL_CLASS_NAME = "PsiJavaDirectoryImpl";
    
    /**
     * One file system shared by every wrapper from getLightweightVirtualFile; those wrappers hold
     * a java.io.File directly instead of being looked up through VfsUtil.
     */
    private static final CoreLocalFileSystem CORE_LOCAL_FILE_SYSTEM = new CoreLocalFileSystem();
    
    /**
     * User-data key under which setModule stores a module on a VirtualFile; findExternalModule
     * reads it back as its last fallback.
     */
    private static final Key<Module> MODULE_KEY = Key.create(IcKeyUtil.createKeyName("MODULE_KEY"));
    
    
    
    
    
    
    
    //    ================================================
    //
    //    Constructors
    //
    //    ================================================
    
    
    private IcFileUtil() {}
    
    
    
    
    
    
    
    
    //    ================================================
    //
    //    Basic operations
    //
    //    ================================================
    
    
    public static @NotNull VirtualFile copyToSameRelativePath(@NotNull VirtualFile virtualFromRoot,
                                                              @NotNull VirtualFile virtualFromFile,
                                                              @NotNull VirtualFile virtualToRoot,
                                                              boolean copyContents) {
        // Delegates with an empty document map, so every file is copied from its on-disk content.
        return copyToSameRelativePath(
                virtualFromRoot,
                virtualFromFile,
                Collections.emptyMap(),
                virtualToRoot,
                copyContents);
    }
    
    
    
    
    /**
     * Mirrors a file or directory from under virtualFromRoot into virtualToRoot at the same
     * relative location and returns the copy. SneakyThrows lets IOExceptions from copying or
     * writing escape without a throws clause. Example: root /p/src, source /p/src/classes/A.cls
     * and target root /tmp/out give relative directory "classes" and copy /tmp/out/classes/A.cls.
     * When a working document is mapped to a copied file, its text is written instead of the disk
     * bytes.
     */
    @SneakyThrows
    public static @NotNull VirtualFile copyToSameRelativePath(@NotNull VirtualFile virtualFromRoot,
                                                              @NotNull VirtualFile virtualFromFile,
                                                              @NotNull Map<VirtualFile, Document> workingDocumentsByFile,
                                                              @NotNull VirtualFile virtualToRoot,
                                                              boolean copyContents) {
        File rootFile = VfsUtil.virtualToIoFile(virtualFromRoot);
        File fromFile = VfsUtil.virtualToIoFile(virtualFromFile);
        File toRoot = VfsUtil.virtualToIoFile(virtualToRoot);
        
        //#0 Validate inputs
        if (!FileUtil.isAncestor(rootFile, fromFile, true)) {
            // Strict check, so the source must lie below the root and cannot be the root itself.
            throw new IllegalArgumentException(
                    "Source file " + fromFile.getAbsolutePath() + " is not under "
                    + rootFile.getAbsolutePath() + "."
            );
        }
        
        // Non-strict check, so a target equal to the root is rejected as well as one inside it.
        // Together with the next check, the source and target trees cannot overlap in either
        // direction.
        if (FileUtil.isAncestor(rootFile, toRoot, false)) {
            throw new IllegalArgumentException(
                    "Target directory " + toRoot.getAbsolutePath() + " must not be under "
                    + rootFile.getAbsolutePath() + "."
            );
        }
        
        if (FileUtil.isAncestor(toRoot, rootFile, false)) {
            throw new IllegalArgumentException(
                    "Target directory " + toRoot.getAbsolutePath() + " must not be an ancestor of "
                    + rootFile.getAbsolutePath() + "."
            );
        }
        
        //#1 Determine the location for the target
        
        // Determine the directory for the source, if the source is a file
        // We're going to use its path relative to the root to determine the location in the target
        File fromDir = fromFile.isDirectory() ? fromFile : fromFile.getParentFile();
        
        // For a plain file the parent directory is the path mirrored, and the file name is
        // appended later. A null relative path is reported as an IllegalStateException rather than
        // a bad argument.
        String relativePath = FileUtil.getRelativePath(rootFile, fromDir);
        if (relativePath == null) {
            throw new IllegalStateException(
                    "Failed to determine the relative path for " + fromDir.getAbsolutePath()
                    + " under " + rootFile.getAbsolutePath() + "."
            );
        }
        
        File targetDir = new File(toRoot, relativePath);
        // An existing target directory is reused; only a failed mkdirs on a missing path is an
        // error. With copyContents false on a directory source, this mirrored directory is created
        // and nothing is copied into it.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IllegalStateException(
                    "Failed to make the subdirectory path " + relativePath
                    + " under " + toRoot.getAbsolutePath() + "."
            );
        }
        
        File target;
        if (fromFile.isDirectory()) {
            target = targetDir;
            
            // If this is a directory, then recursively copy it into the targetDir
            if (copyContents) {
                // copyDir copies the source directory's contents into target, so target itself is
                // the mirror of fromFile, not its parent.
                FileUtil.copyDir(fromFile, target);
                
                // Overwrite copied files that have working documents with the document text
                VirtualFile copiedRoot = VfsUtil.findFileByIoFile(target, true);
                
                // A document applies only when its file lies strictly under the copied directory.
                // It is located in the copy by its '/'-separated path relative to virtualFromFile,
                // and skipped when the document is null or the copy lacks that file. copiedRoot
                // was looked up with refresh so that the VFS already sees the freshly copied
                // files.
                for (Map.Entry<VirtualFile, Document> entry : workingDocumentsByFile.entrySet()) {
                    VirtualFile key = entry.getKey();
                    Document value = entry.getValue();
                    
                    if (value != null && VfsUtil.isAncestor(virtualFromFile, key, true)) {
                        String documentRelativePath = VfsUtil.getRelativePath(key, virtualFromFile, '/');
                        if (documentRelativePath != null) {
                            VirtualFile targetFile = copiedRoot.findFileByRelativePath(documentRelativePath);
                            if (targetFile != null) {
                                FileUtil.writeToFile(VfsUtil.virtualToIoFile(targetFile), value.getText());
                            }
                        }
                    }
                }
            }
            
        } else {
            //Verify whether there is a working document for this file
            Document document = workingDocumentsByFile.get(virtualFromFile);
            //If there isn't, copy over the file's content
            if (document == null) {
                // No working document, so the disk bytes are copied under the same file name.
                target = new File(targetDir, fromFile.getName());
                FileUtil.copy(fromFile, target);
            }
            //If there is a working document for this file, use its contents rather than what is written on disk
            else {
                target = new File(targetDir, fromFile.getName());
                // The document text replaces the disk content, so the target gets what the
                // document holds rather than what was last written to disk.
                FileUtil.writeToFile(target, document.getText());
            }
        }
        
        //Find the copied target in the VFS
        VirtualFile targetRootFile = VfsUtil.findFileByIoFile(target, true);
        // The lookup just above refreshes, so the target written through java.io is found in the
        // VFS.
        LOG.info("  Copied " + virtualFromFile.getPath() + " => " + targetRootFile.getPath() + ".");
        
        return targetRootFile;
    }
    
    
    
    
    public static @NotNull CoreLocalVirtualFile getLightweightVirtualFile(@NotNull File file) {
        // Builds a wrapper without a VFS lookup or refresh; each call creates a new instance.
        return new CoreLocalVirtualFile(CORE_LOCAL_FILE_SYSTEM, file);
    }
    
    
    /**
     * With no predicate, every visited file is kept.
     */
    public static @NotNull Set<VirtualFile> collectChildrenRecursively(@NotNull VirtualFile rootDirectory) {
        return collectChildrenRecursively(rootDirectory, null);
    }
    
    
    public static @NotNull Set<VirtualFile> collectChildrenRecursively(@NotNull VirtualFile rootDirectory,
                                                                       @Nullable Predicate<VirtualFile> predicate) {
        // LinkedHashSet keeps the traversal order and drops duplicates.
        Set<VirtualFile> files = new LinkedHashSet<>();
        
        // Collect the matching I/O files under the directory
        File baseFile = VfsUtil.virtualToIoFile(rootDirectory);
        // The VirtualFile predicate is adapted to a File predicate by wrapping each visited File
        // as a lightweight virtual file, so the predicate sees CoreLocalVirtualFile instances.
        Set<File> fileSet = collectChildrenRecursively(
                baseFile,
                predicate != null ? file -> {
                    VirtualFile virtualFile = getLightweightVirtualFile(file);
                    return virtualFile != null && predicate.test(virtualFile);
                } : null
        );
        
        // Convert all files to lightweight virtual files
        for (File entry : fileSet) {
            // The results are also new lightweight wrappers, not files fetched from the VFS.
            ContainerUtil.addIfNotNull(files, getLightweightVirtualFile(entry));
        }
        
        return files;
    }
    
    
    public static @NotNull Set<File> collectChildrenRecursively(@NotNull File rootDirectory,
                                                                @Nullable Predicate<File> predicate) {
        Set<File> files = new LinkedHashSet<>();
        
        // The visitor always returns true, so the whole tree is walked. The predicate only filters
        // what is collected and never stops descent, so the children of a rejected directory are
        // still tested.
        FileUtil.visitFiles(rootDirectory, file -> {
            if (predicate == null || predicate.test(file)) {
                ContainerUtil.addIfNotNull(files, file);
            }
            return true;
        });
        
        return files;
    }
    
    
    /**
     * Makes the VFS reload every directory under file from disk. Indexing is suspended for the
     * duration, and the refresh runs inside the subscription synchronization registrar's
     * runDisabled wrapper for this project.
     */
    public static void refreshExternalFiles(@NotNull Project project, @NotNull VirtualFile file) {
        DumbService.getInstance(project).suspendIndexingAndRun("Refreshing '" + file.getPath() + "'", () -> {
            // Run with the subscription synchronization listener disabled
            MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).runDisabled(() -> {
                VfsUtil.visitChildrenRecursively(file, new VirtualFileVisitor(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
                    @Override
                    public boolean visitFile(@NotNull VirtualFile child) {
                        if (child.isDirectory()) {
                            // Synchronous, non-recursive refresh of each directory with its
                            // children reloaded. The visitor supplies the recursion by reaching
                            // every directory, and it does not follow symlinks.
                            VfsUtil.markDirtyAndRefresh(false, false, true, child);
                        }
                        return true;
                    }
                });
            });
        });
    }
    
    
    /**
     * Joins two paths so that a trailing part of leftPath that also starts rightPath appears only
     * once. If either path is null the other is returned, and two nulls give null. Matching is a
     * plain string prefix test, with case handling chosen by caseSensitive.
     */
    public static @Nullable String joinPathsWithOverlap(@Nullable String leftPath,
                                                        @Nullable String rightPath,
                                                        @NotNull String pathDelimiter,
                                                        boolean caseSensitive) {
        String merged = null;
        
        if (leftPath == null) {
            merged = rightPath;
        } else if (rightPath == null) {
            merged = leftPath;
        } else {
            // After the overlap search, the common part is cut from the end of the left path
            // together with the delimiter before it, and the right path is appended after one
            // delimiter. For example, "src/com/app" minus "com/app" leaves "src", which gives
            // "src/com/app/Foo.cls". With no overlap, "a/b" and "c/d" join as "a/b/c/d".
            String patternDelimiter = Pattern.quote(pathDelimiter);
            
            // One trailing delimiter is stripped from the left and one leading delimiter from the
            // right. The delimiter is quoted, so characters such as '.' or '\' match literally.
            String lhs = leftPath.replaceFirst(patternDelimiter + "$", "");
            String rhs = rightPath.replaceFirst("^" + patternDelimiter, "");
            
            boolean finished = false;
            String subpath = lhs;
            String commonPath = null;
            // Tries the whole left path first, then drops one leading component per pass. Tracing
            // "src/com/app" against "com/app/Foo.cls": "src/com/app" fails, then "com/app" matches
            // and becomes commonPath. If no delimiter is left and nothing matched, the loop ends
            // with commonPath still null.
            do {
                if ((caseSensitive && rhs.startsWith(subpath)) || (!caseSensitive && StringUtil.startsWithIgnoreCase(rhs, subpath))) {
                    commonPath = subpath;
                    finished = true;
                } else {
                    // Check if there are more path components to traverse (e.g.: com/app as the path instead of just com)
                    int index = subpath.indexOf(pathDelimiter);
                    if (index > -1 && index < subpath.length()) {
                        subpath = subpath.substring(index + 1);
                    } else {
                        finished = true;
                    }
                }
            } while (!finished);
            
            // Finally, remove the common path from the left side before joining it back together with the normalized right path
            merged = StringUtil.isNotEmpty(commonPath)
                    ? lhs.replaceFirst(Pattern.quote(commonPath) + "$", "").replaceFirst(patternDelimiter + "$", "") + pathDelimiter + rhs
                    : lhs + pathDelimiter + rhs;
        }
        
        return merged;
    }
    
    
    /**
     * Deletes empty directories under rootDir, plus any ancestors that become empty as a result.
     * It stops below rootDir, so the root itself is never deleted. When a predicate is given, it
     * must accept each directory before removal, and a rejection ends the climb for that leaf.
     */
    public static void removeEmptyDirectories(@NotNull VirtualFile rootDir, @Nullable Predicate<VirtualFile> predicate) {
        if (LOG.isDebugEnabled()) {
            LOG.info("Removing empty directories from '" + rootDir.getPath() + "'.");
        }
        
        //Ensure that removal attempts are based on up to date file system data
        rootDir.refresh(false, true);
        
        // Holds the directories that have no children at scan time; the set processes each leaf
        // once.
        Set<VirtualFile> emptyLeafDirs = new LinkedHashSet<>();
        
        //Search for empty directories
        VfsUtil.processFilesRecursively(rootDir, file -> {
            // If this is a directory with no children, it's a candidate
            if (file.isDirectory() && ArrayUtil.isEmpty(file.getChildren())) {
                emptyLeafDirs.add(file);
            }
            
            return true;
        });
        
        //Remove each of the leaf directories and any ancestors if necessary
        if (!ContainerUtil.isEmpty(emptyLeafDirs)) {
            if (LOG.isDebugEnabled()) {
                LOG.info("  Found empty leaf directories. Removing them and any empty ancestor directories.");
            }
            
            // Example: in root/a/b, where b is empty and a holds only b, b is deleted, then a is
            // now childless and deleted, then root fails the strict ancestor test and the climb
            // stops.
            for (VirtualFile leafDir : emptyLeafDirs) {
                VirtualFile dir = leafDir;
                try {
                    //Remove this directory and all ancestors up the directory tree while they are empty
                    while (dir != null
                            && (predicate == null || predicate.test(dir))
                            && ArrayUtil.isEmpty(dir.getChildren())
                            && VfsUtil.isAncestor(rootDir, dir, true)) {
                        
                        // The parent is captured before the delete so the climb can continue from
                        // it.
                        VirtualFile parent = dir.getParent();
                        
                        LOG.info("    Removing '" + dir.getPath() + "'.");
                        // rootDir is passed as the requestor of the deletion.
                        dir.delete(rootDir);
                        
                        dir = parent;
                    }
                } catch (IOException ex) {
                    // A failed deletion is logged and the loop moves on to the next leaf, leaving
                    // the rest of that branch in place.
                    LOG.warn("Failed to remove empty directory '" + dir.getPath() + "'.");
                }
            }
        }
    }
    
    
    
    
    
    
    
    //    ================================================
    //
    //    Project pathing
    //
    //    ================================================
    
    
    public static @NotNull String getFilePath(@Nullable Project project, @Nullable VirtualFile file) {
        // Builds a display path in order of preference. A file under a source root gives something
        // like "classes/A.cls", a file only under the base dir gives a path relative to it, any
        // other file gives its full VFS path, and a null file gives "".
        String path = null;
        
        //Try the project's source roots
        if (project != null && file != null) {
            // This also covers static resource bundle content, which yields a bundle path rather
            // than a path relative to a source root.
            path = getSourceRootRelativePath(project, file);
        }
        
        //Default to the project-relative path if it's located under the project base directory
        if (path == null && project != null && file != null) {
            VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
            // The ancestor test is strict, so the base directory itself falls through to its full
            // path.
            if (baseDir != null && VfsUtil.isAncestor(baseDir, file, true)) {
                path = VfsUtil.getRelativePath(file, baseDir, '/');
            }
        }
        
        //If a path can't be found with a project, just use the file's entire path
        return path != null ? path : file != null ? file.getPath() : "";
    }
    
    /**
     * Delegates to the project/VirtualFile overload. An item without a virtual file yields just
     * its name, and a null item yields "".
     */
    public static @NotNull String getFilePath(@Nullable PsiFileSystemItem fileSystemItem) {
        Project project = fileSystemItem != null ? fileSystemItem.getProject() : null;
        VirtualFile virtualFile = fileSystemItem != null ? IcPsiUtil.getVirtualFile(fileSystemItem) : null;
        
        return virtualFile != null
                ? getFilePath(project, virtualFile)
                : fileSystemItem != null
                ? fileSystemItem.getName()
                : "";
    }
    
    public static @NotNull String getFilePath(@Nullable Project project, @Nullable File file) {
        // The lookup does not refresh, so a file the VFS has not yet seen falls back to its
        // absolute path with forward slashes.
        VirtualFile virtualFile = file != null ? VfsUtil.findFileByIoFile(file, false) : null;
        
        return virtualFile != null
                ? getFilePath(project, virtualFile)
                : file != null
                ? PathUtil.toSystemIndependentName(file.getAbsolutePath())
                : "";
    }
    
    
    public static @NotNull String getFilePaths(@Nullable Project project, @NotNull Set<VirtualFile> virtualFiles) {
        // Produces "[p1, p2]" in the set's iteration order, with each element formatted by
        // getFilePath.
        return "["
                + StringUtil.join(virtualFiles, virtualFile -> getFilePath(project, virtualFile), ", ")
                + "]";
    }
    
    
    
    
    
    
    
    
    //    ================================================
    //
    //    File / module mapping
    //
    //    ================================================
    
    
    public static @Nullable Project findProjectForFile(@Nullable VirtualFile virtualFile) {
        // Returns a project only when exactly one project found for the file passes
        // IcProjectUtil.isRaldeVoProject. No match, or more than one, gives null.
        Project project = null;
        
        //Look up all projects for the file and use the only Illuminated Cloud one, if there is exactly one
        if (virtualFile != null) {
            Set<Project> projects = new LinkedHashSet<>();
            
            // The ProjectLocator query runs inside a read action.
            for (Project currentProject : ApplicationManager.getApplication().runReadAction((Computable<Collection<Project>>) () -> ProjectLocator.getInstance().getProjectsForFile(virtualFile))) {
                if (IcProjectUtil.isRaldeVoProject(currentProject)) {
                    projects.add(currentProject);
                }
            }
            
            if (projects.size() == 1) {
                project = ContainerUtil.getFirstItem(projects);
            }
        }
        
        return project;
    }
    
    
    /**
     * Resolution order: the nearest valid, existing ancestor through ModuleUtilCore, then
     * findExternalModule for library entries and the cached module.
     */
    public static @Nullable Module findModuleForFile(@Nullable VirtualFile virtualFile, @Nullable Project project) {
        Module module = null;
        
        if (virtualFile != null && project != null) {
            VirtualFile searchFile = virtualFile;
            
            //If the file reference is invalid, try one of its parent directories instead
            try {
                // Climbs to the nearest ancestor that is still valid and exists, so a deleted or
                // stale file can still map to a module through its directory. An exception while
                // climbing is logged at debug level, and the last ancestor reached is kept.
                while (searchFile != null && (!searchFile.isValid() || !searchFile.exists())) {
                    searchFile = searchFile.getParent();
                }
            } catch (Exception ex) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to determine the search file for module location with project " + project.getName() + " and file " + virtualFile.getPath() + ": " + ex.getMessage());
                }
            }
            
            // Skipped for disposed projects. Validity is rechecked because the loop may have
            // stopped early on an exception.
            if (searchFile != null && searchFile.isValid() && !project.isDisposed()) {
                module = ModuleUtilCore.findModuleForFile(searchFile, project);
            }
            
            //It may be a library class just being used, so check for that
            //Otherwise, search external dependencies
            if (module == null) {
                // The fallback receives the original file, not the ancestor found above.
                module = findExternalModule(project, virtualFile);
            }
        }
        
        return module;
    }
    
    
    /**
     * Finds the module that owns a library entry for the file, falling back to the module stored on the file.
     */
    static @Nullable Module findExternalModule(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        Module module = null;
        
        if (project != null && !project.isDisposed() && virtualFile != null && virtualFile.isValid()) {
            // The library lookup runs in a read action and only for a live project and a valid
            // file.
            OrderEntry libraryEntry = ApplicationManager.getApplication().runReadAction((Computable<OrderEntry>) () -> LibraryUtil.findLibraryEntry(virtualFile, project));
            
            if (libraryEntry != null) {
                module = libraryEntry.getOwnerModule();
            }
        }
        
        if (module == null) {
            // Reached whenever no library entry supplied an owner module, including for disposed
            // projects, so a module stored with setModule is still returned.
            module = getModule(virtualFile);
        }
        
        return module;
    }
    
    
    public static @Nullable Module findModuleForFile(@Nullable VirtualFile virtualFile) {
        // A null or ambiguous project makes this return null, since the two-argument overload
        // needs a project.
        return findModuleForFile(virtualFile, findProjectForFile(virtualFile));
    }
    
    
    
    
    
    
    
    //    ================================================
    //
    //    Module user data
    //
    //    ================================================
    
    
    public static @Nullable Module getModule(@NotNull VirtualFile virtualFile) {
        // Returns only what setModule stored; no lookup is done.
        return virtualFile.getUserData(MODULE_KEY);
    }
    
    
    public static void setModule(@NotNull VirtualFile virtualFile, @Nullable Module module) {
        // Passing null clears the stored module.
        virtualFile.putUserData(MODULE_KEY, module);
    }
    
    
    
    
    
    
    
    
    //    ================================================
    //
    //    File access
    //
    //    ================================================
    
    
    public static @Nullable PsiFileSystemItem findFileSystemItem(@Nullable Project project, @Nullable VirtualFile virtualFileSystemItem) {
        // Chooses findDirectory or findFile by isDirectory. A null project, a null file or an
        // invalid file gives null.
        PsiFileSystemItem psiFileSystemItem = null;
        
        if (project != null && virtualFileSystemItem != null && virtualFileSystemItem.isValid()) {
            if (virtualFileSystemItem.isDirectory()) {
                psiFileSystemItem = findDirectory(project, virtualFileSystemItem);
            } else {
                psiFileSystemItem = findFile(project, virtualFileSystemItem);
            }
        }
        
        return psiFileSystemItem;
    }
    
    
    public static @Nullable PsiFile findFile(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        PsiFile psiFile = null;
        
        if (project != null && virtualFile != null && virtualFile.isValid() && !virtualFile.isDirectory()) {
            // The PsiManager lookup runs in a read action; directories are excluded, so only file
            // PSI comes back.
            psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(virtualFile));
        }
        
        return psiFile;
    }
    
    
    public static @Nullable PsiDirectory findDirectory(@Nullable Project project, @Nullable VirtualFile virtualDirectory) {
        PsiDirectory directory = null;
        
        if (project != null && virtualDirectory != null && virtualDirectory.isValid() && virtualDirectory.isDirectory()) {
            directory = ApplicationManager.getApplication().runReadAction((Computable<PsiDirectory>) () -> PsiManager.getInstance(project).findDirectory(virtualDirectory));
            // A directory whose class has the simple name PsiJavaDirectoryImpl is replaced by a
            // plain PsiDirectoryImpl for the same virtual file, built on the concrete
            // PsiManagerImpl. Matching by name needs no compile-time reference to that class. With
            // any other manager implementation, the original directory is returned.
            if (directory != null && PSI_JAVA_DIRECTORY_IMPL_CLASS_NAME.equals(directory.getClass().getSimpleName())) {
                PsiManager manager = directory.getManager();
                PsiManagerImpl psiManager = manager instanceof PsiManagerImpl ? (PsiManagerImpl) manager : null;
                
                if (psiManager != null) {
                    directory = new PsiDirectoryImpl(psiManager, directory.getVirtualFile());
                }
            }
        }
        
        return directory;
    }
    
    
    
    
    
    
    
    
    //    ================================================
    //
    //    Directory roots
    //
    //    ================================================
    
    
    public static @Nullable VirtualFile getContentRoot(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        VirtualFile contentRoot = null;
        
        if (project != null && virtualFile != null) {
            ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);
            
            if (projectFileIndex != null) {
                VirtualFile finalVirtualFile = virtualFile;
                // The project file index is tried first, inside a read action.
                contentRoot = ApplicationManager.getApplication().runReadAction((Computable<VirtualFile>) () -> projectFileIndex.getContentRootForFile(finalVirtualFile));
            }
            
            //If the content root couldn't be derived from a project file index, just try searching through all project modules for a possible root the file is located under
            if (contentRoot == null) {
                // If the index has no content root, the file's own module is searched, or every
                // project module when the file has none.
                List<Module> modules = new ArrayList<>();
                
                Module module = findModuleForFile(virtualFile, project);
                if (module != null) {
                    modules.add(module);
                } else {
                    ModuleManager moduleManager = ModuleManager.getInstance(project);
                    if (moduleManager != null) {
                        ContainerUtil.addAllNotNull(modules, moduleManager.getModules());
                    }
                }
                
                //Loop over each module and check if the file is located under its root
                if (!ContainerUtil.isEmpty(modules)) {
                    for (Module currentModule : modules) {
                        VirtualFile moduleRoot = IcProjectUtil.getMainContentRoot(currentModule);
                        // The ancestor test is strict, so a file that is itself a module root is
                        // not matched. The first module, in list order, whose main content root
                        // contains the file wins.
                        if (VfsUtil.isAncestor(moduleRoot, virtualFile, true)) {
                            //Use the first one found
                            contentRoot = moduleRoot;
                            break;
                        }
                    }
                }
            }
        }
        
        return contentRoot;
    }
    
    
    public static @Nullable VirtualFile getSourceRoot(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        VirtualFile sourceRoot = null;
        
        if (project != null && virtualFile != null) {
            //Try finding the source root
            ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);
            if (projectFileIndex != null) {
                VirtualFile finalVirtualFile = virtualFile;
                // Index lookup in a read action; the fallback below runs only when it returns
                // null.
                sourceRoot = ApplicationManager.getApplication().runReadAction((Computable<VirtualFile>) () -> projectFileIndex.getSourceRootForFile(finalVirtualFile));
            }
            
            //If a source root couldn't be found, try to find the most specific ancestor source root
            if (sourceRoot == null) {
                //Use the file's module, or all project modules if it has none
                List<Module> modules = new ArrayList<>();
                
                Module module = findModuleForFile(virtualFile, project);
                if (module != null) {
                    modules.add(module);
                } else {
                    ModuleManager moduleManager = ModuleManager.getInstance(project);
                    if (moduleManager != null) {
                        ContainerUtil.addAllNotNull(modules, moduleManager.getModules());
                    }
                }
                
                //Loop over each module and check if the file is located under one of its source roots
                if (!ContainerUtil.isEmpty(modules)) {
                    // Keeps the deepest matching root: a candidate replaces the current one only
                    // when it lies strictly under it. Example: with roots /m/src and /m/src/main
                    // and file /m/src/main/A.cls, /m/src is taken first and then replaced by
                    // /m/src/main. In the reverse order /m/src is rejected, so the result is the
                    // same.
                    for (Module currentModule : modules) {
                        for (VirtualFile currentSourceRoot : IcProjectUtil.getSourceRoots(currentModule)) {
                            //If the file is under the source root and is more specific than the current one (if found), override it
                            if (VfsUtil.isAncestor(currentSourceRoot, virtualFile, true)
                                    && (sourceRoot == null || VfsUtil.isAncestor(sourceRoot, currentSourceRoot, true))) {
                                sourceRoot = currentSourceRoot;
                            }
                        }
                    }
                }
            }
        }
        
        return sourceRoot;
    }
    
    
    public static @Nullable String getSourceRootRelativePath(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        String path = null;
        
        if (project != null && virtualFile != null) {
            Module module = findModuleForFile(virtualFile, project);
            
            // Static resource bundle content in a module that uses a separate source root maps to
            // "staticresources/" plus the bundle directory's name. For example, every file inside
            // bundle directory "images" maps to "staticresources/images". The result is null when
            // no bundle directory is found.
            if (StaticResourceBundleUtil.isStaticResourceBundleContent(module, virtualFile) && StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                VirtualFile staticResourceRoot = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, virtualFile);
                if (staticResourceRoot != null) {
                    path = "staticresources" + "/" + staticResourceRoot.getName();
                }
            } else {
                VirtualFile sourceRoot = getSourceRoot(project, virtualFile);
                
                if (sourceRoot != null) {
                    // Relative path with '/' separators, e.g. "classes/A.cls" for
                    // /m/src/classes/A.cls under source root /m/src.
                    path = VfsUtil.getRelativePath(virtualFile, sourceRoot, '/');
                }
            }
        }
        
        return path;
    }
    
    
    public static @Nullable String getSourceRootRelativePath(@Nullable VirtualFile virtualFile) {
        // When findProjectForFile finds no single project, the result is null.
        return getSourceRootRelativePath(findProjectForFile(virtualFile), virtualFile);
    }
    
    
    static class VirtualFilePathComparator implements Comparator<VirtualFile> {
        @Override
        public int compare(VirtualFile o1, VirtualFile o2) {
            // Compares full paths with case ignored; a null file is passed on as a null path
            // instead of being dereferenced.
            return StringUtil.compare(o1 != null ? o1.getPath() : null, o2 != null ? o2.getPath() : null, true);
        }
    }
    
}
