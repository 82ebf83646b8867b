package com.raldevo.intellij.browser.action;

/**
 * Action used to launch a Web browser instance pointing at the Developer Console.
 *
 */
public class ShowDeveloperConsoleInBrowserAction extends AbstractShowInBrowserAction {
    /**
     * The URL of the Developer Console page to open in the Web browser.
     */
    private static final String DEVELOPER_CONSOLE_URL = "/_ui/common/apex/debug/ApexCSIPage";

    /**
     * Create a new instance of {@link ShowDeveloperConsoleInBrowserAction}.
     */
    public ShowDeveloperConsoleInBrowserAction() {
        // The path is host-relative and has no query string; it opens the Developer Console page
        // directly.
        super(DEVELOPER_CONSOLE_URL);
    }
}
