package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AccessMapping complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AccessMapping"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="accessLevel" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="object" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="objectField" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="userField" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccessMapping", propOrder = {
    "accessLevel",
    "object",
    "objectField",
    "userField"
})
public class AccessMapping {

    // With FIELD access JAXB reads and writes these fields directly, so logic added to the setters
    // does not run during marshalling or unmarshalling. "required" marks the element as mandatory
    // in the schema only, and nothing here rejects a null value.
    @XmlElement(required = true)
    protected String accessLevel;
    // accessLevel and the other fields are plain text rather than enums, so any value is passed
    // through unchecked. Field names must match the propOrder entries, which fix the element order
    // in the XML, so renaming one without the other breaks the binding.
    @XmlElement(required = true)
    protected String object;
    @XmlElement(required = true)
    protected String objectField;
    @XmlElement(required = true)
    protected String userField;

    /**
     * Gets the value of the accessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessLevel() {
        return accessLevel;
    }

    /**
     * Sets the value of the accessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessLevel(String value) {
        this.accessLevel = value;
    }

    /**
     * Gets the value of the object property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObject() {
        return object;
    }

    /**
     * Sets the value of the object property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObject(String value) {
        this.object = value;
    }

    /**
     * Gets the value of the objectField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectField() {
        return objectField;
    }

    /**
     * Sets the value of the objectField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectField(String value) {
        this.objectField = value;
    }

    /**
     * Gets the value of the userField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserField() {
        return userField;
    }

    /**
     * Sets the value of the userField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserField(String value) {
        this.userField = value;
    }

}
