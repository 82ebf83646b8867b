/*
 * Adds the context files of the current selection to the module's contents through the
 * synchronization listener. A directory adds itself and all of its descendants. This happens only
 * when exactly one module is selected and its content selection type is PACKAGE_XML or SELECTED;
 * otherwise the action does nothing. In SFDX projects the action is hidden.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddToModuleContentsAction extends AbstractRaldeVoAction {

    protected void doActionPerformed() {
        final List<Module> modules = getSelectedModules();
        // A selection spanning two modules makes the action a no-op rather than picking one.
        if (!ContainerUtil.isEmpty(modules) && modules.size() == 1) {
            Module module = ContainerUtil.getFirstItem(modules);
            if (module != null) {
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                if (facetState != null) {
                    ModuleContents moduleContents = facetState.getModuleContents();
                    if (moduleContents != null) {
                        ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                        if (ModuleContents.ContentSelectionType.PACKAGE_XML == contentSelectionType ||
                            ModuleContents.ContentSelectionType.SELECTED == contentSelectionType) {
                            final List<VirtualFile> contextFiles = getContextFiles();
                            if (!ContainerUtil.isEmpty(contextFiles)) {
                                // The set drops entries reached both directly and through a
                                // selected parent directory.
                                Set<VirtualFile> moduleContentsEntries = new HashSet<>();
                                for (VirtualFile contextFile : contextFiles) {
                                    moduleContentsEntries.add(contextFile);
                                    if (contextFile.isDirectory()) {
                                        ContainerUtil.addAllNotNull(moduleContentsEntries, VfsUtil.collectChildrenRecursively(contextFile));
                                    }
                                }

                                ModuleContentsSynchronizationListener.getInstance().addModuleContents(moduleContentsEntries, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void update(AnActionEvent event) {
        super.update(event);
        Presentation presentation = event.getPresentation();
        // Uses OR, so even the base class's disabled-but-visible state, set when the product is
        // disabled, is hidden in SFDX projects.
        if ((presentation.isEnabled() || presentation.isVisible()) && SfdxUtil.isSfdxProject(event.getProject())) {
            presentation.setEnabledAndVisible(false);
        }
    }
}
