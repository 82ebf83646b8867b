package com.raldevo.intellij.sfdx.forceignore;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.ChildDescribeMetadataObject;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.ui.IconManager;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Document;
import lombok.SneakyThrows;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads, tests and writes .forceignore entries for SFDX modules. Entries are turned into regular
 * expressions matched against `/`-prefixed paths relative to the SFDX project root.
 */
public final class ForceIgnoreUtil {
    private static final Logger LOG = Logger.getInstance(ForceIgnoreUtil.class);
    private static final Logger TRACE = IcDebugUtil.getTraceLogger(ForceIgnoreUtil.class);

    /**
     * Icon for a file/type that is ignored via .forceignore
     */
    public static final Icon IGNORE_FILE_ICON = IconManager.getInstance().getIcon("/images/ignore_file.svg", ForceIgnoreUtil.class);
    /**
     * Icon for a file/type that is not ignored via .forceignore
     */
    public static final Icon UNIGNORE_FILE_ICON = IconManager.getInstance().getIcon("/images/unignore_file.svg", ForceIgnoreUtil.class);

    /**
     * Placeholder for `**` while an entry is converted to a regular expression
     */
    private static final String STAR_STAR_TOKEN = "<<STAR_STAR>>";
    /**
     * Placeholder for `*` while an entry is converted to a regular expression
     */
    private static final String STAR_TOKEN = "<<STAR>>";
    /**
     * Default information for the .forceignore file that will be written if one does not exist in a project
     */
    private static final String DEFAULT_FORCE_IGNORE_FILE_BODY = "# List files or directories below to ignore them when running force:source:push, force:source:pull, and force:source:status\n" +
                                                                 "# More information: https://developer.salesforce.com/docs/atlas.en-us.sfdx_dev.meta/sfdx_dev/sfdx_dev_exclude_source.htm\n" +
                                                                 "\n" +
                                                                 "package.xml\n" +
                                                                 "\n" +
                                                                 "# LWC configuration files\n" +
                                                                 "**/jsconfig.json\n" +
                                                                 "**/.eslintrc.json\n" +
                                                                 "\n" +
                                                                 "# LWC Jest\n" +
                                                                 "**/__tests__/**\n" +
                                                                 "\n";
    /**
     * Holds compiled patterns keyed by the raw entry text, leading `!` and whitespace included.
     * Entries are never removed, and writes happen only inside `synchronized (PATTERN_CACHE)`. A
     * conversion or compilation that throws is not stored, so the same entry is retried on every
     * call.
     */
    private static final Map<String, Pattern> PATTERN_CACHE = new HashMap<>();

    private ForceIgnoreUtil() {
        // Private to hide the implicit public constructor
    }

    /**
     * Is Use .forceignore feature enabled?
     */
    public static boolean isEnabled() {
        // Both a valid license and the application setting are required.
        return LicenseValidator.isProductEnabled() && RaldeVoApplicationSettings.getInstance().isSfdxUseForceIgnore();
    }

    /**
     * Is Use .forceignore feature disabled?
     */
    public static boolean isDisabled() {
        return !isEnabled();
    }

    /**
     * Get the color to show for files/types ignored via .forceignore
     */
    @NotNull
    public static Color getForceIgnoreFileStatusColor() {
        int sfdxForceIgnoreFileStatusColorRgb = RaldeVoApplicationSettings.getInstance().getSfdxForceIgnoreFileStatusColorRgb();
        return new Color(sfdxForceIgnoreFileStatusColorRgb);
    }

    /**
     * Set the color to show for files/types ignored via .forceignore
     */
    public static void setForceIgnoreFileStatusColor(@NotNull Color forceIgnoreFileStatusColor) {
        RaldeVoApplicationSettings.getInstance().setSfdxForceIgnoreFileStatusColorRgb(forceIgnoreFileStatusColor.getRGB());
    }

    /**
     * Get the .forceignore file for the module.
     *
     * @param module The module to get the .forceignore file for
     * @return returns the .forceignore file or null, if the file does not exist
     */
    @Nullable
    public static VirtualFile getForceIgnoreFile(@Nullable Module module) {
        if (!SfdxUtil.isSfdxModule(module)) {
            return null;
        }
        VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
        // Only a direct child of the SFDX project root is used; a .forceignore in a subdirectory
        // is not found.
        return sfdxProjectRoot == null ? null : sfdxProjectRoot.findChild(".forceignore");
    }

    /**
     * Get the ignore pattern for a .forceignore entry
     *
     * @param entry The entry to get the ignore pattern for
     * @return The ignore pattern
     */
    @NotNull
    private static Pattern getIgnorePattern(@NotNull String entry) {
        // The first lookup runs without the lock. The second lookup, under the lock, means only
        // one thread builds the pattern for a given entry while the others reuse it.
        Pattern pattern = PATTERN_CACHE.get(entry);

        if (pattern == null) {
            synchronized (PATTERN_CACHE) {
                pattern = PATTERN_CACHE.get(entry);

                if (pattern == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating cached pattern for .forceignore entry '" + entry + "'.");
                    }

                    try {
                        // 1) Trim leading and trailing whitespace
                        // 2) Remove leading exclamation mark (!)
                        // 3) Turn a bare `**name` into `**/name/**`
                        // 4) Follow a trailing word with a word boundary (\\b) and `**`
                        // 5) Add a trailing wildcard to directories (trailing `/`)
                        // 6) Quote the whole entry as literal text: \\Q...\\E
                        // 7) Replace any `**` with `<<STAR_STAR>>` so it is not handled as a single star
                        // 8) Replace any `*` with `<<STAR>>`
                        // 9) Replace any `?` with `.` to match any single character: \\Qa?bc\\E -> \\Qa\\E.\\Qbc\\E
                        // 10) Unquote text surrounded by square brackets: \\Q[foo^aeiou]\\E -> \\E[foo^aeiou]\\Q
                        // 11) Remove empty quoted blocks: \\Q\\E
                        // 12) Replace `<<STAR_STAR>>` with `.*?` and `<<STAR>>` with `[^/]*?`
                        // 13) Let root names/types match after any intermediate path
                        // 14) Remove a trailing question mark
                        String regex = entry.trim()                                                   // 1)
                                            .replaceFirst("^\\s*!", "")                               // 2)
                                            .replaceFirst("^(\\*\\*)(\\w+)$", "$1/$2/$1")             // 3)
                                            .replaceFirst("(\\w+)$", "$1\\\\E\\\\b\\\\Q**")           // 4)
                                            .replaceFirst("(/)$", "$1**")                             // 5)
                                            .replaceFirst("^(.*)$", "\\\\Q$1\\\\E")                   // 6)
                                            .replaceAll("([^\\\\])\\*\\*", "$1\\\\E<<STAR_STAR>>\\\\Q") // 7)
                                            .replaceAll("([^\\\\])\\*", "$1\\\\E<<STAR>>\\\\Q")         // 8)
                                            .replaceAll("([^\\\\])\\?", "$1\\\\E.\\\\Q")              // 9)
                                            .replaceAll("(\\[.*?])", "\\\\E$1\\\\Q")                  // 10)
                                            .replace("\\Q\\E", "")                                    // 11)
                                            .replace(STAR_STAR_TOKEN, ".*?")                          // 12)
                                            .replace(STAR_TOKEN, "[^/]*?")                            // 12)
                                            .replaceFirst("^((?:\\\\Q)?[^.][^*][^?])", ".*?/$1")      // 13)
                                            .replaceFirst("\\?$", "");                                // 14)

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  The regular expression is '" + regex + "'.");
                        }

                        // Case-insensitive on Windows.
                        pattern = SystemInfo.isWindows ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : Pattern.compile(regex);
                        // Only patterns that compiled are cached; on an exception the catch below
                        // logs it and `pattern` stays as it was.
                        PATTERN_CACHE.put(entry, pattern);
                    } catch (Exception e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Failed to convert/compile entry '" + entry + "'.", e);
                        } else {
                            LOG.warn("Failed to convert/compile entry '" + entry + "': " + e.getMessage());
                        }
                    }
                }
            }
        }

        return pattern;
    }

    /**
     * Is the file path ignored by the .forceignore entry?
     *
     * @param filePath The path to the file or directory
     * @param entry    The .forceignore entry to test
     * @return Will return true, if the path should be ignored, otherwise false.
     */
    public static boolean isIgnoredByEntry(@NotNull String filePath, @NotNull String entry) {
        // Patterns expect a leading `/`, so a bare relative path gets one, and `/` acts as the
        // project root.
        filePath = filePath.startsWith("/") ? filePath : "/" + filePath;
        return isIgnored("/", filePath, Collections.singletonList(entry));
    }

    /**
     * Is the file path ignored?
     *
     * @param projectRootPath The path to the project root
     * @param filePath        The path to the file or directory
     * @param entries         The .forceignore entries for the project
     * @return Will return true, if the path should be ignored, otherwise false.
     */
    private static boolean isIgnored(@NotNull String projectRootPath, @NotNull String filePath, @NotNull List<String> entries) {
        if (TRACE.isDebugEnabled()) {
            TRACE.debug("Checking whether '" + filePath + "' is ignored under '" + projectRootPath + "'.");
        }

        // Gives null when the file is not under the root. Comparison is case-sensitive except on
        // Windows, consistent with the patterns. Example: root `/p` and file `/p/force-app/x.cls`
        // give `force-app/x.cls`, then `/force-app/x.cls` below.
        String relativePathName = FileUtil.getRelativePath(projectRootPath, filePath, '/', !SystemInfo.isWindows);

        if (relativePathName != null) {
            relativePathName = "/" + relativePathName;

            // Get the basic entries from the sets
            Set<String> negatedEntries = new LinkedHashSet<>();
            // Duplicate entries collapse here, while file order is kept within each group.
            Set<String> plainEntries = new LinkedHashSet<>();

            for (String entry : entries) {
                // Only a `!` in the first character counts here. Leading whitespace before `!`
                // puts the entry in the plain group.
                if (entry.startsWith("!")) {
                    negatedEntries.add(entry);
                } else {
                    plainEntries.add(entry);
                }
            }

            // check the negated entries first
            for (String entry : negatedEntries) {
                Pattern ignorePattern = getIgnorePattern(entry);

                // `matches()` must cover the whole `/`-prefixed relative path, which is why every
                // pattern starts with `.*?/` or `.*?` and ends with `.*`.
                if (ignorePattern.matcher(relativePathName).matches()) {
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("  It is not ignored by negated entry '" + entry + "'.");
                    }
                    return false;
                }
            }

            // check the ignored entries
            for (String entry : plainEntries) {
                Pattern ignorePattern = getIgnorePattern(entry);

                if (ignorePattern.matcher(relativePathName).matches()) {
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("  It is ignored by entry '" + entry + "'.");
                    }
                    return true;
                }
            }

            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  It is not ignored.");
            }
        } else {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  There's not an ancestor/descendant relationship.");
            }
        }

        return false;
    }

    /**
     * Is the virtual file ignored?
     *
     * @param project     The Intellij project
     * @param virtualFile The virtual file to get the ignored status for
     * @return Will return true, if the path should be ignored, otherwise false.
     */
    public static boolean isIgnored(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        // These checks run before the read action and cache, so a disabled feature or missing
        // .forceignore returns false without touching PSI.
        if (isDisabled()) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("Use .forceignore is disabled.");
            }
            return false;
        }
        Module module = IcFileUtil.findModuleForFile(virtualFile, project);
        if (module == null) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  Module not found.");
            }
            return false;
        }
        if (getForceIgnoreFile(module) == null) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  .forceignore not found for module '" + module.getName() + "'.");
            }
            return false;
        }

        return ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> {
            PsiFileSystemItem fileSystemItem = IcFileUtil.findFileSystemItem(project, virtualFile);

            if (fileSystemItem == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.warn("Failed to find a PSI file for virtual file '" + virtualFile.getPath() + "' in project '" + project.getName() + "'.");
                }

                return false;
            }

            // Cached per PSI file system item. The early returns list only the checked file as a
            // dependency; once entries are read, the .forceignore file is passed as a dependency
            // too.
            return CachedValuesManager.getCachedValue(fileSystemItem, () -> {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking whether '" + virtualFile.getPath() + "' is ignored in project '" + project.getName() + "'.");
                }

                // Find the module for this file and get the forceignore file in sfdx module root
                Module moduleForFile = IcFileUtil.findModuleForFile(virtualFile, project);
                if (moduleForFile == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Module not found.");
                    }

                    return Result.create(false, IcCacheUtil.getCacheDependencies(virtualFile));
                }

                VirtualFile forceIgnoreFile = getForceIgnoreFile(moduleForFile);
                if (forceIgnoreFile == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  .forceignore not found for module '" + moduleForFile.getName() + "'.");
                    }

                    return Result.create(false, IcCacheUtil.getCacheDependencies(virtualFile));
                }

                PsiFile psi = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(forceIgnoreFile));
                if (psi == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  PSI file not found for file '" + forceIgnoreFile.getPath() + "'.");
                    }

                    return Result.create(false, IcCacheUtil.getCacheDependencies(virtualFile));
                }

                // Read the file into ignore entries by lines
                List<String> entries = getForceIgnoreEntries(project, forceIgnoreFile);

                if (ContainerUtil.isEmpty(entries)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  No entries found in file '" + forceIgnoreFile.getPath() + "'.");
                    }

                    return Result.create(false, IcCacheUtil.getCacheDependencies(virtualFile, forceIgnoreFile));
                }

                // Directories get a trailing `/` so entries ending in `/` match the directory
                // itself. For example, `.*?/\Qfoo/\E.*` matches `/foo/` but not `/foo`.
                boolean ignored = isIgnored(SfdxUtil.getSfdxProjectRoot(moduleForFile).getPath(),
                                            virtualFile.getPath() + (virtualFile.isDirectory() ? "/" : ""),
                                            entries);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  It is " + (ignored ? "" : "not ") + "ignored.");
                }

                return Result.create(ignored, IcCacheUtil.getCacheDependencies(virtualFile, forceIgnoreFile));
            });
        });
    }

    /**
     * Is the file path ignored?
     *
     * @param module   The Intellij module
     * @param filePath The path to check if ignored (can be a directory)
     * @return Will return true, if the path should be ignored, otherwise false.
     */
    public static boolean isIgnored(@NotNull Module module, @NotNull String filePath) {
        if (TRACE.isDebugEnabled()) {
            TRACE.debug("Checking whether '" + filePath + "' is ignored in module '" + module.getName() + "'.");
        }

        if (isDisabled()) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  Use .forceignore is disabled.");
            }
            return false;
        }

        VirtualFile forceIgnoreFile = getForceIgnoreFile(module);
        if (forceIgnoreFile == null) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  .forceignore not found for module '" + module.getName() + "'.");
            }
            return false;
        }

        List<String> entries = getForceIgnoreEntries(module.getProject(), forceIgnoreFile);

        if (ContainerUtil.isEmpty(entries)) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  No entries found in file '" + forceIgnoreFile.getPath() + "'.");
            }
            return false;
        }

        // The root is found here because `getForceIgnoreFile` returned a file that is a child of
        // it.
        boolean ignored = isIgnored(SfdxUtil.getSfdxProjectRoot(module).getPath(), filePath, entries);
        if (TRACE.isDebugEnabled()) {
            TRACE.debug("  It is " + (ignored ? "" : "not ") + "ignored.");
        }
        return ignored;
    }

    /**
     * Is the metadata type/folder/name ignored via .forceignore?
     *
     * @param module   The Intellij module
     * @param typeName The metadata type name
     * @param folder   The folder name
     * @param member   The member to check
     * @return Will return true, if the path should be ignored, otherwise false.
     */
    public static boolean isIgnored(@NotNull Module module, @NotNull String typeName, @Nullable String folder, @Nullable String member) {
        if (TRACE.isDebugEnabled()) {
            TRACE.debug("Checking whether"
                        + " type='" + typeName + "',"
                        + " folder=" + (folder != null ? "'" + folder + "'" : "null") + ","
                        + " member=" + (member != null ? "'" + member + "'" : "null")
                        + " is ignored in module '" + module.getName() + "'.");
        }

        if (isDisabled()) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  Use .forceignore is disabled.");
            }
            return false;
        }

        if (!SfdxUtil.isSfdxModule(module)) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  Not an SFDX module.");
            }
            return false;
        }

        VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
        if (sfdxProjectRoot == null) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  SFDX project root not found for module '" + module.getName() + "'.");
            }
            return false;
        }

        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        if (forceComBuilder == null) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  Builder not found for module '" + module.getName() + "'.");
            }
            return false;
        }

        // Get the metadata describe for type name
        DescribeMetadataObject metadataDescribe = null;

        try {
            // A lookup that throws is logged and treated like a missing describe, so the member
            // counts as not ignored.
            metadataDescribe = forceComBuilder.getMetadataDescribeIndex().getByXmlName(typeName);
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to find a metadata describe for type '" + typeName + "'.", e);
            } else {
                LOG.warn("Failed to find a metadata describe for type '" + typeName + "': " + e.getMessage());
            }
        }

        if (metadataDescribe == null) {
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("  Metadata describe not found for type '" + typeName + "'.");
            }
            return false;
        }

        // Default path is the project root plus the derived relative path. A file actually found
        // under a source root replaces it, and the first source root in iteration order that has
        // it wins.
        String metadataFilePathName = getMetadataFilePath(module, metadataDescribe, folder, member);
        String checkPath = sfdxProjectRoot.getPath() + "/" + metadataFilePathName;

        // Loop through the source roots, looking for the best match for the file
        for (VirtualFile sourceRoot : IcProjectUtil.getSourceRoots(module)) {
            VirtualFile vf = sourceRoot.findFileByRelativePath(metadataFilePathName);
            if (vf != null && VfsUtil.isAncestor(sfdxProjectRoot, vf, true)) {
                // The trailing `/` is added only for a directory that actually exists; the default
                // path above keeps whatever `getMetadataFilePath` produced.
                checkPath = vf.getPath() + (vf.isDirectory() ? "/" : "");
                break;
            }
        }

        return isIgnored(module, checkPath);
    }

    /**
     * Read the file into ignore entries by lines.
     *
     * @param project        The Intellij project
     * @param forceIgnoreFile The .forceignore file
     * @return List of ignore entries
     */
    @NotNull
    private static List<String> getForceIgnoreEntries(@NotNull Project project, @NotNull VirtualFile forceIgnoreFile) {
        return ApplicationManager.getApplication().runReadAction((Computable<List<String>>) () -> {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(forceIgnoreFile);

            if (psiFile == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.warn("Failed to find a PSI file for virtual file '" + forceIgnoreFile.getPath() + "' in project '" + project.getName() + "'.");
                }

                return Collections.emptyList();
            }

            // The entry list is cached on the .forceignore PSI file with that file as its
            // dependency. The empty list returned after an IOException is cached the same way.
            return CachedValuesManager.getCachedValue(psiFile, () -> {
                List<String> entries = new LinkedList<>();

                try {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Loading entries from '" + forceIgnoreFile.getPath() + "'.");
                    }

                    String text = VfsUtil.loadText(forceIgnoreFile);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Loaded file as:\n" + text);
                    }

                    ContainerUtil.addAllNotNull(entries, StringUtil.splitByLines(text));

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Raw lines are:\n" + StringUtil.join(entries, "\n"));
                    }

                    // The trim applies only to the test: kept entries keep their surrounding
                    // whitespace, and blank and `#` lines are dropped. `getIgnorePattern` trims
                    // again before converting.
                    entries.removeIf(entry -> {
                        entry = entry.trim();
                        return StringUtil.isEmpty(entry) || entry.startsWith("#");
                    });

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Entry lines are:\n" + StringUtil.join(entries, "\n"));
                    }
                } catch (IOException e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.warn("Failed to load entries from '" + forceIgnoreFile.getPath() + "'.", e);
                    } else {
                        LOG.warn("Failed to load entries from '" + forceIgnoreFile.getPath() + "': " + e.getMessage());
                    }

                    return Result.create(Collections.emptyList(), IcCacheUtil.getCacheDependencies(forceIgnoreFile));
                }

                return Result.create(entries, IcCacheUtil.getCacheDependencies(forceIgnoreFile));
            });
        });
    }

    /**
     * Get the SFDX metadata file path (relative to the SFDX project's root).
     *
     * @param module           The module to get the file path from
     * @param metadataDescribe The DescribeMetadataObject describing the file (there can be more than one DescribeMetadataObject for the same "type")
     * @param folder           The folder name to use, if the member is in the folder
     * @param member           The name of the member, the suffix is built into the {@param metadataDescribe}
     * @return The path to the metadata file relative to the SFDX project root
     */
    @NotNull
    public static String getMetadataFilePath(@NotNull Module module, @NotNull DescribeMetadataObject metadataDescribe, @Nullable String folder, @Nullable String member) {
        if (metadataDescribe instanceof ChildDescribeMetadataObject) {
            ChildDescribeMetadataObject childMetadataDescribe = (ChildDescribeMetadataObject) metadataDescribe;
            DescribeMetadataObject parentMetadataDescribe = childMetadataDescribe.getParentMetadataDescribe();
            String parentTypeFolderName = parentMetadataDescribe.getDirectoryName();
            String childTypeFolderName = childMetadataDescribe.getDirectoryName();

            // A dotted member splits into parent and child names. With `Account.Name`, parentName
            // is `Account` and fileName is `Name`. A member without a dot has no parent name and
            // keeps the whole member as file name.
            String parentName = StringUtil.isNotEmpty(member) && member.contains(".") ? StringUtil.substringBefore(member, ".") : null;
            String fileName = StringUtil.isNotEmpty(member) && member.contains(".") ? StringUtil.substringAfter(member, ".") : member;

            String suffix = childMetadataDescribe.getSuffix();
            DescribeMetadataObject describe = StringUtil.isNotEmpty(suffix) ? childMetadataDescribe : parentMetadataDescribe;
            String name = StringUtil.isNotEmpty(suffix) || StringUtil.isEmpty(parentName) ? fileName : parentName;
            fileName = StringUtil.isNotEmpty(name) ? getMetadataFilename(module, describe, name) : null;

            return parentTypeFolderName + "/"
                   + (StringUtil.isNotEmpty(parentName) && StringUtil.isNotEmpty(suffix) ? parentName + "/" : "")
                   + (StringUtil.isNotEmpty(childTypeFolderName) ? childTypeFolderName + "/" : "")
                   + (StringUtil.isNotEmpty(fileName) ? fileName : "");
        }

        // An empty or null member yields a path that ends in `/`, such as `D/folder/`, which names
        // the directory.
        String fileName = StringUtil.isNotEmpty(member) ? getMetadataFilename(module, metadataDescribe, member) : null;

        return metadataDescribe.getDirectoryName() + "/"
               + (StringUtil.isNotEmpty(folder) ? folder + "/" : "")
               + (StringUtil.isNotEmpty(fileName) ? fileName : "");
    }

    /**
     * Get the metadata file name for describe given the member name.
     *
     * @param module           The module to get the file path from
     * @param metadataDescribe The DescribeMetadataObject describing the file (there can be more than one DescribeMetadataObject for the same "type")
     * @param member           The name of the member, the suffix is built into the {@param metadataDescribe}
     * @return The file name
     */
    @NotNull
    private static String getMetadataFilename(@NotNull Module module, @NotNull DescribeMetadataObject metadataDescribe, @NotNull String member) {
        String fileName = IcMetadataUtil.getMetadataFilename(module, metadataDescribe, member);
        String extension = FileUtilRt.getExtension(fileName);

        // These extensions are dropped, case-insensitively, so the path names the bare member.
        // `getMetaXmlFilePath` then adds `.suffix-meta.xml` back for these same three suffixes.
        if ("resource".equalsIgnoreCase(extension) || "document".equalsIgnoreCase(extension) || "asset".equalsIgnoreCase(extension)) {
            fileName = FileUtilRt.getNameWithoutExtension(fileName);
        }

        return fileName;
    }

    /**
     * Get the metaxml (-meta.xml) metadata file path (relative to the SFDX project's root).
     *
     * @param metadataFilePath The path to the metadata file relative to the SFDX project's root
     * @param metadataDescribe The DescribeMetadataObject describing the file (there can be more than one DescribeMetadataObject for the same "type")
     * @return The path to the metaxml metadata file relative to the SFDX project root
     */
    @Nullable
    public static String getMetaXmlFilePath(@NotNull String metadataFilePath, @NotNull DescribeMetadataObject metadataDescribe) {
        String metadataMetaXmlFilePath = null;

        // Returns null unless the describe has a meta file and the path either lacks an extension
        // for a resource-like suffix or has an extension equal to the suffix.
        if (metadataDescribe.isMetaFile()) {
            String suffix = metadataDescribe.getSuffix();
            if (StringUtil.isEmpty(suffix) && IcMetadataUtil.isMetadataType(Document.class, metadataDescribe.getXmlName())) {
                // Documents have no suffix; use `document` for their -meta.xml file
                suffix = "document";
            }
            String fileName = PathUtil.getFileName(metadataFilePath);
            String extension = fileName == null ? null : FileUtilRt.getExtension(fileName);
            boolean isResourceLike = "resource".equalsIgnoreCase(suffix) || "document".equalsIgnoreCase(suffix) || "asset".equalsIgnoreCase(suffix);

            // Example: `staticresources/Logo` with suffix `resource` gives
            // `staticresources/Logo.resource-meta.xml`, and `classes/Foo.cls` with suffix `cls`
            // gives `classes/Foo.cls-meta.xml`.
            if (StringUtil.isEmpty(extension) && isResourceLike) {
                metadataMetaXmlFilePath = metadataFilePath + "." + suffix + "-meta.xml";
            } else if (StringUtil.equalsIgnoreCase(suffix, extension)) {
                metadataMetaXmlFilePath = metadataFilePath + "-meta.xml";
            }
        }

        return metadataMetaXmlFilePath;
    }

    /**
     * Add file path entries for the files to the .forceignore file.
     *
     * @param project The Intellij project
     * @param files   The files to add to the .forceignore
     */
    public static void addToForceIgnore(@NotNull Project project, @NotNull Collection<VirtualFile> files) throws IOException {
        addToForceIgnore(project, files, false);
    }

    /**
     * Add negated file path entries (starting with !) for the files to the .forceignore file.
     *
     * @param project The Intellij project
     * @param files   The files to add to the .forceignore
     */
    public static void addToForceIgnoreNegated(@NotNull Project project, @NotNull Collection<VirtualFile> files) throws IOException {
        addToForceIgnore(project, files, true);
    }

    /**
     * Add file path entries for the files to the .forceignore file.
     *
     * @param project         The Intellij project
     * @param files           The files to add to the .forceignore
     * @param addNegatedEntry Is the entry a negated entry? (i.e. starting with !)
     */
    private static void addToForceIgnore(@NotNull Project project, @NotNull Collection<VirtualFile> files, boolean addNegatedEntry) {
        // A linked-set multimap keeps first-seen order and drops duplicate files per module. Files
        // without a module are skipped entirely.
        MultiMap<Module, VirtualFile> fileMap = MultiMap.createLinkedSet();

        // Sort by module
        for (VirtualFile file : files) {
            Module module = IcFileUtil.findModuleForFile(file, project);
            if (module != null) {
                if (getForceIgnoreFile(module) != null) {
                    // Only add files whose ignored status the new entry would change
                    if (addNegatedEntry && isIgnored(project, file) || !addNegatedEntry && !isIgnored(project, file)) {
                        fileMap.putValue(module, file);
                    }
                } else {
                    // Without a .forceignore nothing is ignored yet, so every file is kept;
                    // `getOrCreateForceIgnoreFile` creates the file later.
                    fileMap.putValue(module, file);
                }
            }
        }

        // Add module files to the module's .forceignore file
        for (Map.Entry<Module, Collection<VirtualFile>> entry : fileMap.entrySet()) {
            addFilesToForceIgnore(entry.getKey(), entry.getValue(), addNegatedEntry);
        }
    }

    /**
     * Add the files to the .forceignore file for the module.
     *
     * @param module          The Intellij module
     * @param files           The files to add to the .forceignore file
     * @param addNegatedEntry Is the entry a negated entry? (i.e. starting with !)
     */
    @SneakyThrows
    private static void addFilesToForceIgnore(@NotNull Module module, @NotNull Collection<VirtualFile> files, boolean addNegatedEntry) {
        VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);

        // Remove child files, we will just leave the top of the descendant tree
        Set<VirtualFile> topFiles = new LinkedHashSet<>(files);
        // Strict ancestry: a file is not removed because of itself. For `lwc/foo` and
        // `lwc/foo/foo.js`, only `lwc/foo` stays.
        topFiles.removeIf(file -> {
            for (VirtualFile other : files) {
                if (VfsUtil.isAncestor(other, file, true)) {
                    return true;
                }
            }
            return false;
        });

        // Collect .forceignore entries for the files
        List<String> entries = new ArrayList<>(topFiles.size());
        MetadataDescribeIndex metadataDescribeIndex = null;

        try {
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            metadataDescribeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to get a metadata describe index for module '" + module.getName() + "'.", e);
            }
        }

        for (VirtualFile file : topFiles) {
            String entry = null;
            String metaEntry = null;
            Pair<DescribeMetadataObject, String> metadataAndMember = metadataDescribeIndex != null ? IcMetadataUtil.getMetadataDescribeAndName(module, file, metadataDescribeIndex) : null;

            // Check if it was a folder
            if (metadataAndMember == null && file.isDirectory() && metadataDescribeIndex != null) {
                Collection<DescribeMetadataObject> metadataDescribes = metadataDescribeIndex.getByDirectoryName(file.getName());
                // A directory name used by more than one describe is ambiguous, so it falls
                // through to the path-based entries below.
                if (metadataDescribes.size() == 1) {
                    metadataAndMember = Pair.create(ContainerUtil.getFirstItem(metadataDescribes), null);
                }
            }

            if (metadataAndMember != null) {
                DescribeMetadataObject metadataDescribe = metadataAndMember.getFirst();
                String member = metadataAndMember.getSecond();
                String folder = null;

                // If the member is in a folder
                if (metadataDescribe.isInFolder() && !file.isDirectory()) {
                    VirtualFile parent = file.getParent();
                    folder = parent != null ? parent.getName() : null;
                } else if (file.isDirectory() && StringUtil.isNotEmpty(member)) {
                    // A directory member names a folder, so use it as the folder instead of the member
                    folder = member;
                    member = null;
                }

                String filePath = getMetadataFilePath(module, metadataDescribe, folder, member);
                entry = "**/" + filePath;

                // Add a possible entry for the -meta.xml file
                if (MetaXmlFileType.isSupportingMetaXmlFile(file) || MetaXmlFileType.getMetaXmlFile(module, file) != null) {
                    String metaXmlFilePath = getMetaXmlFilePath(filePath, metadataDescribe);
                    if (StringUtil.isNotEmpty(metaXmlFilePath)) {
                        metaEntry = "**/" + metaXmlFilePath;
                    }
                }
            } else if (sfdxProjectRoot != null && VfsUtil.isAncestor(sfdxProjectRoot, file, false)) {
                // The file is in the SFDX project root, so use it relative to the SFDX project root
                String filePath = VfsUtil.getRelativePath(file, sfdxProjectRoot, '/');
                entry = filePath;
            }

            // Add a possible entry for the file
            if (entry == null) {
                // Last resort: a name-only entry matches that name at any depth.
                entry = "**/" + file.getName();
            }

            // Add a trailing slash for directories
            if (file.isDirectory() && !entry.endsWith("/")) {
                entry += "/";
            }

            // If the entry should be negated (i.e., starting with !), then negate the entry
            if (addNegatedEntry) {
                // Negation applies to both the file entry and its -meta.xml entry.
                entry = "!" + entry;
                metaEntry = metaEntry != null ? "!" + metaEntry : metaEntry;
            }

            entries.add(entry);

            ContainerUtil.addIfNotNull(entries, metaEntry);
        }

        // Add the entries to the module's .forceignore file
        addToForceIgnore(module, entries);
    }

    /**
     * Add entries to the module's .forceignore file.  Will create the .forceignore file if it does not exists.
     *
     * @param module  The Intellij module
     * @param entries The entries to add to the module's .forceignore file
     */
    @SneakyThrows
    public static void addToForceIgnore(@NotNull Module module, @NotNull Collection<String> entries) throws IOException {
        VirtualFile forceIgnoreFile = getOrCreateForceIgnoreFile(module);
        if (forceIgnoreFile != null) {
            // Saving first flushes unsaved edits to .forceignore to disk, so `loadText` sees them
            // and `saveText` does not overwrite them.
            ApplicationManager.getApplication().saveAll();
            // Changing the VFS requires a write action. `@SneakyThrows` rethrows the checked
            // exceptions without declaring them.
            ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Void, Exception>) () -> {
                String contents = VfsUtil.loadText(forceIgnoreFile);
                VfsUtil.saveText(forceIgnoreFile, contents
                                                  + (!contents.endsWith("\n") ? "\n" : "")
                                                  + StringUtil.join(entries, entry -> entry.endsWith("/") ? entry + "**" : entry, "\n")
                                                  + "\n");
                return null;
            });
        }
    }

    /**
     * Get the virtual file for the .forceignore file for the SFDX module.  If one does not exist, then create one and open it in the IDE.
     *
     * @param module The module to get the .forceignore file for
     * @return The .forceignore file for the module
     */
    @Nullable
    @SneakyThrows
    private static VirtualFile getOrCreateForceIgnoreFile(@Nullable Module module) {
        if (!SfdxUtil.isSfdxModule(module)) {
            return null;
        }
        VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
        if (sfdxProjectRoot == null) {
            return null;
        }
        // Only a .forceignore directly under the SFDX project root counts, the same lookup as
        // `getForceIgnoreFile`.
        VirtualFile forceIgnoreFile = sfdxProjectRoot.findChild(".forceignore");
        if (forceIgnoreFile != null) {
            return forceIgnoreFile;
        }

        LOG.info("Creating file '.forceignore' for module '" + module.getName() + "'.");

        // The new file gets the default body before any entries are appended to it.
        return ApplicationManager.getApplication().runWriteAction((ThrowableComputable<VirtualFile, Exception>) () -> {
            VirtualFile vf = sfdxProjectRoot.createChildData(ForceIgnoreUtil.class, ".forceignore");
            VfsUtil.saveText(vf, ForceIgnoreUtil.DEFAULT_FORCE_IGNORE_FILE_BODY);

            LOG.info("  Created as '" + vf.getPath() + "'.");

            // The editor opens later on the event thread, not inside the write action that created
            // the file.
            ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(module.getProject()).openFile(vf, true));
            return vf;
        });
    }
}
