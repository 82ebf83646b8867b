/*
 * Feeds the import-from-sources wizard with module layouts for the plugin's own module type.
 * detectRoots picks candidate directories from the locations of any sfdx-project.json files, or
 * uses the scan base when there are none. It then keeps only those source roots that contain found
 * source files and reports each content root followed by its source roots. setupProjectStructure
 * runs later, and only when no modules have been proposed yet. It regroups the reported source
 * roots by the content directory each one recorded and turns every group into a uniquely named
 * module descriptor. RaldeVoSourceRoot exists to carry that content directory between the two
 * steps.
 */
package com.raldevo.intellij.plugin.project.detect;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.moduleType.RaldeVoModuleType;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.util.importProject.ModuleDescriptor;
import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.projectWizard.importSources.DetectedContentRoot;
import com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot;
import com.intellij.ide.util.projectWizard.importSources.DetectedSourceRoot;
import com.intellij.ide.util.projectWizard.importSources.ProjectFromSourcesBuilder;
import com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector;
import com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector.DirectoryProcessingResult;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.WebModuleTypeBase;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Detects source roots.
 */
@SuppressWarnings("PatternVariableCanBeUsed")
public class RaldeVoProjectStructureDetector extends ProjectStructureDetector {
    @NotNull
    @Override
    public DirectoryProcessingResult detectRoots(@NotNull File dir, @NotNull File[] children, @NotNull File base, @NotNull List<DetectedProjectRoot> result) {
        // When the product is disabled nothing is detected, and the wizard is told not to descend
        // further.
        if (LicenseValidator.isProductDisabled()) {
            return DirectoryProcessingResult.SKIP_CHILDREN;
        }

        final List<File> candidateDirs = new LinkedList<>();

        // find all DX project files.
        final List<File> sfdxFiles = FileUtil.findFilesByMask(Pattern.compile(Pattern.quote("sfdx-project.json")), base);
        // findFilesByMask searches base recursively; when no project file exists anywhere under
        // it, base itself becomes the only candidate.
        if (ContainerUtil.isEmpty(sfdxFiles)) {
            candidateDirs.add(base);
        } else {
            // collect the directories of the project files found and determine their common ancestor.
            final ArrayList<VirtualFile> icRoots = new ArrayList<>(sfdxFiles.size());
            // Each project file's parent directory is looked up in the virtual file system with a
            // refresh; directories that cannot be found are dropped.
            for (File sfdxFile : sfdxFiles) {
                final File fileRoot = sfdxFile.getParentFile();
                ContainerUtil.addIfNotNull(icRoots, fileRoot != null ? VfsUtil.findFileByIoFile(fileRoot, true) : null);
            }
            if (!ContainerUtil.isEmpty(icRoots)) {
                //noinspection UnstableApiUsage
                final VirtualFile commonRoot = VfsUtil.getCommonAncestor(icRoots);
                final File commonRootFile = commonRoot != null ? VfsUtil.virtualToIoFile(commonRoot) : null;
                // The ancestor check is not strict, so a common root equal to base is still used.
                // A common root outside base yields no candidates.
                if (base != null && commonRootFile != null && VfsUtil.isAncestor(base, commonRootFile, false)) {
                    // add the child directories of the common ancestor that contain no DX project file.
                    //noinspection UnstableApiUsage
                    ContainerUtil.addAllNotNull(candidateDirs, commonRootFile.listFiles(candidateFile -> {
                        // Only direct child directories of the common root are considered. A child
                        // is dropped if any project file lies strictly beneath it, so with files
                        // at /w/a and /w/b, /w/a is dropped and /w/c is kept. With a single file
                        // at /w/a, the common root is /w/a and all its subdirectories are kept.
                        if (!candidateFile.isDirectory()) {
                            return false;
                        }

                        for (File sfdxFile : sfdxFiles) {
                            if (VfsUtil.isAncestor(candidateFile, sfdxFile, true)) {
                                return false;
                            }
                        }

                        return true;
                    }));
                }
            }

        }

        // Remove excluded directories.
        candidateDirs.removeIf(IcProjectUtil::isExcludedDirectory);

        // For each MDAPI candidate module directory, add content roots like we are creating an MDAPI module.
        for (File icRoot : candidateDirs) {

            // Candidates that cannot be found in the virtual file system are skipped silently.
            final VirtualFile icRootVF = VfsUtil.findFileByIoFile(icRoot, true);
            if (icRootVF != null) {
                // Locate all of the content roots and source roots within the MDAPI module directory.
                //noinspection UnstableApiUsage
                final MultiMap<VirtualFile, VirtualFile> contentRootToSourceRootVF = IcProjectUtil.getCandidateSourceRootsByContentRoot(null, icRootVF, true, false, false);

                // Find all MDAPI components within the scan base
                final List<File> sourceFiles = IcProjectUtil.findSourceFiles(base);

                // If no MDAPI components exist, skip it
                if (ContainerUtil.isEmpty(sourceFiles)) {
                    continue;
                }

                // keep only the source roots that contain actual source files.
                //noinspection UnstableApiUsage
                final MultiMap<File, File> contentRootToSourceRoot = MultiMap.createLinkedSet();
                for (File sourceFile : sourceFiles) {
                    for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : contentRootToSourceRootVF.entrySet()) {
                        final File contentRoot = VfsUtil.virtualToIoFile(entry.getKey());
                        final Collection<VirtualFile> srcRootFiles = entry.getValue();
                        for (VirtualFile srcRootFile : srcRootFiles) {
                            final File sourceRoot = VfsUtil.virtualToIoFile(srcRootFile);
                            // The ancestor check is not strict, so source root /w/c/src is kept
                            // for file /w/c/src/classes/A.cls. Source roots with no file beneath
                            // them never reach the result.
                            if (FileUtil.isAncestor(sourceRoot, sourceFile, false)) {
                                contentRootToSourceRoot.putValue(contentRoot, sourceRoot);
                            }
                        }
                    }
                }

                // With the collection of source roots and content roots, we can finally add them to the detected roots.
                for (Map.Entry<File, Collection<File>> entry : contentRootToSourceRoot.entrySet()) {
                    final File contentRoot = entry.getKey();
                    //noinspection rawtypes
                    final ModuleType moduleType = RaldeVoModuleType.INSTANCE;

                    // One content root entry is reported for each content root, using the plugin's
                    // module type together with the Java and web module types.
                    result.add(new DetectedContentRoot(contentRoot, "Illuminated Cloud",
                            moduleType,
                            JavaModuleType.getModuleType(), WebModuleTypeBase.getInstance()));

                    for (File sourceRoot : entry.getValue()) {
                        // Each source root records its content root so setupProjectStructure can
                        // regroup them without relying on their position in the result list.
                        result.add(new RaldeVoSourceRoot(contentRoot, sourceRoot));
                    }
                }
            }
        }

        // SKIP_CHILDREN is returned in every case, because this single call has already handled
        // the whole tree under base.
        return DirectoryProcessingResult.SKIP_CHILDREN;
    }

    @Override
    public void setupProjectStructure(@NotNull Collection<DetectedProjectRoot> icSourceRoots, @NotNull ProjectDescriptor projectDescriptor, @NotNull ProjectFromSourcesBuilder builder) {
        // The descriptor is changed only when the product is enabled and no other detector has
        // proposed modules; otherwise it is left as it is.
        if (LicenseValidator.isProductEnabled() && projectDescriptor.getModules().isEmpty()) {
            //noinspection UnstableApiUsage
            final MultiMap<File, RaldeVoSourceRoot> groupedSourceRoots = MultiMap.createLinkedSet();
            for (DetectedProjectRoot root : icSourceRoots) {
                // Only RaldeVoSourceRoot entries are used here; content roots are rebuilt from the
                // directory each source root recorded.
                if (root instanceof RaldeVoSourceRoot) {
                    final RaldeVoSourceRoot icRoot = (RaldeVoSourceRoot) root;
                    groupedSourceRoots.putValue(icRoot.getContentRootDir(), icRoot);
                }
            }
            final List<ModuleDescriptor> modulesWithIc = new ArrayList<>();
            final Set<String> usedModuleNames = new HashSet<>();
            for (Map.Entry<File, Collection<RaldeVoSourceRoot>> entry : groupedSourceRoots.entrySet()) {
                final File key = entry.getKey();
                final Collection<RaldeVoSourceRoot> roots = entry.getValue();
                //noinspection unchecked
                final ModuleDescriptor descriptor = new ModuleDescriptor(key, RaldeVoModuleType.INSTANCE, Collections.emptySet());
                // Each name is checked against those already taken, so two content roots both
                // named "src" in different parents still get distinct module names.
                final String suggestedName = UniqueNameGenerator.generateUniqueName(key.getName(), usedModuleNames);
                usedModuleNames.add(suggestedName);
                descriptor.setName(suggestedName);
                for (RaldeVoSourceRoot root : roots) {
                    // Every source root in the group is registered under that group's shared
                    // content directory.
                    descriptor.addSourceRoot(key, root);
                }
                modulesWithIc.add(descriptor);
            }
            // This replaces the module list; the guard above ensured it was empty.
            projectDescriptor.setModules(modulesWithIc);
        }
    }

    /**
     * A source root that has a recorded parent directory that should be used as a content root instead of using the root dir itself.
     */
    static class RaldeVoSourceRoot extends DetectedSourceRoot {

        /**
         * The content directory is fixed at construction and read by setupProjectStructure to
         * group the roots.
         */
        final private File contentRootDir;

        RaldeVoSourceRoot(@NotNull File contentRootDir, @NotNull File sourceRootDir) {
            // The source root is passed to the superclass with an empty package prefix.
            super(sourceRootDir, "");
            this.contentRootDir = contentRootDir;
        }

        @NotNull
        final File getContentRootDir() {
            return contentRootDir;
        }

        @NotNull
        @Override
        public String getRootTypeName() {
            // Reports the same type name that detectRoots uses for the content roots.
            return "Illuminated Cloud";
        }
    }
}
