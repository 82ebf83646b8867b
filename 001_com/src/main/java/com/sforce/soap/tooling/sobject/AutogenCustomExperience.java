package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CustomExperience;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Seven fields. urlPathPrefix comes last in the output because propOrder puts it after metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomExperience", propOrder = {
    "durableId",
    "emailFooterText",
    "emailSenderAddress",
    "emailSenderName",
    "fullName",
    "metadata",
    "urlPathPrefix"
})
public class AutogenCustomExperience
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Footer text is stored verbatim, with no length limit or escaping applied by this class; JAXB
    // escapes markup characters only when writing XML.
    @XmlElement(name = "EmailFooterText", nillable = true)
    protected String emailFooterText;
    // The address is an unchecked String; malformed or empty values pass through set and marshal
    // unchanged.
    @XmlElement(name = "EmailSenderAddress", nillable = true)
    protected String emailSenderAddress;
    @XmlElement(name = "EmailSenderName", nillable = true)
    protected String emailSenderName;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Imported metadata type, referenced by its simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected CustomExperience metadata;
    // The prefix is stored exactly as given; no slash is added or removed.
    @XmlElement(name = "UrlPathPrefix", nillable = true)
    protected String urlPathPrefix;

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the emailFooterText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailFooterText() {
        return emailFooterText;
    }

    /**
     * Sets the value of the emailFooterText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailFooterText(String value) {
        this.emailFooterText = value;
    }

    /**
     * Gets the value of the emailSenderAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailSenderAddress() {
        return emailSenderAddress;
    }

    /**
     * Sets the value of the emailSenderAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailSenderAddress(String value) {
        // No format check: null, empty or malformed addresses are all kept.
        this.emailSenderAddress = value;
    }

    /**
     * Gets the value of the emailSenderName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailSenderName() {
        return emailSenderName;
    }

    /**
     * Sets the value of the emailSenderName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailSenderName(String value) {
        this.emailSenderName = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link CustomExperience }
     *     
     */
    public CustomExperience getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomExperience }
     *     
     */
    public void setMetadata(CustomExperience value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the urlPathPrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrlPathPrefix() {
        return urlPathPrefix;
    }

    /**
     * Sets the value of the urlPathPrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrlPathPrefix(String value) {
        // Null clears the prefix and marshals as a nil element.
        this.urlPathPrefix = value;
    }

}
