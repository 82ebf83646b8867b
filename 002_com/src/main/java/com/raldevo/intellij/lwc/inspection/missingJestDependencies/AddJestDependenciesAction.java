/*
 * Acts as the quick fix attached to the missing Jest dependencies warning. It shows an OK/Cancel
 * message listing only the type libraries that the constructor flags mark as absent. If the user
 * confirms, it opens the JavaScript libraries settings dialog. If that dialog is confirmed too, it
 * restarts code analysis so the file-level warning is evaluated again against the new library
 * setup.
 */
package com.raldevo.intellij.lwc.inspection.missingJestDependencies;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.lang.javascript.library.ui.JSScriptingContextConfigurable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class AddJestDependenciesAction extends AbstractIntentionAction {

    /**
     * True means the library was already found, so its bullet is left out of the message; with
     * both true only the header and the closing instructions remain.
     */
    private final boolean hasNodeLibrary;
    private final boolean hasJestLibrary;

    AddJestDependenciesAction(boolean hasNodeLibrary, boolean hasJestLibrary) {
        this.hasNodeLibrary = hasNodeLibrary;
        this.hasJestLibrary = hasJestLibrary;
    }

    @NotNull
    @IntentionName
    @Override
    public String getText() {
        return "Add Jest dependencies...";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
        int result = Messages.showOkCancelDialog(
            project,
            "The following must be added as project dependencies for Jest:\n\n"
                + (!hasNodeLibrary ? "• @types/node - available for download as 'node'\n" : "")
                + (!hasJestLibrary ? "• @types/jest - available for download as 'jest'\n" : "")
                + "\nThe 'JavaScript Libraries' configuration dialog will be displayed. Please download these libraries if necessary and enable them for the project.",
            "Illuminated Cloud",
            Messages.getOkButton(),
            Messages.getCancelButton(),
            Messages.getInformationIcon()
        );

        // 0 is the OK result of showOkCancelDialog; Cancel or closing the dialog gives another
        // value and nothing is opened.
        if (result == 0) {
            JSScriptingContextConfigurable configurable = new JSScriptingContextConfigurable(project);

            // editConfigurable reports whether the settings dialog was confirmed; only then is
            // analysis restarted, which lets the annotator drop the warning once both libraries
            // are mapped.
            if (ShowSettingsUtil.getInstance()
                                .editConfigurable(project, ShowSettingsUtilImpl.createDimensionKey(configurable), configurable, true)) {
                DaemonCodeAnalyzer.getInstance(project).restart();
            }
        }
    }
}
