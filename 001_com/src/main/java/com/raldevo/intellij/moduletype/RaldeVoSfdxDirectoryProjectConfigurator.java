/*
 * When a directory is opened as a project with no modules, searches below it for files named
 * sfdx-project.json and configures a module only when exactly one exists. Inside a write action it
 * builds the module's content and source roots from the candidate roots found next to that file
 * and commits them. It then creates the facet and sets its subscription to SELECTED, or to
 * PACKAGE_XML when a manifest file is found. The new module is reported through moduleRef. Any
 * failed precondition returns early and leaves moduleRef unset.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.sfdx.SfdxUtil;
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
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a module-less directory into one RaldeVo module when exactly one
 * sfdx-project.json exists beneath it. The package directories become the module's source roots.
 */
public class RaldeVoSfdxDirectoryProjectConfigurator implements DirectoryProjectConfigurator {

  private final static Logger LOG = Logger.getInstance(RaldeVoSfdxDirectoryProjectConfigurator.class);

  /**
   * The checks run in order: disabled product, existing modules, then the count of
   * sfdx-project.json files. Each failure returns without touching the project.
   */
  public void configureProject(
    final Project project,
    @NotNull final VirtualFile baseDir,
    final Ref<Module> moduleRef
  ) {

    if (LicenseValidator.isProductDisabled()) {
      return;
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Evaluating project '" + project.getName() + "' in path '" + baseDir.getPath() + "' to see if it's an SFDX project.");
    }

    ModuleManager moduleManager = ModuleManager.getInstance(project);

    Module[] modules = moduleManager.getModules();

    if (modules.length > 0) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("The project already has one or more modules. Skipping it.");
      }
      return;
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Looking for sfdx-project.json files.");
    }

    File baseFile = VfsUtil.virtualToIoFile(baseDir);
    // Pattern.quote makes the dot literal, so only files named exactly sfdx-project.json match
    // during the recursive search under baseFile.
    Pattern sfdxPattern = Pattern.compile(Pattern.quote("sfdx-project.json"));
    List<File> sfdxFiles = FileUtil.findFilesByMask(sfdxPattern, baseFile);

    if (sfdxFiles.isEmpty()) {

      if (LOG.isDebugEnabled()) {
        LOG.debug("No files found.");
      }

      return;
    }

    // With several project files it is unclear which one should drive the single module, so only a
    // warning is logged.
    if (sfdxFiles.size() > 1) {
      LOG.warn("More than one sfdx-project.json file found under " + baseDir.getPath() + ". Unable to configure the project for SFDX multiple modules.");
      return;
    }

    LOG.info("One sfdx-project.json file found under " + baseDir.getPath() + ". Configuring the project for an SFDX module.");

    // Creating modules and changing root models requires write access, so all project changes
    // happen inside this write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      File sfdxFile = ContainerUtil.getFirstItem(sfdxFiles);
      File sfdxDir;
      VirtualFile sfdxDirVF;
      // The file's parent directory must resolve to a VirtualFile; the true argument refreshes the
      // file system first. If either step fails, nothing is created.
      if ((sfdxDir = sfdxFile.getParentFile()) != null && (sfdxDirVF = VfsUtil.findFileByIoFile(sfdxDir, true)) != null) {
        MultiMap<VirtualFile, VirtualFile> packageDirectories = RaldeVoProjectUtil.getCandidateSourceRootsByContentRoot(
          null,
          sfdxDirVF,
          true,
          true,
          true
        );

        // With no candidate package directories, no module is created.
        if (!packageDirectories.isEmpty()) {

          // Colons are removed from the directory name, so "my:proj" gives module "myproj", stored
          // at "<baseDir>/.idea/myproj.iml".
          String moduleName = baseDir.getName().replace(":", "");
          String iml = baseDir.getPath() + "/.idea/" + moduleName + ".iml";
          Module module = moduleManager.newModule(iml, "RaldeVo");

          if (LOG.isDebugEnabled()) {
            LOG.debug("Creating module '" + moduleName + "' in '" + iml + "'.");
          }

          ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
          // Root changes go to this modifiable copy and take effect only when it is committed
          // below.
          ModifiableRootModel model = rootManager.getModifiableModel();

          for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : packageDirectories.entrySet()) {

            VirtualFile contentRoot = entry.getKey();

            if (LOG.isDebugEnabled()) {
              LOG.debug("Adding content root " + contentRoot.getPath() + ".");
            }

            ContentEntry contentEntry = model.addContentEntry(contentRoot);

            Collection<VirtualFile> sourceRoots = entry.getValue();

            for (VirtualFile sourceRoot : sourceRoots) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Adding source root " + sourceRoot.getPath() + ".");
              }

              // The false flag registers each package directory as a production source root rather
              // than a test root.
              contentEntry.addSourceFolder(sourceRoot, false);
            }

          }

          model.commit();

          FacetManager facetManager = FacetManager.getInstance(module);

          if (facetManager != null) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("Creating an Illuminated Cloud facet for the module.");
            }

            RaldeVoModuleFacetState raldeVoModuleFacetState = RaldeVoFacet.createFacet(module);

            ModuleContents initialModuleContents = raldeVoModuleFacetState.getModuleContents();

            // SELECTED is the default and is replaced by PACKAGE_XML plus a path relative to
            // baseDir when a manifest file is found.
            initialModuleContents.setContentSelectionType(ContentSelectionType.SELECTED);

            VirtualFile sfdxManifestFile = SfdxUtil.getSfdxManifestFile(module);
            if (sfdxManifestFile != null) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Setting the subscription type to package.xml using file " + sfdxManifestFile.getPath() + ".");
              }
              initialModuleContents.setContentSelectionType(ContentSelectionType.PACKAGE_XML);
              initialModuleContents.setPackageXmlRelativePath(VfsUtil.getRelativePath(sfdxManifestFile, baseDir, '/'));
            }

          }

          // Set only on the full success path, after the roots are committed and the facet has
          // been handled.
          moduleRef.set(module);

        }
      }

    });

  }

}
