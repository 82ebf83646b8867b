/*
 * Adds the selected files and folders of one module to that module's metadata subscription. update
 * shows the action when the single selected module has a resolvable Package.xml under a
 * Package.xml selection. It also shows it when the module is an SFDX module or uses a local-files
 * selection and has an SFDX manifest file. doActionPerformed expands selected directories into
 * their descendants and saves open documents. It then hands the file set to the project's
 * synchronization listener, which it gets from the registrar.
 */
package com.raldevo.intellij.builder.subscription.action;

import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListener;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.common.action.AbstractRaldeVoSourceFilesAction;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class AddToMetadataSubscriptionAction extends AbstractRaldeVoSourceFilesAction {

  @Override
  protected boolean isSingleModuleAction() {
    return true;
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    // The base class decides visibility first. If the base class has already hidden or disabled
    // the action, no module lookup is done.
    super.update(event);
    Presentation presentation = event.getPresentation();
    if (!presentation.isEnabledAndVisible()) {
      return;
    }

    boolean enabled = false;
    List<Module> selectedModules = getSelectedModules(event);
    // A module is picked only when exactly one is selected; otherwise selectedModule is null.
    Module selectedModule = selectedModules.size() == 1 ? ContainerUtil.getFirstItem(selectedModules) : null;

    RaldeVoModuleFacetState facetState = selectedModule != null ?
        RaldeVoModuleFacetState.get(selectedModule) : null;
    ModuleContents moduleContents = facetState != null ? facetState.getModuleContents() : null;

    // DEFAULT is used when there is no facet state, no module contents or no selection type.
    ContentSelectionType contentSelectionType = (moduleContents != null && moduleContents.getContentSelectionType() != null) ?
        moduleContents.getContentSelectionType() : ContentSelectionType.DEFAULT;

    // A missing Package.xml falls through to the SFDX manifest check
    if (ContentSelectionType.PACKAGE_XML == contentSelectionType &&
        IcMetadataUtil.getPackageXmlFile(selectedModule.getProject(), moduleContents.getPackageXmlRelativePath()) != null) {
      enabled = true;
    } else if (SfdxUtil.isSfdxModule(selectedModule) || ContentSelectionType.LOCAL_FILES == contentSelectionType) {
      VirtualFile manifestFile = SfdxUtil.getSfdxManifestFile(selectedModule);
      if (manifestFile != null) {
        enabled = true;
      }
    }

    presentation.setEnabledAndVisible(enabled);
  }


  @Override
  protected void doActionPerformed() {
    List<Module> selectedModules = getSelectedModules();
    // Does nothing unless exactly one module is selected and that module has facet state.
    if (ContainerUtil.isEmpty(selectedModules) || selectedModules.size() != 1) {
      return;
    }

    Module firstItem = ContainerUtil.getFirstItem(selectedModules);
    if (firstItem == null || RaldeVoModuleFacetState.get(firstItem) == null) {
      return;
    }

    List<VirtualFile> contextFiles = getContextFiles();
    if (ContainerUtil.isEmpty(contextFiles)) {
      return;
    }

    // The set removes duplicates. A file selected directly and also reached through its selected
    // parent folder is added once.
    Set<VirtualFile> subscriptionFiles = new HashSet<>();

    for (VirtualFile file : contextFiles) {
      subscriptionFiles.add(file);

      if (file.isDirectory()) {
        // Adds every descendant of a selected directory, so subscribing a folder covers all files
        // beneath it.
        Collection<VirtualFile> virtualFiles = VfsUtil.collectChildrenRecursively(file);
        ContainerUtil.addAllNotNull(subscriptionFiles, virtualFiles);
      }
    }

    // Unsaved editor changes are written to disk before the subscription is updated.
    ApplicationManager.getApplication().saveAll();

    MetadataSubscriptionSynchronizationListener synchronizationListener =
        MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(getProject());
    synchronizationListener.addToMetadataSubscription(subscriptionFiles, true);
  }

}
