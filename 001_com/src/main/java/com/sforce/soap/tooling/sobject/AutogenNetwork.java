package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Network;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields, so logic put into these accessors has no effect on binding.
 * The type name must match the schema. propOrder holds Java field names and fixes element order
 * after the SObject base elements. Every bound field must be listed once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Network", propOrder = {
    "description",
    "durableId",
    "emailSenderAddress",
    "emailSenderName",
    "fullName",
    "logoutUrl",
    "metadata",
    "newSenderAddress",
    "urlPathPrefix"
})
public class AutogenNetwork extends SObject {

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Plain text with no address format check here. Null is written as a nil element.
    @XmlElement(name = "EmailSenderAddress", nillable = true)
    protected String emailSenderAddress;
    @XmlElement(name = "EmailSenderName", nillable = true)
    protected String emailSenderName;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Held as given. No URL parsing or validation happens in this class.
    @XmlElement(name = "LogoutUrl", nillable = true)
    protected String logoutUrl;
    // Nested Network metadata, kept by reference. The setter does not copy it.
    @XmlElement(name = "Metadata", nillable = true)
    protected Network metadata;
    // A separate element from EmailSenderAddress. Setting one never changes the other.
    @XmlElement(name = "NewSenderAddress", nillable = true)
    protected String newSenderAddress;
    // Stored as passed in. No leading slash or other normalisation is applied here.
    @XmlElement(name = "UrlPathPrefix", nillable = true)
    protected String urlPathPrefix;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailSenderAddress() {
        return emailSenderAddress;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailSenderAddress(String value) {
        this.emailSenderAddress = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailSenderName() {
        return emailSenderName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailSenderName(String value) {
        this.emailSenderName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogoutUrl() {
        return logoutUrl;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogoutUrl(String value) {
        this.logoutUrl = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Network }
     *     
     */
    public Network getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Network }
     *     
     */
    public void setMetadata(Network value) {
        this.metadata = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewSenderAddress() {
        return newSenderAddress;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewSenderAddress(String value) {
        this.newSenderAddress = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrlPathPrefix() {
        return urlPathPrefix;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrlPathPrefix(String value) {
        this.urlPathPrefix = value;
    }

}
