package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.AuthType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CloudServiceProvider complex type.
 * 
 * 
 */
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

    // Fields must stay in step with propOrder in the XmlType annotation. Renaming or adding one
    // without updating that list makes JAXB context creation fail. Required marks the schema only;
    // the setters take null and do no checking.
    @XmlElement(required = true)
    protected String authParams;
    // Declared as xs:string in the schema, so the element carries a plain text value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected AuthType authType;
    @XmlElement(required = true)
    protected String baseApiUrl;
    // Repeated element with no setter. Callers add entries through getCloudServiceProviderApis.
    protected List<CloudServiceProviderApi> cloudServiceProviderApis;
    @XmlElement(required = true)
    protected String externalId;
    @XmlElement(required = true)
    protected String name;
    // The four send flags are boxed and not nillable. Null means unset and leaves the element out,
    // which differs from an explicit false.
    protected Boolean sendAggregatedLicenses;
    protected Boolean sendLicenseInfo;
    protected Boolean sendTenantChange;
    protected Boolean sendTenantUsage;

    /**
     * Gets the value of the authParams property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthParams() {
        // Returned as stored; this class neither parses nor validates the contents.
        return authParams;
    }

    /**
     * Sets the value of the authParams property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthParams(String value) {
        this.authParams = value;
    }

    /**
     * Gets the value of the authType property.
     * 
     * @return
     *     possible object is
     *     {@link AuthType }
     *     
     */
    public AuthType getAuthType() {
        return authType;
    }

    /**
     * Sets the value of the authType property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthType }
     *     
     */
    public void setAuthType(AuthType value) {
        this.authType = value;
    }

    /**
     * Gets the value of the baseApiUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBaseApiUrl() {
        return baseApiUrl;
    }

    /**
     * Sets the value of the baseApiUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBaseApiUrl(String value) {
        this.baseApiUrl = value;
    }

    /**
     * Gets the value of the cloudServiceProviderApis property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cloudServiceProviderApis property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCloudServiceProviderApis().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CloudServiceProviderApi }
     * 
     * 
     */
    public List<CloudServiceProviderApi> getCloudServiceProviderApis() {
        // Lazily created, so the getter never returns null. An empty list marshals as no elements
        // and so reads back the same as an absent one.
        if (cloudServiceProviderApis == null) {
            cloudServiceProviderApis = new ArrayList<CloudServiceProviderApi>();
        }
        return this.cloudServiceProviderApis;
    }

    /**
     * Gets the value of the externalId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * Sets the value of the externalId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalId(String value) {
        this.externalId = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the sendAggregatedLicenses property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSendAggregatedLicenses() {
        // Returns null when the flag was never set. Check before unboxing, or a
        // NullPointerException follows.
        return sendAggregatedLicenses;
    }

    /**
     * Sets the value of the sendAggregatedLicenses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendAggregatedLicenses(Boolean value) {
        this.sendAggregatedLicenses = value;
    }

    /**
     * Gets the value of the sendLicenseInfo property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSendLicenseInfo() {
        return sendLicenseInfo;
    }

    /**
     * Sets the value of the sendLicenseInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendLicenseInfo(Boolean value) {
        this.sendLicenseInfo = value;
    }

    /**
     * Gets the value of the sendTenantChange property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSendTenantChange() {
        return sendTenantChange;
    }

    /**
     * Sets the value of the sendTenantChange property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendTenantChange(Boolean value) {
        this.sendTenantChange = value;
    }

    /**
     * Gets the value of the sendTenantUsage property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSendTenantUsage() {
        return sendTenantUsage;
    }

    /**
     * Sets the value of the sendTenantUsage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendTenantUsage(Boolean value) {
        this.sendTenantUsage = value;
    }

}
