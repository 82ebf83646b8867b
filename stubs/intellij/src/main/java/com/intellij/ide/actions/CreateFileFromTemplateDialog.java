// Stand-in for the IntelliJ Platform: the New-file dialog: a name field and a choice of template kinds.
package com.intellij.ide.actions;

import com.intellij.openapi.ui.InputValidator;

import javax.swing.Icon;

public class CreateFileFromTemplateDialog {
    private CreateFileFromTemplateDialog() {}

    public interface Builder {
        Builder setTitle(String title);

        Builder setValidator(InputValidator validator);

        Builder addKind(String kind, Icon icon, String templateName);
    }
}
