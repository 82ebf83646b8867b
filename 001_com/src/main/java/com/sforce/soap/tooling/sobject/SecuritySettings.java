/*
 * Holds the security settings record for JAXB as a subclass of SObject. It groups three related
 * records, network access, password policies and session settings, each as a nested object
 * alongside its Id string, plus a durable id, a full name and a metadata payload. JAXB binds the
 * fields directly in propOrder sequence, and the accessors just read and write them.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecuritySettings", propOrder = {"durableId", "fullName", "metadata", "networkAccess", "networkAccessId", "passwordPolicies", "passwordPoliciesId", "sessionSettings", "sessionSettingsId"})
public class SecuritySettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The qualified name is needed because SecuritySettings alone means this class, while the
    // field holds the same-named type from the metadata package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.SecuritySettings metadata;
    // Each nested record here has a matching Id field below it. The class never keeps a pair in
    // step, so a caller that swaps a related record must update its Id as well.
    @XmlElement(name = "NetworkAccess", nillable = true)
    protected NetworkAccess networkAccess;
    @XmlElement(name = "NetworkAccessId", nillable = true)
    protected String networkAccessId;
    @XmlElement(name = "PasswordPolicies", nillable = true)
    protected PasswordPolicies passwordPolicies;
    @XmlElement(name = "PasswordPoliciesId", nillable = true)
    protected String passwordPoliciesId;
    @XmlElement(name = "SessionSettings", nillable = true)
    protected SessionSettings sessionSettings;
    @XmlElement(name = "SessionSettingsId", nillable = true)
    protected String sessionSettingsId;

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public com.sforce.soap.tooling.metadata.SecuritySettings getMetadata() {
        return this.metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.SecuritySettings metadata) {
        this.metadata = metadata;
    }

    // Returns the stored reference rather than a copy, so edits made to the result change this
    // record's nested object.
    public NetworkAccess getNetworkAccess() {
        return this.networkAccess;
    }

    public void setNetworkAccess(NetworkAccess networkAccess) {
        this.networkAccess = networkAccess;
    }

    public String getNetworkAccessId() {
        return this.networkAccessId;
    }

    public void setNetworkAccessId(String networkAccessId) {
        this.networkAccessId = networkAccessId;
    }

    public PasswordPolicies getPasswordPolicies() {
        return this.passwordPolicies;
    }

    public void setPasswordPolicies(PasswordPolicies passwordPolicies) {
        this.passwordPolicies = passwordPolicies;
    }

    public String getPasswordPoliciesId() {
        return this.passwordPoliciesId;
    }

    public void setPasswordPoliciesId(String passwordPoliciesId) {
        this.passwordPoliciesId = passwordPoliciesId;
    }

    public SessionSettings getSessionSettings() {
        return this.sessionSettings;
    }

    public void setSessionSettings(SessionSettings sessionSettings) {
        this.sessionSettings = sessionSettings;
    }

    public String getSessionSettingsId() {
        return this.sessionSettingsId;
    }

    // Like every setter here, this accepts null, which marshals as a nil element because the field
    // is nillable.
    public void setSessionSettingsId(String sessionSettingsId) {
        this.sessionSettingsId = sessionSettingsId;
    }

}
