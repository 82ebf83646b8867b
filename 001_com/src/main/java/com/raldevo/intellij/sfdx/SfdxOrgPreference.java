/*
 * Lists named org preferences and ties each one to exactly one category through a final field set
 * in the constructor. The constants are grouped by category in declaration order. That order fixes
 * each constant's ordinal and the order of values(), so inserting or moving a constant shifts the
 * ordinals of every constant after it. Renaming a constant changes the string that name() returns
 * and that valueOf() accepts.
 */
package com.raldevo.intellij.sfdx;

import com.raldevo.intellij.settings.application.SfdxOrgPreferenceCategory;

import org.jetbrains.annotations.NotNull;

/**
 * Overview of All UI Settings in Salesforce
 **/
public enum SfdxOrgPreference {

    /**
     * The general-settings group has nineteen constants, with ordinals 0 through 18.
     */
    AnalyticsSharingEnable(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    AsyncSaveEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    ChatterEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    DisableParallelApexTesting(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    EnhancedEmailEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    EventLogWaveIntegEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    LoginForensicsEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    NetworksEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    NotesReservedPref01(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    OfflineDraftsEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    PathAssistantsEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    S1DesktopEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    S1EncryptedStoragePref2(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    S1OfflinePref(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    SelfSetPasswordInApi(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    SendThroughGmailPref(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    SocialProfilesEnable(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    Translation(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    VoiceEnabled(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),

    /**
     * The account-settings group has two constants, with ordinals 19 and 20.
     */
    IsAccountTeamsEnabled(SfdxOrgPreferenceCategory.ACCOUNT_SETTINGS),
    ShowViewHierarchyLink(SfdxOrgPreferenceCategory.ACCOUNT_SETTINGS),

    /**
     * The activities-settings group has twelve constants, with ordinals 21 through 32.
     */
    IsActivityRemindersEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsDragAndDropSchedulingEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsEmailTrackingEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsGroupTasksEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsMultidayEventsEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsRecurringEventsEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsRecurringTasksEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsSidebarCalendarShortcutEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    IsSimpleTaskCreateUIEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    ShowEventDetailsMultiUserCalendar(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    ShowHomePageHoverLinksForEvents(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    ShowMyTasksHoverLinks(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),

    /**
     * The contract-settings group has three constants, with ordinals 33 through 35.
     */
    AutoCalculateEndDate(SfdxOrgPreferenceCategory.CONTRACT_SETTINGS),
    IsContractHistoryTrackingEnabled(SfdxOrgPreferenceCategory.CONTRACT_SETTINGS),
    NotifyOwnersOnContractExpiration(SfdxOrgPreferenceCategory.CONTRACT_SETTINGS),

    /**
     * The entitlement-settings group has nine constants, with ordinals 36 through 44. They are not
     * in alphabetical order, so values() returns them in the order written here.
     */
    AssetLookupLimitedToActiveEntitlementsOnAccount(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToActiveEntitlementsOnContact(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToSameAccount(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToSameContact(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    IsEntitlementsEnabled(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToActiveStatus(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameAccount(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameAsset(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameContact(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),

    /**
     * The only forecasting-settings constant, with ordinal 45.
     */
    IsForecastsEnabled(SfdxOrgPreferenceCategory.FORECASTING_SETTINGS),

    /**
     * The ideas-settings group has four constants, with ordinals 46 through 49.
     */
    IsChatterProfileEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    IsIdeaThemesEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    IsIdeasEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    IsIdeasReputationEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),

    /**
     * The knowledge-settings group has seven constants, with ordinals 50 through 56.
     */
    IsCreateEditOnArticlesTabEnabled(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    IsExternalMediaContentEnabled(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    IsKnowledgeEnabled(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowArticleSummariesCustomerPortal(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowArticleSummariesInternalApp(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowArticleSummariesPartnerPortal(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowValidationStatusField(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),

    /**
     * The live-agent and marketing-action categories have one constant each, with ordinals 57 and
     * 58.
     */
    IsLiveAgentEnabled(SfdxOrgPreferenceCategory.LIVE_AGENT_SETTINGS),
    IsMarketingActionEnabled(SfdxOrgPreferenceCategory.MARKETING_ACTION_SETTINGS),

    /**
     * The name-settings group has two constants, with ordinals 59 and 60.
     */
    IsMiddleNameEnabled(SfdxOrgPreferenceCategory.NAME_SETTINGS),
    IsNameSuffixEnabled(SfdxOrgPreferenceCategory.NAME_SETTINGS),

    /**
     * The only opportunity-settings constant, with ordinal 61.
     */
    IsOpportunityTeamEnabled(SfdxOrgPreferenceCategory.OPPORTUNITY_SETTINGS),

    /**
     * The order-settings group has three constants, with ordinals 62 through 64.
     */
    IsNegativeQuantityEnabled(SfdxOrgPreferenceCategory.ORDER_SETTINGS),
    IsOrdersEnabled(SfdxOrgPreferenceCategory.ORDER_SETTINGS),
    IsReductionOrdersEnabled(SfdxOrgPreferenceCategory.ORDER_SETTINGS),

    /**
     * The only personal-journey-settings constant, with ordinal 65.
     */
    IsExactTargetForSalesforceAppsEnabled(SfdxOrgPreferenceCategory.PERSONAL_JOURNEY_SETTINGS),

    /**
     * The product-settings group has three constants, with ordinals 66 through 68.
     */
    IsCascadeActivateToRelatedPricesEnabled(SfdxOrgPreferenceCategory.PRODUCT_SETTINGS),
    IsQuantityScheduleEnabled(SfdxOrgPreferenceCategory.PRODUCT_SETTINGS),
    IsRevenueScheduleEnabled(SfdxOrgPreferenceCategory.PRODUCT_SETTINGS),

    /**
     * The only quote-settings constant, with ordinal 69.
     */
    IsQuoteEnabled(SfdxOrgPreferenceCategory.QUOTE_SETTINGS),

    /**
     * The search-settings group has eight constants, with ordinals 70 through 77. Its last entry
     * ends the constant list, for seventy-eight constants in all.
     */
    DocumentContentSearchEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    OptimizeSearchForCjkEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    RecentlyViewedUsersForBlankLookupEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SidebarAutoCompleteEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SidebarDropDownListEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SidebarLimitToItemsIownEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SingleSearchResultShortcutEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SpellCorrectKnowledgeSearchEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS);

    /**
     * This field is set once per constant and never changes. Several constants share one category,
     * so the mapping runs many constants to one category.
     */
    private final @NotNull SfdxOrgPreferenceCategory orgPreferenceCategory;

    SfdxOrgPreference(@NotNull SfdxOrgPreferenceCategory orgPreferenceCategory) {
        this.orgPreferenceCategory = orgPreferenceCategory;
    }

    /**
     * Returns the category given at declaration. Finding all preferences in a category means
     * filtering values() on this getter.
     */
    public final @NotNull SfdxOrgPreferenceCategory getOrgPreferenceCategory() {
        return orgPreferenceCategory;
    }
}
