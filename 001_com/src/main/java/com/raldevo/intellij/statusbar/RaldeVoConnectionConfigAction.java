package com.raldevo.intellij.statusbar;

import com.raldevo.intellij.moduletype.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidationResult;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidator;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

/**
 * Parent class for {@link RaldeVoConnectionConfig} actions.
 */
public abstract class RaldeVoConnectionConfigAction extends DumbAwareAction {

    /**
     * Both are fixed when the action is built, so each subclass instance always acts on one module
     * and connection pair.
     */
    protected final Module module;
    protected final RaldeVoConnectionConfig connectionConfig;

    protected RaldeVoConnectionConfigAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String actionName){
        super(actionName);
        this.module = module;
        this.connectionConfig = connectionConfig;
    }

    /**
     * Triggers validation for the provided Module.
     * If there are errors, the validator is asked to resolve them later on the application thread.
     */
    protected void validateAndResolve() {
        // Discard any existing invalid module notifications
        RaldeVoInvalidModuleNotification.expire(module);

        // Validate the module and resolve any errors
        final RaldeVoModuleValidationResult raldeVoModuleValidationResult = RaldeVoModuleValidator.getInstance().validate(module);
        // Notifications are expired even when validation passes, so a module that is now valid
        // shows none. Resolution is queued with invokeLater so it runs after the current action
        // returns, and only when errors were found.
        if (raldeVoModuleValidationResult.hasErrors()) {
            ApplicationManager.getApplication().invokeLater(() -> {
                RaldeVoModuleValidator.resolve(module, raldeVoModuleValidationResult);
            });
        }
    }
}
