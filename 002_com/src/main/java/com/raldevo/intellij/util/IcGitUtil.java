/*
 * Keeps a project's Git setup in line with a fixed list of tool and build output paths: it writes
 * or tops up the root .gitignore with those entries, adding Python ones when the project has
 * Python functions, then marks matching directories as excluded in their modules. The Project
 * entry point runs both steps in that order, while the VirtualFile overload handles only the file.
 * Also locates a usable git executable on the PATH.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcGitUtil {

    private static final Logger LOG = Logger.getInstance(IcGitUtil.class);

    public static final String GIT_VCS_NAME = "Git";
    public static final String GIT_INSTALL_URL = "https://git-scm.com/book/en/v2/Getting-Started-Installing-Git";

    private static final String WINDOWS_GIT_EXECUTABLE_NAME = "git.exe";
    private static final String MAC_LINUX_GIT_EXECUTABLE_NAME = "git";

    public static final @NotNull String GITIGNORE_FILE_NAME = ".gitignore";
    /**
     * Kept in insertion order so new or appended entries appear in this order; entries ending in a
     * slash also drive the module exclusions below.
     */
    private static final @NotNull Set<String> DEFAULT_GITIGNORE_ENTRIES = new LinkedHashSet<String>(Arrays.asList(
            "# Added by Illuminated Cloud",
            ".sfdx/",
            "/RaldeVo/",
            "/out/",
            "target/",
            "node_modules/"
    ));

    /**
     * Added only when the owning project has at least one Python function.
     */
    private static final @NotNull Set<String> PYTHON_FUNCTION_GITIGNORE_ENTRIES = new LinkedHashSet<String>(Arrays.asList(
            "# Python functions",
            ".venv/",
            "__pycache__/"
    ));

    private IcGitUtil() { }

    public static @Nullable String getGitExecutablePath() {
        // Gives an absolute path only for a PATH hit that is not a directory and is executable;
        // otherwise null, including when git is absent.
        final File gitExecutableFile = PathEnvironmentVariableUtil.findInPath(SystemInfo.isWindows ? WINDOWS_GIT_EXECUTABLE_NAME : MAC_LINUX_GIT_EXECUTABLE_NAME);
        return gitExecutableFile != null && !gitExecutableFile.isDirectory() && gitExecutableFile.canExecute() ? gitExecutableFile.getAbsolutePath() : null;
    }

    public static void createOrUpdateGitIgnore(final @NotNull Project project) {
        final VirtualFile projectVirtualDir = IcProjectUtil.getBaseDir(project);
        if (projectVirtualDir == null) {
            LOG.warn("Failed to find the root dir for project \'" + project.getName() + "\'.");
            return;
        }
        // The exclusion step runs even if the file write failed, since I/O failures are reported
        // inside that call rather than thrown.
        createOrUpdateGitIgnore(projectVirtualDir);
        addMissingModuleExclusions(project);
    }

    public static void createOrUpdateGitIgnore(final @NotNull VirtualFile projectVirtualDir) {

        try {
            final VirtualFile gitignoreVirtualFile = projectVirtualDir.findChild(GITIGNORE_FILE_NAME);

            // No file yet: write every default entry, one per line, with no trailing newline.
            if (gitignoreVirtualFile == null) { // create & add all default entries
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Creating default " + GITIGNORE_FILE_NAME + " under \'" + projectVirtualDir.getPath() + "\'.");
                }
                final File projectIoDir = VfsUtil.virtualToIoFile(projectVirtualDir);
                final File gitignoreIoFile = new File(projectIoDir, GITIGNORE_FILE_NAME);
                String content = StringUtil.join(DEFAULT_GITIGNORE_ENTRIES, "\n"); // Default gitignore
                // When no project can be resolved, only the default entries are written.
                final Project project = IcFileUtil.findProjectForFile(projectVirtualDir);
                if (project != null) {
                    if (!ContainerUtil.isEmpty(SalesforceFunctionsUtil.getFunctions(project).getPythonFunctions())) {
                        content += "\n" + StringUtil.join(PYTHON_FUNCTION_GITIGNORE_ENTRIES, "\n"); // Python gitignores
                    }
                }
                FileUtil.writeToFile(gitignoreIoFile, content);
                // Refreshes the virtual file system so the IDE sees the file just written through
                // java.io.
                VfsUtil.findFileByIoFile(gitignoreIoFile, true);
            } else { // load, check and add missing default entries, if any
                // Existing file: only entries not already present as lines are appended, so once
                // the file is complete later runs leave it unchanged.
                final File gitignoreIoFile = VfsUtil.virtualToIoFile(gitignoreVirtualFile);
                final String currentGitignoreContent = FileUtil.loadFile(gitignoreIoFile);
                final LinkedHashSet<String> currentEntries = new LinkedHashSet<String>();
                // Comparison is by whole-line text, so a variant such as .sfdx without the
                // trailing slash does not count as present and the default is added alongside it.
                ContainerUtil.addAllNotNull(currentEntries, StringUtil.splitByLines(currentGitignoreContent));
                final Set<String> missingEntries = new LinkedHashSet<String>(DEFAULT_GITIGNORE_ENTRIES);
                final Project project = IcFileUtil.findProjectForFile(projectVirtualDir);
                if (project != null) {
                    if (!ContainerUtil.isEmpty(SalesforceFunctionsUtil.getFunctions(project).getPythonFunctions())) {
                        missingEntries.addAll(PYTHON_FUNCTION_GITIGNORE_ENTRIES);
                    }
                }
                // What remains keeps the default order, e.g. a file whose only line is
                // node_modules/ gets the five other defaults appended, header comment first.
                missingEntries.removeAll(currentEntries);
                if (!ContainerUtil.isEmpty(missingEntries)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Updating existing " + GITIGNORE_FILE_NAME + " under \'" + projectVirtualDir.getPath() + "\' with the following entries:\n" + StringUtil.join(missingEntries, "\n"));
                    }
                    // Always leaves one blank line before the additions: content foo and content
                    // foo ending in a newline both become foo, a blank line, then the entries.
                    FileUtil.writeToFile(gitignoreIoFile, currentGitignoreContent + "\n" + (currentGitignoreContent.endsWith("\n") ? "" : "\n") + StringUtil.join(missingEntries, "\n"));
                }
            }

        } catch (IOException ex) {
            // Failures surface as an error dialog and are not rethrown.
            IcExceptionUtil.handleError(ex, GITIGNORE_FILE_NAME + " Update Failed");
        }
    }

    /**
     * Finds project directories named after the slash-ending defaults that the IDE still indexes,
     * and adds each as an exclude folder on the outermost content root of its module, committing
     * once per module.
     */
    private static void addMissingModuleExclusions(final @NotNull Project project) {
        final Set<String> defaultExcludedDirNames = new HashSet<String>();
        for (String pattern : DEFAULT_GITIGNORE_ENTRIES) {
            if (pattern.endsWith("/")) {
                // Removes every slash, so ".sfdx/" becomes ".sfdx" and "/RaldeVo/"
                // becomes "RaldeVo". Lines without a trailing slash, such as the comment,
                // are skipped.
                defaultExcludedDirNames.add(pattern.replace("/", ""));
            }
        }

        if (!ContainerUtil.isEmpty(defaultExcludedDirNames)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Searching for non-excluded directories in project '" + project.getName() + "' named:\n" + StringUtil.join(defaultExcludedDirNames, dirName -> "  * " + dirName, "\n"));
            }
            final ProjectFileIndex projectFileIndex = ProjectFileIndex.getInstance(project);

            final GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
            Set<VirtualFile> defaultExclusionDirs = new HashSet<VirtualFile>();
            for (String name : defaultExcludedDirNames) {
                // Index lookups must run inside a read action; this returns every file or
                // directory with exactly that name in project scope.
                Collection<VirtualFile> virtualFiles = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex.getVirtualFilesByName(name, searchScope));
                for (VirtualFile virtualFile : virtualFiles) {
                    // Only directories still treated as ordinary content are kept; ones inside
                    // source roots, already excluded or ignored are left alone.
                    if (virtualFile.isDirectory() && !projectFileIndex.isInSource(virtualFile) && !projectFileIndex.isUnderIgnored(virtualFile) && !projectFileIndex.isExcluded(virtualFile)) {
                        defaultExclusionDirs.add(virtualFile);
                    }
                }
            }
            if (!ContainerUtil.isEmpty(defaultExclusionDirs)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found the following directories:\n" + StringUtil.join(defaultExclusionDirs, dir -> "  * " + dir.getPath(), "\n"));
                }
                // Grouped per module so each module's model is opened and committed once;
                // directories without a module are dropped.
                MultiMap<Module, VirtualFile> moduleExcludeDirsMap = MultiMap.createLinkedSet();
                for (VirtualFile dir : defaultExclusionDirs) {
                    final Module module = IcFileUtil.findModuleForFile(dir, project);
                    if (module != null) {
                        moduleExcludeDirsMap.putValue(module, dir);
                    }
                }
                for (Map.Entry<Module, Collection<VirtualFile>> entry : moduleExcludeDirsMap.entrySet()) {
                    final Module module = entry.getKey();
                    final Collection<VirtualFile> moduleExcludeDirs = entry.getValue();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Trying to add exclusions to module '" + module.getName() + "' for the following directories:\n" + StringUtil.join(moduleExcludeDirs, dir -> "  * "+ dir.getPath(), "\n"));
                    }
                    final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    if (moduleRootManager != null) {
                        // The modifiable model holds changes in memory; nothing takes effect until
                        // commit.
                        final ModifiableRootModel modifiableModel = moduleRootManager.getModifiableModel();
                        final ContentEntry[] moduleContentEntries = modifiableModel.getContentEntries();
                        boolean moduleChanged = false;
                        for (VirtualFile moduleExcludeDir : moduleExcludeDirs) {
                            ContentEntry furthestContentEntry = null;
                            // Picks the outermost content root containing the directory: a root
                            // replaces the current pick only when it is a strict ancestor of it,
                            // so with roots /p and /p/sub and directory /p/sub/out, /p wins.
                            for (ContentEntry contentEntry : moduleContentEntries) {
                                final VirtualFile contentEntryRootFile = contentEntry.getFile();
                                if (contentEntryRootFile != null && VfsUtil.isAncestor(contentEntryRootFile, moduleExcludeDir, false) && (furthestContentEntry == null || VfsUtil.isAncestor(contentEntryRootFile, furthestContentEntry.getFile(), true))) {
                                    furthestContentEntry = contentEntry;
                                }
                            }
                            // A directory outside every content root of its module is skipped.
                            if (furthestContentEntry != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Excluding directory '" + moduleExcludeDir + "' from content root '" + furthestContentEntry.getFile().getPath() + "'.");
                                }
                                furthestContentEntry.addExcludeFolder(moduleExcludeDir);
                                moduleChanged = true;
                            }
                        }
                        // Commits only when at least one exclusion was added.
                        if (moduleChanged) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Committing exclusion changes for module '" + module.getName() + "'.");
                            }
                            final Application application = ApplicationManager.getApplication();
                            // The commit is queued on the event thread inside a write action, so
                            // it takes effect after this method returns.
                            application.invokeLater(() -> application.runWriteAction(modifiableModel::commit));
                        }
                    }
                }

            }
        }
    }
}
