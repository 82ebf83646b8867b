/*
 * Registers adjustment entries for the system types under the METADATA namespace, one call per
 * property, declaration kind or parent type. The single instance passes METADATA to its parent
 * class and supplies all entries from addAdjustments, its one method besides the constructor.
 * Inside it, the type being adjusted is always named with createFullNameKey, while every type it
 * refers to is named with createFullName. List-typed properties wrap either such a name or a
 * built-in Apex data type constant in createListName. All entries go to the statically imported
 * helpers of SystemDeclarationAdjustment, and this class keeps no state of its own beyond
 * INSTANCE.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.apex.lang.ApexDataType.BOOLEAN;
import static com.raldevo.intellij.apex.lang.ApexDataType.DATETIME;
import static com.raldevo.intellij.apex.lang.ApexDataType.ID;
import static com.raldevo.intellij.apex.lang.ApexDataType.INTEGER;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.METADATA;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.sforce.soap.tooling.DeclarationType.CLASS;
import static com.sforce.soap.tooling.DeclarationType.ENUM;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

/**
 * SystemDeclarationAdjustmentContributor implementation for the MetaData namespace.
 */
class MetadataAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * The one instance of this contributor, created here because the constructor is private. It is
     * typed as the parent class, so callers see only the SystemDeclarationAdjustmentContributor
     * API.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE
            = new MetadataAdjustmentContributor();

    /**
     * Hands the METADATA system namespace constant to the parent constructor, the only argument
     * this class supplies. The createFullNameKey and createFullName helpers used below are
     * inherited from that parent.
     */
    private MetadataAdjustmentContributor() {
        super(METADATA);
    }

    /**
     * Registers each entry by a direct call with no branching, so this listing alone fixes the set
     * of adjustments. Groups are keyed by the adjusted type's simple name and appear in
     * alphabetical order, except for the RelatedListItem quickActions entry, which is placed apart
     * at the end. Nothing here checks that a name passed to createFullName also has its own group,
     * so a reference to a type with no entries is registered as it stands.
     */
    @Override
    public void addAdjustments() {

        // Properties of the type that LayoutItem's analyticsCloudComponent points to, all plain
        // Apex scalars. Here width is STRING and height is INTEGER, the same split as in
        // LayoutItem. ConsoleComponent, Container and SidebarComponent instead give width as
        // INTEGER.
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "assetType", STRING);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "devName", STRING);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "error", STRING);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "filter", STRING);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "height", INTEGER);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "hideOnError", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "showHeader", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "showSharing", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "showTitle", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("AnalyticsCloudComponentLayoutItem"), "width", STRING);

        // Element type of the component lists on both PrimaryTabComponents and SubtabComponents.
        addPropertyAdjustment(createFullNameKey("ConsoleComponent"), "height", INTEGER);
        addPropertyAdjustment(createFullNameKey("ConsoleComponent"), "location", STRING);
        addPropertyAdjustment(createFullNameKey("ConsoleComponent"), "visualforcePage", STRING);
        addPropertyAdjustment(createFullNameKey("ConsoleComponent"), "width", INTEGER);

        // Element type of the containers lists on PrimaryTabComponents and SubtabComponents; like
        // ConsoleComponent, it takes INTEGER height and width.
        addPropertyAdjustment(createFullNameKey("Container"), "height", INTEGER);
        addPropertyAdjustment(createFullNameKey("Container"), "isContainerAutoSizeEnabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Container"), "region", STRING);
        // A list-typed property: createFullName builds the element type's name from
        // SidebarComponent, and createListName wraps it. The property is therefore declared as a
        // list of that type rather than a single value.
        addPropertyAdjustment(createFullNameKey("Container"), "sidebarComponents", createListName(createFullName("SidebarComponent")));
        addPropertyAdjustment(createFullNameKey("Container"), "style", STRING);
        addPropertyAdjustment(createFullNameKey("Container"), "unit", STRING);
        addPropertyAdjustment(createFullNameKey("Container"), "width", INTEGER);

        // Each property holds one value of another adjusted type, PrimaryTabComponents or
        // SubtabComponents, whose groups appear further down. CustomConsoleComponents is itself
        // reached through Layout's customConsoleComponents property.
        addPropertyAdjustment(createFullNameKey("CustomConsoleComponents"), "primaryTabComponents", createFullName("PrimaryTabComponents"));
        addPropertyAdjustment(createFullNameKey("CustomConsoleComponents"), "subtabComponents", createFullName("SubtabComponents"));

        // Declares Metadata as the parent of CustomMetadata with the CLASS declaration kind;
        // Layout uses the same call shape. The fullName property is registered once, on Metadata,
        // rather than on either child.
        addTypeInheritanceAdjustment(createFullNameKey("CustomMetadata"), createFullName("Metadata"), CLASS);
        addPropertyAdjustment(createFullNameKey("CustomMetadata"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("CustomMetadata"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("CustomMetadata"), "protected_x", BOOLEAN);
        // values is a list of CustomMetadataValue, whose only adjusted property, field, follows.
        addPropertyAdjustment(createFullNameKey("CustomMetadata"), "values", createListName(createFullName("CustomMetadataValue")));

        addPropertyAdjustment(createFullNameKey("CustomMetadataValue"), "field", STRING);

        // Only the declaration kind, INTERFACE, is given for DeployCallback; it is the one type
        // adjustment here that is not ENUM. No properties are registered for it in this method.
        addTypeAdjustment(createFullNameKey("DeployCallback"), INTERFACE);

        // Both lists use DeployMessage as their element type, as does DeployResult's messages. A
        // change to DeployMessage's group therefore affects all three properties.
        addPropertyAdjustment(createFullNameKey("DeployDetails"), "componentFailures", createListName(createFullName("DeployMessage")));
        addPropertyAdjustment(createFullNameKey("DeployDetails"), "componentSuccesses", createListName(createFullName("DeployMessage")));

        // Mixes Apex scalars, including ID for id and DATETIME for createdDate, with one property
        // typed by another adjusted type.
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "changed", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "columnNumber", INTEGER);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "componentType", STRING);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "created", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "createdDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "deleted", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "fileName", STRING);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "fullName", STRING);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "id", ID);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "lineNumber", INTEGER);
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "problem", STRING);
        // problemType refers to DeployProblemType, which is declared ENUM right after. The
        // reference and the enum's kind are set by separate calls, one in each group.
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "problemType", createFullName("DeployProblemType"));
        addPropertyAdjustment(createFullNameKey("DeployMessage"), "success", BOOLEAN);

        // Kind-only entry: ENUM is recorded with no constants listed, the pattern every
        // addTypeAdjustment call in this method follows.
        addTypeAdjustment(createFullNameKey("DeployProblemType"), ENUM);

        // The largest group, describing one deploy result. It nests DeployDetails through details
        // and lists DeployMessage directly through messages.
        addPropertyAdjustment(createFullNameKey("DeployResult"), "canceledBy", STRING);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "canceledByName", STRING);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "checkOnly", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "completedDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "createdBy", STRING);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "createdByName", STRING);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "createdDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "details", createFullName("DeployDetails"));
        addPropertyAdjustment(createFullNameKey("DeployResult"), "done", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "errorMessage", STRING);
        // errorStatusCode and status point to StatusCode and DeployStatus, both declared ENUM by
        // their own kind-only entries elsewhere in this method.
        addPropertyAdjustment(createFullNameKey("DeployResult"), "errorStatusCode", createFullName("StatusCode"));
        addPropertyAdjustment(createFullNameKey("DeployResult"), "id", ID);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "ignoreWarnings", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "lastModifiedDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "messages", createListName(createFullName("DeployMessage")));
        addPropertyAdjustment(createFullNameKey("DeployResult"), "numberComponentErrors", INTEGER);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "numberComponentsDeployed", INTEGER);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "numberComponentsTotal", INTEGER);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "rollbackOnError", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "startDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "stateDetail", STRING);
        addPropertyAdjustment(createFullNameKey("DeployResult"), "status", createFullName("DeployStatus"));
        addPropertyAdjustment(createFullNameKey("DeployResult"), "success", BOOLEAN);

        // Enum referenced by DeployResult's status property.
        addTypeAdjustment(createFullNameKey("DeployStatus"), ENUM);

        // Enum referenced by FeedLayoutFilter's feedItemType. Alphabetical order places it before
        // the FeedLayout types that use it.
        addTypeAdjustment(createFullNameKey("FeedItemTypeEnum"), ENUM);

        // Reached through Layout's feedLayout property. leftComponents and rightComponents share
        // FeedLayoutComponent as their element type. The filter properties refer to
        // FeedLayoutFilter and the FeedLayoutFilterPosition enum.
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "autoCollapsePublisher", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "compactFeed", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "feedFilterPosition", createFullName("FeedLayoutFilterPosition"));
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "feedFilters", createListName(createFullName("FeedLayoutFilter")));
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "fullWidthFeed", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "hideSidebar", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "highlightExternalFeedItems", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "leftComponents", createListName(createFullName("FeedLayoutComponent")));
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "rightComponents", createListName(createFullName("FeedLayoutComponent")));
        addPropertyAdjustment(createFullNameKey("FeedLayout"), "useInlineFiltersInConsole", BOOLEAN);

        // componentType is typed by the FeedLayoutComponentType enum, unlike SidebarComponent's
        // componentType, which is a plain STRING.
        addPropertyAdjustment(createFullNameKey("FeedLayoutComponent"), "componentType", createFullName("FeedLayoutComponentType"));
        addPropertyAdjustment(createFullNameKey("FeedLayoutComponent"), "height", INTEGER);
        addPropertyAdjustment(createFullNameKey("FeedLayoutComponent"), "page_x", STRING);

        addTypeAdjustment(createFullNameKey("FeedLayoutComponentType"), ENUM);

        // Two of its three properties are typed by enums declared nearby: FeedLayoutFilterType and
        // FeedItemTypeEnum.
        addPropertyAdjustment(createFullNameKey("FeedLayoutFilter"), "feedFilterName", STRING);
        addPropertyAdjustment(createFullNameKey("FeedLayoutFilter"), "feedFilterType", createFullName("FeedLayoutFilterType"));
        addPropertyAdjustment(createFullNameKey("FeedLayoutFilter"), "feedItemType", createFullName("FeedItemTypeEnum"));

        // Enum kinds for the two filter types referenced by FeedLayout and FeedLayoutFilter.
        addTypeAdjustment(createFullNameKey("FeedLayoutFilterPosition"), ENUM);

        addTypeAdjustment(createFullNameKey("FeedLayoutFilterType"), ENUM);

        // Like CustomMetadata, Layout gets Metadata as its CLASS parent. Most of the layout types
        // below are reached from it, through single-valued properties such as miniLayout and
        // summaryLayout and list properties such as layoutSections and relatedLists.
        addTypeInheritanceAdjustment(createFullNameKey("Layout"), createFullName("Metadata"), CLASS);
        // createListName also wraps plain Apex types: customButtons, excludeButtons,
        // multilineLayoutFields and relatedObjects are lists of STRING, not of an adjusted type.
        addPropertyAdjustment(createFullNameKey("Layout"), "customButtons", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("Layout"), "customConsoleComponents", createFullName("CustomConsoleComponents"));
        addPropertyAdjustment(createFullNameKey("Layout"), "emailDefault", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "excludeButtons", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("Layout"), "feedLayout", createFullName("FeedLayout"));
        addPropertyAdjustment(createFullNameKey("Layout"), "headers", createListName(createFullName("LayoutHeader")));
        addPropertyAdjustment(createFullNameKey("Layout"), "layoutSections", createListName(createFullName("LayoutSection")));
        addPropertyAdjustment(createFullNameKey("Layout"), "miniLayout", createFullName("MiniLayout"));
        addPropertyAdjustment(createFullNameKey("Layout"), "multilineLayoutFields", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("Layout"), "platformActionList", createFullName("PlatformActionList"));
        addPropertyAdjustment(createFullNameKey("Layout"), "quickActionList", createFullName("QuickActionList"));
        addPropertyAdjustment(createFullNameKey("Layout"), "relatedContent", createFullName("RelatedContent"));
        addPropertyAdjustment(createFullNameKey("Layout"), "relatedLists", createListName(createFullName("RelatedListItem")));
        addPropertyAdjustment(createFullNameKey("Layout"), "relatedObjects", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("Layout"), "runAssignmentRulesDefault", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showEmailCheckbox", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showHighlightsPanel", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showInteractionLogPanel", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showKnowledgeComponent", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showRunAssignmentRulesCheckbox", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showSolutionSection", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "showSubmitAndAttachButton", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Layout"), "summaryLayout", createFullName("SummaryLayout"));

        // Middle step of the chain from Layout to LayoutSection to LayoutColumn to LayoutItem;
        // layoutItems holds the items of one column.
        addPropertyAdjustment(createFullNameKey("LayoutColumn"), "layoutItems", createListName(createFullName("LayoutItem")));
        addPropertyAdjustment(createFullNameKey("LayoutColumn"), "reserved", STRING);

        // Enum used as the element type of Layout's headers list.
        addTypeAdjustment(createFullNameKey("LayoutHeader"), ENUM);

        // Element type of LayoutColumn's layoutItems and the single value of RelatedContentItem's
        // layoutItem. It links to the two component item types, AnalyticsCloudComponentLayoutItem
        // and ReportChartComponentLayoutItem. Its behavior property is the UiBehavior enum.
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "analyticsCloudComponent", createFullName("AnalyticsCloudComponentLayoutItem"));
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "behavior", createFullName("UiBehavior"));
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "canvas", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "component", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "customLink", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "emptySpace", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "field", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "height", INTEGER);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "page_x", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "reportChartComponent", createFullName("ReportChartComponentLayoutItem"));
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "scontrol", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "showLabel", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "showScrollbars", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("LayoutItem"), "width", STRING);

        // Element type of Layout's layoutSections. Its style is the LayoutSectionStyle enum
        // declared just after, not the STRING style used by Container.
        addPropertyAdjustment(createFullNameKey("LayoutSection"), "customLabel", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("LayoutSection"), "detailHeading", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("LayoutSection"), "editHeading", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("LayoutSection"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("LayoutSection"), "layoutColumns", createListName(createFullName("LayoutColumn")));
        addPropertyAdjustment(createFullNameKey("LayoutSection"), "style", createFullName("LayoutSectionStyle"));

        addTypeAdjustment(createFullNameKey("LayoutSectionStyle"), ENUM);

        // Parent named by the inheritance entries for CustomMetadata and Layout; fullName is its
        // only registered property. DeployMessage registers its own fullName separately, since no
        // inheritance entry links it to Metadata.
        addPropertyAdjustment(createFullNameKey("Metadata"), "fullName", STRING);

        addTypeAdjustment(createFullNameKey("MetadataType"), ENUM);

        // Reached through Layout's miniLayout. For relatedLists it reuses RelatedListItem as the
        // element type, the same as Layout's own relatedLists.
        addPropertyAdjustment(createFullNameKey("MiniLayout"), "fields", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("MiniLayout"), "relatedLists", createListName(createFullName("RelatedListItem")));

        // A standalone group of STRING and BOOLEAN properties with no references to other adjusted
        // types and none to it from the other groups here.
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "configName", STRING);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isAsyncCardCachingEnabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardApexRemoteDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardCacheDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardDataTfrmDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardIntegrationProcDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardRestApiDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardSoqlDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardSoslDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isCardStreamingApiDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "isDataTfrmEncrpFieldsDisabled", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "masterLabel", STRING);
        addPropertyAdjustment(createFullNameKey("OmniInteractionAccessConfig"), "setupOwner", STRING);

        // Reached through Layout's platformActionList. Its context is the
        // PlatformActionListContextEnum, and its items are a list of PlatformActionListItem.
        addPropertyAdjustment(createFullNameKey("PlatformActionList"), "actionListContext", createFullName("PlatformActionListContextEnum"));
        addPropertyAdjustment(createFullNameKey("PlatformActionList"), "platformActionListItems", createListName(createFullName("PlatformActionListItem")));
        addPropertyAdjustment(createFullNameKey("PlatformActionList"), "relatedSourceEntity", STRING);

        addTypeAdjustment(createFullNameKey("PlatformActionListContextEnum"), ENUM);

        // sortOrder here is INTEGER, while RelatedListItem's sortOrder is the SortOrder enum. Each
        // property's type is set only under its own group's key.
        addPropertyAdjustment(createFullNameKey("PlatformActionListItem"), "actionName", STRING);
        addPropertyAdjustment(createFullNameKey("PlatformActionListItem"), "actionType", createFullName("PlatformActionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("PlatformActionListItem"), "sortOrder", INTEGER);
        addPropertyAdjustment(createFullNameKey("PlatformActionListItem"), "subtype", STRING);

        addTypeAdjustment(createFullNameKey("PlatformActionTypeEnum"), ENUM);

        // Same two properties, with the same types, as SubtabComponents further down. Each group
        // is registered by its own calls, so a change to one is not carried over to the other.
        addPropertyAdjustment(createFullNameKey("PrimaryTabComponents"), "component", createListName(createFullName("ConsoleComponent")));
        addPropertyAdjustment(createFullNameKey("PrimaryTabComponents"), "containers", createListName(createFullName("Container")));

        // QuickActionList lists QuickActionListItem, which carries a single STRING name; Layout
        // reaches the list through quickActionList.
        addPropertyAdjustment(createFullNameKey("QuickActionList"), "quickActionListItems", createListName(createFullName("QuickActionListItem")));

        addPropertyAdjustment(createFullNameKey("QuickActionListItem"), "quickActionName", STRING);

        // RelatedContent lists RelatedContentItem, which in turn wraps a single LayoutItem.
        // LayoutItem is therefore reached both from here and from LayoutColumn.
        addPropertyAdjustment(createFullNameKey("RelatedContent"), "relatedContentItems", createListName(createFullName("RelatedContentItem")));

        addPropertyAdjustment(createFullNameKey("RelatedContentItem"), "layoutItem", createFullName("LayoutItem"));

        // Distinct from RelatedListItem: this is the element type of SidebarComponent's
        // relatedLists, whereas Layout and MiniLayout list RelatedListItem.
        addPropertyAdjustment(createFullNameKey("RelatedList"), "hideOnDetail", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("RelatedList"), "name", STRING);

        // Three STRING lists plus a sortOrder typed by the SortOrder enum. One more property for
        // this type, quickActions, is registered at the very end of the method.
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "customButtons", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "excludeButtons", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "fields", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "relatedList", STRING);
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "sortField", STRING);
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "sortOrder", createFullName("SortOrder"));

        // Reached through LayoutItem's reportChartComponent. It shares error, hideOnError and
        // showTitle with AnalyticsCloudComponentLayoutItem, each registered separately under its
        // own key. It adds the ReportChartComponentSize enum as size.
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "cacheData", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "contextFilterableField", STRING);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "error", STRING);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "hideOnError", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "includeContext", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "reportName", STRING);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "showTitle", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReportChartComponentLayoutItem"), "size", createFullName("ReportChartComponentSize"));

        addTypeAdjustment(createFullNameKey("ReportChartComponentSize"), ENUM);

        // Element type of Container's sidebarComponents. componentType is a plain STRING here, and
        // relatedLists lists RelatedList rather than RelatedListItem.
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "componentType", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "createAction", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "enableLinking", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "height", INTEGER);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "knowledgeOneEnable", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "lookup", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "page_x", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "relatedLists", createListName(createFullName("RelatedList")));
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "unit", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "updateAction", STRING);
        addPropertyAdjustment(createFullNameKey("SidebarComponent"), "width", INTEGER);

        // Enums referenced by RelatedListItem's sortOrder and by DeployResult's errorStatusCode.
        addTypeAdjustment(createFullNameKey("SortOrder"), ENUM);

        addTypeAdjustment(createFullNameKey("StatusCode"), ENUM);

        // Mirrors PrimaryTabComponents property for property; CustomConsoleComponents refers to
        // both.
        addPropertyAdjustment(createFullNameKey("SubtabComponents"), "component", createListName(createFullName("ConsoleComponent")));
        addPropertyAdjustment(createFullNameKey("SubtabComponents"), "containers", createListName(createFullName("Container")));

        // Reached through Layout's summaryLayout. Its size is given as three INTEGER properties,
        // sizeX, sizeY and sizeZ. Each entry of summaryLayoutItems carries INTEGER posX, posY and
        // posZ.
        addPropertyAdjustment(createFullNameKey("SummaryLayout"), "masterLabel", STRING);
        addPropertyAdjustment(createFullNameKey("SummaryLayout"), "sizeX", INTEGER);
        addPropertyAdjustment(createFullNameKey("SummaryLayout"), "sizeY", INTEGER);
        addPropertyAdjustment(createFullNameKey("SummaryLayout"), "sizeZ", INTEGER);
        addPropertyAdjustment(createFullNameKey("SummaryLayout"), "summaryLayoutItems", createListName(createFullName("SummaryLayoutItem")));
        addPropertyAdjustment(createFullNameKey("SummaryLayout"), "summaryLayoutStyle", createFullName("SummaryLayoutStyleEnum"));

        addPropertyAdjustment(createFullNameKey("SummaryLayoutItem"), "customLink", STRING);
        addPropertyAdjustment(createFullNameKey("SummaryLayoutItem"), "field", STRING);
        addPropertyAdjustment(createFullNameKey("SummaryLayoutItem"), "posX", INTEGER);
        addPropertyAdjustment(createFullNameKey("SummaryLayoutItem"), "posY", INTEGER);
        addPropertyAdjustment(createFullNameKey("SummaryLayoutItem"), "posZ", INTEGER);

        // Enums referenced by SummaryLayout's summaryLayoutStyle and LayoutItem's behavior.
        addTypeAdjustment(createFullNameKey("SummaryLayoutStyleEnum"), ENUM);

        addTypeAdjustment(createFullNameKey("UiBehavior"), ENUM);

        // Added to RelatedListItem outside its alphabetical group, under the same
        // createFullNameKey key as the other RelatedListItem calls. Anyone listing that type's
        // properties must look here as well as in its main group.
        addPropertyAdjustment(createFullNameKey("RelatedListItem"), "quickActions", createListName(STRING));

    }


}
