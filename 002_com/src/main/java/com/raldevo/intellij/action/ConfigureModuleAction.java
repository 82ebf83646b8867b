/*
 * Opens the module settings dialog when exactly one module is selected, starting on tab index 1.
 * The static configureModule can also be called elsewhere to open the same dialog on any tab.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.settings.module.RaldeVoModuleConfigurable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ConfigureModuleAction extends AbstractRaldeVoAction implements DumbAware {
  @Override
  protected void doActionPerformed() {
    List<Module> modules = getSelectedModules();
    // Acts only when the selection holds exactly one module; an empty selection or several modules
    // do nothing.
    if (! ContainerUtil.isEmpty(modules) && modules.size() == 1) {
      Module module = ContainerUtil.getFirstItem(modules);
      if (module != null) {
        configureModule(module, 1);
      }
    }
  }

  /**
   * Returns what editConfigurable reports, or false when ShowSettingsUtil.getInstance yields null.
   */
  public static boolean configureModule(@NotNull Module module, int initialTabIndex) {
    ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
    if (showSettingsUtil != null) {
      RaldeVoModuleConfigurable moduleConfigurable = new RaldeVoModuleConfigurable(module, initialTabIndex);
      return showSettingsUtil.editConfigurable(module.getProject(), moduleConfigurable);
    }
    return false;
  }
}
