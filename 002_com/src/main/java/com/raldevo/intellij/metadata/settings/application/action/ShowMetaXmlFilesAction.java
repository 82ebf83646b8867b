/*
 * Toggle action that shows or hides meta XML files in the project view, using an application-wide
 * setting so the choice applies to every project. The action stays visible but is disabled when
 * licensing reports that the product is not enabled.
 */
package com.raldevo.intellij.metadata.settings.application.action;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public class ShowMetaXmlFilesAction extends BgtToggleAction implements DumbAware {

    @Override
    public void update(@NotNull final AnActionEvent e) {
        super.update(e);
        boolean enabled = LicenseValidator.isProductEnabled();
        e.getPresentation().setEnabled(enabled);
    }

    @Override
    public boolean isSelected(@NotNull final AnActionEvent e) {
        return RaldeVoApplicationSettings.getInstance().isShowMetaXmlFiles();
    }

    @Override
    public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
        RaldeVoApplicationSettings.getInstance().setShowMetaXmlFiles(state);
        // The project view is refreshed so the changed setting takes effect at once.
        ProjectView.getInstance(e.getProject()).refresh();
    }
}
