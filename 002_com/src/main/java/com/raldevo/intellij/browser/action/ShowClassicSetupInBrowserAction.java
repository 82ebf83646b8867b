package com.raldevo.intellij.browser.action;

/**
 * Action used to launch a Web browser instance pointing at Setup using the Salesforce Classic user experience.
 *
 */
public class ShowClassicSetupInBrowserAction extends AbstractShowInBrowserAction {
    /**
     * The URL of the Setup page to open in the Web browser.
     */
    private static final String SETUP_URL = "/setup/forcecomHomepage.apexp";

    /**
     * Create a new instance of {@link ShowClassicSetupInBrowserAction}.
     */
    public ShowClassicSetupInBrowserAction() {
        // The path is host-relative and has no query string; it opens the Classic Setup home page.
        super(SETUP_URL);
    }
}
