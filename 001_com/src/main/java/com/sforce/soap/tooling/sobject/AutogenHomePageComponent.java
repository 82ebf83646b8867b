package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__HomePageComponent complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__HomePageComponent", propOrder = {
    "body",
    "durableId",
    "fullName",
    "height",
    "metadata",
    "showLabel",
    "showScrollbars"
})
public class AutogenHomePageComponent
    extends SObject
{

    // Body is held as a plain String. Any markup it contains is escaped as text when marshalled,
    // not written as child elements.
    @XmlElement(name = "Body", nillable = true)
    protected String body;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Declared as Integer rather than int so that an absent or nil Height stays null instead of
    // becoming 0.
    @XmlElement(name = "Height", nillable = true)
    protected Integer height;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.HomePageComponent metadata;
    // Both display flags are boxed, so each has three states: true, false, and null for unset.
    @XmlElement(name = "ShowLabel", nillable = true)
    protected Boolean showLabel;
    @XmlElement(name = "ShowScrollbars", nillable = true)
    protected Boolean showScrollbars;

    /**
     * Gets the value of the body property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBody(String value) {
        this.body = value;
    }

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
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHeight() {
        // May return null. Auto-unboxing the result into an int or using it in arithmetic throws
        // NullPointerException.
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHeight(Integer value) {
        // No range check is made here. Zero and negative heights are stored and marshalled
        // unchanged.
        this.height = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.HomePageComponent }
     *     
     */
    public com.sforce.soap.tooling.metadata.HomePageComponent getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.HomePageComponent }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.HomePageComponent value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the showLabel property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowLabel() {
        // Returns null when ShowLabel was absent or nil. Boolean.TRUE.equals on the result avoids
        // the unboxing exception.
        return showLabel;
    }

    /**
     * Sets the value of the showLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowLabel(Boolean value) {
        this.showLabel = value;
    }

    /**
     * Gets the value of the showScrollbars property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowScrollbars() {
        return showScrollbars;
    }

    /**
     * Sets the value of the showScrollbars property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowScrollbars(Boolean value) {
        // Null is written as a nil ShowScrollbars element rather than dropped.
        this.showScrollbars = value;
    }

}
