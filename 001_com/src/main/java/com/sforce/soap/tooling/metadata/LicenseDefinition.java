/*
 * Maps a license definition for XML binding as a Metadata subtype, with JAXB binding the fields
 * directly in the sequence that propOrder lists. The String fields marked required are set through
 * plain setters that accept null. The primitive int and boolean fields always hold a value,
 * defaulting to 0 or false. The nested permission list is built lazily by its getter.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseDefinition", propOrder = {
        "aggregationGroup",
        "description",
        "isPublished",
        "label",
        "licensedCustomPermissions",
        "licensingAuthority",
        "licensingAuthorityProvider",
        "minPlatformVersion",
        "origin",
        "revision",
        "trialLicenseDuration",
        "trialLicenseQuantity"
})
public class LicenseDefinition
        extends Metadata {

    // The required flag marks the element as mandatory in the binding, but nothing here checks it,
    // so callers must set it before marshalling.
    @XmlElement(required = true)
    protected String aggregationGroup;
    protected String description;
    // A primitive boolean, so it is false unless set and cannot express an absent value; the
    // getter is named isIsPublished after the field.
    protected boolean isPublished;
    @XmlElement(required = true)
    protected String label;
    // Each entry pairs a custom permission with a license definition name; the field stays null
    // until the getter or unmarshalling fills it.
    protected List<LicensedCustomPermissions> licensedCustomPermissions;
    @XmlElement(required = true)
    protected String licensingAuthority;
    @XmlElement(required = true)
    protected String licensingAuthorityProvider;
    // These int fields are 0 when never set, and 0 is written out like any other number because an
    // int cannot be null.
    protected int minPlatformVersion;
    @XmlElement(required = true)
    protected String origin;
    protected int revision;
    protected int trialLicenseDuration;
    protected int trialLicenseQuantity;

    public String getAggregationGroup() {
        return aggregationGroup;
    }

    public void setAggregationGroup(String value) {
        this.aggregationGroup = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public boolean isIsPublished() {
        return isPublished;
    }

    public void setIsPublished(boolean value) {
        this.isPublished = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    // Creates an empty ArrayList on first use and returns that same live list, so the caller's
    // additions become part of this object; no setter replaces it.
    public List<LicensedCustomPermissions> getLicensedCustomPermissions() {
        if (licensedCustomPermissions == null) {
            licensedCustomPermissions = new ArrayList<LicensedCustomPermissions>();
        }
        return this.licensedCustomPermissions;
    }

    public String getLicensingAuthority() {
        return licensingAuthority;
    }

    public void setLicensingAuthority(String value) {
        this.licensingAuthority = value;
    }

    public String getLicensingAuthorityProvider() {
        return licensingAuthorityProvider;
    }

    public void setLicensingAuthorityProvider(String value) {
        this.licensingAuthorityProvider = value;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setMinPlatformVersion(int value) {
        this.minPlatformVersion = value;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String value) {
        this.origin = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public int getTrialLicenseDuration() {
        return trialLicenseDuration;
    }

    public void setTrialLicenseDuration(int value) {
        this.trialLicenseDuration = value;
    }

    public int getTrialLicenseQuantity() {
        return trialLicenseQuantity;
    }

    public void setTrialLicenseQuantity(int value) {
        this.trialLicenseQuantity = value;
    }

}
