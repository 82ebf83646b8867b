// Stand-in for the IntelliJ Platform: an embedded browser with its Swing panel.
package com.intellij.ui.jcef;

import javax.swing.JPanel;

public class JBCefBrowser extends JBCefBrowserBase {
    public static class MyPanel extends JPanel {
        private final JBCefBrowser browser;

        public MyPanel(JBCefBrowser browser) { this.browser = browser; }

        public JBCefBrowser getJBCefBrowser() { return browser; }
    }
}
