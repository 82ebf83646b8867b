/*
 * Implements every OfflineSymbolTableGenerationListener callback as an empty method, so a subclass
 * can override only the activity or step events it needs and ignore the rest.
 */
package com.raldevo.intellij.ost;

import org.jetbrains.annotations.NotNull;

/**
 * All six callbacks do nothing here, for activities and for their steps alike, including the
 * failure callbacks that also receive the Throwable.
 */
public class OfflineSymbolTableGenerationAdapter implements OfflineSymbolTableGenerationListener {
   @Override
   public void activityStarted(@NotNull OfflineSymbolTableGenerationListener.ActivityState activityState) {
   }

   @Override
   public void activityCompleted(@NotNull OfflineSymbolTableGenerationListener.ActivityState activityState) {
   }

   @Override
   public void activityFailed(@NotNull OfflineSymbolTableGenerationListener.ActivityState activityState, @NotNull Throwable throwable) {
   }

   @Override
   public void activityStepStarted(@NotNull OfflineSymbolTableGenerationListener.ActivityState activityState, @NotNull String message) {
   }

   @Override
   public void activityStepCompleted(@NotNull OfflineSymbolTableGenerationListener.ActivityState activityState, @NotNull String message) {
   }

   @Override
   public void activityStepFailed(@NotNull OfflineSymbolTableGenerationListener.ActivityState activityState, @NotNull String message, @NotNull Throwable throwable) {
   }
}
