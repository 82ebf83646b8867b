/*
 * Adds a new-event action that lets the user choose between an application event and a component
 * event. Both kinds share the event icon and the event file type, which are passed to the
 * bundle-action superclass.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningEventAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_EVENT = "New Lightning Event";

    public CreateLightningEventAction() {
        super(NEW_LIGHTNING_EVENT, RaldeVoIcons.LIGHTNING_EVENT_ICON, LightningEventFileType.INSTANCE);
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // The order of these calls sets the order of the two kinds in the dialog. The chosen kind
        // decides which of the two templates fills the new file.
        builder.addKind("Application Event", RaldeVoIcons.LIGHTNING_EVENT_ICON, "Lightning Application Event");
        builder.addKind("Component Event", RaldeVoIcons.LIGHTNING_EVENT_ICON, "Lightning Component Event");
    }
}
