package com.raldevo.intellij.browser.action;

/**
 * Action used to launch a Web browser instance pointing at Setup using the Salesforce Lightning user experience.
 *
 */
public class ShowLightningSetupInBrowserAction extends AbstractShowInBrowserAction {
    /**
     * The URL of the Setup page to open in the Web browser.
     */
    private static final String SETUP_URL = "/lightning/setup/SetupOneHome/home";

    /**
     * Create a new instance of {@link ShowLightningSetupInBrowserAction}.
     */
    public ShowLightningSetupInBrowserAction() {
        // The path is host-relative and has no query string; it opens the Lightning Setup home
        // page.
        super(SETUP_URL);
    }
}
