/*
 * Puts a file-level warning on Python files that belong to a Python Salesforce function whose SDK
 * or module is not set up, and offers ConfigurePythonFunctionAction as the fix. It acts only when
 * the product check passes, Python support is present, and the element is a whole file of Python
 * type. It treats a setup as broken under the same conditions the fix repairs: no SDK, an SDK
 * whose home directory is missing or invalid, or no module.
 */
package com.raldevo.intellij.functions.python.inspection;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.python.PythonFileType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionMissingPythonSdkAnnotator implements Annotator {

    private static final Logger LOG = Logger.getInstance(SalesforceFunctionMissingPythonSdkAnnotator.class);

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // The annotator is called for many elements; the PsiFile check limits the warning to the
        // file element, so it appears once per file.
        if (LicenseValidator.isProductEnabled() && SalesforcePythonFunctionsUtil.supportsPython() &&
                element instanceof PsiFile && Objects.equals(PythonFileType.INSTANCE, ((PsiFile) element).getFileType())) {
            PsiFile psiFile = (PsiFile) element;
            Project project = psiFile.getProject();
            VirtualFile vFile = IcPsiUtil.getVirtualFile(psiFile);
            SalesforceFunction function = vFile != null ? SalesforceFunctionsUtil.getFunction(project, vFile) : null;
            // Functions in other languages are skipped, even when the file itself has Python type.
            if (function != null && function.getLanguage() == SalesforceFunctionLanguage.PYTHON) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking the Python SDK/module configuration for project '" + project.getName() + "', file '" + vFile.getPath() + "'.");
                }
                Sdk functionSdk = SalesforcePythonFunctionsUtil.getPythonFunctionSdk(project, function);
                Module functionModule = SalesforceFunctionsUtil.getFunctionModule(project, function);
                // Any one of these four conditions is enough to warn; the fix then decides which
                // of them it must repair.
                if (functionSdk == null || functionSdk.getHomeDirectory() == null || !functionSdk.getHomeDirectory().isValid() ||
                        functionModule == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found Python function without a SDK and/or module. Informing the user.");
                    }

                    String msg = "Salesforce Python function '" + function.getName() + "' is not configured properly.";
                    // fileLevel shows the message for the whole file rather than a text range, and
                    // withFix attaches the configure action to it.
                    holder.newAnnotation(HighlightSeverity.WARNING, msg)
                            .fileLevel()
                            .withFix(new ConfigurePythonFunctionAction())
                            .create();

                }
            }
        }

    }

}
