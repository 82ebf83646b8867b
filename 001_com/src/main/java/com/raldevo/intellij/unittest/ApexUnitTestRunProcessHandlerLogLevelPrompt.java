/*
 * Shows a modal choice of offline debugger log level presets and writes the chosen preset, or
 * null, into the Ref supplied at construction.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;

import java.util.ArrayList;
import java.util.List;

class ApexUnitTestRunProcessHandlerLogLevelPrompt implements Runnable {

    final Project project;
    final Ref logLevelPresetRef;
    final ApexUnitTestRunProcessHandler handler;

    ApexUnitTestRunProcessHandlerLogLevelPrompt(ApexUnitTestRunProcessHandler handler, Project project, Ref ref) {
        this.handler = handler;
        this.project = project;
        this.logLevelPresetRef = ref;
    }

    @Override
    public void run() {
        final ApexOfflineDebuggerLogLevelPreset[] presets = ApexOfflineDebuggerLogLevelPreset.values();
        // Button labels follow the enum's declaration order, so the index the dialog returns maps
        // straight back into the presets array.
        final List<String> presetLabels = new ArrayList<>(presets.length);
        for (ApexOfflineDebuggerLogLevelPreset preset : presets) {
            presetLabels.add(preset.getLabel());
        }
        final int selectedIndex = Messages.showDialog(
                project,
                "Select a debug logging level.",
                "Logging Level",
                presetLabels.toArray(new String[presetLabels.size()]),
                0,
                Messages.getQuestionIcon()
        );
        final ApexOfflineDebuggerLogLevelPreset selectedPreset;
        // An index outside the button range, such as the negative value returned when the dialog
        // is closed without a choice, stores null rather than a preset.
        if (selectedIndex >= 0 && selectedIndex < presets.length) {
            selectedPreset = presets[selectedIndex];
        } else {
            selectedPreset = null;
        }
        logLevelPresetRef.set(selectedPreset);
    }
}
