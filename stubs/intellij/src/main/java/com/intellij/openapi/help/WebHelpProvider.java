// Stand-in for the IntelliJ Platform: maps help topics with a prefix to web pages.
package com.intellij.openapi.help;

public abstract class WebHelpProvider {
    public abstract String getHelpPageUrl(String helpTopicId);

    public String getHelpTopicPrefix() { return ""; }
}
