/*
 * Quick fix attached by RaldeVoJavaScriptLanguageLevelAnnotator that turns the mismatch warning
 * off for the whole project. It stores a project setting that the annotator checks before doing
 * any work.
 */
package com.raldevo.intellij.lightning.inspection.jsDialect;

import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class IgnoreJavaScriptLanguageLevelAction extends AbstractIntentionAction {
    @Override
    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) {
        RaldeVoProjectSettings.getInstance(project).setIgnoreJavaScriptLanguageLevel(true);
        // Restarting the daemon re-runs the annotator, which now reads the flag as true, so the
        // warning disappears at once.
        DaemonCodeAnalyzer.getInstance(project).restart();
    }

    @IntentionName
    @NotNull
    public String getText() {
        return "Ignore";
    }
}
