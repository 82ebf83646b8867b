package com.raldevo.intellij.action;

/**
 * RaldeVo IDE action implementation to open the Salesforce Lightning setup page in a Web browser window on the
 * Web server.
 */
public class ShowLightningSetupInBrowserAction extends AbstractShowInBrowserAction {

    /** Salesforce Lightning setup URL, to the One home page. */
    private static final String SETUP_URL = "/lightning/setup/SetupOneHome/home";

    /**
     * Initializes an RaldeVo action.
     */
    public ShowLightningSetupInBrowserAction() {
        // Lightning path; like the Classic action it is host-relative and has no query string.
        super(SETUP_URL);
    }

}
