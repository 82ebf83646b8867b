package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionLinkTemplate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ActionLinkTemplate"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="actionUrl" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="headers" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="isConfirmationRequired" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="isGroupDefault" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="labelKey" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="linkType" type="{http://soap.sforce.com/2006/04/metadata}ActionLinkType"/&gt;
 *         &lt;element name="method" type="{http://soap.sforce.com/2006/04/metadata}ActionLinkHttpMethod"/&gt;
 *         &lt;element name="position" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="requestBody" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="userAlias" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="userVisibility" type="{http://soap.sforce.com/2006/04/metadata}ActionLinkUserVisibility"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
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

    // With FIELD access JAXB fills these fields directly and bypasses the setters. The element
    // order follows propOrder, so a renamed field must be renamed there too. "required" affects
    // only the schema, so a null actionUrl is not rejected here.
    @XmlElement(required = true)
    protected String actionUrl;
    // Optional element, so a null value omits headers from the XML. The same holds for label,
    // requestBody and userAlias.
    protected String headers;
    // Primitive booleans are always written. If never set they go out as false, and an absent
    // element reads back as false.
    protected boolean isConfirmationRequired;
    protected boolean isGroupDefault;
    protected String label;
    // labelKey is required while label is optional, so label may stay null as long as labelKey is
    // set.
    @XmlElement(required = true)
    protected String labelKey;
    // Written as the constant's XmlEnumValue string, such as "APIAsync". Although marked required,
    // a null value is not rejected here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkType linkType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkHttpMethod method;
    // Always written, so an unset position goes out as 0 and cannot be told apart from an explicit
    // 0.
    protected int position;
    protected String requestBody;
    protected String userAlias;
    // Written as a literal such as "EveryoneButCreator". A null value is not rejected here despite
    // the required flag.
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
