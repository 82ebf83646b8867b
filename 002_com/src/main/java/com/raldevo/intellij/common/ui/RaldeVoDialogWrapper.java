package com.raldevo.intellij.common.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog base whose result is read through showAndGetExitCode, which applies the fields on any
 * exit other than cancel.
 */
public abstract class RaldeVoDialogWrapper extends DialogWrapper {
    @SuppressWarnings("WeakerAccess")
    public final Project project;

    protected RaldeVoDialogWrapper(@Nullable final Project project, @NotNull final String title) {
        super(project);
        this.project = project;
        this.setTitle(title);
    }

    protected RaldeVoDialogWrapper(@NotNull final Component parent, final boolean canBeParent, @NotNull final String title) {
        super(parent, canBeParent);
        this.setTitle(title);
        // A dialog opened from a parent component has no project.
        this.project = null;
    }

    /**
     * This is not supported by this class.  Use {@link #showAndGetExitCode()} to display this dialog and retrieve the exit code.
     */
    @Override
    public final int getExitCode() {
        // Forces callers through showAndGetExitCode, so applyFields cannot be skipped by reading
        // the code directly.
        throw new IllegalStateException("Use showAndGetExitCode() instead.");
    }

    /**
     * Shows and sets the code indicating result.
     *
     * @return Exit code indicating success or cancel.
     */
    // Copies the dialog's fields into the objects it edits; called when the dialog is not
    // cancelled. Dialogs with nothing to copy keep this empty default.
    protected void applyFields() {
    }

    public final int showAndGetExitCode() {
        pack();
        show();
        // super.getExitCode() bypasses the throwing override above.
        final int exitCode = super.getExitCode();
        // Any code other than cancel applies the fields, including custom exit codes.
        if (exitCode != CANCEL_EXIT_CODE) {
            applyFields();
        }
        return exitCode;
    }
}
