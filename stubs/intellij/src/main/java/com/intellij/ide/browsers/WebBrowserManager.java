// Stand-in for the IntelliJ Platform: the configured browsers (none: the system browser is used).
package com.intellij.ide.browsers;

public class WebBrowserManager {
    private static final WebBrowserManager INSTANCE = new WebBrowserManager();

    public static WebBrowserManager getInstance() { return INSTANCE; }

    public DefaultBrowserPolicy getDefaultBrowserPolicy() { return DefaultBrowserPolicy.SYSTEM; }

    public WebBrowser getFirstActiveBrowser() { return null; }
}
