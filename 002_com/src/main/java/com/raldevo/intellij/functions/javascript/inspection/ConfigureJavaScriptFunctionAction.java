/*
 * Quick fix that turns a JavaScript or TypeScript Salesforce function directory into a configured
 * IDE module. invoke resolves the edited file to a function, then defers the setup through a chain
 * of later tasks. On the event dispatch thread it creates the web module and adds the SDK
 * dependency; once indexing has finished it starts the dependency install; after that it creates
 * or updates the Git ignore file, again waiting for indexing. The language given to the
 * constructor only shapes the menu text, while the work itself uses the language of the resolved
 * function.
 */
package com.raldevo.intellij.functions.javascript.inspection;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.javascript.util.SalesforceJavaScriptFunctionsUtil;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.util.IcGitUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class ConfigureJavaScriptFunctionAction extends AbstractIntentionAction {

    private static final Logger LOG = Logger.getInstance(ConfigureJavaScriptFunctionAction.class);

    /**
     * Language named in the intention label, for example "Configure <language name> function...".
     * invoke does not read it.
     */
    private final SalesforceFunctionLanguage functionLanguage;


    public ConfigureJavaScriptFunctionAction(@NotNull SalesforceFunctionLanguage functionLanguage) {
        super();
        this.functionLanguage = functionLanguage;
    }


    @IntentionName
    @NotNull
    @Override
    public String getText() {
        return "Configure " + this.functionLanguage.getName() + " function...";
    }


    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Asked to configure a JavaScript/TypeScript function for project '" + project.getName() + "', file '" + file.getName() + "'.");
        }

        // Try to resolve the current file as being under a function directory.
        VirtualFile virtualFile = (file != null) ? IcPsiUtil.getVirtualFile(file) : null;
        // A null file, a file with no virtual file, or a file outside any function leaves function
        // null, and the action then does nothing.
        SalesforceFunction function = (virtualFile != null) ? SalesforceFunctionsUtil.getFunction(project, virtualFile) : null;

        if (function != null) {
            SalesforceFunctionLanguage language = function.getLanguage();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  That resolves to function '" + function.getName() + "'. Trying to configure the " + language.getName() + " module as needed.");
            }

            // Set up the module later on the event dispatch thread.
            ApplicationManager.getApplication().invokeLater(() -> {

                // Check if we already have a module for the JavaScript SDK and create and configure it if needed.
                if (SalesforceFunctionsUtil.getFunctionModule(project, function) == null) {
                    LOG.info("Creating a " + language.getName() + " module.");

                    SalesforceJavaScriptFunctionsUtil.createFunctionModule(project, function.getRootDir());

                    // Runs after the module exists. For a TypeScript function this call makes no
                    // change to package.json.
                    SalesforceJavaScriptFunctionsUtil.addJavaScriptSdkDependencyIfNecessary(project, function.getRootDir(), language);

                    // Run the required NPM install once indexing has finished.
                    DumbService.getInstance(project).smartInvokeLater(() -> {
                        LOG.info("Running 'npm install' to initialize the module requirements.");

                        // Follows the dependency step above, so the SDK entry written there is
                        // already in package.json when the install reads it.
                        SalesforceJavaScriptFunctionsUtil.runNpmInstall(project, function.getRootDir());

                        // Queued again on the event dispatch thread and held until the project
                        // leaves dumb mode, so the Git ignore update comes after the install
                        // request.
                        ApplicationManager.getApplication().invokeLater(
                                () -> DumbService.getInstance(project).runWhenSmart(() ->
                                        IcGitUtil.createOrUpdateGitIgnore(project)));
                    });
                }

            });
        }
    }

}
