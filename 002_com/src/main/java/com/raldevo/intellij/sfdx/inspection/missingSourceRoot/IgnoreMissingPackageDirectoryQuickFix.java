/*
 * Quick fix that records a package directory path as ignored in the module's facet state, saves
 * the facet configuration and restarts analysis. After that, the annotator stops warning about
 * that path for the module.
 */
package com.raldevo.intellij.sfdx.inspection.missingSourceRoot;

import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class IgnoreMissingPackageDirectoryQuickFix extends AbstractIntentionAction {

    /**
     * Path as given in the project's package directory list, the same string the annotator checks
     * against the ignored set.
     */
    private final String packageDirectory;

    IgnoreMissingPackageDirectoryQuickFix(@NotNull String packageDirectory) {
        this.packageDirectory = packageDirectory;
    }

    @IntentionName
    @NotNull
    @Override
    public String getText() {
        return "Ignore";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile psiFile) {
        Module module = IcPsiUtil.findModuleForPsiElement(psiFile);
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        // Without facet state, nothing is recorded, saved or restarted.
        if (facetState != null) {
            facetState.addIgnoredPackageDirectory(packageDirectory);
            // Saving keeps the ignore setting, and the restart makes the warning disappear right
            // away.
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);
            DaemonCodeAnalyzer.getInstance(project).restart();
        }
    }
}
