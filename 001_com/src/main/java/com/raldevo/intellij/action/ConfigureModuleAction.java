/*
 * Opens the facet settings dialog for the plugin facet of the single selected module. It does
 * nothing when several or no modules are selected, or when the module lacks that facet.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoFacetType;
import com.raldevo.util.ContainerUtil;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;

import java.util.List;

public class ConfigureModuleAction extends AbstractRaldeVoAction implements DumbAware {

  @Override
  protected void doActionPerformed() {
    List<Module> selectedModules = getSelectedModules();
    if (!ContainerUtil.isEmpty(selectedModules) && selectedModules.size() == 1) {
      Module module = ContainerUtil.getFirstItem(selectedModules);
      if (module != null) {
        FacetManager facetManager = FacetManager.getInstance(module);
        if (facetManager != null) {
          // The facet is looked up by its type id, so a module without the plugin facet gets
          // neither a dialog nor any message.
          RaldeVoFacet raldeVoFacet = facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID);
          if (raldeVoFacet != null) {
            ModulesConfigurator.showFacetSettingsDialog(raldeVoFacet, null);
          }
        }
      }
    }
  }
}
