/*
 * Resolves IDE help topic IDs for the plugin's dialogs and settings pages to user-guide page URLs.
 * Each key is a fully qualified class name, and the build options dialog gets one key per build
 * operation: its class name, a dot and the operation's enum name. getHelpTopicPrefix gives the
 * prefix that all these keys share, and getHelpPageUrl looks up one ID exactly and joins its page
 * name to the base URL.
 */
package com.raldevo.intellij.help;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptionsDialog;
import com.raldevo.intellij.filetype.CreateApexTriggerDialog;
import com.raldevo.intellij.filetype.CreateLightningWebComponentDialog;
import com.raldevo.intellij.filetype.CreateLightningWebComponentJavaScriptFileDialog;
import com.raldevo.intellij.filetype.CreateStaticResourceDialog;
import com.raldevo.intellij.formatter.ApexCodeStyleSettingsProvider;
import com.raldevo.intellij.license.LicenseEntryDialog;
import com.raldevo.intellij.license.OfflineActivationDialog;
import com.raldevo.intellij.settings.application.AuthorizeSfdxOrgDialog;
import com.raldevo.intellij.settings.application.CreateSfdxScratchOrgDialog;
import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.TrialExtensionDialog;
import com.raldevo.intellij.settings.module.RaldeVoModuleConfigurable;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetEditor;

import com.intellij.openapi.help.WebHelpProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoWebHelpProvider extends WebHelpProvider {
    /**
     * Every key below is the name of a class under com.raldevo, so each one starts with
     * this prefix.
     */
    private static final String HELP_TOPIC_PREFIX = "com.raldevo.";
    /**
     * Page names are joined to this base URL with no separator, so it must keep its trailing
     * slash.
     */
    private static final String USER_GUIDE_BASE_URL = "https://docs.example/product/wiki/User_Guide/";
    /**
     * Double-brace initialization fills an anonymous HashMap subclass once when the class loads.
     * Several keys share one page: the module configurable and facet editor share a page, and so
     * do both Lightning Web Component dialogs. Keys that end in an anchor open a section of the
     * page.
     */
    private static final Map<String, String> HELP_TOPICS = new HashMap<String, String>() {{
        put(RaldeVoApplicationConfigurable.class.getName(), "Configuring_Application_Settings");

        put(LicenseEntryDialog.class.getName(), "Managing_Your_Illuminated_Cloud_License#markdown-header-activating-a-license");
        put(OfflineActivationDialog.class.getName(), "Managing_Your_Illuminated_Cloud_License#markdown-header-activating-and-deactivating-your-license-offline");
        put(TrialExtensionDialog.class.getName(), "Managing_Your_Illuminated_Cloud_License");

        put(ApexCodeStyleSettingsProvider.class.getName(), "Configuring_IDE_Features#markdown-header-code-style");

        put(CreateSfdxScratchOrgDialog.class.getName(), "Configuring_Connections#markdown-header-connections-to-new-salesforce-dx-scratch-orgs");
        put(AuthorizeSfdxOrgDialog.class.getName(), "Configuring_Connections#markdown-header-oauth-connections-to-existing-salesforce-orgs");

        put(RaldeVoModuleConfigurable.class.getName(), "Managing_Metadata_Subscription");
        put(RaldeVoModuleFacetEditor.class.getName(), "Managing_Metadata_Subscription");

        put(CreateApexTriggerDialog.class.getName(), "Creating_Metadata#markdown-header-apex-trigger");
        put(CreateStaticResourceDialog.class.getName(), "Creating_Metadata#markdown-header-static-resource");
        put(CreateLightningWebComponentDialog.class.getName(), "Creating_Metadata#markdown-header-lightning-web-component");
        put(CreateLightningWebComponentJavaScriptFileDialog.class.getName(), "Creating_Metadata#markdown-header-lightning-web-component");

        // These keys exist only for the three operations listed, e.g. the dialog's class name
        // followed by ".DEPLOY". An ID for any other operation finds no page.
        put(BuildOptionsDialog.class.getName() + "." + BuildOperation.DEPLOY.name(), "Deploying_Metadata");
        put(BuildOptionsDialog.class.getName() + "." + BuildOperation.RETRIEVE.name(), "Retrieving_Metadata");
        put(BuildOptionsDialog.class.getName() + "." + BuildOperation.DELETE.name(), "Removing_Metadata");
    }};

    @NotNull
    public String getHelpTopicPrefix() {
        return HELP_TOPIC_PREFIX;
    }

    @Nullable
    public String getHelpPageUrl(@NotNull String helpTopicId) {
        String topic;
        // The lookup is exact and case-sensitive. For example, TrialExtensionDialog's class name
        // resolves to the base URL followed by its page name, with no anchor.
        if( (topic = HELP_TOPICS.get(helpTopicId)) != null ) {
            return USER_GUIDE_BASE_URL + topic;
        }

        // Any ID that is not in the map gives null, even one that carries the prefix.
        return null;
    }
}
