package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CustomApplicationComponent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Ten fields, all in propOrder, and the output keeps this order. An added field needs an entry
 * here or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomApplicationComponent", propOrder = {
    "buttonIconUrl",
    "buttonStyle",
    "buttonText",
    "buttonWidth",
    "durableId",
    "fullName",
    "isHeightFixed",
    "isHidden",
    "isWidthFixed",
    "metadata"
})
public class AutogenCustomApplicationComponent
    extends SObject
{

    @XmlElement(name = "ButtonIconUrl", nillable = true)
    protected String buttonIconUrl;
    @XmlElement(name = "ButtonStyle", nillable = true)
    protected String buttonStyle;
    @XmlElement(name = "ButtonText", nillable = true)
    protected String buttonText;
    // Integer, not int, so an absent or nil ButtonWidth stays null. Unboxing it into an int
    // without a check throws NullPointerException.
    @XmlElement(name = "ButtonWidth", nillable = true)
    protected Integer buttonWidth;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boolean wrappers hold three states: true, false, and null for nil or absent. The getters are
    // named isIs..., but with field access JAXB ignores them, so renaming a getter does not change
    // the XML.
    @XmlElement(name = "IsHeightFixed", nillable = true)
    protected Boolean isHeightFixed;
    @XmlElement(name = "IsHidden", nillable = true)
    protected Boolean isHidden;
    @XmlElement(name = "IsWidthFixed", nillable = true)
    protected Boolean isWidthFixed;
    // The imported metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected CustomApplicationComponent metadata;

    /**
     * Gets the value of the buttonIconUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getButtonIconUrl() {
        return buttonIconUrl;
    }

    /**
     * Sets the value of the buttonIconUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setButtonIconUrl(String value) {
        this.buttonIconUrl = value;
    }

    /**
     * Gets the value of the buttonStyle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getButtonStyle() {
        return buttonStyle;
    }

    /**
     * Sets the value of the buttonStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setButtonStyle(String value) {
        this.buttonStyle = value;
    }

    /**
     * Gets the value of the buttonText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * Sets the value of the buttonText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setButtonText(String value) {
        this.buttonText = value;
    }

    /**
     * Gets the value of the buttonWidth property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getButtonWidth() {
        // May return null; check before doing arithmetic with it.
        return buttonWidth;
    }

    /**
     * Sets the value of the buttonWidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setButtonWidth(Integer value) {
        // No range check; zero or negative widths are stored as given.
        this.buttonWidth = value;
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
     * Gets the value of the isHeightFixed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsHeightFixed() {
        // Returns null when unset. Test with Boolean.TRUE.equals(...) rather than unboxing in a
        // condition, which throws on null.
        return isHeightFixed;
    }

    /**
     * Sets the value of the isHeightFixed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsHeightFixed(Boolean value) {
        this.isHeightFixed = value;
    }

    /**
     * Gets the value of the isHidden property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsHidden() {
        // Same three-state rule: null is neither hidden nor shown here.
        return isHidden;
    }

    /**
     * Sets the value of the isHidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsHidden(Boolean value) {
        this.isHidden = value;
    }

    /**
     * Gets the value of the isWidthFixed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsWidthFixed() {
        return isWidthFixed;
    }

    /**
     * Sets the value of the isWidthFixed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsWidthFixed(Boolean value) {
        this.isWidthFixed = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link CustomApplicationComponent }
     *     
     */
    public CustomApplicationComponent getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomApplicationComponent }
     *     
     */
    public void setMetadata(CustomApplicationComponent value) {
        // Keeps the caller's reference; no copy is made.
        this.metadata = value;
    }

}
