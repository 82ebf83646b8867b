package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds these fields directly, not through the accessors. The type name must match the
 * schema. propOrder gives Java field names in the order their elements are written, after the
 * SObject base elements. Omitting a bound field from it makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ModerationRule", propOrder = {
    "active",
    "description",
    "durableId",
    "fullName",
    "masterLabel",
    "metadata",
    "userMessage"
})
public class AutogenModerationRule extends SObject {

    // Boxed so a nil or missing value stays distinct from false. Its getter is isActive, which
    // java.beans recognises only for primitive boolean, not for Boolean.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // Named by its full package so it is never confused with any other type called ModerationRule
    // visible here, including in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ModerationRule metadata;
    @XmlElement(name = "UserMessage", nillable = true)
    protected String userMessage;

    /**
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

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
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.ModerationRule }
     *     
     */
    public com.sforce.soap.tooling.metadata.ModerationRule getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.ModerationRule }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ModerationRule value) {
        // The reference is kept as passed in; no copy is taken.
        this.metadata = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserMessage() {
        return userMessage;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserMessage(String value) {
        this.userMessage = value;
    }

}
