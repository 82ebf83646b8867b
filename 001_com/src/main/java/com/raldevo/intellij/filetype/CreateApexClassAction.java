/*
 * New-file action for Apex classes that gives its base action a label, the class icon, the class
 * file type and the "classes" directory name. The creation dialog then offers five template kinds.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateApexClassAction extends AbstractCreateRaldeVoFileAction {
    private static final String NEW_APEX_CLASS = "Apex Class";

    public CreateApexClassAction() {
        super(NEW_APEX_CLASS, RaldeVoIcons.CLASS_ICON, ApexClassFileType.INSTANCE, ApexClassFileType.CLASSES_DIRECTORY_NAME);
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // Each kind pairs a display name, an icon and a template name; the exception kind uses its
        // own icon, while the unit test kind reuses the class icon.
        builder.addKind("Class", RaldeVoIcons.CLASS_ICON, "Apex Class");
        builder.addKind("Exception Class", RaldeVoIcons.EXCEPTION_CLASS_ICON, "Apex Exception Class");
        builder.addKind("Unit Test Class", RaldeVoIcons.CLASS_ICON, "Apex Unit Test Class");
        builder.addKind("Interface", RaldeVoIcons.INTERFACE_ICON, "Apex Interface");
        builder.addKind("Enum", RaldeVoIcons.ENUM_ICON, "Apex Enum");
    }
}
