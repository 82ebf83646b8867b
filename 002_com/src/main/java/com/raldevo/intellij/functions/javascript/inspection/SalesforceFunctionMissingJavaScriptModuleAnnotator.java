/*
 * Editor annotator that puts a file-level warning on files of a JavaScript or TypeScript
 * Salesforce function that has no IDE module yet. It acts only on the file element itself: it
 * resolves that file to a function, checks the language and the module, and attaches
 * ConfigureJavaScriptFunctionAction as the fix. Nothing is shown when the product licence check
 * fails.
 */
package com.raldevo.intellij.functions.javascript.inspection;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionMissingJavaScriptModuleAnnotator implements Annotator {

    private static final Logger LOG = Logger.getInstance(SalesforceFunctionMissingJavaScriptModuleAnnotator.class);


    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // Annotators are called for every element in the tree, so restricting the work to the
        // PsiFile element gives at most one warning per file per pass.
        if (LicenseValidator.isProductEnabled() && (element instanceof PsiFile)) {
            PsiFile psiFile = (PsiFile) element;

            // Check whether the file is from a Salesforce function.
            Project project = psiFile.getProject();
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);
            // Files outside a function directory resolve to null and get no annotation.
            SalesforceFunction function = (virtualFile != null) ? SalesforceFunctionsUtil.getFunction(project, virtualFile) : null;

            // Is this a Salesforce function?
            if (function != null) {
                SalesforceFunctionLanguage functionLanguage = function.getLanguage();

                // Functions in any other language are skipped.
                if ((functionLanguage == SalesforceFunctionLanguage.JAVASCRIPT) || (functionLanguage == SalesforceFunctionLanguage.TYPESCRIPT)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Checking the " + functionLanguage.getName() + " module configuration for project '" + project.getName() + "', file '" + virtualFile.getPath() + "'.");
                    }

                    // Warn and offer a fix if there is no module for the function yet.
                    if (SalesforceFunctionsUtil.getFunctionModule(project, function) == null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found " + functionLanguage.getName() + " function without a SDK and/or module. Informing the user.");
                        }

                        // For a function named hello the message reads "Salesforce <language name>
                        // function 'hello' is not configured properly."
                        String errorMsg = "Salesforce " + functionLanguage.getName() + " function '" + function.getName() + "' is not configured properly.";
                        // fileLevel shows the warning as a banner for the whole file rather than
                        // at a text range. The fix is given the function's language so that its
                        // label names it.
                        holder.newAnnotation(HighlightSeverity.WARNING, errorMsg)
                                .fileLevel()
                                .withFix(new ConfigureJavaScriptFunctionAction(functionLanguage))
                                .create();
                    }
                }
            }
        }
    }

}
