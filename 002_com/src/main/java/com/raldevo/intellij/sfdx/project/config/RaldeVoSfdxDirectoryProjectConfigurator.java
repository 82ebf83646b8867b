/*
 * When a directory is opened with no modules yet, turns it into a single module if an
 * sfdx-project.json file is found beneath it. The method exits early in three cases: the product
 * is disabled, modules already exist, or no unambiguous manifest is found. Otherwise, inside a
 * write action, it creates the module file under the base directory's .idea folder and adds
 * content, source, resource, test and exclude roots based on the manifest's directory. It then
 * commits the model and attaches a facet whose content selection is set from an optional package
 * manifest. The new module is returned through moduleRef only when every step succeeds.
 */
package com.raldevo.intellij.sfdx.project.config;

import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.moduleType.RaldeVoModuleType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacet;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaResourceRootType;

public class RaldeVoSfdxDirectoryProjectConfigurator implements DirectoryProjectConfigurator
{
    private static final Logger LOG = Logger.getInstance(RaldeVoSfdxDirectoryProjectConfigurator.class);

    @Override
    public void configureProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull Ref<Module> moduleRef,
            boolean newProject)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return;
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Evaluating project '" + project.getName() + "' in path '" + baseDir.getPath() +
                "' to see if it's an SFDX project.");
        }

        ModuleManager moduleManager = ModuleManager.getInstance(project);
        // Any existing module means the project was already set up, so nothing is added and
        // moduleRef stays empty.
        if (moduleManager.getModules().length > 0)
        {
            // Already a module in this project.
            if (LOG.isDebugEnabled())
            {
                LOG.debug("The project already has one or more modules. Skipping it.");
            }
            return;
        }

        // Find the sfdx-project.json file.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Looking for sfdx-project.json files.");
        }

        File projectDir = VfsUtil.virtualToIoFile(baseDir);
        // The whole tree under projectDir is searched, so nested manifests are found too; the name
        // is quoted so the dot matches literally.
        List<File> sfdxFiles = FileUtil.findFilesByMask(
            Pattern.compile(Pattern.quote("sfdx-project.json")),
            projectDir);

        if (sfdxFiles.isEmpty())
        {
            // Does not appear to be an SFDX file.
            if (LOG.isDebugEnabled())
            {
                LOG.debug("No files found.");
            }
            return;
        }
        else if (sfdxFiles.size() > 1)
        {
            // There is more than one sfdx-project.json file. Check for the one at the root of the project.
            File rootSfdxFile = null;
            for (File sfdxFile : sfdxFiles)
            {
                // Picks the manifest whose parent path equals the base directory; with
                // /work/app/sfdx-project.json and /work/app/sub/sfdx-project.json, the first is
                // chosen.
                if (Objects.equals(projectDir, sfdxFile.getParentFile()))
                {
                    rootSfdxFile = sfdxFile;
                    break;
                }
            }
            if (rootSfdxFile == null)
            {
                LOG.warn("More than one sfdx-project.json file found under " + baseDir.getPath() +
                    ". Unable to configure the project for SFDX multiple modules.");
                return;
            }
            LOG.info("Found multiple sfdx-project.json files under " + baseDir.getPath() +
                ". Using the one found immediately under that directory.");

            // Replace the list of files with only the one at the root of the project.
            sfdxFiles.clear();
            // The list now holds exactly one file, which is what getFirstItem inside the write
            // action relies on.
            sfdxFiles.add(rootSfdxFile);
        }

        // Exactly one sfdx-project.json file found.
        LOG.info("One sfdx-project.json file found under " + baseDir.getPath() +
            ". Configuring the project for an SFDX module.");

        // Creating a module and editing its root model are model changes, which the platform
        // requires to run inside a write action.
        ApplicationManager.getApplication().runWriteAction(() ->
        {
            File parentFile = ContainerUtil.getFirstItem(sfdxFiles).getParentFile();
            VirtualFile parentDir;
            // The lookup refreshes the virtual file system so the directory can be found; if it
            // can't, no module is created and moduleRef is left unset.
            if (parentFile == null || (parentDir = VfsUtil.findFileByIoFile(parentFile, true)) == null)
            {
                return;
            }

            MultiMap<VirtualFile, VirtualFile> roots =
                    IcProjectUtil.getCandidateSourceRootsByContentRoot(
                            null, parentDir, true, true, true);
            // With no candidate roots, no module is created at all.
            if (roots.isEmpty())
            {
                return;
            }

            // Colons are stripped from the directory name, so "my:app" becomes "myapp".
            String moduleName = baseDir.getName().replace(":", "");
            // For base directory /work/app this yields /work/app/.idea/app.iml.
            String moduleFilePath = baseDir.getPath() + "/.idea/" + moduleName + ".iml";
            Module module = moduleManager.newModule(moduleFilePath, RaldeVoModuleType.ID);
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Creating module '" + moduleName + "' in '" + moduleFilePath + "'.");
            }
            // Changes to this modifiable model take effect only when it is committed further down,
            // after all roots and exclusions are added.
            ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
            for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : roots.entrySet())
            {
                VirtualFile contentRoot = entry.getKey();
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Adding content root " + contentRoot.getPath() + ".");
                }
                ContentEntry contentEntry = model.addContentEntry(contentRoot);
                for (VirtualFile sourceRoot : entry.getValue())
                {
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Adding source root " + sourceRoot.getPath() + ".");
                    }
                    // A resource root gets the resource type; any other root is added as a test or
                    // production source, depending on the boolean from isTestSourceRoot.
                    if (IcProjectUtil.isResourceRoot(sourceRoot))
                    {
                        contentEntry.addSourceFolder(sourceRoot, JavaResourceRootType.RESOURCE);
                    }
                    else
                    {
                        contentEntry.addSourceFolder(sourceRoot, IcProjectUtil.isTestSourceRoot(project, sourceRoot));
                    }
                }
            }
            // Exclude roots are computed from the source roots already added to the uncommitted
            // model. Each goes to the first content entry that strictly contains it, so an exclude
            // root equal to a content root matches none and is only logged.
            for (VirtualFile excludeRoot : IcProjectUtil.getExcludeRoots(baseDir, model.getSourceRoots()))
            {
                boolean foundContentRoot = false;
                for (ContentEntry contentEntry : model.getContentEntries())
                {
                    VirtualFile contentRootFile = contentEntry.getFile();
                    if (VfsUtil.isAncestor(contentRootFile, excludeRoot, true))
                    {
                        if (LOG.isDebugEnabled())
                        {
                            LOG.debug("Adding exclude root " + excludeRoot.getPath() + " to content root " +
                                    contentRootFile.getPath() + ".");
                        }
                        contentEntry.addExcludeFolder(excludeRoot);
                        foundContentRoot = true;
                        break;
                    }
                }
                if (!foundContentRoot)
                {
                    LOG.warn("Failed to find a content root to which to add exclude root " + excludeRoot.getPath() + ".");
                }
            }
            // The commit comes before the facet step, so the module's roots are already in place
            // when the manifest file is looked up.
            model.commit();

            // Create the default matching Illuminated Cloud facet.
            if (FacetManager.getInstance(module) != null)
            {
                // The module supports facets. Add the Illuminated Cloud facet.
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Creating an Illuminated Cloud facet for the module.");
                }
                RaldeVoModuleFacetState ilcFacet = RaldeVoFacet.createFacet(module);
                ModuleContents moduleContents = ilcFacet.getModuleContents();
                // The content selection defaults to local files and is switched to package.xml
                // only when a manifest file is found.
                moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.LOCAL_FILES);
                VirtualFile manifestFile = SfdxUtil.getSfdxManifestFile(module);
                if (manifestFile != null)
                {
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Setting the subscription type to package.xml using file " + manifestFile.getPath() + ".");
                    }
                    moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                    // The stored path is relative to the base directory with '/' separators, e.g.
                    // /work/app/manifest/package.xml becomes manifest/package.xml.
                    moduleContents.setPackageXmlRelativePath(VfsUtil.getRelativePath(manifestFile, baseDir, '/'));
                }
            }

            // This line is reached only on the success path; each early return above leaves
            // moduleRef untouched.
            moduleRef.set(module);
        });
    }
}
