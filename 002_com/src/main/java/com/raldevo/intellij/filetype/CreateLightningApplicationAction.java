/*
 * Offers a "New Lightning Application" action through the Lightning bundle creation superclass,
 * using the application icon and file type. The only kind it adds is "Application", which maps to
 * the internal "Lightning Application" template.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningApplicationAction extends AbstractCreateLightningBundleAction {
	private static final String NEW_LIGHTNING_APPLICATION = "New Lightning Application";

	public CreateLightningApplicationAction() {
		super(NEW_LIGHTNING_APPLICATION, RaldeVoIcons.LIGHTNING_APPLICATION_ICON, LightningApplicationFileType.INSTANCE);
	}

	protected void addInternalFileTemplates(Project project, PsiDirectory psiDirectory, CreateFileFromTemplateDialog.Builder builder) {
		builder.addKind("Application", RaldeVoIcons.LIGHTNING_APPLICATION_ICON, "Lightning Application");
	}
}
