/*
 * Adds the files chosen in the project view to the selected module's tracked contents, and hides
 * itself in SFDX projects. The doActionPerformed override runs a chain of guards (one module,
 * facet state, module contents, an accepted selection type). Only then does it expand any selected
 * directories into their descendants and pass the resulting set to the synchronization listener in
 * a single call.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddToModuleContentsAction extends AbstractRaldeVoAction {

  @Override
  protected void doActionPerformed() {
    List<Module> selectedModules = getSelectedModules();
    // Any selection of zero or several modules ends the action without effect, because the target
    // module must be unambiguous.
    if (!ContainerUtil.isEmpty(selectedModules) && selectedModules.size() == 1) {
      Module module = ContainerUtil.getFirstItem(selectedModules);
      if (module != null) {
        RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(module);
        if (moduleFacetState != null) {
          ModuleContents moduleContents = moduleFacetState.getModuleContents();
          if (moduleContents != null) {
            ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
            // Only the PACKAGE_XML and SELECTED selection types accept added files; any other type
            // leaves the action a no-op.
            if (ModuleContents.ContentSelectionType.PACKAGE_XML == contentSelectionType ||
                ModuleContents.ContentSelectionType.SELECTED == contentSelectionType) {
              List<VirtualFile> selectedContextFiles = getContextFiles();
              if (!ContainerUtil.isEmpty(selectedContextFiles)) {
                // A set keeps each file once, so selecting a folder together with a file inside it
                // still adds that file a single time.
                Set<VirtualFile> selectedFiles = new HashSet<VirtualFile>();
                for (VirtualFile selectedContextFile : selectedContextFiles) {
                  selectedFiles.add(selectedContextFile);

                  // A directory contributes both itself and every descendant returned by the
                  // recursive collection, with null entries skipped by addAllNotNull.
                  if (selectedContextFile.isDirectory()) {
                    ContainerUtil.addAllNotNull(selectedFiles, ApexPsiUtil.collectChildrenRecursively(selectedContextFile));
                  }
                }

                ModuleContentsSynchronizationListener.getInstance().addModuleContents(selectedFiles, true);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void update(AnActionEvent anActionEvent) {
    super.update(anActionEvent);

    Presentation presentation = anActionEvent.getPresentation();
    // The SFDX check runs only when the base update left the action enabled, and then hides it
    // entirely rather than just greying it out.
    if (presentation.isEnabled()) {
      Project project = anActionEvent.getProject();
      if (SfdxUtil.isSfdxProject(project)) {
        presentation.setEnabledAndVisible(false);
        return;
      }
    }
  }
}
