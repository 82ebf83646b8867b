/*
 * Adds a "New Lightning Event" action that hands its title, icon and LightningEventFileType to
 * AbstractCreateLightningBundleAction.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningEventAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_EVENT = "New Lightning Event";

    public CreateLightningEventAction() {
        super(NEW_LIGHTNING_EVENT, RaldeVoIcons.LIGHTNING_EVENT_ICON,
            LightningEventFileType.INSTANCE);
    }

    /**
     * Offers two kinds that share one icon, so the creation dialog lets the user choose between
     * the application-event and component-event templates; the project and directory are not
     * consulted.
     */
    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory parentDirectory, CreateFileFromTemplateDialog.Builder builder) {
        builder.addKind("Application Event", RaldeVoIcons.LIGHTNING_EVENT_ICON, "Lightning Application Event");
        builder.addKind("Component Event", RaldeVoIcons.LIGHTNING_EVENT_ICON, "Lightning Component Event");
    }

}
