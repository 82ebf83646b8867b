/*
 * Lists the three ways a retrieved package.xml can be handled. Each one carries a short action
 * word, a phrase that completes it, and a longer tooltip sentence.
 */
package com.raldevo.intellij.builder.subscription.settings.project;

import org.jetbrains.annotations.NotNull;

public enum PackageXmlRetrieveBehavior {
  REPLACE(
    "Replace",
    "the local package.xml file with the retrieved package.xml file.",
    "Replace the local package.xml file with the retrieved package.xml file."
  ),
  MERGE(
    "Merge",
    "the retrieved package.xml file against the local package.xml file.",
    "Merge the retrieved package.xml against the local package.xml file using the configured file diff tool."
  ),
  SKIP(
    "Skip",
    "the retrieved package.xml file.",
    "Do not change the local package.xml file."
  )
  ;

  /**
   * action followed by label reads as one sentence, for example "Skip" + "the retrieved
   * package.xml file.".
   */
  public final String action;
  public final String label;
  public final String tooltipText;

  PackageXmlRetrieveBehavior(@NotNull String action, @NotNull String label, @NotNull String tooltipText) {
    this.action = action;
    this.label = label;
    this.tooltipText = tooltipText;
  }
}
