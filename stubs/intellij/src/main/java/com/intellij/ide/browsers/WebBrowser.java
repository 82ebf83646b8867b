// Stand-in for the IntelliJ Platform: a configured web browser.
package com.intellij.ide.browsers;

public interface WebBrowser {
    String getName();
}
