/*
 * Shows a modal warning titled Conflicts Detected with Overwrite, Retrieve and Merge, and Cancel
 * buttons. Because a Runnable cannot return a value, it writes the chosen answer into slot 0 of a
 * one-element array that the caller owns.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.ui.Messages;

class ConflictDialogRunnable
    implements Runnable{
  final private int[] resultHolder;
  final private String message;
  final private ForceComBuilder builder;

  ConflictDialogRunnable(ForceComBuilder builder, int[] resultHolder, String message){
    this.builder = builder;
    this.resultHolder = resultHolder;
    this.message = message;
  }

  @Override
  public void run(){
    // Messages returns YES for Overwrite, NO for Retrieve and Merge, and CANCEL for Cancel or a
    // dismissed dialog. The dialog must be shown on the UI thread, and the caller should read
    // resultHolder[0] only after run has finished.
    this.resultHolder[0] = Messages.showYesNoCancelDialog(this.builder.getProject(),
                                                          this.message,
                                                          "Conflicts Detected",
                                                          "Overwrite",
                                                          "Retrieve and Merge",
                                                          "Cancel",
                                                          Messages.getWarningIcon());
  }
}
