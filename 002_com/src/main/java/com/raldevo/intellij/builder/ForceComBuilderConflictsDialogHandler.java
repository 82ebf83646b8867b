/*
 * Builds a warning that lists each conflicting file's presentable path as a bullet line under the
 * prompt. It then shows a three-button dialog and writes the chosen option into the shared Ref.
 * The code that scheduled this runnable reads the answer from that Ref once run has finished.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.RaldeVoConstants;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Asks, on the event dispatch thread, how to handle deployment conflicts. The selection stored is
 * 1 for Cancel, 2 for Overwrite and 3 for the retrieve option; 0 means the dialog was closed.
 */
class ForceComBuilderConflictsDialogHandler implements Runnable {
    private final String prompt;
    private final List<MergeInfo> mergeInfos;
    private final String retrieveButtonLabel;
    /**
     * Output slot written once at the end of run. The caller supplies it and reads it afterwards.
     */
    private final Ref<Integer> selectionRef;

    ForceComBuilderConflictsDialogHandler(@NotNull String prompt, @NotNull List<MergeInfo> mergeInfos,
                                          @NotNull String retrieveButtonLabel, @NotNull Ref<Integer> selectionRef) {
        this.prompt = prompt;
        this.mergeInfos = mergeInfos;
        this.retrieveButtonLabel = retrieveButtonLabel;
        this.selectionRef = selectionRef;
    }

    @Override
    public void run() {
        StringBuilder message = new StringBuilder(prompt);
        for (MergeInfo mergeInfo : mergeInfos) {
            // One bullet line is added per merge info. For example, two conflicts give the prompt
            // followed by two separated bullet lines, and an empty list leaves the prompt alone.
            message.append(RaldeVoConstants.LINE_SEPARATOR).append("\u2022 ").append(mergeInfo.getFile().getPresentableUrl());
        }
        // The project argument is null. Index 2 makes the retrieve button the default option.
        // showDialog returns the zero-based index of the pressed button.
        int choice = Messages.showDialog((Project) null, message.toString(), "Deployment Conflicts",
            new String[]{"Cancel", "Overwrite", retrieveButtonLabel}, 2, Messages.getWarningIcon());
        // Adds one to the zero-based button index. Overwrite at index 1 is stored as 2, and a
        // dialog closed with -1 is stored as 0.
        selectionRef.set(choice + 1);
    }
}
