/*
 * Supplies project structure when a project is imported from existing sources, based on
 * sfdx-project.json files. detectRoots scans the whole import base for those files in one pass.
 * For each manifest directory it reports content roots plus source roots that remember both that
 * directory and their content root. setupProjectStructure then groups those source roots by
 * manifest directory and builds one module descriptor per group. Each descriptor gets a unique
 * name and its .iml file inside that directory.
 */
package com.raldevo.intellij.sfdx.project.detect;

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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Detects SFDX projects when importing a project from existing sources.
 */
public class RaldeVoSfdxProjectStructureDetector extends ProjectStructureDetector
{
    @NotNull
    @Override
    public DirectoryProcessingResult detectRoots(@NotNull File dir, @NotNull File[] children, @NotNull File base,
            @NotNull List<DetectedProjectRoot> result)
    {
        // When the product is disabled, no roots are reported, and the children are still skipped.
        if (LicenseValidator.isProductDisabled())
        {
            return DirectoryProcessingResult.SKIP_CHILDREN;
        }

        // The search starts at base, not at dir, so one call covers every manifest in the imported
        // tree; returning SKIP_CHILDREN keeps subdirectories from being scanned again.
        List<File> sfdxFiles = FileUtil.findFilesByMask(
                Pattern.compile(Pattern.quote("sfdx-project.json")),
                base);
        if (!ContainerUtil.isEmpty(sfdxFiles))
        {
            for (File sfdxFile : sfdxFiles)
            {
                File parentFile = sfdxFile.getParentFile();
                // Manifests without a parent path, or whose directory is missing from the virtual
                // file system, are silently skipped.
                if (parentFile == null)
                {
                    continue;
                }
                VirtualFile sfdxParentDir = VfsUtil.findFileByIoFile(parentFile, true);
                if (sfdxParentDir == null)
                {
                    continue;
                }
                MultiMap<VirtualFile, VirtualFile> roots =
                        IcProjectUtil.getCandidateSourceRootsByContentRoot(
                                null, sfdxParentDir, true, true, true);
                for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : roots.entrySet())
                {
                    File contentRootDir = VfsUtil.virtualToIoFile(entry.getKey());
                    addContentRoot(result, contentRootDir);
                    for (VirtualFile sourceRoot : entry.getValue())
                    {
                        // The manifest's directory is passed as the workspace root, which later
                        // decides which module the source root belongs to.
                        addSfdxSourceRoot(result, parentFile, contentRootDir, VfsUtil.virtualToIoFile(sourceRoot));
                    }
                }
            }
        }
        return DirectoryProcessingResult.SKIP_CHILDREN;
    }

    private void addContentRoot(@NotNull List<DetectedProjectRoot> result, @Nullable File directory)
    {
        if (directory != null)
        {
            // Each content root is offered with three possible module types.
            result.add(new DetectedContentRoot(directory, "Illuminated Cloud",
                    RaldeVoModuleType.INSTANCE, JavaModuleType.getModuleType(), WebModuleTypeBase.getInstance()));
        }
    }

    private void addSfdxSourceRoot(@NotNull List<DetectedProjectRoot> result, @NotNull File sfdxProjectRootDir,
            @NotNull File contentRootDir, @NotNull File srcDir)
    {
        result.add(new RaldeVoSfdxSourceRoot(sfdxProjectRootDir, contentRootDir, srcDir));
    }

    @Override
    public void setupProjectStructure(@NotNull Collection<DetectedProjectRoot> roots,
            @NotNull ProjectDescriptor projectDescriptor, @NotNull ProjectFromSourcesBuilder builder)
    {
        // Runs only while the product is enabled and no modules have been proposed yet, so
        // existing module descriptors are never replaced.
        if (!LicenseValidator.isProductEnabled() || !projectDescriptor.getModules().isEmpty())
        {
            return;
        }

        // A linked-set multimap keeps the manifest directories in detection order and drops
        // duplicate source roots within one directory.
        MultiMap<File, RaldeVoSfdxSourceRoot> rootsByWorkspaceDir = MultiMap.createLinkedSet();
        for (DetectedProjectRoot detectedRoot : roots)
        {
            if (detectedRoot instanceof RaldeVoSfdxSourceRoot)
            {
                RaldeVoSfdxSourceRoot sfdxSource = (RaldeVoSfdxSourceRoot) detectedRoot;
                rootsByWorkspaceDir.putValue(sfdxSource.getWorkspaceRootDir(), sfdxSource);
            }
        }

        List<ModuleDescriptor> result = new ArrayList<>();
        Set<String> usedNames = new HashSet<>();
        // Each manifest directory becomes exactly one module, holding all of its source roots.
        for (Map.Entry<File, Collection<RaldeVoSfdxSourceRoot>> entry : rootsByWorkspaceDir.entrySet())
        {
            File workspaceRootDir = entry.getKey();
            Collection<RaldeVoSfdxSourceRoot> sfdxSourceRoots = entry.getValue();
            // If two manifest directories share a name, such as two folders called "app", the
            // generator gives the second one a distinct name, and recording it in usedNames keeps
            // later names distinct too.
            String uniqueModuleName = UniqueNameGenerator.generateUniqueName(workspaceRootDir.getName(), usedNames);
            usedNames.add(uniqueModuleName);

            RaldeVoSfdxModuleDescriptor moduleDescriptor = new RaldeVoSfdxModuleDescriptor(
                    workspaceRootDir, uniqueModuleName);
            for (RaldeVoSfdxSourceRoot sfdxSourceRoot : sfdxSourceRoots)
            {
                // Source roots are registered under their own content root, so one module can span
                // several content roots.
                moduleDescriptor.addSourceRoot(sfdxSourceRoot.getContentRootDir(), sfdxSourceRoot);
            }
            result.add(moduleDescriptor);
        }
        projectDescriptor.setModules(result);
    }

    /**
     * A source root that also records the manifest directory and content root it was found under,
     * for grouping in setupProjectStructure.
     */
    static class RaldeVoSfdxSourceRoot extends DetectedSourceRoot
    {
        private final File workspaceRootDir;
        private final File contentRootDir;

        RaldeVoSfdxSourceRoot(@NotNull File workspaceRootDir, @NotNull File contentRootDir,
                @NotNull File sourceRootDir)
        {
            // The source root is registered with an empty package prefix.
            super(sourceRootDir, "");
            this.workspaceRootDir = workspaceRootDir;
            this.contentRootDir = contentRootDir;
        }

        @NotNull
        final File getWorkspaceRootDir()
        {
            return workspaceRootDir;
        }

        @NotNull
        final File getContentRootDir()
        {
            return contentRootDir;
        }

        @NotNull
        @Override
        public String getRootTypeName()
        {
            return "Illuminated Cloud";
        }
    }

    /**
     * A module descriptor whose .iml file sits inside its workspace directory and is named after
     * the module.
     */
    static class RaldeVoSfdxModuleDescriptor extends ModuleDescriptor
    {

        private final String moduleFilePath;

        RaldeVoSfdxModuleDescriptor(@NotNull File workspaceRootDir, @NotNull String name)
        {
            // The descriptor starts with an empty set of source roots; roots are added afterwards
            // through addSourceRoot.
            super(workspaceRootDir, RaldeVoModuleType.INSTANCE, Collections.emptySet());
            setName(name);
            final String moduleFileName = name + ".iml";
            // For workspace /work/app and name app, this gives the normalized path
            // /work/app/app.iml.
            moduleFilePath = FileUtil.toCanonicalPath(new File(workspaceRootDir, moduleFileName).getAbsolutePath());
        }

        @Override
        @NotNull
        public String computeModuleFilePath()
        {
            // Returns the path fixed in the constructor, so later renames through setName do not
            // move the module file.
            return moduleFilePath;
        }
    }
}
