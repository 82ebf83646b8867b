/*
 * Offers the "Apex Class" creation action, which targets the "classes" folder with the class file
 * type and icon. It fills the creation dialog with five template kinds, and the superclass uses
 * the chosen template to create the file.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateApexClassAction extends AbstractCreateRaldeVoFileAction {
	private static final String NEW_APEX_CLASS = "Apex Class";

	public CreateApexClassAction() {
		super(NEW_APEX_CLASS, RaldeVoIcons.CLASS_ICON, ApexClassFileType.INSTANCE, "classes");
	}

	protected void addInternalFileTemplates(Project project, PsiDirectory psiDirectory,
			CreateFileFromTemplateDialog.Builder builder) {
		// Each kind pairs a dialog label and icon with an internal template name. The unit test
		// kind reuses the plain class icon, so only the label tells it apart.
		builder.addKind("Class", RaldeVoIcons.CLASS_ICON, "Apex Class");
		builder.addKind("Exception Class", RaldeVoIcons.EXCEPTION_CLASS_ICON, "Apex Exception Class");
		builder.addKind("Unit Test Class", RaldeVoIcons.CLASS_ICON, "Apex Unit Test Class");
		builder.addKind("Interface", RaldeVoIcons.INTERFACE_ICON, "Apex Interface");
		builder.addKind("Enum", RaldeVoIcons.ENUM_ICON, "Apex Enum");
	}
}
