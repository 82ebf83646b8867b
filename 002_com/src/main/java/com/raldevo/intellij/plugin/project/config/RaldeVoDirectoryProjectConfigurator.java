/*
 * Sets up a freshly opened directory as one new module, but only if the product is enabled, the
 * project has no modules, the base directory has no SFDX project file, and source files are found
 * beneath it. Once those checks pass, a write action builds the module's content and source roots,
 * commits them, and attaches the plugin facet. The facet's content selection starts as local files
 * and becomes package.xml when a source root holds one directly. The new module is handed back
 * through moduleRef; on every early return moduleRef stays unset.
 */
package com.raldevo.intellij.plugin.project.config;

import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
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
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Configures a directory without modules and without an SFDX project file as an MDAPI module
 * when it contains Illuminated Cloud source files.
 */
public class RaldeVoDirectoryProjectConfigurator implements DirectoryProjectConfigurator {

    private static final Logger LOG = Logger.getInstance(RaldeVoDirectoryProjectConfigurator.class);

    @Override
    public void configureProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull Ref<Module> moduleRef, boolean newProject) {
        // When the product is disabled the project is left untouched and no module is reported
        // back.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Evaluating project '" + project.getName() + "' in path '" + baseDir.getPath() + "' to see if it's an Illuminated Cloud project.");
        }

        final ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager.getModules().length > 0) {
            // Only projects without modules are configured.
            if (LOG.isDebugEnabled()) {
                LOG.debug("The project already has one or more modules. Skipping it.");
            }
            return;
        }

        // Only the base directory is checked here; if it has an SFDX project file, this
        // configurator does nothing at all.
        final VirtualFile sfdxProjectFile = SfdxUtil.getSfdxProjectFile(baseDir);
        if (sfdxProjectFile != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found file " + sfdxProjectFile.getName() + ". Skipping it.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for Illuminated Cloud source files.");
        }

        // The scan runs on the java.io.File form of baseDir, and an empty result ends the method
        // before any write action is started.
        final List<File> sourceFiles = IcProjectUtil.findSourceFiles(VfsUtil.virtualToIoFile(baseDir));
        if (sourceFiles.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No source files found.");
            }
            return;
        }

        LOG.info("Illuminated Cloud source files found under " + baseDir.getPath() + ". Configuring the project for an MDAPI module.");

        // Creating a module and changing its root model alter the project model, which the
        // platform only allows inside a write action.
        ApplicationManager.getApplication().runWriteAction(() -> {
            //noinspection UnstableApiUsage
            final MultiMap<VirtualFile, VirtualFile> contentRootToSourceRootMap = IcProjectUtil.getCandidateSourceRootsByContentRoot(null, baseDir, true, false, false);
            // If no candidate roots are returned, no module is created and moduleRef stays unset,
            // even though source files were found above.
            if (!contentRootToSourceRootMap.isEmpty()) {
                // Colons are stripped from the directory name, so a directory named "a:b" gives
                // module "ab" stored at "<base>/.idea/ab.iml".
                final String moduleName = baseDir.getName().replace(":", "");
                final String imlPathname = baseDir.getPath() + "/.idea/" + moduleName + ".iml";
                //noinspection rawtypes,unchecked,deprecation
                final Module module = moduleManager.newModule(imlPathname, RaldeVoModuleType.ID);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Creating module '" + moduleName + "' in '" + imlPathname + "'.");
                }

                // All content entries and source folders are gathered on this modifiable model and
                // only take effect when commit is called below.
                final ModifiableRootModel rootModel = ModuleRootManager.getInstance(module).getModifiableModel();
                for (Map.Entry<VirtualFile, Collection<VirtualFile>> contentRoots : contentRootToSourceRootMap.entrySet()) {
                    final VirtualFile contentRoot = contentRoots.getKey();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Adding content root " + contentRoot.getPath() + ".");
                    }
                    final ContentEntry contentEntry = rootModel.addContentEntry(contentRoot);
                    final Collection<VirtualFile> sourceRoots = contentRoots.getValue();
                    for (VirtualFile sourceRoot : sourceRoots) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Adding source root " + sourceRoot.getPath() + ".");
                        }
                        // Each source root is asked separately whether it holds tests, and is then
                        // registered as either a test folder or a regular source folder.
                        final boolean isTestSourceFolder = IcProjectUtil.isTestSourceRoot(project, sourceRoot);
                        contentEntry.addSourceFolder(sourceRoot, isTestSourceFolder);
                    }
                }
                // The root changes are applied only on commit; without it the content and source
                // roots added above would not reach the module.
                rootModel.commit();

                // Create the Illuminated Cloud facet for the new module
                if (FacetManager.getInstance(module) != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating an Illuminated Cloud facet for the module.");
                    }
                    final RaldeVoModuleFacetState icFacet = RaldeVoFacet.createFacet(module);
                    final ModuleContents moduleContents = icFacet.getModuleContents();
                    // Local files is the default selection and is replaced below only when a
                    // package.xml is found.
                    moduleContents.setContentSelectionType(ContentSelectionType.LOCAL_FILES);

                    VirtualFile packageXmlFile = null;
                    // values() flattens the source roots of every content root, and only direct
                    // children are checked. The first match in iteration order wins.
                    for (VirtualFile sourceRoot : contentRootToSourceRootMap.values()) {
                        packageXmlFile = sourceRoot.findChild("package.xml");
                        if (null != packageXmlFile) {
                            break;
                        }
                    }
                    if (null != packageXmlFile) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Setting the subscription type to package.xml using file " + packageXmlFile.getPath() + ".");
                        }
                        moduleContents.setContentSelectionType(ContentSelectionType.PACKAGE_XML);
                        // The stored path is relative to baseDir with '/' separators, so base /p
                        // and file /p/src/package.xml give "src/package.xml".
                        moduleContents.setPackageXmlRelativePath(VfsUtil.getRelativePath(packageXmlFile, baseDir, '/'));
                    }
                }

                // Hand the new module back to the caller.
                moduleRef.set(module);
            }
        });
    }
}
