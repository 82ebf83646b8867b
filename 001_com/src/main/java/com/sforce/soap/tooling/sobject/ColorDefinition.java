package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColorDefinition complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorDefinition", propOrder = {
    "color",
    "context",
    "durableId",
    "tabDefinition",
    "tabDefinitionId",
    "theme"
})
public class ColorDefinition
    extends SObject
{

    // JAXB reads and writes these fields directly, because access is by field. Each name must
    // match its propOrder entry, which fixes the output order. A null field is written as an
    // element marked xsi:nil.
    @XmlElement(name = "Color", nillable = true)
    protected String color;
    @XmlElement(name = "Context", nillable = true)
    protected String context;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Kept apart from tabDefinitionId. Setting one leaves the other unchanged, so the two may
    // disagree.
    @XmlElement(name = "TabDefinition", nillable = true)
    protected TabDefinition tabDefinition;
    // A plain String. Nothing here checks it against tabDefinition.
    @XmlElement(name = "TabDefinitionId", nillable = true)
    protected String tabDefinitionId;
    @XmlElement(name = "Theme", nillable = true)
    protected String theme;

    /**
     * Gets the value of the color property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getColor() {
        return color;
    }

    /**
     * Sets the value of the color property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setColor(String value) {
        // Stores the value as given, with no check on format. Null is accepted.
        this.color = value;
    }

    /**
     * Gets the value of the context property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContext() {
        return context;
    }

    /**
     * Sets the value of the context property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContext(String value) {
        this.context = value;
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
        // Stores the reference as given. It does not update tabDefinitionId.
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

}
