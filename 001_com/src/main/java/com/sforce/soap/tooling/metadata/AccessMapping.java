package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly, so any logic added to these accessors is skipped
 * during unmarshalling. A new field must also be listed in propOrder, because that list fixes the
 * element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccessMapping", propOrder = {
    "accessLevel",
    "object",
    "objectField",
    "userField"
})
public class AccessMapping {

    // The required flag only shapes the schema. Nothing here rejects a null value, and a null
    // field is left out of the output when the object is marshalled.
    @XmlElement(required = true)
    protected String accessLevel;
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
