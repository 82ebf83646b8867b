/*
 * Callback contract for progress reporting during offline symbol table generation. Each Activity
 * names one phase and carries a display message. An ActivityState pairs the phase with a step
 * counter against a total, and the six callbacks report the start, completion or failure of a
 * whole activity or of one step within it.
 */
package com.raldevo.symtab;

public interface OfflineSymbolTableGenerationListener {
  public enum Activity {
    CLEAR_EXISTING_OFFLINE_SYMBOL_TABLE("Clearing existing offline symbol table"),
    LOAD_INSTALLED_PACKAGE_NAMESPACES("Loading installed package namespaces"),
    INITIALIZE_LOCAL_SYMBOLS("Initializing local symbols"),
    LOAD_SYSTEM_CLASSES("Loading system classes"),
    LOAD_CUSTOM_CLASSES("Loading custom classes"),
    LOAD_SOBJECT_TYPES("Loading SObject types"),
    LOAD_SOBJECT_DOCUMENTATION("Loading SObject docs"),
    GENERATE_SOURCE_FILES("Generating offline symbol table source files");

    /**
     * Fixed text given with each constant, such as "Loading system classes" for
     * LOAD_SYSTEM_CLASSES.
     */
    private final String message;

    private Activity(String message) {
      this.message = message;
    }

    public String getMessage() {
      return message;
    }
  }

  /**
   * Member classes of an interface are implicitly static, so instances are made without any
   * enclosing object. The counter starts at zero, and nothing here keeps step at or below
   * numSteps.
   */
  public class ActivityState {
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
     * Changing the total also sets step back to zero, so progress restarts whenever the step count
     * is revised.
     */
    public void setNumSteps(int numSteps) {
      this.numSteps = numSteps;
      step = 0;
    }

    public int getStep() {
      return step;
    }

    public void incrementStep() {
      step++;
    }

    /**
     * Uses double division, so 3 of 4 steps gives 0.75; when numSteps is 0 the result is NaN at
     * step 0 and Infinity after a step, not an exception.
     */
    public double getFraction() {
      return ((double) step) / numSteps;
    }
  }

  public void activityStarted(ActivityState activityState);

  public void activityCompleted(ActivityState activityState);

  public void activityFailed(ActivityState activityState, Throwable throwable);

  public void activityStepStarted(ActivityState activityState, String message);

  public void activityStepCompleted(ActivityState activityState, String message);

  public void activityStepFailed(ActivityState activityState, String message, Throwable throwable);
}
