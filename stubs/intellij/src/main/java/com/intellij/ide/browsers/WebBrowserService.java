// Stand-in for the IntelliJ Platform: finds the URLs a request opens at, asking the <webBrowserUrlProvider>s of plugin.xml.
package com.intellij.ide.browsers;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.Url;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WebBrowserService {
    private static final WebBrowserService INSTANCE = new WebBrowserService();
    private static final ExtensionPointName<WebBrowserUrlProvider> PROVIDERS = ExtensionPointName.create("com.intellij.webBrowserUrlProvider");

    public static WebBrowserService getInstance() { return INSTANCE; }

    /**
     * The preferLocalUrl argument is ignored here; IntelliJ can then return the file's own URL
     * without asking providers.
     */
    public Collection<Url> getUrlsToOpen(OpenInBrowserRequest request, boolean preferLocalUrl) throws WebBrowserUrlProvider.BrowserException {
        List<Url> urls = new ArrayList<>();
        for (WebBrowserUrlProvider provider : PROVIDERS.getExtensionList()) {
            if (provider.canHandleElement(request)) {
                Url url = provider.getUrl(request, request.getVirtualFile());
                if (url != null) urls.add(url);
            }
        }
        return urls;
    }
}
