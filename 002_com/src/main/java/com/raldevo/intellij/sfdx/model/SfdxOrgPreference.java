/*
 * Enumerates 79 org preferences, and each one is bound at construction to one
 * SfdxOrgPreferenceCategory, so callers can group or filter preferences through
 * getOrgPreferenceCategory. The constants sit in contiguous blocks, one per category, in the same
 * order the categories are declared in SfdxOrgPreferenceCategory. Each of that enum's 17
 * categories has at least one preference here. Because values() and ordinal() follow declaration
 * order, iterating values() already yields preferences grouped by category. Moving a constant out
 * of its block breaks that grouping and shifts the ordinals of every constant after it.
 */
package com.raldevo.intellij.sfdx.model;

import org.jetbrains.annotations.NotNull;

public enum SfdxOrgPreference {
    //region General Settings features
    AnalyticsSharingEnable(SfdxOrgPreferenceCategory.GENERAL_SETTINGS),
    /**
     * General Settings is the largest block, with 19 constants. The identifiers stay exactly as
     * written because name() and valueOf() use them verbatim, so renaming one changes every string
     * built from it.
     */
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
    //endregion General Settings features

    //region Account Settings features
    IsAccountTeamsEnabled(SfdxOrgPreferenceCategory.ACCOUNT_SETTINGS),
    /**
     * Account Settings has two constants. Even a block this small passes its category explicitly,
     * because the constructor has no default category.
     */
    ShowViewHierarchyLink(SfdxOrgPreferenceCategory.ACCOUNT_SETTINGS),
    //endregion Account Settings features

    //region Activities Settings features
    IsActivityRemindersEnabled(SfdxOrgPreferenceCategory.ACTIVITIES_SETTINGS),
    /**
     * Activities Settings holds 12 constants. All but the last three start with Is, and that
     * prefix is part of the identifier; nothing in this enum strips it.
     */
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
    //endregion Activities Settings features

    //region Contract Settings features
    AutoCalculateEndDate(SfdxOrgPreferenceCategory.CONTRACT_SETTINGS),
    /**
     * Contract Settings has three constants. A preference belongs to a category only through the
     * argument passed here, not through the region comment around it.
     */
    IsContractHistoryTrackingEnabled(SfdxOrgPreferenceCategory.CONTRACT_SETTINGS),
    NotifyOwnersOnContractExpiration(SfdxOrgPreferenceCategory.CONTRACT_SETTINGS),
    //endregion Contract Settings features

    //region Entitlement Settings features
    AssetLookupLimitedToActiveEntitlementsOnAccount(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    /**
     * Entitlement Settings holds nine constants. IsEntitlementsEnabled sits between the asset
     * lookup constants and the entitlement lookup constants, so ordinals inside this block do not
     * follow alphabetical order.
     */
    AssetLookupLimitedToActiveEntitlementsOnContact(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToSameAccount(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToSameContact(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    IsEntitlementsEnabled(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToActiveStatus(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameAccount(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameAsset(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameContact(SfdxOrgPreferenceCategory.ENTITLEMENT_SETTINGS),
    //endregion Entitlement Settings features

    //region Forecasting Settings features
    IsForecastsEnabled(SfdxOrgPreferenceCategory.FORECASTING_SETTINGS),
    //endregion Forecasting Settings features

    //region Ideas Settings features
    IsChatterProfileEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    /**
     * Ideas Settings has four constants. They come after the single Forecasting Settings constant,
     * IsForecastsEnabled.
     */
    IsIdeaThemesEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    IsIdeasEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    IsIdeasReputationEnabled(SfdxOrgPreferenceCategory.IDEAS_SETTINGS),
    //endregion Ideas Settings features

    //region Knowledge Settings features
    IsCreateEditOnArticlesTabEnabled(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    /**
     * Knowledge Settings holds seven constants. Three of them are ShowArticleSummaries variants,
     * one each for the customer portal, the internal app and the partner portal.
     */
    IsExternalMediaContentEnabled(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    IsKnowledgeEnabled(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowArticleSummariesCustomerPortal(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowArticleSummariesInternalApp(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowArticleSummariesPartnerPortal(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    ShowValidationStatusField(SfdxOrgPreferenceCategory.KNOWLEDGE_SETTINGS),
    //endregion Knowledge Settings features

    //region LiveAgent Settings features
    IsLiveAgentEnabled(SfdxOrgPreferenceCategory.LIVE_AGENT_SETTINGS),
    //endregion LiveAgent Settings features

    //region Marketing Action Settings features
    IsMarketingActionEnabled(SfdxOrgPreferenceCategory.MARKETING_ACTION_SETTINGS),
    //endregion Marketing Action Settings features

    //region Name Settings features
    IsMiddleNameEnabled(SfdxOrgPreferenceCategory.NAME_SETTINGS),
    /**
     * Name Settings has two constants. The LiveAgent Settings and Marketing Action Settings blocks
     * above each contribute exactly one.
     */
    IsNameSuffixEnabled(SfdxOrgPreferenceCategory.NAME_SETTINGS),
    //endregion Name Settings features

    //region Opportunity Settings features
    IsOpportunityTeamEnabled(SfdxOrgPreferenceCategory.OPPORTUNITY_SETTINGS),
    //endregion Opportunity Settings features

    //region Order Settings features
    IsNegativeQuantityEnabled(SfdxOrgPreferenceCategory.ORDER_SETTINGS),
    /**
     * Order Settings has three constants and follows the single Opportunity Settings constant.
     */
    IsOrdersEnabled(SfdxOrgPreferenceCategory.ORDER_SETTINGS),
    IsReductionOrdersEnabled(SfdxOrgPreferenceCategory.ORDER_SETTINGS),
    //endregion Order Settings features

    //region Personal Journey Settings features
    IsExactTargetForSalesforceAppsEnabled(SfdxOrgPreferenceCategory.PERSONAL_JOURNEY_SETTINGS),
    //endregion Personal Journey Settings features

    //region Product Settings features
    IsCascadeActivateToRelatedPricesEnabled(SfdxOrgPreferenceCategory.PRODUCT_SETTINGS),
    /**
     * Product Settings has three constants and follows the single Personal Journey Settings
     * constant.
     */
    IsQuantityScheduleEnabled(SfdxOrgPreferenceCategory.PRODUCT_SETTINGS),
    IsRevenueScheduleEnabled(SfdxOrgPreferenceCategory.PRODUCT_SETTINGS),
    //endregion Product Settings features

    //region Quote Settings features
    IsQuoteEnabled(SfdxOrgPreferenceCategory.QUOTE_SETTINGS),
    //endregion Quote Settings features

    //region Search Settings features
    DocumentContentSearchEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    /**
     * Search Settings is the last block and holds eight constants. It follows the single Quote
     * Settings constant.
     */
    OptimizeSearchForCjkEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    RecentlyViewedUsersForBlankLookupEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SidebarAutoCompleteEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SidebarDropDownListEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SidebarLimitToItemsIownEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    SingleSearchResultShortcutEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS),
    /**
     * The semicolon ends the constant list. A new preference goes before it, inside the block for
     * its category. A new category must first be added to SfdxOrgPreferenceCategory before its
     * constructor argument can compile.
     */
    SpellCorrectKnowledgeSearchEnabled(SfdxOrgPreferenceCategory.SEARCH_SETTINGS);
    //endregion Search Settings features

    private final SfdxOrgPreferenceCategory orgPreferenceCategory;

    /**
     * The category is set once per constant when the class loads and is final, so a preference
     * never changes category at runtime. NotNull records that each constant passes a category, and
     * all 79 here do.
     */
    SfdxOrgPreference(@NotNull SfdxOrgPreferenceCategory orgPreferenceCategory) {
        this.orgPreferenceCategory = orgPreferenceCategory;
    }

    /**
     * Returns the stored category unchanged. To collect every preference in one category, filter
     * values() on this getter.
     */
    @NotNull
    public SfdxOrgPreferenceCategory getOrgPreferenceCategory() {
        return orgPreferenceCategory;
    }
}
