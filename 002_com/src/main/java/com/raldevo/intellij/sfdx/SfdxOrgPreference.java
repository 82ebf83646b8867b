/*
 * Lists named org preferences and tags each one with an SfdxOrgPreferenceCategory, so code can
 * look a preference up by name or group preferences by category. Constants are written in blocks,
 * one block per category, and the category constants come in through the static import. Each
 * constant passes its category to the constructor, and the constructor stores it in a final field
 * that getOrgPreferenceCategory returns. Some categories, such as forecasting or quote settings,
 * have only one constant.
 */
package com.raldevo.intellij.sfdx;

import com.raldevo.intellij.settings.application.SfdxOrgPreferenceCategory;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.settings.application.SfdxOrgPreferenceCategory.*;

/**
 * name() and valueOf(String) use each identifier exactly as written, including case, so renaming
 * or recasing a constant changes its string form and the strings that valueOf accepts.
 */
public enum SfdxOrgPreference {
    /**
     * General Settings
     */
    AnalyticsSharingEnable(GENERAL_SETTINGS),
    AsyncSaveEnabled(GENERAL_SETTINGS),
    ChatterEnabled(GENERAL_SETTINGS),
    DisableParallelApexTesting(GENERAL_SETTINGS),
    EnhancedEmailEnabled(GENERAL_SETTINGS),
    EventLogWaveIntegEnabled(GENERAL_SETTINGS),
    LoginForensicsEnabled(GENERAL_SETTINGS),
    NetworksEnabled(GENERAL_SETTINGS),
    NotesReservedPref01(GENERAL_SETTINGS),
    OfflineDraftsEnabled(GENERAL_SETTINGS),
    PathAssistantsEnabled(GENERAL_SETTINGS),
    S1DesktopEnabled(GENERAL_SETTINGS),
    S1EncryptedStoragePref2(GENERAL_SETTINGS),
    S1OfflinePref(GENERAL_SETTINGS),
    SelfSetPasswordInApi(GENERAL_SETTINGS),
    SendThroughGmailPref(GENERAL_SETTINGS),
    SocialProfilesEnable(GENERAL_SETTINGS),
    Translation(GENERAL_SETTINGS),
    VoiceEnabled(GENERAL_SETTINGS),

    /**
     * Account Settings
     */
    IsAccountTeamsEnabled(ACCOUNT_SETTINGS),
    ShowViewHierarchyLink(ACCOUNT_SETTINGS),

    /**
     * Activities Settings
     */
    IsActivityRemindersEnabled(ACTIVITIES_SETTINGS),
    IsDragAndDropSchedulingEnabled(ACTIVITIES_SETTINGS),
    IsEmailTrackingEnabled(ACTIVITIES_SETTINGS),
    IsGroupTasksEnabled(ACTIVITIES_SETTINGS),
    IsMultidayEventsEnabled(ACTIVITIES_SETTINGS),
    IsRecurringEventsEnabled(ACTIVITIES_SETTINGS),
    IsRecurringTasksEnabled(ACTIVITIES_SETTINGS),
    IsSidebarCalendarShortcutEnabled(ACTIVITIES_SETTINGS),
    IsSimpleTaskCreateUIEnabled(ACTIVITIES_SETTINGS),
    ShowEventDetailsMultiUserCalendar(ACTIVITIES_SETTINGS),
    ShowHomePageHoverLinksForEvents(ACTIVITIES_SETTINGS),
    ShowMyTasksHoverLinks(ACTIVITIES_SETTINGS),

    /**
     * Contract Settings
     */
    AutoCalculateEndDate(CONTRACT_SETTINGS),
    IsContractHistoryTrackingEnabled(CONTRACT_SETTINGS),
    NotifyOwnersOnContractExpiration(CONTRACT_SETTINGS),

    /**
     * Entitlement Settings
     */
    AssetLookupLimitedToActiveEntitlementsOnAccount(ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToActiveEntitlementsOnContact(ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToSameAccount(ENTITLEMENT_SETTINGS),
    AssetLookupLimitedToSameContact(ENTITLEMENT_SETTINGS),
    IsEntitlementsEnabled(ENTITLEMENT_SETTINGS),
    /**
     * This one breaks the alphabetical order of its block, because it sits among the asset and
     * entitlement lookup entries; values() and ordinal() follow the written order, not
     * alphabetical order.
     */
    EntitlementLookupLimitedToActiveStatus(ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameAccount(ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameAsset(ENTITLEMENT_SETTINGS),
    EntitlementLookupLimitedToSameContact(ENTITLEMENT_SETTINGS),

    /**
     * Forecasting Settings
     */
    IsForecastsEnabled(FORECASTING_SETTINGS),

    /**
     * Ideas Settings
     */
    IsChatterProfileEnabled(IDEAS_SETTINGS),
    IsIdeaThemesEnabled(IDEAS_SETTINGS),
    IsIdeasEnabled(IDEAS_SETTINGS),
    IsIdeasReputationEnabled(IDEAS_SETTINGS),

    /**
     * Knowledge Settings
     */
    IsCreateEditOnArticlesTabEnabled(KNOWLEDGE_SETTINGS),
    IsExternalMediaContentEnabled(KNOWLEDGE_SETTINGS),
    IsKnowledgeEnabled(KNOWLEDGE_SETTINGS),
    ShowArticleSummariesCustomerPortal(KNOWLEDGE_SETTINGS),
    ShowArticleSummariesInternalApp(KNOWLEDGE_SETTINGS),
    ShowArticleSummariesPartnerPortal(KNOWLEDGE_SETTINGS),
    ShowValidationStatusField(KNOWLEDGE_SETTINGS),

    /**
     * Live Agent Settings
     */
    IsLiveAgentEnabled(LIVE_AGENT_SETTINGS),

    /**
     * Marketing Action Web Apps Settings
     */
    IsMarketingActionEnabled(MARKETING_ACTION_SETTINGS),

    /**
     * Name Settings
     */
    IsMiddleNameEnabled(NAME_SETTINGS),
    IsNameSuffixEnabled(NAME_SETTINGS),

    /**
     * Opportunities Settings
     */
    IsOpportunityTeamEnabled(OPPORTUNITY_SETTINGS),

    /**
     * Order Settings
     */
    IsNegativeQuantityEnabled(ORDER_SETTINGS),
    IsOrdersEnabled(ORDER_SETTINGS),
    IsReductionOrdersEnabled(ORDER_SETTINGS),

    /**
     * Personal Journey Settings
     */
    IsExactTargetForSalesforceAppsEnabled(PERSONAL_JOURNEY_SETTINGS),

    /**
     * Product Settings
     */
    IsCascadeActivateToRelatedPricesEnabled(PRODUCT_SETTINGS),
    IsQuantityScheduleEnabled(PRODUCT_SETTINGS),
    IsRevenueScheduleEnabled(PRODUCT_SETTINGS),

    /**
     * Quote Settings
     */
    IsQuoteEnabled(QUOTE_SETTINGS),

    /**
     * Search Settings
     */
    DocumentContentSearchEnabled(SEARCH_SETTINGS),
    OptimizeSearchForCjkEnabled(SEARCH_SETTINGS),
    RecentlyViewedUsersForBlankLookupEnabled(SEARCH_SETTINGS),
    SidebarAutoCompleteEnabled(SEARCH_SETTINGS),
    SidebarDropDownListEnabled(SEARCH_SETTINGS),
    SidebarLimitToItemsIownEnabled(SEARCH_SETTINGS),
    SingleSearchResultShortcutEnabled(SEARCH_SETTINGS),
    /**
     * The semicolon closes the constant list, so new constants must go above it; adding one in the
     * middle shifts the ordinal of every later constant, while adding one at the end leaves
     * existing ordinals unchanged.
     */
    SpellCorrectKnowledgeSearchEnabled(SEARCH_SETTINGS);

    /**
     * Set once per constant when the enum class is initialised and never reassigned, so a
     * constant's category cannot change at runtime.
     */
    private final SfdxOrgPreferenceCategory orgPreferenceCategory;

    SfdxOrgPreference(@NotNull SfdxOrgPreferenceCategory orgPreferenceCategory) {
        this.orgPreferenceCategory = orgPreferenceCategory;
    }

    /**
     * Returns the same category object the constant was built with. Since enum values are
     * singletons, callers can group preferences by comparing categories with ==.
     */
    @NotNull
    public SfdxOrgPreferenceCategory getOrgPreferenceCategory() {
        return orgPreferenceCategory;
    }
}
