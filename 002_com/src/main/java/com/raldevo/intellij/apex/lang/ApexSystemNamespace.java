/*
 * Lists the Apex system namespaces and answers three questions about a namespace name: is it a
 * system namespace, is it flagged implicit, and does it match the organization namespace
 * configured for the module that holds a given PSI element. The static block builds upper-cased
 * lookup tables from the constants, so the name checks ignore case. isImplicitNamespace combines
 * the implicit-flag test with the organization test, which goes through the project's module and
 * connection settings.
 */
package com.raldevo.intellij.apex.lang;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("SpellCheckingInspection")
public enum ApexSystemNamespace {
    AIACCELERATOR("AIAccelerator", false),
    AITOOLS("AITools", false),
    APEX("Apex", false),
    APEXPAGES("ApexPages", false),
    APPLAUNCHER("AppLauncher", false),
    APPROVAL("Approval", false),
    APPTBOOKING("ApptBooking", false),
    AUTH("Auth", false),
    BROWSER("Browser", false),
    BUSINESSRULE("BusinessRule", false),
    CACHE("Cache", false),
    CANVAS("Canvas", false),
    CARTEXTENSION("CartExtension", false),
    CGCLOUD("CgCloud", false),
    CHATBOTS("ChatBots", false),
    CHATTERANSWERS("ChatterAnswers", false),
    COMMERCE_DX_SAMPLEAPP("Commerce_DX_SampleApp", false),
    COMMERCE_EXTENSION("Commerce_Extension", false),
    COMMERCE_INVENTORY("Commerce_Inventory", false),
    COMMERCE_ORDERMANAGEMENT("Commerce_OrderManagement", false),
    COMMERCECART("CommerceCart", false),
    COMMERCEDXSAMPLEAPP("CommerceDxSampleApp", false),
    COMMERCEEXTENSION("CommerceExtension", false),
    COMMERCEORDERS("CommerceOrders", false),
    COMMERCEPAYMENTS("CommercePayments", false),
    COMMERCEPRICING("CommercePricing", false),
    COMMERCEPROMOTIONS("CommercePromotions", false),
    COMMERCESELFREG("CommerceSelfReg", false),
    COMMERCESTOREPRICING("CommerceStorePricing", false),
    COMMERCESTORETAX("CommerceStoreTax", false),
    COMMERCETAX("CommerceTax", false),
    COMPRESSION("Compression", false),
    CONNECTAPI("ConnectApi", false),
    CONNECTEDCLOUDS("ConnectedClouds", false),
    DATA_MASK("Data_Mask", false),
    DATABASE("Database", false),
    DATABINDING("DataBinding", false),
    DATACLOUD("Datacloud", false),
    DATAPROTECTION("DataProtection", false),
    DATARETRIEVAL("DataRetrieval", false),
    DATASOURCE("DataSource", false),
    DATAWEAVE("DataWeave", false),
    DIGITALTWIN("DigitalTwin", false),
    DISPUTEMANAGEMENT("DisputeManagement", false),
    DOCUMENTREADER("DocumentReader", false),
    DOM("Dom", false),
    DYNAMIC("Dynamic", false),
    EMBEDDEDSERVICE("EmbeddedService", false),
    EUCLOUDPROGRAM("EUCloudProgram", false),
    EVENTBUS("EventBus", false),
    EXTERNALSERVICE("ExternalService", false),
    FLOW("Flow", false),
    FORMULA("Formula", false),
    FORMULAEVAL("FormulaEval", false),
    FSCHOUSEHOLD("FscHousehold", false),
    FSCSERVICEPROCESS("FscServiceProcess", false),
    FSCWMGEN("Fscwmgen", false),
    FUNCTIONS("Functions", false),
    HAMMER("Hammer", false),
    HEALTHCLOUDEXT("HealthCloudExt", false),
    ID_VERIFICATION("Id_Verification", false),
    IND_DOCGEN_API("Ind_Docgen_Api", false),
    IND_MFG_AI_APEX("Ind_Mfg_Ai_Apex", false),
    INDUSTRIES_CLM("Industries_Clm", false),
    INDUSTRIES_DOCGEN("Industries_Docgen", false),
    INDUSTRIESINTEGRATIONFWK("IndustriesIntegrationFwk", false),
    INDUSTRIESSERVICEPROCESS("IndustriesServiceProcess", false),
    INVENTORYPRICING("InventoryPricing", false),
    INVOCABLE("Invocable", false),
    INVOKE("Invoke", false),
    ISVPARTNERS("IsvPartners", false),
    KBMANAGEMENT("KbManagement", false),
    LICENSING("Licensing", false),
    LIVEAGENT("LiveAgent", false),
    LOYALTYMANAGEMENT("LoyaltyManagement", false),
    LXSCHEDULER("LxScheduler", false),
    MALWAREDEFENSE("MalwareDefense", false),
    MAPSLITE("MapsLite", false),
    MESSAGING("Messaging", false),
    METADATA("Metadata", false),
    MLPLATFORM("MLPlatform", false),
    NETWORKSPULSE("NetworksPulse", false),
    NLPPREDICTIONS("NLPPredictions", false),
    NLPSERVICE("NLPService", false),
    OMNICHANNEL("Omnichannel", false),
    OMNISTUDIOCORE("OmniStudioCore", false),
    PACKAGE("Package", false),
    PLACEQUOTE("PlaceQuote", false),
    PREDICTIVE("Predictive", false),
    PREF_CENTER("Pref_center", false),
    PRFMASSTT("PrfmAsstt", false),
    PRIVACY_CENTER("Privacy_Center", false),
    PROCESS("Process", false),
    PRODUCTCONFIG("ProductConfig", false),
    PROGRAMMANAGEMENT("ProgramManagement", false),
    PUBLICSECTRSLTN("PublicSectrSltn", false),
    QUICKACTION("QuickAction", false),
    READINESS("Readiness", false),
    REPORTS("Reports", false),
    RICHMESSAGING("RichMessaging", false),
    RUNTIME_COMMERCE_OE("Runtime_Commerce_OE", false),
    RUNTIME_COMMERCE_OMS("Runtime_Commerce_OMS", false),
    RUNTIME_CONVERSATION("Runtime_Conversation", false),
    RUNTIME_INDUSTRIES_RECURRENCE_IMPL("Runtime_Industries_Recurrence_Impl", false),
    /**
     * SCHEMA, SYSTEM and TOOLINGAPI are the only constants flagged true, so only their keys go
     * into IMPLICIT_SYSTEM_NAMESPACES.
     */
    SCHEMA("Schema", true),
    SCRT("Scrt", false),
    SEARCH("Search", false),
    SERVICE_CLOUD_VOICE("Service_Cloud_Voice", false),
    SETUP_SERVICE_LIVEMESSAGE("Setup_Service_LiveMessage", false),
    SFDC_CART_SUMM("Sfdc_Cart_Summ", false),
    SFDC_CGCLOUD("Sfdc_Cgcloud", false),
    SFC("Sfc", false),
    SFDC_CAMEO("Sfdc_Cameo", false),
    SFDC_CHECKOUT("Sfdc_Checkout", false),
    SFDC_ENABLEMENT("Sfdc_Enablement", false),
    SFDC_SURVEYS("Sfdc_Surveys", false),
    SITE("Site", false),
    SLACK("Slack", false),
    SOCIAL("Social", false),
    SUBMGMT("SubMgmt", false),
    SUPPORT("Support", false),
    SYSTEM("System", true),
    TERRITORYMGMT("TerritoryMgmt", false),
    TOOLINGAPI("ToolingApi", true),
    TXNSECURITY("TxnSecurity", false),
    TYPESCRIPT("TypeScript", false),
    UIGUIDE("UIGuide", false),
    UMAFORMS("UmaForms", false),
    USERPROVISIONING("UserProvisioning", false),
    VISUALEDITOR("VisualEditor", false),
    WAVE("Wave", false),
    WAVETEMPLATE("WaveTemplate", false),
    WORKFLOW("Workflow", false);

    /**
     * All three tables are keyed by upper-cased enum names, and callers upper-case their input
     * before looking it up, which is what makes the checks ignore case.
     */
    private static final Set<String> SYSTEM_NAMESPACES;
    private static final Set<String> IMPLICIT_SYSTEM_NAMESPACES;
    private static final Map<String, String> PREFERRED_FORMS;

    static {
        SYSTEM_NAMESPACES = new HashSet<>();
        IMPLICIT_SYSTEM_NAMESPACES = new HashSet<>();
        PREFERRED_FORMS = new HashMap<>();
        for (ApexSystemNamespace namespace : values()) {
            String keyForm = namespace.getKeyForm();
            SYSTEM_NAMESPACES.add(keyForm);
            if (namespace.isImplicit()) {
                IMPLICIT_SYSTEM_NAMESPACES.add(keyForm);
            }
            // Maps a key to its display spelling, for example "COMMERCE_DX_SAMPLEAPP" to
            // "Commerce_DX_SampleApp".
            PREFERRED_FORMS.put(keyForm, namespace.getPreferredForm());
        }
    }

    private final String preferredForm;

    private final boolean implicit;

    ApexSystemNamespace(@NotNull String preferredForm, boolean implicit) {
        this.preferredForm = preferredForm;
        this.implicit = implicit;
    }

    @NotNull
    public String getPreferredForm() {
        return preferredForm;
    }

    @NotNull
    public String getKeyForm() {
        return this.name().toUpperCase();
    }

    public boolean isImplicit() {
        return implicit;
    }

    /**
     * Compares with the preferred spelling, ignoring case; null gives false, as
     * String.equalsIgnoreCase does.
     */
    public boolean is(@Nullable String otherForm) {
        return preferredForm.equalsIgnoreCase(otherForm);
    }

    public static boolean isSystemNamespace(@Nullable String namespace) {
        // Null or empty input returns false before toUpperCase is reached; "connectapi" becomes
        // "CONNECTAPI" and gives true.
        return StringUtil.isNotEmpty(namespace) && SYSTEM_NAMESPACES.contains(namespace.toUpperCase());
    }

    public static boolean isImplicitSystemNamespace(@Nullable String namespace) {
        // "system" gives true, while "Database" is a system namespace but gives false here.
        return StringUtil.isNotEmpty(namespace) && IMPLICIT_SYSTEM_NAMESPACES.contains(namespace.toUpperCase());
    }

    /**
     * Every step must succeed for a true result: a non-empty name, a virtual file for the element,
     * that file counted as a source file, a module, a connection, and finally a case-insensitive
     * match.
     */
    public static boolean isOrganizationNamespace(@Nullable String namespace, @Nullable PsiElement contextElement) {
        boolean result = false;
        if (StringUtil.isNotEmpty(namespace)) {
            VirtualFile contextVirtualFile = IcPsiUtil.getVirtualFile(contextElement);
            // An element with no file, or a file the index helper does not report as a source
            // file, leaves the result false.
            if (contextVirtualFile != null && IcIndexUtil.getInstance().isSourceFile(contextVirtualFile, true)) {
                Module contextModule = IcPsiUtil.findModuleForPsiElement(contextElement);
                // If the PSI lookup finds no module, the module is looked up again by file within
                // the element's project.
                if (contextModule == null) {
                    Project contextProject = contextElement != null ? contextElement.getProject() : null;
                    if (contextProject != null) {
                        contextModule = IcFileUtil.findModuleForFile(contextVirtualFile, contextProject);
                    }
                }
                if (contextModule != null) {
                    // If the module has no connection, the result stays false.
                    RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(contextModule);
                    if (connection != null) {
                        // The match ignores case, so "myns" matches a configured "MYNS".
                        result = StringUtil.equalsIgnoreCase(namespace, connection.config().getOrganizationNamespace());
                    }
                }
            }
        }
        return result;
    }

    public static boolean isImplicitNamespace(@Nullable String namespace, @Nullable PsiElement contextElement) {
        // The table check runs first; because of short-circuit evaluation, the module and
        // connection lookup runs only when that check fails.
        return isImplicitSystemNamespace(namespace) || isOrganizationNamespace(namespace, contextElement);
    }

    /**
     * A known name is turned into its listed spelling, so "SYSTEM" gives "System". A null or empty
     * name gives null.
     */
    @Nullable
    public static String getPreferredForm(@Nullable String name) {
        if (StringUtil.isEmpty(name)) {
            return null;
        }
        String preferredForm = PREFERRED_FORMS.get(name.toUpperCase());
        if (preferredForm != null) {
            return preferredForm;
        }
        // An unknown non-empty name comes back unchanged, so "myNs" stays "myNs" rather than
        // becoming null.
        return name;
    }
}
