package com.raldevo.intellij.plugin.settings.application;

import org.jetbrains.annotations.NotNull;

/**
 * Each organization type fixes a display name, a default login URL and the connection type it
 * uses. PRODUCTION and DEVELOPMENT share one URL, so the URL alone cannot tell them apart.
 */
public enum RaldeVoConnectionConfig$OrganizationType {
    PRODUCTION("Production", "https://login.salesforce.com/", RaldeVoConnectionConfig$ConnectionType.MDAPI),
    DEVELOPMENT("Development", "https://login.salesforce.com/", RaldeVoConnectionConfig$ConnectionType.MDAPI),
    SANDBOX("Sandbox", "https://test.salesforce.com/", RaldeVoConnectionConfig$ConnectionType.MDAPI),
    PRE_RELEASE("Pre-release", "https://prerellogin.pre.salesforce.com/", RaldeVoConnectionConfig$ConnectionType.MDAPI),
    /**
     * OTHER, DEVHUB, SCRATCH and OAUTH carry no fixed login URL.
     */
    OTHER("Other", "", RaldeVoConnectionConfig$ConnectionType.MDAPI),
    /**
     * DEVHUB and OAUTH connect through OAUTH and SCRATCH through SFDX; the rest use MDAPI.
     */
    DEVHUB("Dev Hub", "", RaldeVoConnectionConfig$ConnectionType.OAUTH),
    SCRATCH("Scratch", "", RaldeVoConnectionConfig$ConnectionType.SFDX),
    OAUTH("OAuth", "", RaldeVoConnectionConfig$ConnectionType.OAUTH);
    
    private final RaldeVoConnectionConfig$ConnectionType connectionType;
    private final String displayName;
    private final String loginUrl;

    private RaldeVoConnectionConfig$OrganizationType(@NotNull String displayName, @NotNull String loginUrl, @NotNull RaldeVoConnectionConfig$ConnectionType connectionType) {
        this.displayName = displayName;
        this.loginUrl = loginUrl;
        this.connectionType = connectionType;
    }

    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public String getLoginUrl() {
        return this.loginUrl;
    }

    @NotNull
    public RaldeVoConnectionConfig$ConnectionType getConnectionType() {
        return this.connectionType;
    }
}
