/*
 * Names 24 features as constants, spelled exactly as they stand, so valueOf lookups must match
 * that spelling and case; declaration order sets each ordinal.
 */
package com.raldevo.intellij.sfdx;

public enum SfdxFeature {

    API,
    AuthorApex,
    CascadeDelete,
    Communities,
    ContactsToMultipleAccounts,
    ContractApprovals,
    CustomerSelfService,
    CustomApps,
    CustomTabs,
    DebugApex,
    DefaultWorkflowUser,
    ExpandedSourceTracking,
    ExternalSharing,
    ForceComPlatform,
    LightningSalesConsole,
    LightningServiceConsole,
    MultiCurrency,
    PersonAccounts,
    SalesWave,
    ServiceCloud,
    ServiceWave,
    SiteDotCom,
    Sites,
    StateAndCountryPicklist
}
