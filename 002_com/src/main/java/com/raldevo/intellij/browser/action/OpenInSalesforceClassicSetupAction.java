/*
 * Classic variant of the setup action that maps a metadata component to a relative URL. An object
 * whose name SObjectUtil does not report as custom and whose id equals its name gets a setup page
 * URL built from that name; every other case returns the metadata id unchanged.
 */
package com.raldevo.intellij.browser.action;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.CustomObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action for viewing setup in Classic.
 */
public class OpenInSalesforceClassicSetupAction extends AbstractOpenInSalesforceSetupAction {

    public OpenInSalesforceClassicSetupAction() {
        super("Classic");
    }

    /**
     * For example, a non-custom object named Account with id Account gives
     * ui/setup/Setup?setupid=Account, while a custom object, an id that differs from the name, or
     * any other metadata type returns the id itself.
     */
    @Override
    @NotNull
    protected String getUrl(@NotNull ForceComApiClient client,
                            @NotNull String metadataName,
                            @NotNull String metadataType,
                            @NotNull String metadataId,
                            @Nullable String urlPrefix,
                            @Nullable String selection,
                            @Nullable String view,
                            @NotNull ProgressIndicator progressIndicator) {

        if (IcMetadataUtil.isMetadataType(CustomObject.class, metadataType)) {

            if (!SObjectUtil.isCustomSObjectName(metadataName) && StringUtil.equals(metadataName, metadataId)) {
                String url = "ui/setup/Setup?setupid=" + metadataName;
                return url;
            }
        }

        return metadataId;
    }
}
