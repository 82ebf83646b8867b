/*
 * Supplies code completion inside import statements of JavaScript files that belong to an LWC-type
 * Lightning bundle. addCompletions first checks licensing, bundle type, file type and caret
 * position, then calls a fixed chain of add* methods. Each of those reads the typed import source
 * through getPrefix and then does one of three things: offers top-level "@salesforce/..." folder
 * entries, lists one category (Apex members, schema types and fields, static resources, content
 * assets, labels, permissions, message channels, custom components, bundled modules), or does
 * nothing. A method that claims the prefix calls stopHere, and the caller ends the chain as soon
 * as the result set reports stopped. When the TextMate JavaScript bundle is enabled, the prefix
 * comes from a regex over the current document line instead of PSI string tokens.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.index.AuraEnabledApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.completion.AutoPopupInsertHandler;
import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.fileType.CustomPermissionFileType;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no per-call state: every method works only from the CompletionParameters and
 * CompletionResultSet it is handed, plus the two static constants below.
 */
public class LightningWebComponentsImportCompletionProvider extends CompletionProvider<CompletionParameters> {
    /**
     * Matches a whole line of the form import ... from 'x' or "x", optionally followed by a
     * semicolon and whitespace. Group 1 is the opening quote and group 2, a backreference, is the
     * same quote closing the string, so their start offsets bracket the module source. A line
     * without its closing quote, or with more code after the statement, does not match, and
     * getTextMatePrefix then returns null.
     */
    private static final Pattern IMPORT_PATTERN = Pattern.compile("^\\s*import\\s*(?:.*)?\\s*from\\s*(['\"]).*?(\\1);?\\s*");
    private static final Set<String> USER_PERMISSION_NAMES = CollectionUtil.set(
            "AccessCMC",
            "AccountAddressManager",
            "AccountSwitcherUser",
            "ActivateContract",
            "ActivateOrder",
            "ActivitiesAccess",
            "AddAnalyticsRemoteConnections",
            "AddDirectMessageMembers",
            "AddWaveNotificationRecipients",
            "AllowEmailIC",
            "AllowLightningLogin",
            "AllowUniversalSearch",
            "AllowViewEditConvertedLeads",
            "AllowViewKnowledge",
            "ApexRestServices",
            "ApiEnabled",
            "AssignPermissionSets",
            "AssignTopics",
            "AssignUserToSkill",
            "AuthorApex",
            "AutomaticActivityCapture",
            "B2BCommerceIntegrator",
            "B2BCommerceSuperUser",
            "B2BCommerceUser",
            "B2BMarketingAnalyticsUser",
            "BulkApiHardDelete",
            "BulkMacrosAllowed",
            "CampaignInfluence2",
            "CanApproveFeedPost",
            "CanEditDataPrepRecipe",
            "CanEditPrompts",
            "CanInsertFeedSystemFields",
            "CanManageMaps",
            "CanUseNewDashboardBuilder",
            "CanVerifyComment",
            "ChangeDashboardColors",
            "ChatterComposeUiCodesnippet",
            "ChatterEditOwnPost",
            "ChatterEditOwnRecordPost",
            "ChatterFileLink",
            "ChatterInternalUser",
            "ChatterInviteExternalUsers",
            "ChatterOwnGroups",
            "CloseConversations",
            "ConfigCustomRecs",
            "ConnectOrgToEnvironmentHub",
            "ConsentApiUpdate",
            "ContentAdministrator",
            "ContentHubOnPremiseUser",
            "ContentHubUser",
            "ContentWorkspaces",
            "ConvertLeads",
            "CreateCustomizeDashboards",
            "CreateCustomizeFilters",
            "CreateCustomizeReports",
            "CreateDashboardFolders",
            "CreateLtngTempFolder",
            "CreateLtngTempInPub",
            "CreatePackaging",
            "CreateReportFolders",
            "CreateReportInLightning",
            "CreateTopics",
            "CreateWorkspaces",
            "CustomMobileAppsAccess",
            "CustomSidebarOnAllPages",
            "CustomTabBarOnMobile",
            "CustomizeApplication",
            "DataExport",
            "DelegatedTwoFactor",
            "DeleteActivatedContract",
            "DeleteTopics",
            "DistributeFromPersWksp",
            "EditActivatedOrders",
            "EditBrandTemplates",
            "EditCaseComments",
            "EditEvent",
            "EditHtmlTemplates",
            "EditKnowledge",
            "EditMyDashboards",
            "EditMyReports",
            "EditOppLineItemUnitPrice",
            "EditPublicDocuments",
            "EditPublicFilters",
            "EditPublicTemplates",
            "EditReadonlyFields",
            "EditTask",
            "EditTopics",
            "EmailMass",
            "EmailSingle",
            "EnableCommunityAppLauncher",
            "EnableNotifications",
            "ExportReport",
            "FSCComprehensiveUserAccess",
            "FeedPinning",
            "ForceTwoFactor",
            "GiveRecognitionBadge",
            "GovernNetworks",
            "HasUnlimitedNBAExecutions",
            "HeadlessCMSAccess",
            "HideReadByList",
            "IdentityConnect",
            "IdentityEnabled",
            "ImportCustomObjects",
            "ImportLeads",
            "ImportPersonal",
            "InsightsAppAdmin",
            "InsightsAppDashboardEditor",
            "InsightsAppEltEditor",
            "InsightsAppUploadUser",
            "InsightsAppUser",
            "InsightsCreateApplication",
            "InstallPackaging",
            "IsotopeAccess",
            "IsotopeCToCUser",
            "IsotopeLEX",
            "LMEndMessagingSessionUserPerm",
            "LMOutboundMessagingUserPerm",
            "LightningConsoleAllowedForUser",
            "LightningExperienceUser",
            "ListEmailSend",
            "LtngPromoReserved01UserPerm",
            "ManageAnalyticSnapshots",
            "ManageAuthProviders",
            "ManageBusinessHourHolidays",
            "ManageCMS",
            "ManageCallCenters",
            "ManageCases",
            "ManageCategories",
            "ManageCertificates",
            "ManageChatterMessages",
            "ManageContentPermissions",
            "ManageContentProperties",
            "ManageContentTypes",
            "ManageCustomPermissions",
            "ManageCustomReportTypes",
            "ManageDashbdsInPubFolders",
            "ManageDataCategories",
            "ManageDataIntegrations",
            "ManageDynamicDashboards",
            "ManageEmailClientConfig",
            "ManageEncryptionKeys",
            "ManageExchangeConfig",
            "ManageHealthCheck",
            "ManageHubConnections",
            "ManageInteraction",
            "ManageInternalUsers",
            "ManageIpAddresses",
            "ManageKnowledge",
            "ManageKnowledgeImportExport",
            "ManageLeads",
            "ManageLoginAccessPolicies",
            "ManageMobile",
            "ManageNetworks",
            "ManagePasswordPolicies",
            "ManageProfilesPermissionsets",
            "ManagePropositions",
            "ManagePvtRptsAndDashbds",
            "ManageRecommendationStrategies",
            "ManageReleaseUpdates",
            "ManageRemoteAccess",
            "ManageReportsInPubFolders",
            "ManageRoles",
            "ManageSearchPromotionRules",
            "ManageSessionPermissionSets",
            "ManageSharing",
            "ManageSolutions",
            "ManageSubscriptions",
            "ManageSurveys",
            "ManageSynonyms",
            "ManageTemplatedApp",
            "ManageTerritories",
            "ManageTranslation",
            "ManageTwoFactor",
            "ManageUnlistedGroups",
            "ManageUsers",
            "MassInlineEdit",
            "MergeTopics",
            "ModerateChatter",
            "ModerateNetworkUsers",
            "ModifyAllData",
            "ModifyDataClassification",
            "ModifyMetadata",
            "ModifySecureAgents",
            "NewReportBuilder",
            "Packaging2",
            "PasswordNeverExpires",
            "PreventClassicExperience",
            "PrivacyDataAccess",
            "PublishPackaging",
            "QueryAllFiles",
            "QuipMetricsAccess",
            "RemoveDirectMessageMembers",
            "ResetPasswords",
            "RunFlow",
            "RunReports",
            "SalesConsole",
            "SandboxTestingInCommunityApp",
            "ScheduleReports",
            "SelectFilesFromSalesforce",
            "SendAnnouncementEmails",
            "SendSitRequests",
            "ShareInternalArticles",
            "ShowCompanyNameAsUserBadge",
            "SkipIdentityConfirmation",
            "SolutionImport",
            "StdAutomaticActivityCapture",
            "SubmitMacrosAllowed",
            "SubscribeDashboardRolesGrps",
            "SubscribeDashboardToOtherUsers",
            "SubscribeReportRolesGrps",
            "SubscribeReportToOtherUsers",
            "SubscribeReportsRunAsUser",
            "SubscribeToLightningDashboards",
            "SubscribeToLightningReports",
            "TraceXdsQueries",
            "TransactionalEmailSend",
            "TransferAnyCase",
            "TransferAnyEntity",
            "TransferAnyLead",
            "TwoFactorApi",
            "UseTeamReassignWizards",
            "UseTemplatedApp",
            "UseWebLink",
            "ViewAllActivities",
            "ViewAllCustomSettings",
            "ViewAllData",
            "ViewAllForeignKeyNames",
            "ViewAllUsers",
            "ViewAnomalyEvents",
            "ViewContent",
            "ViewDataAssessment",
            "ViewDataCategories",
            "ViewDataLeakageEvents",
            "ViewEncryptedData",
            "ViewEventLogFiles",
            "ViewFlowUsageAndFlowEventData",
            "ViewHealthCheck",
            "ViewHelpLink",
            "ViewMyTeamsDashboards",
            "ViewOnlyEmbeddedAppUser",
            "ViewPlatformEvents",
            "ViewPrivateStaticResources",
            "ViewPublicDashboards",
            "ViewPublicReports",
            "ViewRoles",
            "ViewSetup",
            "ViewUserPII",
            "WaveManagePrivateAssetsUser",
            "WaveTabularDownload",
            "WorkCalibrationUser",
            "WorkDotComUserPerm"
    );

    /**
     * Entry point for each completion request. It returns early unless the file is JavaScript
     * inside an LWC bundle and the caret is inside an import source; outside a source, only a
     * default import name may be offered. The add* methods then run in priority order, and the
     * isStopped checks keep later categories from adding to a result that an earlier one has
     * already closed.
     */
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
        // Nothing at all is offered while the license check reports the product disabled.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        //Determine the Lightning bundle affected
        final PsiFile originalFile = parameters.getOriginalFile();
        final Project project = originalFile.getProject();
        // Bundle checks use the original file, not the completion copy that holds the dummy
        // identifier.
        final VirtualFile bundleFile = IcPsiUtil.getVirtualFile(originalFile);
        if (!LightningBundleUtil.isLightningBundleContent(project, bundleFile)) {
            return;
        }
        // Any bundle type other than LWC gets nothing from this provider.
        final LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, bundleFile);
        if (bundleType != LightningBundleType.LWC) {
            return;
        }
        // Other files in the bundle get no import suggestions.
        if (!IcJavaScriptUtil.isJavaScriptFile(bundleFile)) {
            return;
        }

        final PsiElement element = parameters.getPosition();
        // In TextMate mode the caret position is judged by the line regex in getTextMatePrefix
        // rather than by PSI parents. A null prefix means the caret is not inside an import-from
        // string, so completion ends.
        if (TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
            if (getTextMatePrefix(parameters) == null) {
                return;
            }
        } else {
            // On non-community editions, a caret outside both a from clause and a dynamic import()
            // call may still be at the default binding, as in import | from 'c/util', which
            // addDefaultImport handles. Community editions skip this branch and go straight to the
            // string-literal test.
            if (!IcPlatformUtil.isCommunityEdition()
                    && IcPsiUtil.getParentOfType(element, ES6FromClause.class) == null
                    && IcPsiUtil.getParentOfType(element, ES6ImportCall.class) == null) {
                //Not within an import source, so only a default import name can be suggested
                addDefaultImport(element, result);
                return;
            }

            //First validate that we are in a string literal element
            final Language language = element.getLanguage();
            // The token set comes from the parser definition of the element's own language. A null
            // language or definition leaves the set null, and completion ends at the check below.
            final ParserDefinition parserDefinition = language != null
                    ? LanguageParserDefinitions.INSTANCE.forLanguage(language)
                    : null;
            final TokenSet stringLiteralElements = parserDefinition != null
                    ? parserDefinition.getStringLiteralElements()
                    : null;
            // The caret token must be one of that language's string literal types; otherwise no
            // module path is being typed.
            if (stringLiteralElements == null || !stringLiteralElements.contains(IcPsiUtil.getElementType(element))) {
                return;
            }
        }

        // Apex is tried first, so for a prefix such as @salesforce/apex/ its stopHere keeps every
        // later category from being consulted. Each following isStopped check enforces the same
        // priority for the next method.
        addAuraEnabledApexDeclarations(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addSObjectsAndFields(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addStaticResources(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addContentAssets(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addLabels(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addUserPermissions(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addCustomPermissions(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addMessageChannels(parameters, result);
        if (result.isStopped()) {
            return;
        }

        addCustomComponents(parameters, result);
        if (result.isStopped()) {
            return;
        }

        // Last in the chain, and it never stops the result itself.
        addStandardModules(parameters, result);

        // On community editions the result is closed here, so no further completion contributors
        // add to this import string.
        if (IcPlatformUtil.isCommunityEdition()) {
            result.stopHere();
        }
    }

    /**
     * Returns the part of the import source typed before the caret, without its opening quote or
     * brace. The result is never null (empty at worst), so callers can apply regexes to it
     * directly.
     */
    @NotNull
    private static String getPrefix(@NotNull CompletionParameters parameters) {
        if (TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
            final String textMatePrefix = getTextMatePrefix(parameters);
            return textMatePrefix != null ? textMatePrefix : "";
        }

        final PsiElement element = parameters.getOriginalPosition();
        final int offset = parameters.getOffset();
        // Example: the original token 'abc/de' starts at offset 100 and the caret is at 104, so
        // the cut is 4. The substring is 'abc, and stripping the leading quote gives abc.
        final int cutOffToStringStart = offset - element.getTextRange().getStartOffset();

        //Strip the opening quote or brace
        return element.getText()
                .substring(0, cutOffToStringStart)
                .replaceFirst("^['\"{]", "");
    }

    /**
     * Returns the import source text between the opening quote and the caret on the current
     * document line. It returns null when there is no document, when the line is not a complete
     * import-from statement, or when the caret is outside the quotes. Example: on import x from
     * 'c/foo'; with the caret after c/f, the opening quote is at 14 and the caret at 18, so the
     * result is c/f.
     */
    @Nullable
    private static String getTextMatePrefix(@NotNull CompletionParameters parameters) {
        final PsiFile originalFile = parameters.getOriginalFile();
        final Project project = originalFile.getProject();

        // A file with no document, or a null project, yields null, which callers treat as not
        // being in an import string.
        final Document document = project != null ? PsiDocumentManager.getInstance(project).getDocument(originalFile) : null;
        if (document == null) {
            return null;
        }

        //Examine the current line to determine whether it is an import-from statement
        final int offset = parameters.getOffset();
        final int lineNumber = document.getLineNumber(offset);
        final int lineStartOffset = document.getLineStartOffset(lineNumber);
        final int lineEndOffset = document.getLineEndOffset(lineNumber);
        final String lineText = document.getText(TextRange.create(lineStartOffset, lineEndOffset));
        // matches() must cover the entire line, so only single-line import statements are
        // recognised.
        final Matcher importFromMatcher = IMPORT_PATTERN.matcher(lineText);
        if (!importFromMatcher.matches()) {
            return null; //Not an import-from statement
        }

        //We only support completion for the import from string and not the named exports clause
        final int offsetInLine = offset - lineStartOffset;
        final int importFromStringStart = importFromMatcher.start(1);
        final int importFromStringEnd = importFromMatcher.start(2);
        // The caret must be strictly after the opening quote and no further than the closing
        // quote, so a caret just before the closing quote still counts as inside.
        if (offsetInLine <= importFromStringStart || offsetInLine > importFromStringEnd) {
            return null; //Not within a string
        }

        //Isolate the part of the text we want to check for completions
        return lineText.substring(importFromStringStart + 1, offsetInLine);
    }

    /**
     * Suggests a default import binding name derived from the module path, for a declaration whose
     * binding is being typed, as in import | from 'c/myUtil'.
     */
    private void addDefaultImport(final PsiElement element,
                                  @NotNull CompletionResultSet result) {
        final ES6ImportDeclaration importDeclaration = IcPsiUtil.getParentOfType(element, ES6ImportDeclaration.class);
        if (importDeclaration == null) {
            return;
        }

        //Validate import declaration text is valid for use of the dummy identifier
        final int dummyIndex = IcPsiUtil.getStartOffsetInAncestor(importDeclaration, element);
        if (dummyIndex <= -1) {
            return;
        }
        // Removing the completion dummy identifier makes the declaration read as if nothing had
        // been typed at the binding position yet.
        String declarationText = StringUtil.replace(
                importDeclaration.getText(),
                CompletionUtil.DUMMY_IDENTIFIER_TRIMMED,
                ""
        );
        // Accepted only when the stripped text is import, whitespace and from with no binding
        // between them, and the caret lies after import and before from. Because . does not match
        // line breaks, a declaration spanning several lines is rejected. Example: import | from
        // 'c/myUtil' becomes import  from 'c/myUtil'; the caret sits at 7 and from at 8, so it
        // passes.
        if (StringUtil.isEmpty(declarationText)
                || !declarationText.matches("import\\s+from.*")
                || declarationText.lastIndexOf("import", dummyIndex) <= -1
                || declarationText.indexOf("from") <= dummyIndex) {
            return;
        }

        //Don't provide suggestion if we are not sure we are at an import module name
        final ES6FromClause fromClause = PsiTreeUtil.findChildOfType(importDeclaration, ES6FromClause.class);
        if (fromClause == null) {
            return;
        }

        // The name is derived in four steps: unquote the path, keep only the last segment after a
        // slash or dot, drop one trailing double-underscore suffix from the listed set (c, x, r,
        // mdt, e, b, ka, kav, any case), then delete any remaining double underscores. Example:
        // '@salesforce/schema/Account.Foo__c' gives Foo__c, then Foo. 'c/myUtil' gives myUtil.
        String moduleName = StringUtil.unquoteString(fromClause.getReferenceText())
                .replaceFirst("^.*[/.]([^/.]+)", "$1")
                .replaceFirst("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "")
                .replaceAll("__", "");
        // An empty module path such as from '' yields an empty name and no suggestion.
        if (StringUtil.isNotEmpty(moduleName)) {
            result.addElement(
                    LookupElementBuilder.create(moduleName)
                            .withPresentableText(moduleName)
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Variable)
            );
        }
    }

    private void addAuraEnabledApexDeclarations(@NotNull CompletionParameters parameters,
                                                @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        // String.matches must cover the whole prefix, so an empty prefix, foo or @sales all take
        // this branch.
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/apex/")
                            .withPresentableText("@salesforce/apex/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            // The matcher is re-based on the whole typed prefix, so @salesforce/a is compared with
            // the full candidate string and not just the default matcher's text.
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/apex/")
                                    .withPresentableText("@salesforce/apex/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/apex/\\w*")){
            PsiElement element = parameters.getOriginalPosition();
            Project project = element.getProject();
            GlobalSearchScope scope = IcPsiUtil.getSearchScope(element);
            // From here, matching uses a case-insensitive camel-hump matcher over the existing
            // matcher prefix.
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            // Declarations from every indexed short name are pooled in a set, so a type reached
            // through several names appears once. The list is then sorted with
            // ApexDeclarationComparator to give a fixed order.
            Set<ApexTypeDeclaration> declarations = new HashSet<>();
            for (String shortName : AuraEnabledApexDeclarationShortNameIndex.INSTANCE.getAllNames(project)) {
                ContainerUtil.addAllNotNull(declarations, AuraEnabledApexDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(
                        shortName,
                        project,
                        scope)
                );
            }
            List<ApexTypeDeclaration> sortedDeclarations = new ArrayList<>(declarations);
            sortedDeclarations.sort(ApexDeclarationComparator.INSTANCE);
            for (ApexTypeDeclaration declaration : sortedDeclarations) {
                result.addElement(
                        ApexDeclarationReference.createLookupElement(declaration, element)
                );
            }
            // Stopping here keeps every later category out once the caret is inside an Apex path.
            result.stopHere();
        } else if (prefix.matches("^@salesforce/apex/\\w+\\..*")) {
            final PsiElement element = parameters.getOriginalPosition();
            // The type name is everything between the apex path and the last dot. Example:
            // @salesforce/apex/MyController.get gives MyController, and @salesforce/apex/A.B.c
            // gives A.B.
            final String typeName = StringUtil.substringBeforeLast(
                    StringUtil.substringAfter(prefix, "@salesforce/apex/"),
                    "."
            );
            final ApexTypeDeclaration typeDeclaration = StringUtil.isNotEmpty(typeName)
                    ? ApexDeclarationSearch.findTypeDeclaration(typeName, element)
                    : null;
            if (typeDeclaration != null) {
                // The member prefix is the matcher text after Type. ; when the matcher prefix
                // lacks that text, substringAfter yields null and the existing matcher is kept.
                String memberPrefix = StringUtil.substringAfter(result.getPrefixMatcher().getPrefix(), typeName + ".");
                result = memberPrefix != null
                        ? result.withPrefixMatcher(new CamelHumpMatcher(memberPrefix, false))
                        : result;
                for (ApexDeclaration declaration : typeDeclaration.getBodyDeclarations()) {
                    // Only body declarations carrying the AURA_ENABLED annotation are offered.
                    if (declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                        result.addElement(
                                ApexDeclarationReference.createLookupElement(
                                        declaration,
                                        element,
                                        false,
                                        false
                                )
                        );
                    }
                }
            }
            // The result is stopped even when the type does not resolve, so an unknown Type. path
            // gets no suggestions from any later category.
            result.stopHere();
        }
    }

    private void addSObjectsAndFields(@NotNull CompletionParameters parameters,
                                      @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/schema/")
                                    .withPresentableText("@salesforce/schema/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/schema/")
                                    .withPresentableText("@salesforce/schema/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.startsWith("@salesforce/schema/")){
            PsiElement element = parameters.getOriginalPosition();
            Project project = element.getProject();
            GlobalSearchScope scope = IcPsiUtil.getSearchScope(element);
            // fullPrefix is read before the matcher is replaced, because the field branch later
            // needs the text after its last dot.
            final String fullPrefix = result.getPrefixMatcher().getPrefix();
            if (prefix.matches("^@salesforce/schema/\\w*")) {
                result = result.withPrefixMatcher(new CamelHumpMatcher(fullPrefix, false));
                // findSObjectTypes is called with a null name and the caret element's search
                // scope, and every type it returns is offered.
                Collection<ApexClassDeclaration> declarations = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(
                        null,
                        project,
                        scope
                );
                for (ApexClassDeclaration declaration : declarations) {
                    result.addElement(
                            ApexDeclarationReference.createLookupElement(declaration, element)
                    );
                }
            } else if (prefix.matches("^@salesforce/schema/\\w+\\..*")) {
                // Finds the SObject named before the last dot by scanning the file text backward
                // one character at a time and asking for a reference at each offset, rather than
                // by parsing the prefix string.
                ApexTypeDeclaration sObject = null;
                //Crawl backwards from the dot to determine if we are in an SObject
                final PsiFile originalFile = parameters.getOriginalFile();
                final String text = originalFile.getText();
                // lastIndexOf searches backward from the caret offset, so dot is the nearest dot
                // at or before the caret. An empty file gives -1, and the loop below then never
                // runs.
                int dot = StringUtil.isNotEmpty(text) ? text.lastIndexOf(".", parameters.getOffset()) : -1;
                for (int i = dot - 1; i >= 0 && sObject == null; i--) {
                    // Only the segment directly before that dot is scanned: reaching an earlier
                    // dot ends the scan, as does index 0.
                    if (text.charAt(i) == '.') {
                        break;
                    }

                    // Offsets with no reference, or whose target is not an SObject type or field,
                    // are skipped, and the scan moves one character left.
                    final PsiReference reference = originalFile.findReferenceAt(i);
                    final PsiElement resolvedElement = reference != null ? reference.resolve() : null;
                    if (!(resolvedElement instanceof ApexDeclaration)
                            || !SObjectUtil.isSObjectTypeOrField((ApexDeclaration) resolvedElement)) {
                        continue;
                    }

                    final ApexDeclaration apexDeclaration = (ApexDeclaration) resolvedElement;
                    // A type resolves directly, and the loop condition then ends the scan.
                    if (apexDeclaration instanceof ApexTypeDeclaration) {
                        sObject = (ApexTypeDeclaration) apexDeclaration;
                        continue;
                    }

                    ApexExpressionType type = apexDeclaration.getExpressionType();
                    // A field of collection type is replaced by its first type parameter, so a
                    // list of Contact resolves to Contact. The type declaration is kept only if it
                    // is an SObject type; otherwise sObject stays null and the scan continues
                    // leftward.
                    if (type != null && type.isCollectionType()) {
                        type = ArrayUtil.getFirstElement(type.getTypeParameters());
                    }
                    ApexTypeDeclaration typeDeclaration = type != null ? type.getTypeDeclaration() : null;
                    sObject = SObjectUtil.isSObjectType(typeDeclaration) ? typeDeclaration : null;
                }

                if (sObject != null) {
                    // Fields are matched on the text after the last dot of the matcher prefix.
                    // Example: for @salesforce/schema/Account.Na that text is Na.
                    final String prefixSuffix =
                            StringUtil.contains(fullPrefix, ".")
                                    ? StringUtil.substringAfterLast(fullPrefix, ".")
                                    : fullPrefix;
                    result = result.withPrefixMatcher(new CamelHumpMatcher(prefixSuffix, false));
                    // Only accessible body declarations that are SObject fields and for which
                    // isClassField is false are offered.
                    for (ApexDeclaration field : sObject.getAccessibleBodyDeclarations(element)) {
                        if (SObjectUtil.isSObjectField(field) && !ApexDeclarationUtil.isClassField(field)) {
                            result.addElement(ApexDeclarationReference.createLookupElement(field, element));
                        }
                    }
                }
            }
            // Every @salesforce/schema/ prefix stops here, including ones with no resolvable
            // SObject, so later categories never see them.
            result.stopHere();
        }
    }

    private void addStaticResources(@NotNull CompletionParameters parameters,
                                    @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/resourceUrl/")
                            .withPresentableText("@salesforce/resourceUrl/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/resourceUrl/")
                                    .withPresentableText("@salesforce/resourceUrl/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/resourceUrl/\\w*")){
            PsiElement element = parameters.getOriginalPosition();
            Project project = element.getProject();
            GlobalSearchScope scope = IcPsiUtil.getSearchScope(element);
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            // Files are found by the resource-meta.xml extension within the caret element's search
            // scope.
            Collection<VirtualFile> resourceFiles = FilenameIndex.getAllFilesByExt(project, "resource-meta.xml", scope);
            for (VirtualFile file : resourceFiles) {
                Icon icon = AllIcons.FileTypes.Unknown;
                // Only metadata files whose companion file MetaXmlFileType can find are listed.
                // The companion's file type supplies the icon, and the Unknown icon is kept when
                // it has no type.
                final VirtualFile resourceFile = MetaXmlFileType.getMetadataFile(file);
                if (resourceFile != null) {
                    final FileType fileType = resourceFile.getFileType();
                    if (fileType != null) {
                        icon = fileType.getIcon();
                    }

                    // Example: logo.resource-meta.xml loses -meta.xml to give logo.resource, then
                    // .resource to give logo. String.replace removes every occurrence, not only a
                    // trailing one.
                    final String name = file.getName().replace("-meta.xml", "").replace(".resource", "");
                    result.addElement(
                            LookupElementBuilder.create(name)
                                    .withPresentableText(name)
                                    .withCaseSensitivity(true)
                                    .withIcon(icon)
                    );
                }
            }
            // Once inside the resourceUrl path, no later category adds entries.
            result.stopHere();
        }
    }

    private void addContentAssets(@NotNull CompletionParameters parameters,
                                    @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/contentAssetUrl/")
                            .withPresentableText("@salesforce/contentAssetUrl/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/contentAssetUrl/")
                                    .withPresentableText("@salesforce/contentAssetUrl/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/contentAssetUrl/\\w*")){
            PsiElement element = parameters.getOriginalPosition();
            Project project = element.getProject();
            GlobalSearchScope scope = IcPsiUtil.getSearchScope(element);
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            Collection<VirtualFile> resourceFiles = FilenameIndex.getAllFilesByExt(project, "asset-meta.xml", scope);
            for (VirtualFile file : resourceFiles) {
                Icon icon = AllIcons.FileTypes.Unknown;
                final VirtualFile resourceFile = MetaXmlFileType.getMetadataFile(file);
                if (resourceFile != null) {
                    final FileType fileType = resourceFile.getFileType();
                    if (fileType != null) {
                        icon = fileType.getIcon();
                    }

                    // Example: banner.asset-meta.xml becomes banner.
                    final String name = file.getName().replace("-meta.xml", "").replace(".asset", "");
                    result.addElement(
                            LookupElementBuilder.create(name)
                                    .withPresentableText(name)
                                    .withCaseSensitivity(true)
                                    .withIcon(icon)
                    );
                }
            }
            result.stopHere();
        }
    }

    private void addLabels(@NotNull CompletionParameters parameters,
                           @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/label/")
                            .withPresentableText("@salesforce/label/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/label/")
                                    .withPresentableText("@salesforce/label/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/label/\\w*")){
            final PsiElement element = parameters.getOriginalPosition();
            // Namespace of the file being edited; labels in this namespace, or in none, are shown
            // under c.
            final String currentNamespace = NamespaceUtil.getNamespace(element);
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            // A linked-set multimap holds one key per completion text, and each key keeps every
            // distinct label element that produced that text, in insertion order.
            MultiMap<String, PsiElement> completions = MultiMap.createLinkedSet();
            MultiMap<String, PsiElement> labels = MetadataCompletionUtil.getCustomLabels(element);
            List<String> sortedLabels = new ArrayList<>(labels.keySet());
            // This case-insensitive order only sets the insertion order into completions; the keys
            // are sorted again below.
            sortedLabels.sort(String::compareToIgnoreCase);
            for (String labelName : sortedLabels) {
                Collection<PsiElement> labelElements = labels.get(labelName);
                for (PsiElement labelElement : labelElements) {
                    String namespace = MetadataCompletionUtil.getCustomLabelNamespace(labelElement);
                    // Labels from any other namespace keep their own namespace as the qualifier;
                    // the comparison ignores case.
                    if (StringUtil.isEmpty(namespace) || StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
                        namespace = "c";
                    }
                    String namespacePrefix = namespace + ".";

                    // A label name that already begins with the qualifier is not prefixed twice.
                    // Example: Greeting with no namespace becomes c.Greeting, while ns.Greeting
                    // from namespace ns stays ns.Greeting.
                    String completionText =
                            StringUtil.startsWithIgnoreCase(labelName, namespacePrefix)
                                    ? labelName
                                    : namespacePrefix + labelName;
                    completions.putValue(completionText, labelElement);
                }
            }
            // Keys are sorted in natural, case-sensitive order, so names starting with an
            // uppercase letter come before lowercase ones.
            List<String> sortedCompletions = new ArrayList<>(completions.keySet());
            sortedCompletions.sort(null);
            for (String completion : sortedCompletions) {
                Collection<PsiElement> completionElements = completions.get(completion);
                for (PsiElement compElement : completionElements) {
                    // One element is added for each label element behind a text, each tied to its
                    // PSI element through the two-argument create.
                    result.addElement(
                            LookupElementBuilder.create(compElement, completion)
                                    .withPresentableText(completion)
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Variable)
                    );
                }
            }
            result.stopHere();
        }
    }

    private void addUserPermissions(@NotNull CompletionParameters parameters,
                                    @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/userPermission/")
                            .withPresentableText("@salesforce/userPermission/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/userPermission/")
                                    .withPresentableText("@salesforce/userPermission/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/userPermission/\\w*")){
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            // Names are added unfiltered, and the camel-hump matcher set just above decides which
            // ones are shown.
            for (String name : USER_PERMISSION_NAMES) {
                result.addElement(
                        LookupElementBuilder.create(name)
                                .withPresentableText(name)
                                .withCaseSensitivity(true)
                                .withIcon(AllIcons.Nodes.SecurityRole)
                );
            }
            result.stopHere();
        }
    }

    private void addCustomPermissions(@NotNull CompletionParameters parameters,
                                    @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/customPermission/")
                            .withPresentableText("@salesforce/customPermission/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/customPermission/")
                                    .withPresentableText("@salesforce/customPermission/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/customPermission/\\w*")){
            PsiElement element = parameters.getOriginalPosition();
            String currentNamespace = NamespaceUtil.getNamespace(element);
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            Set<String> customPermissions = new HashSet<>();
            Project project = element.getProject();
            Module currentModule = IcPsiUtil.findModuleForPsiElement(element);
            // The extension comes from CustomPermissionFileType for the caret's module, so the
            // search follows whatever extension that module uses.
            Collection<VirtualFile> applicationFiles = FilenameIndex.getAllFilesByExt(
                    project,
                    CustomPermissionFileType.getDefaultExtension(currentModule),
                    IcPsiUtil.getSearchScope(element)
            );
            for (VirtualFile file : applicationFiles) {
                String name = IcMetadataUtil.getMetadataName(currentModule, file);
                final PsiFile appFile = PsiManager.getInstance(project).findFile(file);
                final String namespace = appFile != null ? NamespaceUtil.getNamespace(appFile) : null;
                // Files from a different, non-empty namespace are qualified as namespace__name,
                // e.g. ns__MyPerm. Unlike labels, this uses an exact, case-sensitive comparison.
                if (StringUtil.isNotEmpty(namespace) && !StringUtil.equals(currentNamespace, namespace)) {
                    name = namespace + "__" + name;
                }
                customPermissions.add(name);
            }
            // The set removes duplicate names, and the list sorts them in natural order before
            // they are added.
            List<String> sortedNames = new ArrayList<>(customPermissions);
            sortedNames.sort(null);
            for (String name : sortedNames) {
                result.addElement(
                        LookupElementBuilder.create(name)
                                .withPresentableText(name)
                                .withCaseSensitivity(true)
                                .withIcon(AllIcons.Nodes.SecurityRole)
                );
            }
            result.stopHere();
        }
    }

    private void addMessageChannels(@NotNull CompletionParameters parameters,
                                    @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        if (prefix.matches("^[@\\w]*")) {
            result.addElement(
                    LookupElementBuilder.create("@salesforce/messageChannel/")
                            .withPresentableText("@salesforce/messageChannel/")
                            .withCaseSensitivity(true)
                            .withIcon(AllIcons.Nodes.Folder)
                            .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
            );
        } else if (prefix.matches("^@salesforce/\\w*")){
            result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix))
                    .addElement(
                            LookupElementBuilder.create("@salesforce/messageChannel/")
                                    .withPresentableText("@salesforce/messageChannel/")
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Folder)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
        } else if (prefix.matches("^@salesforce/messageChannel/\\w*")){
            PsiElement element = parameters.getOriginalPosition();
            String currentNamespace = NamespaceUtil.getNamespace(element);
            result = result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
            Set<String> messageChannels = new HashSet<>();
            Project project = element.getProject();
            Module currentModule = IcPsiUtil.findModuleForPsiElement(element);
            Collection<VirtualFile> messageChannelFiles = FilenameIndex.getAllFilesByExt(
                    project,
                    LightningMessageChannelFileType.getDefaultExtension(currentModule),
                    IcPsiUtil.getSearchScope(element)
            );
            for (VirtualFile file : messageChannelFiles) {
                // The metadata name is converted to its reference form by
                // LightningMessageChannelFileType before any namespace qualifier is applied.
                String name = LightningMessageChannelFileType.metadataNameToReferenceName(
                        IcMetadataUtil.getMetadataName(currentModule, file)
                );
                final PsiFile appFile = PsiManager.getInstance(project).findFile(file);
                final String namespace = appFile != null ? NamespaceUtil.getNamespace(appFile) : null;
                // As with custom permissions, the namespace__ qualifier is added only for a
                // different, non-empty namespace, compared exactly.
                if (StringUtil.isNotEmpty(namespace) && !StringUtil.equals(currentNamespace, namespace)) {
                    name = namespace + "__" + name;
                }
                messageChannels.add(name);
            }
            List<String> sortedNames = new ArrayList<>(messageChannels);
            sortedNames.sort(null);
            for (String name : sortedNames) {
                result.addElement(
                        LookupElementBuilder.create(name)
                                .withPresentableText(name)
                                .withCaseSensitivity(true)
                                .withIcon(AllIcons.Nodes.Weblistener)
                );
            }
            result.stopHere();
        }
    }

    /**
     * Offers custom component namespaces, then component names within one namespace, for prefixes
     * of the form ns or ns/partial. Prefixes starting with @ match neither pattern and are ignored
     * here.
     */
    private void addCustomComponents(@NotNull CompletionParameters parameters,
                                     @NotNull CompletionResultSet result) {
        final String prefix = getPrefix(parameters);
        // An empty prefix, a single word, or word/word* qualifies. Example: c, c/ and c/my pass,
        // while c/a/b does not.
        if (StringUtil.isEmpty(prefix) || prefix.matches("\\w+(/\\w*)?")) {
            final PsiElement element = parameters.getOriginalPosition();
            final Project project = element.getProject();
            final String currentNamespace = NamespaceUtil.getNamespace(element);
            final MultiMap<String, String> completions = MultiMap.createLinkedSet();
            for (final LightningWebComponent customComponent :
                    LightningWebComponentsUtil.getCustomLightningWebComponents(project, element).values()) {
                String componentNamespace = customComponent.namespace;
                // Components with no namespace, or with the current one (ignoring case), are
                // grouped under c, as labels are.
                if (StringUtil.isEmpty(componentNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, componentNamespace)) {
                    componentNamespace = "c";
                }
                completions.putValue(componentNamespace, customComponent.originalName);
            }

            // With no slash typed yet, each namespace is offered in sorted order as ns/, shown as
            // just ns, with AutoPopupInsertHandler attached.
            if (StringUtil.isEmpty(prefix) || prefix.matches("\\w+")) {
                final Set<String> componentNamespaces = completions.keySet();
                final List<String> sortedComponentNamespaces = new ArrayList<>(componentNamespaces);
                sortedComponentNamespaces.sort(null);
                for (final String componentNamespace : sortedComponentNamespaces) {
                    result.addElement(
                            LookupElementBuilder.create(componentNamespace + "/")
                                    .withPresentableText(componentNamespace)
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Package)
                                    .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)
                    );
                }
            } else if (prefix.matches("\\w+/\\w*")) {
                // For c/my the namespace is c, and only the original names of its components are
                // listed, sorted. A namespace with no components adds nothing but still stops the
                // result.
                final String propertyCompletionNamespace = StringUtil.substringBefore(prefix, "/");
                // The lightning namespace is not served here and the result is not stopped, so the
                // chain goes on to addStandardModules.
                if (StringUtil.isNotEmpty(propertyCompletionNamespace)
                        && !StringUtil.equals("lightning", propertyCompletionNamespace)) {
                    final Collection<String> componentNames = completions.get(propertyCompletionNamespace);
                    final List<String> sortedComponentNames = new ArrayList<>(componentNames);
                    sortedComponentNames.sort(null);
                    for (final String originalName : sortedComponentNames) {
                        result.addElement(
                                LookupElementBuilder.create(originalName)
                                        .withPresentableText(originalName)
                                        .withCaseSensitivity(true)
                                        .withIcon(LightningWebComponentsUtil.LIGHTNING_WEB_COMPONENT_ICON)
                        );
                    }
                    // Once a component namespace is chosen, no later category adds entries.
                    result.stopHere();
                }
            }
        }
    }

    /**
     * Suggests module names declared in the bundled /lwc/typings resource folder that start with
     * the typed prefix. It is skipped in TextMate mode and on community editions, and needs at
     * least one slash in the prefix.
     */
    private void addStandardModules(@NotNull CompletionParameters parameters,
                                    @NotNull CompletionResultSet result) {
        if (TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
            return;
        }

        if (IcPlatformUtil.isCommunityEdition()) {
            return;
        }

        final String prefix = getPrefix(parameters);
        // A bare word without a slash is never matched against module names.
        if (!prefix.contains("/")) {
            return;
        }

        //Module names are sourced from the bundled LWC typings
        final CompletionResultSet lookupResult = result
                .withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(prefix));
        // The typings folder is located through this class's resource lookup and converted to a
        // VFS URL. An absent or non-directory resource ends the method without adding anything.
        final URL url = getClass().getResource("/lwc/typings");
        final String resourceUrl = url != null ? VfsUtil.convertFromUrl(url) : null;
        final VirtualFile typingsFolder = resourceUrl != null
                ? VirtualFileManager.getInstance().findFileByUrl(resourceUrl)
                : null;
        if (typingsFolder == null || !typingsFolder.isDirectory()) {
            return; //No typings source available
        }

        final Project project = parameters.getOriginalPosition().getProject();
        // Only direct children of the folder are examined, and each must parse as a JSFile. Its
        // top-level TypeScriptModule children are the candidates.
        for (final VirtualFile file : typingsFolder.getChildren()) {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            final JSFile jsFile = psiFile instanceof JSFile ? (JSFile) psiFile : null;
            TypeScriptModule[] modules = jsFile != null
                    ? PsiTreeUtil.getChildrenOfType(jsFile, TypeScriptModule.class)
                    : null;
            if (modules == null) {
                continue; //No modules in the JavaScript file
            }

            //Find the matching module entries to suggest
            for (final TypeScriptModule module : modules) {
                final String moduleName = module.getName();
                if (moduleName == null) {
                    continue;
                }

                // A module name such as module:'x/y' or "x/y" is reduced to x/y by dropping the
                // module: prefix and the quotes.
                String moduleShortName = StringUtil.unquoteString(moduleName.replaceFirst("^module:", ""));
                // The whole prefix must match the start of the module name, ignoring case.
                // Example: x/ matches x/y, while y/ does not.
                if (!StringUtil.startsWithIgnoreCase(moduleShortName, prefix)) {
                    continue; //Not a match
                }

                // Entries go to lookupResult, whose matcher holds the full prefix, and are created
                // with JSLookupPriority.MAX_PRIORITY.
                lookupResult.addElement(
                        JSLookupUtilImpl.createPrioritizedLookupItem(
                                module,
                                moduleShortName,
                                JSLookupPriority.MAX_PRIORITY
                        )
                );
            }
        }
    }
}
