/*
 * Mirrors offline symbol table generation events onto an IntelliJ progress indicator and the log.
 * Each start and step-start event checks for cancellation, sets the indicator text, and switches
 * the bar between determinate and spinning mode based on the step count. Completion events only
 * advance the fraction. Start times are kept per activity so that completion or failure can log
 * the elapsed milliseconds. On failure, cancellations and already-reported errors pass through
 * unchanged; any other error is reported once and then wrapped in HandledException, so outer
 * layers know not to report it again.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class OfflineSymbolGenerationProgressListener implements OfflineSymbolTableGenerationListener {
    private final ProgressIndicator indicator;
    /**
     * Keyed by the ActivityState instance itself, because ActivityState declares no equals or
     * hashCode. An entry lives from activityStarted until activityCompleted or activityFailed
     * removes it.
     */
    private final Map<ActivityState, Date> activityStateStartTimes = new HashMap<>();

    public OfflineSymbolGenerationProgressListener(ProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void activityStarted(@NotNull ActivityState activityState) {
        // Throws ProcessCanceledException if the user has cancelled, which stops generation before
        // the next activity begins.
        ProgressManager.checkCanceled();

        Activity activity = activityState.getActivity();
        OfflineSymbolTableGenerator.LOG.info("Starting activity " + activity.getMessage() + " with " + activityState.getNumSteps() + " steps.");

        // With one step or fewer the bar spins instead of showing a fraction. This also keeps a
        // numSteps of 0 from ever passing getFraction's NaN (0.0/0.0) to the indicator. For
        // example, 4 steps at step 0 shows 0.0.
        indicator.setIndeterminate(activityState.getNumSteps() <= 1);
        if (!indicator.isIndeterminate()) {
            indicator.setFraction(activityState.getFraction());
        }
        indicator.setText(activity.getMessage());

        activityStateStartTimes.put(activityState, new Date());
    }

    @Override
    public void activityCompleted(@NotNull ActivityState activityState) {
        // Timing is logged before the cancellation check, so the duration line is written even if
        // checkCanceled throws right after.
        logActivityDuration(activityState);

        ProgressManager.checkCanceled();

        if (!indicator.isIndeterminate()) {
            indicator.setFraction(activityState.getFraction());
        }
    }

    @Override
    public void activityFailed(@NotNull ActivityState activityState, @NotNull Throwable t) {
        logActivityDuration(activityState);

        // Cancellations and exceptions that are already reported are rethrown as they are, so they
        // are neither reported twice nor shown as errors.
        if (ExceptionUtil.causedBy(t, IcExceptionUtil.HandledException.class) ||
                ExceptionUtil.causedBy(t, ProcessCanceledException.class)) {
            ExceptionUtil.rethrowUnchecked(t);
        }

        IcExceptionUtil.handleError(t);
        // The wrapper marks the error as reported. The task's catch block checks for it with
        // causedBy and skips handleError.
        throw new IcExceptionUtil.HandledException(t);
    }

    private void logActivityDuration(@NotNull ActivityState activityState) {
        Date startTime = activityStateStartTimes.remove(activityState);
        if (startTime != null) {
            Activity activity = activityState.getActivity();
            Date now = new Date();
            long duration = now.getTime() - startTime.getTime();
            OfflineSymbolTableGenerator.LOG.info("Completed activity " + activity.getMessage() + " in " + duration + " ms.");
        }
    }

    @Override
    public void activityStepStarted(@NotNull ActivityState activityState, @NotNull String message) {
        ProgressManager.checkCanceled();

        Activity activity = activityState.getActivity();
        // For example, the message "Account" during LOAD_SOBJECT_TYPES shows "Loading SObject
        // types: Account". An empty message shows just the activity text.
        String progressMessage = StringUtil.isNotEmpty(message) ? activity.getMessage() + ": " + message : activity.getMessage();
        indicator.setText(progressMessage);

        indicator.setIndeterminate(activityState.getNumSteps() <= 1);
        if (!indicator.isIndeterminate()) {
            indicator.setFraction(activityState.getFraction());
        }
    }

    @Override
    public void activityStepCompleted(@NotNull ActivityState activityState, @NotNull String message) {
        ProgressManager.checkCanceled();

        // The guard skips building the string when debug logging is off. A fraction of 0.25 is
        // logged as 25.0%.
        if (OfflineSymbolTableGenerator.LOG.isDebugEnabled()) {
            OfflineSymbolTableGenerator.LOG.debug("Finished step " + activityState.getStep() + "/"
                    + activityState.getNumSteps() + " (" + activityState.getFraction() * 100.0 + "%)");
        }

        if (!indicator.isIndeterminate()) {
            indicator.setFraction(activityState.getFraction());
        }
    }

    @Override
    public void activityStepFailed(@NotNull ActivityState activityState, @NotNull String message, @NotNull Throwable t) {
        // Same rethrow-or-wrap policy as activityFailed, but the timing map is left untouched.
        if (ExceptionUtil.causedBy(t, IcExceptionUtil.HandledException.class) ||
                ExceptionUtil.causedBy(t, ProcessCanceledException.class)) {
            ExceptionUtil.rethrowUnchecked(t);
        }

        IcExceptionUtil.handleError(t);
        throw new IcExceptionUtil.HandledException(t);
    }
}
