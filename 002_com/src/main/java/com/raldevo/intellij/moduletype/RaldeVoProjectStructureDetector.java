/*
 * Finds the source layout of a non-SFDX directory being imported as a project and turns it into
 * one module per content root. `detectRoots` scans the whole base tree for matching source files
 * and keeps each candidate source root that contains at least one of them. It reports each content
 * root, then that content root's source roots, into the result list. `setupProjectStructure` later
 * regroups those source roots by the content root each one carries and builds a uniquely named
 * module descriptor for each group. Nothing is reported or built when the license check says the
 * product is disabled.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.util.importProject.ModuleDescriptor;
import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.projectWizard.importSources.DetectedContentRoot;
import com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot;
import com.intellij.ide.util.projectWizard.importSources.DetectedSourceRoot;
import com.intellij.ide.util.projectWizard.importSources.ProjectFromSourcesBuilder;
import com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.WebModuleType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RaldeVoProjectStructureDetector extends ProjectStructureDetector {

    @Override
    @NotNull
    public DirectoryProcessingResult detectRoots(@NotNull final File dir, @NotNull final File[] children,
                                                 @NotNull final File base, @NotNull final List<DetectedProjectRoot> result) {
        // With the product disabled, the base directory and its children are skipped, so the
        // import offers nothing from this detector.
        if (LicenseValidator.isProductDisabled()) {
            return DirectoryProcessingResult.SKIP_CHILDREN;
        }

        // A base directory missing from the VFS, or one that is an SFDX project, yields no roots.
        final VirtualFile baseDir = VfsUtil.findFileByIoFile(base, true);
        if (baseDir != null && !SfdxUtil.isSfdxProject(baseDir)) {
            MultiMap<VirtualFile, VirtualFile> candidateSourceRootsByContentRoot = RaldeVoProjectUtil
                    .getCandidateSourceRootsByContentRoot(null, baseDir, true, true);

            // The file search recurses through the entire base tree on its own.
            List<File> sourceFiles = findSourceFiles(base);
            if (!ContainerUtil.isEmpty(sourceFiles)) {
                MultiMap<File, File> sourceRootsByContentRoot = new LinkedSetBasedMultiMap<File, File>();

                // A candidate source root is kept only if it contains a matching file; for
                // example, base/src/classes/A.cls under candidate base/src records base/src under
                // its content root.
                for (File sourceFile : sourceFiles) {
                    for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : candidateSourceRootsByContentRoot.entrySet()) {
                        File contentRoot = VfsUtil.virtualToIoFile(entry.getKey());
                        Collection<VirtualFile> candidateSourceRoots = entry.getValue();
                        for (VirtualFile candidateSourceRoot : candidateSourceRoots) {
                            File sourceRoot = VfsUtil.virtualToIoFile(candidateSourceRoot);
                            if (FileUtil.isAncestor(sourceRoot, sourceFile, false)) {
                                sourceRootsByContentRoot.putValue(contentRoot, sourceRoot);
                            }
                        }
                    }
                }

                // Each content root is added before its source roots; each source root stores its
                // content root so setup can rebuild the grouping.
                for (Map.Entry<File, Collection<File>> entry : sourceRootsByContentRoot.entrySet()) {
                    File contentRootDir = entry.getKey();
                    result.add(new DetectedContentRoot(contentRootDir, "Illuminated Cloud",
                            RaldeVoModuleType.getInstance(), JavaModuleType.getModuleType(), (ModuleType) WebModuleType.getInstance()));
                    Collection<File> sourceRootDirs = entry.getValue();
                    for (File sourceRootDir : sourceRootDirs) {
                        result.add(new RaldeVoSourceRoot(contentRootDir, sourceRootDir));
                    }
                }
            }
        }

        // Children are skipped in every case, because `findSourceFiles` already walked the whole
        // tree from the base.
        return DirectoryProcessingResult.SKIP_CHILDREN;
    }

    @NotNull
    private List<File> findSourceFiles(@NotNull File rootDir) {
        List<File> sourceFiles = new LinkedList<File>();

        if (rootDir != null) {
            // Extensions compare case-insensitively, so Foo.CLS matches. The package.xml manifest
            // has the extension xml, so it is matched by its full file name instead.
            File[] files = rootDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String filename = file.getName();
                    String extension = FileUtilRt.getExtension(filename);
                    return StringUtil.equalsIgnoreCase("cls", extension) ||
                            StringUtil.equalsIgnoreCase("trigger", extension) ||
                            StringUtil.equalsIgnoreCase("page", extension) ||
                            StringUtil.equalsIgnoreCase("component", extension) ||
                            StringUtil.equalsIgnoreCase("resource", extension) ||
                            StringUtil.equalsIgnoreCase("object", extension) ||
                            StringUtil.equalsIgnoreCase("package.xml", filename);
                }
            });
            ContainerUtil.addAllNotNull(sourceFiles, files);

            // Files of a directory are collected before the files of its subdirectories, giving a
            // depth-first, parent-first order.
            File[] subDirs = rootDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isDirectory();
                }
            });

            // `listFiles` returns null when the path is not a readable directory, so recursion
            // stops there.
            if (subDirs != null) {
                for (File subDir : subDirs) {
                    ContainerUtil.addAllNotNull(sourceFiles, findSourceFiles(subDir));
                }
            }
        }

        return sourceFiles;
    }

    @Override
    public void setupProjectStructure(@NotNull final Collection<DetectedProjectRoot> roots,
                                      @NotNull final ProjectDescriptor projectDescriptor, @NotNull final ProjectFromSourcesBuilder builder) {
        // Module descriptors already present are left untouched, and nothing is built while the
        // product is disabled.
        if (LicenseValidator.isProductEnabled() && projectDescriptor.getModules().isEmpty()) {
            MultiMap<File, RaldeVoSourceRoot> sourceRootsByContentRootDir = new LinkedSetBasedMultiMap<File, RaldeVoSourceRoot>();
            for (DetectedProjectRoot root : roots) {
                // Content-root entries are ignored here; the grouping comes only from the content
                // directory kept in each source root.
                if (root instanceof RaldeVoSourceRoot) {
                    RaldeVoSourceRoot sourceRoot = (RaldeVoSourceRoot) root;
                    File contentRootDir = sourceRoot.getContentRootDir();
                    sourceRootsByContentRootDir.putValue(contentRootDir, sourceRoot);
                }
            }

            List<ModuleDescriptor> modules = new ArrayList<ModuleDescriptor>();
            Set<String> usedModuleNames = new HashSet<String>();
            for (Map.Entry<File, Collection<RaldeVoSourceRoot>> contentRootEntry : sourceRootsByContentRootDir.entrySet()) {
                File contentRootDir = contentRootEntry.getKey();
                Collection<RaldeVoSourceRoot> sourceRoots = contentRootEntry.getValue();
                // The descriptor starts with no detected roots, and its source roots are added one
                // by one below.
                ModuleDescriptor moduleDescriptor = new ModuleDescriptor(contentRootDir, RaldeVoModuleType.getInstance(), Collections.<DetectedProjectRoot>emptySet());
                // Content roots with the same directory name, such as two folders both called src,
                // get distinct module names because every chosen name is recorded in
                // `usedModuleNames`.
                String moduleName = UniqueNameGenerator.generateUniqueName(contentRootDir.getName(), usedModuleNames);
                usedModuleNames.add(moduleName);
                moduleDescriptor.setName(moduleName);
                for (RaldeVoSourceRoot sourceRoot : sourceRoots) {
                    moduleDescriptor.addSourceRoot(contentRootDir, sourceRoot);
                }
                modules.add(moduleDescriptor);
            }
            projectDescriptor.setModules(modules);
        }
    }

    /**
     * A detected source root that also remembers the content root it was found under, which lets
     * `setupProjectStructure` group source roots back into modules.
     */
    private static class RaldeVoSourceRoot extends DetectedSourceRoot {
        private final File contentRootDir;

        RaldeVoSourceRoot(@NotNull File contentRootDir, @NotNull File sourceRootDir) {
            // The source root is registered with an empty package prefix.
            super(sourceRootDir, "");
            this.contentRootDir = contentRootDir;
        }

        @NotNull
        File getContentRootDir() {
            return contentRootDir;
        }

        @NotNull
        @Override
        public String getRootTypeName() {
            return "Illuminated Cloud";
        }
    }
}
