package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, not the accessors. propOrder names Java fields and must list each mapped
 * field exactly once, or context creation fails. Elements are written in this order, after the
 * inherited SObject ones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IconDefinition", propOrder = {
    "contentType",
    "durableId",
    "height",
    "tabDefinition",
    "tabDefinitionId",
    "theme",
    "url",
    "width"
})
public class IconDefinition
    extends SObject
{

    // Each element is nillable, so a null field is written as xsi:nil="true" instead of being
    // omitted, and reads back as null.
    @XmlElement(name = "ContentType", nillable = true)
    protected String contentType;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Height and width are held as text with no numeric check. A value such as "32" stays the
    // string "32", and any parsing is left to the caller.
    @XmlElement(name = "Height", nillable = true)
    protected String height;
    // Kept separately from tabDefinitionId; setting either one leaves the other unchanged.
    @XmlElement(name = "TabDefinition", nillable = true)
    protected TabDefinition tabDefinition;
    @XmlElement(name = "TabDefinitionId", nillable = true)
    protected String tabDefinitionId;
    @XmlElement(name = "Theme", nillable = true)
    protected String theme;
    // Stored as a plain string and never parsed or checked as a URL here.
    @XmlElement(name = "Url", nillable = true)
    protected String url;
    @XmlElement(name = "Width", nillable = true)
    protected String width;

    /**
     * Gets the value of the contentType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentType(String value) {
        this.contentType = value;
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
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeight(String value) {
        this.height = value;
    }

    /**
     * Gets the value of the tabDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link TabDefinition }
     *     
     */
    public TabDefinition getTabDefinition() {
        return tabDefinition;
    }

    /**
     * Sets the value of the tabDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link TabDefinition }
     *     
     */
    public void setTabDefinition(TabDefinition value) {
        this.tabDefinition = value;
    }

    /**
     * Gets the value of the tabDefinitionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTabDefinitionId() {
        return tabDefinitionId;
    }

    /**
     * Sets the value of the tabDefinitionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTabDefinitionId(String value) {
        this.tabDefinitionId = value;
    }

    /**
     * Gets the value of the theme property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTheme() {
        return theme;
    }

    /**
     * Sets the value of the theme property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTheme(String value) {
        this.theme = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidth(String value) {
        this.width = value;
    }

}
