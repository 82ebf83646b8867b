package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__Layout complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Layout", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "showSubmitAndAttachButton"
})
public class AutogenLayout
    extends SObject
{

    // With field access, unmarshalling writes this field directly and skips the setter.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Layout metadata;
    // Declared as a boxed Boolean so an unset ShowSubmitAndAttachButton stays null rather than
    // false. It is last in propOrder, so it is written after Metadata.
    @XmlElement(name = "ShowSubmitAndAttachButton", nillable = true)
    protected Boolean showSubmitAndAttachButton;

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
     *     {@link com.sforce.soap.tooling.metadata.Layout }
     *     
     */
    public com.sforce.soap.tooling.metadata.Layout getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.Layout }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.Layout value) {
        // Stores the reference as given, so later changes by the caller show through.
        this.metadata = value;
    }

    /**
     * Gets the value of the showSubmitAndAttachButton property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowSubmitAndAttachButton() {
        // Can return null. Unboxing the result in a condition throws NullPointerException.
        return showSubmitAndAttachButton;
    }

    /**
     * Sets the value of the showSubmitAndAttachButton property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowSubmitAndAttachButton(Boolean value) {
        this.showSubmitAndAttachButton = value;
    }

}
