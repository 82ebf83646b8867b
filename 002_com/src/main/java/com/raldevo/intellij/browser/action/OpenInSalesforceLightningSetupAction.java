/*
 * Maps a metadata component to a Lightning Setup path and returns it prefixed with
 * "lightning/setup/". Objects themselves are routed by name suffix to a suffix-specific page or to
 * Object Manager details. Components under an object are routed by the parent's suffix and then by
 * their own type to an Object Manager section. Any other component falls back to a generic page
 * address built from its type and ID.
 */
package com.raldevo.intellij.browser.action;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.CustomObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action used to open the current file to the corresponding Lightning Setup page.
 *
 */
public class OpenInSalesforceLightningSetupAction extends AbstractOpenInSalesforceSetupAction {
    /**
     * Passes "Lightning" to the abstract base, which drives this subclass through getUrl.
     */
    public OpenInSalesforceLightningSetupAction() {
        super("Lightning");
    }

    @NotNull
    @Override
    protected String getUrl(@NotNull ForceComApiClient client, @NotNull String metadataName, @NotNull String metadataType, @NotNull String metadataId, @Nullable String parentName, @Nullable String parentType, @Nullable String parentId, @NotNull ProgressIndicator progressIndicator) {
        // Stays the raw metadata type unless an object branch replaces it, and only the final
        // fallback still reads the raw value.
        String prefix = metadataType;

        String sfdxPath;
        if (IcMetadataUtil.isMetadataType(CustomObject.class, metadataType)) {
            // Suffix checks ignore case and run in the order __mdt, __b, __e, __x; a name matching
            // none, such as "Account", opens Object Manager details.
            if (StringUtil.endsWithIgnoreCase(metadataName, "__mdt")) {
                prefix = "CustomMetadata";
                sfdxPath = prefix + "/page?address=/" + metadataId;
            } else if (!StringUtil.endsWithIgnoreCase(metadataName, "__b")) {
                if (!StringUtil.endsWithIgnoreCase(metadataName, "__e")) {
                    if (!StringUtil.endsWithIgnoreCase(metadataName, "__x")) {
                        // For example, an ID of 01I000 gives
                        // "lightning/setup/ObjectManager/01I000/Details/view".
                        sfdxPath = "ObjectManager/" + metadataId + "/Details/view";
                    } else {
                        prefix = "ExternalObject";
                        sfdxPath = prefix + "/page?address=/" + metadataId;
                    }
                } else {
                    prefix = "EventObject";
                    sfdxPath = prefix + "/page?address=/" + metadataId;
                }
            } else {
                prefix = "BigObject";
                sfdxPath = prefix + "/page?address=/" + metadataId;
            }
        } else {
            String parentSfdxPath;
            if (IcMetadataUtil.isMetadataType(CustomObject.class, parentType)) {
                if (StringUtil.endsWithIgnoreCase(parentName, "__mdt")) {
                    // Custom metadata children split three ways: fields open through an Object
                    // Manager address, validation rules through a CustomMetadata address, and
                    // anything else opens the parent type itself.
                    if ("CustomField".equals(metadataType)) {
                        parentSfdxPath = "ObjectManager";
                        sfdxPath = parentSfdxPath + "/page?address=/" + metadataId;
                    } else if ("ValidationRule".equals(metadataType)) {
                        parentSfdxPath = "CustomMetadata";
                        sfdxPath = parentSfdxPath + "/page?address=/" + metadataId;
                    } else {
                        // Uses parentId rather than metadataId, so the page shown is the parent
                        // type and not the component.
                        sfdxPath = "CustomMetadata" + "/page?address=/" + parentId;
                    }
                } else if (StringUtil.endsWithIgnoreCase(parentName, "__b")) {
                    sfdxPath = "BigObject" + "/page?address=/" + metadataId;
                } else if (StringUtil.endsWithIgnoreCase(parentName, "__e")) {
                    sfdxPath = "EventObject" + "/page?address=/" + metadataId;
                } else if (StringUtil.endsWithIgnoreCase(parentName, "__x")) {
                    sfdxPath = "ExternalObject" + "/page?address=/" + metadataId;
                } else {
                    // Maps each supported child type to its Object Manager section; unlisted types
                    // leave the section null.
                    String section;
                    if ("CustomField".equals(metadataType)) {
                        section = "FieldsAndRelationships";
                    } else if ("CompactLayout".equals(metadataType)) {
                        section = "CompactLayouts";
                    } else if ("FieldSet".equals(metadataType)) {
                        section = "FieldSets";
                    } else if ("RecordType".equals(metadataType)) {
                        section = "RecordTypes";
                    } else if ("ValidationRule".equals(metadataType)) {
                        section = "ValidationRules";
                    } else {
                        section = null;
                    }

                    if (section != null) {
                        // For example, a CustomField 00N1 on parent 01I2 gives
                        // "lightning/setup/ObjectManager/01I2/FieldsAndRelationships/00N1/view".
                        sfdxPath = "ObjectManager/" + parentId + "/" + section + "/" + metadataId + "/view";
                    } else {
                        // Falls back to the parent object's details page when the child type has
                        // no section.
                        sfdxPath = "ObjectManager/" + parentId + "/Details/view";
                    }
                }
            } else {
                // For example, an ApexClass with ID 01p3 gives
                // "lightning/setup/ApexClass/page?address=/01p3".
                sfdxPath = prefix + "/page?address=/" + metadataId;
            }
        }

        return "lightning/setup/" + sfdxPath;
    }
}
