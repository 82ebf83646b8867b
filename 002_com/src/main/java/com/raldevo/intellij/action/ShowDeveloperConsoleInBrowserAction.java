/*
 * Browser action whose only role is to pass the relative path in DEVELOPER_CONSOLE_URL to its base
 * class.
 */
package com.raldevo.intellij.action;

public class ShowDeveloperConsoleInBrowserAction extends AbstractShowInBrowserAction {
  private static final String DEVELOPER_CONSOLE_URL = "/_ui/common/apex/debug/ApexCSIPage";

  public ShowDeveloperConsoleInBrowserAction() {
    super(DEVELOPER_CONSOLE_URL);
  }
}
