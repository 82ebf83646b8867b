// Stand-in for the IntelliJ Platform: a JavaScript-to-Java callback of an embedded browser (never called without JCEF natives).
package com.intellij.ui.jcef;

import java.util.function.Function;

public class JBCefJSQuery {
    private JBCefJSQuery() {}

    public static JBCefJSQuery create(JBCefBrowserBase browser) { return new JBCefJSQuery(); }

    public void addHandler(Function<? super String, ? extends Response> handler) {}

    /** The JavaScript that passes the value of the given expression to the handlers. */
    public String inject(String queryResult) { return ""; }

    public static class Response {
    }
}
