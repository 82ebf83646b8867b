/*
 * Recognises SFDX project layouts when a project is created from existing sources, and turns them
 * into modules. detectRoots asks a helper for candidate source roots grouped by content root when
 * the base directory is an SFDX project. It records each content root, and each source root tagged
 * with its content root and with the base as its workspace root. setupProjectStructure later
 * regroups those tagged source roots by workspace directory and builds one module per directory,
 * each with a unique name and its own .iml file. Both methods return early depending on
 * LicenseValidator.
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
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxProjectStructureDetector extends ProjectStructureDetector
{

    @NotNull
    @Override
    public ProjectStructureDetector.DirectoryProcessingResult detectRoots(
                                                                             @NotNull File dir,
                                                                             @NotNull File[] children,
                                                                             @NotNull File base,
                                                                             @NotNull List<DetectedProjectRoot> result) {
        // Returning SKIP_CHILDREN stops the scan below this directory, so nothing is detected
        // here.
        if (LicenseValidator.isProductDisabled()) return ProjectStructureDetector.DirectoryProcessingResult.SKIP_CHILDREN;

        // The check uses base, not dir, and asks the VFS to refresh if the file is not yet known.
        // Each source root found below records base as its workspace root.
        VirtualFile virtualBase = VfsUtil.findFileByIoFile(base, true);
        if (virtualBase != null && SfdxUtil.isSfdxProject(virtualBase)) {
            // The result maps each content root to its source roots. Every key becomes a
            // content-root entry, and every value becomes a source root tied to that key.
            MultiMap<VirtualFile, VirtualFile> sourceRootsByContentRoot = RaldeVoProjectUtil.getCandidateSourceRootsByContentRoot(null, virtualBase, true, true);
            for (Map.Entry<VirtualFile, Collection<VirtualFile>> e : sourceRootsByContentRoot.entrySet()) {
                VirtualFile contentRoot = e.getKey();
                File contentRootDir = VfsUtil.virtualToIoFile(contentRoot);
                // addContentRoot tolerates a null directory and then adds nothing.
                addContentRoot(result, contentRootDir);

                Collection<VirtualFile> sourceRoots = e.getValue();
                for (VirtualFile sourceRoot : sourceRoots) {
                    File sourceRootDir = VfsUtil.virtualToIoFile(sourceRoot);

                    addSfdxSourceRoot(result, base, contentRootDir, sourceRootDir);
                }
            }
        }

        // Returned whether or not base was an SFDX project, so this detector never descends into
        // child directories.
        return ProjectStructureDetector.DirectoryProcessingResult.SKIP_CHILDREN;
    }

    private void addContentRoot(@NotNull List<DetectedProjectRoot> result, @Nullable File contentRootDir) {
        if (contentRootDir == null) return;

        // Offers this plugin's module type, plus the Java and web module types, as the types the
        // content root may take. It uses the same label as the source roots.
        result.add(new DetectedContentRoot(contentRootDir, "Illuminated Cloud", RaldeVoModuleType.getInstance(),
                JavaModuleType.getModuleType(), (ModuleType) WebModuleType.getInstance()));
    }

    private void addSfdxSourceRoot(@NotNull List<DetectedProjectRoot> result, @NotNull File workspaceRootDir, @NotNull File contentRootDir, @NotNull File srcDir) {
        // The source root keeps both the workspace root and the content root, so
        // setupProjectStructure can regroup it without recomputing either.
        RaldeVoSfdxSourceRoot sfdxSourceRoot = new RaldeVoSfdxSourceRoot(workspaceRootDir, contentRootDir, srcDir);
        result.add(sfdxSourceRoot);
    }

    @Override
    public void setupProjectStructure(@NotNull Collection<DetectedProjectRoot> roots,
                                      @NotNull ProjectDescriptor projectDescriptor,
                                      @NotNull ProjectFromSourcesBuilder builder) {
        if (!LicenseValidator.isProductEnabled()) {
            return;
        }
        // Modules already on the descriptor are left as they are rather than replaced.
        if (!projectDescriptor.getModules().isEmpty()) return;

        // Only RaldeVoSfdxSourceRoot entries are grouped, so roots from other detectors
        // do not become modules here.
        MultiMap<File, RaldeVoSfdxSourceRoot> sourceRootsByWorkspaceRootDir = new LinkedSetBasedMultiMap<>();
        for (DetectedProjectRoot root : roots) {
            if (root instanceof RaldeVoSfdxSourceRoot) {
                RaldeVoSfdxSourceRoot sfdxSourceRoot = (RaldeVoSfdxSourceRoot) root;
                File workspaceRootDir = sfdxSourceRoot.getWorkspaceRootDir();
                sourceRootsByWorkspaceRootDir.putValue(workspaceRootDir, sfdxSourceRoot);
            }
        }

        List<ModuleDescriptor> modules = new ArrayList<>();
        Set<String> usedModuleNames = new HashSet<>();
        for (Map.Entry<File, Collection<RaldeVoSfdxSourceRoot>> workspaceRootEntry : sourceRootsByWorkspaceRootDir.entrySet()) {
            File workspaceRootDir = workspaceRootEntry.getKey();
            Collection<RaldeVoSfdxSourceRoot> sfdxSourceRoots = workspaceRootEntry.getValue();

            // If two workspace directories share a name, for example two called "app", the second
            // gets a generated variant. This keeps module names, and so .iml file names, from
            // clashing.
            String moduleName = UniqueNameGenerator.generateUniqueName(workspaceRootDir.getName(), usedModuleNames);
            usedModuleNames.add(moduleName);

            RaldeVoSfdxModuleDescriptor moduleDescriptor = new RaldeVoSfdxModuleDescriptor(workspaceRootDir, moduleName);
            for (RaldeVoSfdxSourceRoot sfdxSourceRoot : sfdxSourceRoots) {
                File contentRootDir = sfdxSourceRoot.getContentRootDir();
                // Each source root is registered under its own content root, so one module can
                // span several content roots.
                moduleDescriptor.addSourceRoot(contentRootDir, sfdxSourceRoot);
            }

            modules.add(moduleDescriptor);
        }
        // This replaces the module list. If no SFDX source roots were detected, the list set here
        // is empty.
        projectDescriptor.setModules(modules);
    }

    private static class RaldeVoSfdxSourceRoot extends DetectedSourceRoot {

        private final File workspaceRootDir;
        private final File contentRootDir;

        RaldeVoSfdxSourceRoot(@NotNull File workspaceRootDir,
                                       @NotNull File contentRootDir,
                                       @NotNull File sourceRootDir) {
            // The source root is created with an empty package prefix.
            super(sourceRootDir, "");
            this.workspaceRootDir = workspaceRootDir;
            this.contentRootDir = contentRootDir;
        }

        @NotNull
        File getWorkspaceRootDir() {
            return workspaceRootDir;
        }

        @NotNull
        File getContentRootDir() {
            return contentRootDir;
        }

        @NotNull
        @Override
        public String getRootTypeName() {
            // The same label used for the content roots in addContentRoot.
            return "Illuminated Cloud";
        }
    }

    private static class RaldeVoSfdxModuleDescriptor extends ModuleDescriptor {
        private final String moduleFilePath;

        RaldeVoSfdxModuleDescriptor(@NotNull File workspaceRootDir, @NotNull String name) {
            // The descriptor starts with no source roots, and setupProjectStructure adds them
            // after construction.
            super(workspaceRootDir, RaldeVoModuleType.getInstance(), Collections.<DetectedSourceRoot>emptySet());
            setName(name);

            String moduleFilename = name + ".iml";
            File moduleFile = new File(workspaceRootDir, moduleFilename);
            // The module file is "<name>.iml" in the workspace root, canonicalised once here.
            // computeModuleFilePath then returns this fixed path.
            moduleFilePath = PathUtil.getCanonicalPath(moduleFile.getAbsolutePath());
        }

        @NotNull
        @Override
        public String computeModuleFilePath() throws InvalidDataException {
            return moduleFilePath;
        }
    }
}
