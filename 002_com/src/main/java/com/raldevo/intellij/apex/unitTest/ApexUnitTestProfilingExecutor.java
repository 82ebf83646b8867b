/*
 * Defines a run executor for profiling that reuses the default run executor's behaviour but gives
 * it its own id, texts, icon and context action id, so profile launches can be told apart from
 * ordinary runs.
 */
package com.raldevo.intellij.apex.unitTest;

import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.TextWithMnemonic;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexUnitTestProfilingExecutor extends DefaultRunExecutor {
  /**
   * Uses the simple class name as the id; ApexUnitTestProgramRunner compares incoming executor ids
   * against this value to accept profile launches.
   */
  public static final String EXECUTOR_ID = ApexUnitTestProfilingExecutor.class.getSimpleName();
  private static final String START_ACTION_TEXT = "&Profile";

  public ApexUnitTestProfilingExecutor() {
  }

  public String getDescription() {
    return "Profile selected configuration";
  }

  @NotNull
  public String getActionName() {
    return "Profile";
  }

  @NotNull
  public String getStartActionText() {
    return START_ACTION_TEXT;
  }

  @Nls(capitalization = Nls.Capitalization.Title)
  @NotNull
  public String getStartActionText(@NotNull String configurationName) {
    // An empty name falls back to the plain action text. The template is parsed before the
    // (possibly shortened) name is inserted, so an ampersand inside a configuration name is not
    // read as a mnemonic marker.
    String str = StringUtil.isEmpty(configurationName) ? this.getStartActionText() : TextWithMnemonic.parse("&Profile '%s'").replaceFirst("%s", this.shortenNameIfNeeded(configurationName)).toString();
    return str;
  }

  @NotNull
  public String getId() {
    String executorId = EXECUTOR_ID;

    return executorId;
  }

  public String getContextActionId() {
    return "ProfileApex";
  }

  @NotNull
  public Icon getIcon() {
    Icon icon = AllIcons.Actions.Profile;

    return icon;
  }

  /**
   * Returns null, so no help topic is linked to this executor.
   */
  public String getHelpId() {
    return null;
  }
}
