// Stand-in for the IntelliJ Platform: an embedded Chromium browser; without JCEF natives there is no CEF browser behind it.
package com.intellij.ui.jcef;

import org.cef.browser.CefBrowser;

import java.util.HashMap;
import java.util.Map;

public abstract class JBCefBrowserBase {
    private final Map<String, Object> properties = new HashMap<>();
    private double zoomLevel;

    public CefBrowser getCefBrowser() { return null; }

    public void setZoomLevel(double zoomLevel) { this.zoomLevel = zoomLevel; }

    public double getZoomLevel() { return zoomLevel; }

    public void setProperty(String name, Object value) { properties.put(name, value); }

    public Object getProperty(String name) { return properties.get(name); }

    public void setPageBackgroundColor(String color) {}
}
