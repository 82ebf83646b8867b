package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Upgrade project status tracking
 */
class UpgradeProjectStatus {

    /** The project */
    @NotNull
    private final Project project;

    /** The background progress indicator */
    @NotNull
    private final ProgressIndicator progressIndicator;

    /** The number of upgrade steps */
    private final int numSteps;

    /** The current upgrade step */
    private int currentStep;

    /** The upgrade messages */
    @NotNull
    private final List<String> messages;

    /**
     * Constructor with the project and the progress indicator
     *
     * @param project The project
     * @param progressIndicator The background progress indicator
     */
    public UpgradeProjectStatus(@NotNull Project project, @NotNull ProgressIndicator progressIndicator) {

        currentStep = 0;
        messages = new LinkedList<>();

        this.project = project;
        this.progressIndicator = progressIndicator;
        // Counted once, before the upgrade starts, from the same conditions under which the
        // upgrade calls advanceStep.
        numSteps = countSteps(project);

        // The indicator must be determinate for the fractions set in advanceStep to be shown.
        progressIndicator.setIndeterminate(false);
    }

    /**
     * Count the number of steps required to migrate the project
     *
     * @param project The project
     * @return The number of migration steps
     */
    private static int countSteps(@NotNull Project project) {

        // Starts at 1 for the project settings step, which upgradeProjectSettings advances once at
        // its end. Example: 3 modules plus 2 project connections without a connection name give 6
        // steps.
        int numSteps = 1;

        // Modules
        Map<Module, RaldeVoModuleFacetState> moduleFacetStates = RaldeVoModuleFacetState.getAll(project);
        numSteps += moduleFacetStates.size();

        // Project connections
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        if (projectSettings != null) {
            List<RaldeVoConnection> projectConnections = projectSettings.getConnections();
            if (!ContainerUtil.isEmpty(projectConnections)) {
                for (RaldeVoConnection projectConnection : projectConnections) {
                    if (StringUtil.isEmpty(projectConnection.getConnectionName())) {
                        numSteps++;
                    }
                }
            }
        }

        return numSteps;
    }

    /**
     * Get the project
     *
     * @return The project
     */
    @NotNull
    public Project getProject() {
        return project;
    }

    /**
     * Set the progress indicator text
     *
     * @param progressIndicatorText The progress indicator text
     */
    final void setProgressIndicatorText(@NotNull String progressIndicatorText) {
        progressIndicator.setText(progressIndicatorText);
    }

    /**
     * Advance the number of steps completed on the upgrade
     */
    final void advanceStep() {
        currentStep++;
        // Float division, so step 2 of 6 gives about 0.33 instead of the 0 from integer division.
        progressIndicator.setFraction(((float) currentStep) / ((float) numSteps));
    }

    /**
     * Add an informational message
     *
     * @param message The message to add
     */
    public void addMessage(@NotNull String message) {
        messages.add(message);
    }

    /**
     * Get the informational messages
     *
     * @return The info messages
     */
    @NotNull
    public List<String> getMessages() {
        // Returns the live list, with messages in the order they were added.
        return messages;
    }
}
