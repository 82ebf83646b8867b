/*
 * Defines the fixed set of categories that org preferences are grouped under, each carrying the
 * human-readable label that the preference selection list shows to the right of each preference.
 */
package com.raldevo.intellij.settings.application;

import org.jetbrains.annotations.NotNull;

public enum SfdxOrgPreferenceCategory {

    GENERAL_SETTINGS("General Settings"),
    ACCOUNT_SETTINGS("Account Settings"),
    ACTIVITIES_SETTINGS("Activities Settings"),
    CONTRACT_SETTINGS("Contract Settings"),
    ENTITLEMENT_SETTINGS("Entitlement Settings"),
    FORECASTING_SETTINGS("Forecasting Settings"),
    IDEAS_SETTINGS("Ideas Settings"),
    KNOWLEDGE_SETTINGS("Knowledge Settings"),
    LIVE_AGENT_SETTINGS("LiveAgent Settings"),
    MARKETING_ACTION_SETTINGS("Marketing Action Settings"),
    NAME_SETTINGS("Name Settings"),
    OPPORTUNITY_SETTINGS("Opportunity Settings"),
    ORDER_SETTINGS("Order Settings"),
    PERSONAL_JOURNEY_SETTINGS("Personal Journey Settings"),
    PRODUCT_SETTINGS("Product Settings"),
    QUOTE_SETTINGS("Quote Settings"),
    SEARCH_SETTINGS("Search Settings");

    /**
     * Set once by the constructor and never changed afterwards; because the constructor parameter
     * is non-null, getDisplayName can promise a non-null result.
     */
    private final String displayName;

    private SfdxOrgPreferenceCategory(@NotNull final String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }
}
