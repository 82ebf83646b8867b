package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order: field, recipient, then type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowChatterRecipient", propOrder = {
    "field",
    "recipient",
    "type"
})
public class WorkflowChatterRecipient {

    // Both optional: a null value omits the element. The code does not require either one to be
    // set for a given type.
    protected String field;
    protected String recipient;
    // The only required element here. It is written as xs:string from the
    // ActionChatterPostRecipTypes constant's XML name.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionChatterPostRecipTypes type;

    /**
     * Gets the value of the field property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getField() {
        return field;
    }

    /**
     * Sets the value of the field property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setField(String value) {
        this.field = value;
    }

    /**
     * Gets the value of the recipient property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipient() {
        return recipient;
    }

    /**
     * Sets the value of the recipient property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipient(String value) {
        this.recipient = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ActionChatterPostRecipTypes }
     *     
     */
    public ActionChatterPostRecipTypes getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionChatterPostRecipTypes }
     *     
     */
    public void setType(ActionChatterPostRecipTypes value) {
        this.type = value;
    }

}
