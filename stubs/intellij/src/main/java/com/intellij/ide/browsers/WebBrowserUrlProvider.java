// Stand-in for the IntelliJ Platform: gives the URL a file is opened at in a browser.
package com.intellij.ide.browsers;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;

public abstract class WebBrowserUrlProvider {
    public abstract boolean canHandleElement(OpenInBrowserRequest request);

    protected abstract Url getUrl(OpenInBrowserRequest request, VirtualFile file) throws BrowserException;

    public static class BrowserException extends RuntimeException {
        public BrowserException(String message) { super(message); }
    }
}
