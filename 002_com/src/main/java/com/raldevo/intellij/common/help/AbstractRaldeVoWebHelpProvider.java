/*
 * Maps IDE help topic IDs to pages of an online user guide. Subclasses supply the topic prefix and
 * a map from topic ID to a page path relative to the guide's base URL; getHelpPageUrl joins the
 * two.
 */
package com.raldevo.intellij.common.help;

import com.intellij.openapi.help.WebHelpProvider;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRaldeVoWebHelpProvider extends WebHelpProvider {

    private static final String USER_GUIDE_BASE_URL = "https://help.example/wiki/User_Guide/";

    private final String helpTopicPrefix;
    private final Map<String, String> helpPageUrlsByTopicId;

    protected AbstractRaldeVoWebHelpProvider(@NotNull String helpTopicPrefix, @NotNull Map<String, String> helpPageUrlsByTopicId) {
        this.helpTopicPrefix = helpTopicPrefix;
        this.helpPageUrlsByTopicId = helpPageUrlsByTopicId;
    }

    @NotNull
    @Override
    public String getHelpTopicPrefix() {
        return helpTopicPrefix;
    }

    @Nullable
    @Override
    public String getHelpPageUrl(@NotNull String helpTopicId) {
        String pageUrl = helpPageUrlsByTopicId.get(helpTopicId);
        // An ID missing from the map yields null rather than the bare base URL, so unknown topics
        // resolve to no page.
        return pageUrl != null ? (USER_GUIDE_BASE_URL + pageUrl) : null;
    }
}
