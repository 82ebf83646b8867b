package com.raldevo.intellij.action;

/**
 * RaldeVo IDE action implementation to open the Salesforce Classic setup page in a Web browser window on the
 * Web server.
 */
public class ShowClassicSetupInBrowserAction extends AbstractShowInBrowserAction {

    /** Salesforce Classic setup URL, to a Classic page. */
    private static final String SETUP_URL = "/setup/forcecomHomepage.apexp";

    /**
     * Initializes an RaldeVo action.
     */
    public ShowClassicSetupInBrowserAction() {
        // Host-relative path with no query string, so no return URL can be taken from it.
        super(SETUP_URL);
    }

}
