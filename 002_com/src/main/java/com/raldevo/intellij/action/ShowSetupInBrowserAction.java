/*
 * Browser action that passes the relative path in SETUP_URL to its base class and adds nothing
 * else.
 */
package com.raldevo.intellij.action;

public class ShowSetupInBrowserAction extends AbstractShowInBrowserAction {
  private static final String SETUP_URL = "/setup/forcecomHomepage.apexp";

  public ShowSetupInBrowserAction() {
    super(SETUP_URL);
  }
}
