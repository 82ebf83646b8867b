/*
 * Quick fix that sets a connection's API version to a chosen value by writing it straight into the
 * connection's config in applyFix. The connection and version are fixed at construction, and the
 * displayed name is short or long depending on the base class's message setting.
 */
package com.raldevo.intellij.metadata.inspection.apiVersion;

import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeConnectionApiVersionQuickFix extends AbstractInconsistentApiVersionQuickFix {
    private final RaldeVoConnection connection;
    private final String apiVersion;

    ChangeConnectionApiVersionQuickFix(@NotNull Project project, @NotNull RaldeVoConnection connection, @NotNull String apiVersion) {
        super(project);
        this.connection = connection;
        this.apiVersion = apiVersion;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getName() {
        String message;
        if (this.useShortMessage()) {
            // With apiVersion "59.0" this gives "Change connection API version to 59.0".
            message = "Change connection API version to " + this.apiVersion;
        } else {
            // String.valueOf turns a null connection type into the text "null" instead of
            // throwing.
            String connectionType = String.valueOf(this.connection.getConnectionType());
            message = "Change API version for " + connectionType + " connection '" + this.connection.getConnectionName() + "' to " + this.apiVersion;
        }

        String msg = message;
        return msg;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return "Change connection API version";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // The project and descriptor are not used; the fix acts only on the connection held since
        // construction.
        this.connection.config().setApiVersion(this.apiVersion);
    }
}
