/*
 * Carries one EntitlementSettings record as a JAXB-bound SObject subclass, made of ten Boolean
 * flags, a durableId, a fullName and a metadata object. JAXB fills and reads the protected fields
 * directly and writes them in the order propOrder lists. The accessors only get and set fields,
 * with no checks between flags. A flag that restricts a lookup can be set without the enabling
 * flags, and nothing here rejects that. Every field is nillable, so a flag left null goes out as
 * an explicit nil element instead of false.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each property name here must match a field exactly. Under FIELD access, JAXB refuses a context
 * whose propOrder leaves out a mapped field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntitlementSettings", propOrder = {
    "assetLookupLimitedToActiveEntitlementsOnAccount",
    "assetLookupLimitedToActiveEntitlementsOnContact",
    "assetLookupLimitedToSameAccount",
    "assetLookupLimitedToSameContact",
    "durableId",
    "entitlementLookupLimitedToActiveStatus",
    "entitlementLookupLimitedToSameAccount",
    "entitlementLookupLimitedToSameAsset",
    "entitlementLookupLimitedToSameContact",
    "fullName",
    "isEntitlementVersioningEnabled",
    "isEntitlementsEnabled",
    "metadata"
})
public class EntitlementSettings
    extends SObject
{

    // Each Boolean flag has three states: true, false, or null for absent or nil. Code that needs
    // a plain yes or no has to decide what null means before it unboxes the value.
    @XmlElement(name = "AssetLookupLimitedToActiveEntitlementsOnAccount", nillable = true)
    protected Boolean assetLookupLimitedToActiveEntitlementsOnAccount;
    @XmlElement(name = "AssetLookupLimitedToActiveEntitlementsOnContact", nillable = true)
    protected Boolean assetLookupLimitedToActiveEntitlementsOnContact;
    @XmlElement(name = "AssetLookupLimitedToSameAccount", nillable = true)
    protected Boolean assetLookupLimitedToSameAccount;
    @XmlElement(name = "AssetLookupLimitedToSameContact", nillable = true)
    protected Boolean assetLookupLimitedToSameContact;
    // Stored as an opaque String, with no format or length check on set.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "EntitlementLookupLimitedToActiveStatus", nillable = true)
    protected Boolean entitlementLookupLimitedToActiveStatus;
    @XmlElement(name = "EntitlementLookupLimitedToSameAccount", nillable = true)
    protected Boolean entitlementLookupLimitedToSameAccount;
    @XmlElement(name = "EntitlementLookupLimitedToSameAsset", nillable = true)
    protected Boolean entitlementLookupLimitedToSameAsset;
    @XmlElement(name = "EntitlementLookupLimitedToSameContact", nillable = true)
    protected Boolean entitlementLookupLimitedToSameContact;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsEntitlementVersioningEnabled", nillable = true)
    protected Boolean isEntitlementVersioningEnabled;
    @XmlElement(name = "IsEntitlementsEnabled", nillable = true)
    protected Boolean isEntitlementsEnabled;
    // Fully qualified because, inside this class, the simple name EntitlementSettings refers to
    // this class itself and not to the metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.EntitlementSettings metadata;

    // Returns the wrapper as stored, so the result can be null. Assigning it straight to a boolean
    // throws NullPointerException in that case.
    public Boolean isAssetLookupLimitedToActiveEntitlementsOnAccount() {
        return assetLookupLimitedToActiveEntitlementsOnAccount;
    }

    public void setAssetLookupLimitedToActiveEntitlementsOnAccount(Boolean value) {
        this.assetLookupLimitedToActiveEntitlementsOnAccount = value;
    }

    public Boolean isAssetLookupLimitedToActiveEntitlementsOnContact() {
        return assetLookupLimitedToActiveEntitlementsOnContact;
    }

    public void setAssetLookupLimitedToActiveEntitlementsOnContact(Boolean value) {
        this.assetLookupLimitedToActiveEntitlementsOnContact = value;
    }

    public Boolean isAssetLookupLimitedToSameAccount() {
        return assetLookupLimitedToSameAccount;
    }

    public void setAssetLookupLimitedToSameAccount(Boolean value) {
        this.assetLookupLimitedToSameAccount = value;
    }

    public Boolean isAssetLookupLimitedToSameContact() {
        return assetLookupLimitedToSameContact;
    }

    public void setAssetLookupLimitedToSameContact(Boolean value) {
        this.assetLookupLimitedToSameContact = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public Boolean isEntitlementLookupLimitedToActiveStatus() {
        return entitlementLookupLimitedToActiveStatus;
    }

    public void setEntitlementLookupLimitedToActiveStatus(Boolean value) {
        this.entitlementLookupLimitedToActiveStatus = value;
    }

    public Boolean isEntitlementLookupLimitedToSameAccount() {
        return entitlementLookupLimitedToSameAccount;
    }

    public void setEntitlementLookupLimitedToSameAccount(Boolean value) {
        this.entitlementLookupLimitedToSameAccount = value;
    }

    public Boolean isEntitlementLookupLimitedToSameAsset() {
        return entitlementLookupLimitedToSameAsset;
    }

    public void setEntitlementLookupLimitedToSameAsset(Boolean value) {
        this.entitlementLookupLimitedToSameAsset = value;
    }

    public Boolean isEntitlementLookupLimitedToSameContact() {
        return entitlementLookupLimitedToSameContact;
    }

    public void setEntitlementLookupLimitedToSameContact(Boolean value) {
        this.entitlementLookupLimitedToSameContact = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    // The field name already starts with "is", so the getter name repeats it. Renaming the getter
    // would change only the Java API, not the XML, because JAXB binds the field and its
    // @XmlElement name.
    public Boolean isIsEntitlementVersioningEnabled() {
        return isEntitlementVersioningEnabled;
    }

    public void setIsEntitlementVersioningEnabled(Boolean value) {
        this.isEntitlementVersioningEnabled = value;
    }

    public Boolean isIsEntitlementsEnabled() {
        return isEntitlementsEnabled;
    }

    public void setIsEntitlementsEnabled(Boolean value) {
        this.isEntitlementsEnabled = value;
    }

    // Returns the live metadata object, not a copy, so edits through it change what this record
    // marshals.
    public com.sforce.soap.tooling.metadata.EntitlementSettings getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.EntitlementSettings value) {
        this.metadata = value;
    }

}
