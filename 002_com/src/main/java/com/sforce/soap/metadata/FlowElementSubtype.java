/*
 * Lists the subtypes a flow element can carry, each tied to the string used in XML, with value()
 * giving that string and fromValue() reversing it. Three strings repeat those of
 * FlowCollectionProcessorType, but the two enums are separate types, so a constant of one is never
 * a constant of the other.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowElementSubtype")
@XmlEnum
public enum FlowElementSubtype {

    @XmlEnumValue("SortCollectionProcessor")
    SORT_COLLECTION_PROCESSOR("SortCollectionProcessor"),
    @XmlEnumValue("RecommendationMapCollectionProcessor")
    RECOMMENDATION_MAP_COLLECTION_PROCESSOR("RecommendationMapCollectionProcessor"),
    @XmlEnumValue("FilterCollectionProcessor")
    FILTER_COLLECTION_PROCESSOR("FilterCollectionProcessor"),
    @XmlEnumValue("WaitDate")
    WAIT_DATE("WaitDate"),
    @XmlEnumValue("WaitUntilEvent")
    WAIT_UNTIL_EVENT("WaitUntilEvent"),
    @XmlEnumValue("WaitAttribute")
    WAIT_ATTRIBUTE("WaitAttribute"),
    @XmlEnumValue("WaitDuration")
    WAIT_DURATION("WaitDuration"),
    @XmlEnumValue("InteractiveStep")
    INTERACTIVE_STEP("InteractiveStep"),
    @XmlEnumValue("BackgroundStep")
    BACKGROUND_STEP("BackgroundStep"),
    @XmlEnumValue("MuleSoftStep")
    MULE_SOFT_STEP("MuleSoftStep"),
    @XmlEnumValue("ManagedContentRoleInteractiveStep")
    MANAGED_CONTENT_ROLE_INTERACTIVE_STEP("ManagedContentRoleInteractiveStep"),
    @XmlEnumValue("ManagedContentVariantSetLockBackgroundStep")
    MANAGED_CONTENT_VARIANT_SET_LOCK_BACKGROUND_STEP("ManagedContentVariantSetLockBackgroundStep"),
    @XmlEnumValue("ManagedContentVariantSetReadyBackgroundStep")
    MANAGED_CONTENT_VARIANT_SET_READY_BACKGROUND_STEP("ManagedContentVariantSetReadyBackgroundStep"),
    @XmlEnumValue("ManagedContentVariantAutoPublishBackgroundStep")
    MANAGED_CONTENT_VARIANT_AUTO_PUBLISH_BACKGROUND_STEP("ManagedContentVariantAutoPublishBackgroundStep"),
    @XmlEnumValue("ManagedContentVariantAutoUnpublishBackgroundStep")
    MANAGED_CONTENT_VARIANT_AUTO_UNPUBLISH_BACKGROUND_STEP("ManagedContentVariantAutoUnpublishBackgroundStep"),
    @XmlEnumValue("AddPromptInstructions")
    ADD_PROMPT_INSTRUCTIONS("AddPromptInstructions");
    private final String value;

    /**
     * Each constant passes its string here, and the final field keeps it unchanged afterwards.
     */
    FlowElementSubtype(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v against all sixteen strings in declaration order, case-sensitively.
     * "WaitDuration" matches WAIT_DURATION on the seventh comparison. "waitduration" or null
     * matches nothing, and the unmatched text becomes the IllegalArgumentException message.
     */
    public static FlowElementSubtype fromValue(String v) {
        for (FlowElementSubtype c: FlowElementSubtype.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
