/*
 * Sets up a freshly opened directory as a single RaldeVo module when the directory holds matching
 * source files and the project has no modules yet. configureProject first scans the file system
 * with a name pattern. Then, inside a write action, it asks RaldeVoProjectUtil for candidate
 * source roots grouped by content root and builds the module's roots from them. It creates a facet
 * whose content selection starts as SELECTED and switches to PACKAGE_XML when a package.xml is
 * found. The new module is handed back through moduleRef only when candidate roots existed.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ComponentNotRegistered")
public class RaldeVoDirectoryProjectConfigurator implements DirectoryProjectConfigurator {
    private static final Logger LOG = Logger.getInstance(RaldeVoDirectoryProjectConfigurator.class);
    private static final String[] SOURCE_FILE_EXTENSIONS = new String[]{
            "cls",
            "trigger",
            "page",
            "component",
            "resource",
            "app",
            "cmp"
    };
    /**
     * The pattern is case-insensitive and must match the whole name, so "package.xml", "Foo.CLS"
     * and "bar.cmp" match while "foo.clsx" and "README.md" do not. The extensions are joined
     * unquoted, which works because they contain only letters.
     */
    private static final Pattern SOURCE_FILENAME_PATTERN = Pattern.compile("(?i)(" + Pattern.quote("package.xml") + "|.*\\.(?:" + StringUtil.join(SOURCE_FILE_EXTENSIONS, "|") + "))");

    @Override
    public void configureProject(Project project, @NotNull final VirtualFile baseDir, final Ref<Module> moduleRef) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Evaluating project '" + project.getName() + "' in path '" + baseDir.getPath() + "' to see if it's an Illuminated Cloud project.");
        }
        final ModuleManager moduleManager = ModuleManager.getInstance(project);
        final Module[] modules = moduleManager.getModules();
        // A project with any module is left untouched; only projects with no modules get one
        // created.
        if (modules.length > 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The project already has one or more modules. Skipping it.");
            }
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for Illuminated Cloud source files.");
        }
        final File file = VfsUtil.virtualToIoFile(baseDir);
        // The scan walks the real file system under baseDir, including subdirectories. An empty
        // result ends configuration without entering a write action.
        final List<File> foundFiles = FileUtil.findFilesByMask(SOURCE_FILENAME_PATTERN, file);
        if (foundFiles.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No source files found.");
            }
            return;
        }
        LOG.info("Illuminated Cloud source files found under " + baseDir.getPath() + ". Configuring the project for an MDAPI module.");

        // Module creation and root-model commits run inside a write action. If the candidate map
        // is empty, nothing is created and moduleRef stays unset even though matching files were
        // found.
        ApplicationManager.getApplication().runWriteAction((Runnable) () -> {
            final MultiMap<VirtualFile, VirtualFile> contentRootsToSourceRoots = RaldeVoProjectUtil.getCandidateSourceRootsByContentRoot(null, baseDir, true, false, false);
            if (!contentRootsToSourceRoots.isEmpty()) {

                // Colons are stripped from the directory name; for example, a base directory named
                // "a:b" yields module "ab", stored at baseDir/.idea/ab.iml.
                final String moduleName = baseDir.getName().replace(":", "");
                final String moduleFilePath = baseDir.getPath() + "/.idea/" + moduleName + ".iml";
                final Module module = moduleManager.newModule(moduleFilePath, "RaldeVo");
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Creating module '" + moduleName + "' in '" + moduleFilePath + "'.");
                }

                final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                final ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
                // Each key becomes a content entry, and each value under it becomes a non-test
                // source folder of that entry. The model is committed once, after all entries are
                // added.
                for (final Map.Entry<VirtualFile, Collection<VirtualFile>> contentRootToSourceRoots : contentRootsToSourceRoots.entrySet()) {
                    final VirtualFile contentRoot = contentRootToSourceRoots.getKey();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Adding content root " + contentRoot.getPath() + ".");
                    }
                    final ContentEntry contentRootEntry = modifiableRootModel.addContentEntry(contentRoot);
                    final Collection<VirtualFile> contentRootSourceRoots = contentRootToSourceRoots.getValue();
                    for (final VirtualFile sourceRoot : contentRootSourceRoots) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Adding source root " + sourceRoot.getPath() + ".");
                        }
                        contentRootEntry.addSourceFolder(sourceRoot, false);
                    }
                }
                modifiableRootModel.commit();

                final FacetManager facetManager = FacetManager.getInstance(module);

                if (facetManager != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating an Illuminated Cloud facet" + " for the module.");
                    }
                    // The facet starts in SELECTED mode; the loop below may replace that with
                    // PACKAGE_XML.
                    final RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);
                    final ModuleContents moduleContents = facetState.getModuleContents();
                    moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.SELECTED);
                    VirtualFile packageXmlFile = null;
                    // Looks for a package.xml directly inside each of the map's values, without
                    // descending further. The assignment inside the condition keeps the first hit,
                    // or leaves null when there is none.
                    for (final VirtualFile contentRoot : contentRootsToSourceRoots.values()) {
                        if ((packageXmlFile = contentRoot.findChild("package.xml")) != null) {
                            break;
                        }
                    }
                    if (packageXmlFile != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Setting the subscription type to package.xml using file " + packageXmlFile.getPath() + ".");
                        }
                        moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                        // The stored path is relative to baseDir with '/' separators; for example,
                        // baseDir/src/package.xml gives "src/package.xml".
                        moduleContents.setPackageXmlRelativePath(VfsUtil.getRelativePath(packageXmlFile, baseDir, '/'));
                    }
                }

                // Setting the ref is the last step, so callers only see a module whose roots and
                // facet are already in place.
                moduleRef.set(module);
            }
        });
    }
}
