/*
 * Declares the callback contract that the generator uses to report progress. It also defines the
 * Activity enum, whose constants carry the text shown to the user, and ActivityState, a mutable
 * step counter. Listeners receive one ActivityState instance per activity and read its step, step
 * count and fraction. Start, step and completion events let an implementation drive a progress
 * bar, and the failure callbacks receive the Throwable that ended the activity or step.
 */
package com.raldevo.intellij.ost;

import org.jetbrains.annotations.NotNull;

public interface OfflineSymbolTableGenerationListener {
    void activityStarted(@NotNull ActivityState activityState);
    void activityCompleted(@NotNull ActivityState activityState);
    void activityFailed(@NotNull ActivityState activityState, @NotNull Throwable t);
    void activityStepStarted(@NotNull ActivityState activityState, @NotNull String message);
    void activityStepCompleted(@NotNull ActivityState activityState, @NotNull String message);
    void activityStepFailed(@NotNull ActivityState activityState, @NotNull String message, @NotNull Throwable t);

    /**
     * Each constant's message is the text that the progress listener puts on the indicator and in
     * its log lines.
     */
    enum Activity {
        CLEAR_EXISTING_OFFLINE_SYMBOL_TABLE("Clearing existing offline symbol table"),
        LOAD_INSTALLED_PACKAGE_NAMESPACES("Loading installed package namespaces"),
        INITIALIZE_LOCAL_SYMBOLS("Initializing local symbols"),
        LOAD_SYSTEM_CLASSES("Loading system classes"),
        AUGMENT_SYSTEM_CLASSES("Augmenting system classes"),
        CREATE_DYNAMIC_VISUALFORCE_COMPONENT_CLASSES("Creating dynamic Visualforce component classes"),
        CREATE_DYNAMIC_DATAWEAVE_SCRIPT_CLASSES("Creating dynamic DataWeave script classes"),
        LOAD_CUSTOM_CLASSES("Loading custom classes"),
        LOAD_SOBJECT_TYPES("Loading SObject types"),
        LOAD_SOBJECT_DOCUMENTATION("Loading SObject docs"),
        LOAD_TOOLING_SOBJECT_TYPES("Loading Tooling SObject types"),
        LOAD_EXTERNAL_SERVICES("Loading external services"),
        GENERATE_SOURCE_FILES("Generating offline symbol table source files");

        private final String message;

        Activity(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Holds the progress of one activity. step starts at 0 and only moves through incrementStep or
     * a reset in setNumSteps. Nothing here bounds step against numSteps.
     */
    class ActivityState {
        private final Activity activity;
        private int numSteps;
        private int step;

        public ActivityState(Activity activity, int numSteps) {
            this.activity = activity;
            this.numSteps = numSteps;
            this.step = 0;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getNumSteps() {
            return numSteps;
        }

        /**
         * Changing the step count also restarts progress at step 0, so the fraction starts over
         * from 0.0.
         */
        public void setNumSteps(int numSteps) {
            this.numSteps = numSteps;
            this.step = 0;
        }

        public int getStep() {
            return step;
        }

        public void incrementStep() {
            step++;
        }

        /**
         * Plain double division: step 3 of 4 gives 0.75. With numSteps 0 the result is NaN at step
         * 0 and Infinity after, which is why the listener treats numSteps <= 1 as indeterminate.
         */
        public double getFraction() {
            return (double) step / (double) numSteps;
        }
    }
}
