/*
 * Describes a cloud service provider as a metadata record for XML binding. It holds authentication
 * parameters with an AuthType, a base API URL, a repeatable list of provider APIs, an external id,
 * a name and four optional send flags. JAXB reads and writes the fields directly, following the
 * propOrder list, so reordering that list changes the element order in the XML.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloudServiceProvider", propOrder = {
    "authParams",
    "authType",
    "baseApiUrl",
    "cloudServiceProviderApis",
    "externalId",
    "name",
    "sendAggregatedLicenses",
    "sendLicenseInfo",
    "sendTenantChange",
    "sendTenantUsage"
})
public class CloudServiceProvider
    extends Metadata
{

    // Fields marked required shape the generated schema only; a field left null here is simply
    // omitted when marshalled.
    @XmlElement(required = true)
    protected String authParams;
    // The schema type is declared as string, so the enum travels as its plain text token.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected AuthType authType;
    @XmlElement(required = true)
    protected String baseApiUrl;
    // Optional and repeatable, and reachable only through the lazily created list from its getter.
    protected List<CloudServiceProviderApi> cloudServiceProviderApis;
    @XmlElement(required = true)
    protected String externalId;
    @XmlElement(required = true)
    protected String name;
    // The four send flags are Boolean, so each can be null, which drops its element, as opposed to
    // an explicit false.
    protected Boolean sendAggregatedLicenses;
    protected Boolean sendLicenseInfo;
    protected Boolean sendTenantChange;
    protected Boolean sendTenantUsage;

    public String getAuthParams() {
        return authParams;
    }

    public void setAuthParams(String value) {
        this.authParams = value;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType value) {
        this.authType = value;
    }

    public String getBaseApiUrl() {
        return baseApiUrl;
    }

    public void setBaseApiUrl(String value) {
        this.baseApiUrl = value;
    }

    // Creates the list on first use and returns the live instance. Callers add or remove APIs on
    // it directly, as no setter exists.
    public List<CloudServiceProviderApi> getCloudServiceProviderApis() {
        if (cloudServiceProviderApis == null) {
            cloudServiceProviderApis = new ArrayList<CloudServiceProviderApi>();
        }
        return this.cloudServiceProviderApis;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String value) {
        this.externalId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Boolean isSendAggregatedLicenses() {
        return sendAggregatedLicenses;
    }

    public void setSendAggregatedLicenses(Boolean value) {
        this.sendAggregatedLicenses = value;
    }

    public Boolean isSendLicenseInfo() {
        return sendLicenseInfo;
    }

    public void setSendLicenseInfo(Boolean value) {
        this.sendLicenseInfo = value;
    }

    public Boolean isSendTenantChange() {
        return sendTenantChange;
    }

    public void setSendTenantChange(Boolean value) {
        this.sendTenantChange = value;
    }

    public Boolean isSendTenantUsage() {
        return sendTenantUsage;
    }

    public void setSendTenantUsage(Boolean value) {
        this.sendTenantUsage = value;
    }

}
