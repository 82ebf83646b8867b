package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ActionLinkHttpMethod;
import com.sforce.soap.tooling.ActionLinkType;
import com.sforce.soap.tooling.ActionLinkUserVisibility;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so setter logic would not run on unmarshalling. New fields must
 * also be added to propOrder, which fixes the element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionLinkTemplate", propOrder = {
    "actionUrl",
    "headers",
    "isConfirmationRequired",
    "isGroupDefault",
    "label",
    "labelKey",
    "linkType",
    "method",
    "position",
    "requestBody",
    "userAlias",
    "userVisibility"
})
public class ActionLinkTemplate {

    // The required flag is schema-only. A null actionUrl is not rejected here; it is just omitted
    // when marshalled.
    @XmlElement(required = true)
    protected String actionUrl;
    // The optional strings stay null when absent and are left out of the output.
    protected String headers;
    // Both flags are primitives: a missing element reads as false, and both are always written.
    // Changing them to Boolean would make absence visible but would let the getters return null.
    protected boolean isConfirmationRequired;
    protected boolean isGroupDefault;
    protected String label;
    @XmlElement(required = true)
    protected String labelKey;
    // These enums are marshalled by their string form. A null value is omitted despite the
    // required flag, because nothing checks it at runtime.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkType linkType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkHttpMethod method;
    // position is a primitive int, so a missing element reads as 0 and 0 is always written. An
    // explicit 0 cannot be told apart from an unset value.
    protected int position;
    protected String requestBody;
    protected String userAlias;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkUserVisibility userVisibility;

    /**
     * Gets the value of the actionUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Sets the value of the actionUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActionUrl(String value) {
        this.actionUrl = value;
    }

    /**
     * Gets the value of the headers property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaders() {
        return headers;
    }

    /**
     * Sets the value of the headers property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaders(String value) {
        this.headers = value;
    }

    /**
     * Gets the value of the isConfirmationRequired property.
     * 
     */
    public boolean isIsConfirmationRequired() {
        // The getter is named isIs because the property itself is called isPublished-style
        // (isConfirmationRequired). Renaming it changes the bean property name.
        return isConfirmationRequired;
    }

    /**
     * Sets the value of the isConfirmationRequired property.
     * 
     */
    public void setIsConfirmationRequired(boolean value) {
        this.isConfirmationRequired = value;
    }

    /**
     * Gets the value of the isGroupDefault property.
     * 
     */
    public boolean isIsGroupDefault() {
        return isGroupDefault;
    }

    /**
     * Sets the value of the isGroupDefault property.
     * 
     */
    public void setIsGroupDefault(boolean value) {
        this.isGroupDefault = value;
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
     * Gets the value of the labelKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabelKey() {
        return labelKey;
    }

    /**
     * Sets the value of the labelKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabelKey(String value) {
        this.labelKey = value;
    }

    /**
     * Gets the value of the linkType property.
     * 
     * @return
     *     possible object is
     *     {@link ActionLinkType }
     *     
     */
    public ActionLinkType getLinkType() {
        return linkType;
    }

    /**
     * Sets the value of the linkType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionLinkType }
     *     
     */
    public void setLinkType(ActionLinkType value) {
        this.linkType = value;
    }

    /**
     * Gets the value of the method property.
     * 
     * @return
     *     possible object is
     *     {@link ActionLinkHttpMethod }
     *     
     */
    public ActionLinkHttpMethod getMethod() {
        return method;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionLinkHttpMethod }
     *     
     */
    public void setMethod(ActionLinkHttpMethod value) {
        this.method = value;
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
     * Gets the value of the requestBody property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestBody() {
        return requestBody;
    }

    /**
     * Sets the value of the requestBody property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestBody(String value) {
        this.requestBody = value;
    }

    /**
     * Gets the value of the userAlias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserAlias() {
        return userAlias;
    }

    /**
     * Sets the value of the userAlias property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserAlias(String value) {
        this.userAlias = value;
    }

    /**
     * Gets the value of the userVisibility property.
     * 
     * @return
     *     possible object is
     *     {@link ActionLinkUserVisibility }
     *     
     */
    public ActionLinkUserVisibility getUserVisibility() {
        return userVisibility;
    }

    /**
     * Sets the value of the userVisibility property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionLinkUserVisibility }
     *     
     */
    public void setUserVisibility(ActionLinkUserVisibility value) {
        this.userVisibility = value;
    }

}
