/*
 * Quick fix that opens the module configuration for the file's module and, when that reports a
 * change, restarts code analysis so the missing-source-root warning is recomputed. When the file
 * has no module, it does nothing.
 */
package com.raldevo.intellij.sfdx.inspection.missingSourceRoot;

import com.raldevo.intellij.plugin.settings.module.action.ConfigureModuleAction;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class ConfigureSourceRootsQuickFix extends AbstractIntentionAction {

    @IntentionName
    @NotNull
    @Override
    public String getText() {
        return "Configure source roots...";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile psiFile) {
        Module module = IcPsiUtil.findModuleForPsiElement(psiFile);
        if (module != null) {
            // A false result skips the restart, so highlighting stays as it was.
            if (ConfigureModuleAction.configureModule(module, 0)) {
                DaemonCodeAnalyzer.getInstance(project).restart();
            }
        }
    }
}
