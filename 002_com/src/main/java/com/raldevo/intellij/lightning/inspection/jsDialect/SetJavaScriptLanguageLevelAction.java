/*
 * Quick fix attached by RaldeVoJavaScriptLanguageLevelAnnotator. It records the expected dialect
 * as the JSDialectsMappings entry for a bundle type directory, then restarts analysis so the
 * annotator checks the files again. The directory and dialect are fixed when the annotation is
 * built, not when the fix runs.
 */
package com.raldevo.intellij.lightning.inspection.jsDialect;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.dialects.JSDialectsMappings;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class SetJavaScriptLanguageLevelAction extends AbstractIntentionAction {
    @NotNull
    private final VirtualFile bundleTypeDir;

    @NotNull
    private final String jsDialect;

    /**
     * Both values are captured from the annotator's bundle lookup. The fix keeps targeting this
     * directory even if the file later moves.
     */
    SetJavaScriptLanguageLevelAction(@NotNull VirtualFile bundleTypeDir, @NotNull String jsDialect) {
        this.bundleTypeDir = bundleTypeDir;
        this.jsDialect = jsDialect;
    }

    @Override
    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) {
        // Maps the directory, not the single file, so the annotator's getMapping lookup can return
        // this dialect for other bundle files under it.
        JSDialectsMappings.getInstance(project).setMapping(bundleTypeDir, jsDialect);
        DaemonCodeAnalyzer.getInstance(project).restart();
    }

    @IntentionFamilyName
    @NotNull
    public String getFamilyName() {
        return "Set language level";
    }

    @IntentionName
    @NotNull
    public String getText() {
        // Shows the dialect exactly as the bundle type gives it, for example "Set language level
        // to ES6".
        return "Set language level to " + jsDialect;
    }
}
