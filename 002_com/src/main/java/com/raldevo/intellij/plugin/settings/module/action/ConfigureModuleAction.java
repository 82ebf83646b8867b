package com.raldevo.intellij.plugin.settings.module.action;

import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleConfigurable;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the module settings dialog for a single selected module.
 */
public class ConfigureModuleAction extends AbstractRaldeVoAction
{

    @Override
    protected boolean isSingleModuleAction() {
        return true;
    }

    @Override
    protected void doActionPerformed()
    {
        List<Module> selectedModules = getSelectedModules();
        // Acts only when exactly one module is selected; an empty or multiple selection does
        // nothing.
        if (!ContainerUtil.isEmpty(selectedModules) && selectedModules.size() == 1) {
            Module first = ContainerUtil.<Module>getFirstItem(selectedModules);
            if (null != first) {
                // Always opens on tab index 1.
                configureModule(first, 1);
            }
        }
    }

    /**
     * Opens the module configuration dialog for the specified module.
     *
     * @param module    the module to configure
     * @param tabNumber the index of the tab to display
     * @return the result of the settings dialog, or false if it could not be shown
     */
    public static boolean configureModule(@NotNull Module module, int tabNumber) {
        boolean actionPerformed = false;
        ShowSettingsUtil util = ShowSettingsUtil.getInstance();
        // Without a ShowSettingsUtil instance no dialog is shown and the method returns false.
        if (null != util) {
            RaldeVoModuleConfigurable config = new RaldeVoModuleConfigurable(module, tabNumber);
            // The dimension key is derived from the configurable, so the dialog's stored size is
            // tied to it.
            actionPerformed = util.editConfigurable(
                    module.getProject(), ShowSettingsUtilImpl.createDimensionKey(config), config, true);
        }

        return actionPerformed;
    }
}
