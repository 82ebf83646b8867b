/*
 * Quick fix that asks the user to confirm with a yes/no dialog, then turns off the
 * application-wide setting for using preview editors on Flow files and restarts code analysis for
 * the project. The dependency annotator appends it after any enable or install fix it offers, so
 * the user can silence the warning instead of changing plugins.
 */
package com.raldevo.intellij.flow.inspection.flowPreview;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Intention action that prompts the user to disable preview editors for Flow files
 */
class DisableFlowPreviewEditorsAction extends AbstractIntentionAction
{
    @Override
    @NotNull
    @IntentionName
    public String getText()
    {
        return "Disable Flow preview";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file)
    {
        // Only an explicit Yes changes anything; choosing No or closing the dialog leaves the
        // setting as it was.
        if (Messages.showYesNoDialog(project,
                "<html>" +
                      "\nAre you sure you wish to disable preview for Flow files? It can always be re-enabled as:" +
                      "<br/>" +
                      "\n<b>Illuminated Cloud | Configure Application | User Interface | Use preview editor for Flow files</b>" +
                      "\n</html>",
                "Flow Preview", Messages.getQuestionIcon()) == Messages.YES)
        {
            RaldeVoApplicationSettings.getInstance()
                    .setUsePreviewEditorForFlowFiles(false);
            // Restarting the daemon reruns annotators, and since the annotator checks this setting
            // first, the file-level warning goes away without editing the file.
            DaemonCodeAnalyzer.getInstance(project).restart();
        }
    }
}
