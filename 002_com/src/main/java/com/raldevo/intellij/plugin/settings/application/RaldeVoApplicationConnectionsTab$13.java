/*
 * Validates text typed into an input dialog as a file name by delegating to
 * PathUtil.isValidFileName.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.util.PathUtil;

import org.jetbrains.annotations.Nullable;

class RaldeVoApplicationConnectionsTab$13 implements InputValidatorEx {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$13(final RaldeVoApplicationConnectionsTab this$0) {
        this.this$0 = this$0;
    }

    public boolean checkInput(final String inputString) {
        return PathUtil.isValidFileName(inputString);
    }

    /**
     * The dialog may close only when the input passes the same file-name check.
     */
    public boolean canClose(final String inputString) {
        return this.checkInput(inputString);
    }

    @Nullable
    public String getErrorText(final String inputString) {
        // Returns an error message for invalid input and null for valid input, which
        // InputValidatorEx reads as no error.
        if (!this.checkInput(inputString)) {
            return "Invalid filename.";
        }
        return null;
    }
}
