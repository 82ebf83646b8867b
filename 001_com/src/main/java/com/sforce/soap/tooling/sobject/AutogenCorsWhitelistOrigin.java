package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CorsWhitelistOrigin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * UrlPattern is written after Metadata because output follows this list, which runs in field-name
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CorsWhitelistOrigin", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "urlPattern"
})
public class AutogenCorsWhitelistOrigin
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Imported metadata type, referred to by its simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected CorsWhitelistOrigin metadata;
    // A plain String; neither set nor unmarshal checks any pattern syntax.
    @XmlElement(name = "UrlPattern", nillable = true)
    protected String urlPattern;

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
     *     {@link CorsWhitelistOrigin }
     *     
     */
    public CorsWhitelistOrigin getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link CorsWhitelistOrigin }
     *     
     */
    public void setMetadata(CorsWhitelistOrigin value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the urlPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrlPattern() {
        return urlPattern;
    }

    /**
     * Sets the value of the urlPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrlPattern(String value) {
        // Any string, including null or empty, is accepted as given. Null marshals as a nil
        // element.
        this.urlPattern = value;
    }

}
