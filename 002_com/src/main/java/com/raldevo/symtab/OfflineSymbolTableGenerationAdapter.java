/*
 * Implements every progress callback as a no-op that ignores its arguments, so a listener can
 * extend this class and override only the events it needs.
 */
package com.raldevo.symtab;

public class OfflineSymbolTableGenerationAdapter implements OfflineSymbolTableGenerationListener {

  @Override
  public void activityStarted(ActivityState activityState) {
  }

  @Override
  public void activityCompleted(ActivityState activityState) {
  }

  @Override
  public void activityFailed(ActivityState activityState, Throwable throwable) {
  }

  @Override
  public void activityStepStarted(ActivityState activityState, String message) {
  }

  @Override
  public void activityStepCompleted(ActivityState activityState, String message) {
  }

  @Override
  public void activityStepFailed(ActivityState activityState, String message, Throwable throwable) {
  }
}
