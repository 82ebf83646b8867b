/*
 * Lists the 17 preference categories, each with a readable display name for its label. The display
 * name differs from the constant name in spacing and capitalization; for example, ACCOUNT_SETTINGS
 * is shown as Account Settings.
 */
package com.raldevo.intellij.sfdx.model;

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

    private final String displayName;

    /**
     * The display name is fixed per constant. LIVE_AGENT_SETTINGS uses LiveAgent with no space,
     * unlike the other names, so rebuilding a label from name() would not reproduce the text that
     * getDisplayName returns.
     */
    SfdxOrgPreferenceCategory(@NotNull String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public String getDisplayName() {
        return displayName;
    }
}
