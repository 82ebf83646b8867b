/*
 * Copies the class-name editor text into the dialog's targetClassName on every document change and
 * revalidates the dialog's buttons, so validation in doAction sees the current text.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

class ApexMoveUpperTypeTargetNameListener implements DocumentListener {
    final ApexMoveUpperTypeToInnerDialog dialog;

    ApexMoveUpperTypeTargetNameListener(ApexMoveUpperTypeToInnerDialog dialog) {
        this.dialog = dialog;
    }

    public void documentChanged(@NotNull DocumentEvent e) {
        this.dialog.targetClassName = this.dialog.targetClassNameEditor.getText();
        this.dialog.validateButtons();
    }
}
