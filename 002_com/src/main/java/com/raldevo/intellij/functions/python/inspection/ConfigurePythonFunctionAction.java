/*
 * Makes sure a Python function has a usable SDK and module, as the quick fix for a misconfigured
 * function. invoke resolves the edited file to a function and its root directory, then defers
 * everything else to the UI thread. There it finds, creates or replaces the function's SDK. If no
 * module exists, it creates one; if a module exists and the SDK was just created, it points that
 * module at the new SDK. After the module step, it waits for indexing to end before installing
 * requirements. Only then, once indexing is finished again, does it create or update the git
 * ignore file.
 */
package com.raldevo.intellij.functions.python.inspection;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.util.IcGitUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class ConfigurePythonFunctionAction extends AbstractIntentionAction {

    private static final Logger LOG = Logger.getInstance(ConfigurePythonFunctionAction.class);

    @IntentionName
    @NotNull
    @Override
    public String getText() {
        return "Configure Python function...";
    }

    @Override
    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Asked to configure a Python function project '" + project.getName() + "', file '" + file.getName() + "'.");
        }
        // A null file, or a file that resolves to no virtual file or to no function, leaves
        // function null, so the action does nothing.
        VirtualFile vFile = file != null ? IcPsiUtil.getVirtualFile(file) : null;
        SalesforceFunction function = vFile != null ? SalesforceFunctionsUtil.getFunction(project, vFile) : null;
        if (function != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  That resolves to function '" + function.getName() + "'. Trying to configure the Python SDK and module as needed.");
            }
            final VirtualFile functionRootDir = function.getRootDir();
            // The root directory is needed to create the SDK and to create or configure the
            // module, so without it no step can run.
            if (functionRootDir == null) {
                LOG.warn("No function root directory found for function '" + function.getName() + "'.");
                return;
            }
            // The SDK and module work is queued with invokeLater, so invoke returns before any of
            // it happens.
            ApplicationManager.getApplication().invokeLater(() -> {
                // Set only when a new SDK replaces a missing or broken one; an existing module is
                // reconfigured only in that case.
                boolean showModuleImport = false;
                Sdk functionSdk = SalesforcePythonFunctionsUtil.getPythonFunctionSdk(project, function);
                if (functionSdk == null) {
                    LOG.info("No Python SDK found for function '" + function.getName() + "'. Creating one.");
                    functionSdk = SalesforcePythonFunctionsUtil.createFunctionSdk(project, functionRootDir);
                    showModuleImport = true;
                }
                else if (functionSdk.getHomeDirectory() == null || !functionSdk.getHomeDirectory().isValid()) {
                    LOG.info("Invalid Python SDK found for function '" + function.getName() + "'. Removing it and creating a new one.");
                    SalesforcePythonFunctionsUtil.removeFunctionSdk(project, function);
                    functionSdk = SalesforcePythonFunctionsUtil.createFunctionSdk(project, functionRootDir);
                    showModuleImport = true;
                }
                else {
                    LOG.info("Found existing Python SDK for function '" + function.getName() + "'.");
                }
                // createFunctionSdk can return null, either on the first path or on the
                // replacement path, and then nothing further is done.
                if (functionSdk == null) {
                    LOG.warn("A Python SDK could not be created.");
                    return;
                }
                // functionSdk is reassigned above, so the lambdas below need this final copy to
                // capture it.
                final Sdk sdk = functionSdk;
                final Module functionModule = SalesforceFunctionsUtil.getFunctionModule(project, function);
                if (functionModule == null) {
                    // smartInvokeLater holds module creation until the project leaves dumb mode,
                    // that is, until indexing finishes.
                    DumbService.getInstance(project).smartInvokeLater(() -> {
                        LOG.info("Creating a Python module against the SDK.");
                        Module module = SalesforcePythonFunctionsUtil.createFunctionModule(project, functionRootDir, sdk);
                        // Requirements are installed in a second smart callback, so they wait for
                        // any indexing started by creating the module.
                        DumbService.getInstance(project).smartInvokeLater(() -> {
                            LOG.info("Processing the initial Python requirements.");
                            SalesforcePythonFunctionsUtil.installRequirements(module);
                            ApplicationManager.getApplication().invokeLater(
                                    () -> DumbService.getInstance(project).runWhenSmart(() -> IcGitUtil.createOrUpdateGitIgnore(project)));
                        });
                    });
                }
                else if (showModuleImport) {
                    LOG.info("Setting the SDK for module '" + functionModule.getName() + "' to '" + sdk.getName() + "'.");
                    ApplicationManager.getApplication().invokeLater(
                            () -> ApplicationManager.getApplication().runWriteAction(() -> {
                                SalesforcePythonFunctionsUtil.configureFunctionModule(functionModule, functionRootDir, sdk);
                                DumbService.getInstance(project).smartInvokeLater(() -> {
                                    LOG.info("Processing the initial Python requirements.");
                                    SalesforcePythonFunctionsUtil.installRequirements(functionModule);
                                    ApplicationManager.getApplication().invokeLater(
                                            () -> DumbService.getInstance(project).runWhenSmart(() -> IcGitUtil.createOrUpdateGitIgnore(project)));
                                });
                            }));
                }
            });
        }
    }

}
