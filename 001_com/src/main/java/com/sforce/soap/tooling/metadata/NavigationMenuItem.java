package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for navigationLinkSet
 *
 * <p>
 * Java class for NavigationMenuItem complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NavigationMenuItem", propOrder = {
    "defaultListViewId",
    "label",
    "position",
    "publiclyAvailable",
    "target",
    "targetPreference",
    "type"
})
public class NavigationMenuItem {

    // This is a nested value inside NavigationLinkSet and not a Metadata subclass. It is optional,
    // so null omits the element.
    protected String defaultListViewId;
    // label, target and type are marked required for the schema. Marshalling does not reject a
    // null value; it simply omits the element.
    @XmlElement(required = true)
    protected String label;
    // Because position is a primitive int, it is always written. An item whose position was never
    // set marshals as 0, which cannot be told apart from an explicit 0.
    protected int position;
    // This is optional. Null means unset and is not written, which is distinct from false.
    protected Boolean publiclyAvailable;
    @XmlElement(required = true)
    protected String target;
    // This is optional free text. Null leaves the element out.
    protected String targetPreference;
    @XmlElement(required = true)
    protected String type;

    /**
     * Gets the value of the defaultListViewId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultListViewId() {
        return defaultListViewId;
    }

    /**
     * Sets the value of the defaultListViewId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultListViewId(String value) {
        this.defaultListViewId = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the position property.
     * 
     */
    public int getPosition() {
        return position;
    }

    /**
     * Sets the value of the position property.
     * 
     */
    public void setPosition(int value) {
        this.position = value;
    }

    /**
     * Gets the value of the publiclyAvailable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPubliclyAvailable() {
        return publiclyAvailable;
    }

    /**
     * Sets the value of the publiclyAvailable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPubliclyAvailable(Boolean value) {
        this.publiclyAvailable = value;
    }

    /**
     * Gets the value of the target property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTarget() {
        return target;
    }

    /**
     * Sets the value of the target property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTarget(String value) {
        this.target = value;
    }

    /**
     * Gets the value of the targetPreference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetPreference() {
        return targetPreference;
    }

    /**
     * Sets the value of the targetPreference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetPreference(String value) {
        this.targetPreference = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
