/*
 * Creates Aura event bundles through the base bundle action, using the event file type and its
 * icon. Unlike the other bundle actions, it offers two template kinds in the creation dialog.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraEventFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateAuraEventAction extends AbstractCreateAuraBundleAction {

    // - Static Members

    private static final String NEW_AURA_EVENT_LABEL = "Aura Event";
    private static final String NEW_AURA_EVENT_DESCRIPTION = "Create new Aura event";

    // - Construction

    public CreateAuraEventAction() {
        super(NEW_AURA_EVENT_LABEL, NEW_AURA_EVENT_DESCRIPTION, AuraEventFileType.INSTANCE.getIcon(), AuraEventFileType.INSTANCE);
    }

    // - Methods

    @Override
    protected void addInternalFileTemplates(@NotNull final Project project, @NotNull final PsiDirectory directory, @NotNull final CreateFileFromTemplateDialog.Builder builder) {
        // Both kinds share one icon. The kind the user picks decides whether the "Aura Application
        // Event" or the "Aura Component Event" template is expanded.
        builder.addKind("Application Event", AuraEventFileType.INSTANCE.getIcon(), "Aura Application Event");
        builder.addKind("Component Event", AuraEventFileType.INSTANCE.getIcon(), "Aura Component Event");
    }

}
