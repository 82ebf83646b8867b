package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field-bound: inputObject is written first, then any mappingFields, then outputObject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectMapping", propOrder = {
    "inputObject",
    "mappingFields",
    "outputObject"
})
public class ObjectMapping {

    // Required in the schema only. JAXB does not enforce it when marshalling, so null is omitted
    // without error.
    @XmlElement(required = true)
    protected String inputObject;
    protected List<ObjectMappingField> mappingFields;
    // Required like inputObject, and a null value behaves the same way.
    @XmlElement(required = true)
    protected String outputObject;

    /**
     * Gets the value of the inputObject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInputObject() {
        return inputObject;
    }

    /**
     * Sets the value of the inputObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputObject(String value) {
        this.inputObject = value;
    }

    /**
     * Gets the value of the mappingFields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the mappingFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getMappingFields().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ObjectMappingField }
     */
    public List<ObjectMappingField> getMappingFields() {
        // Created lazily, so the getter never returns null. There is no setter, so to replace the
        // mappings, clear this list and add the new entries. Order and duplicates are kept as
        // added.
        if (mappingFields == null) {
            mappingFields = new ArrayList<ObjectMappingField>();
        }
        return this.mappingFields;
    }

    /**
     * Gets the value of the outputObject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputObject() {
        return outputObject;
    }

    /**
     * Sets the value of the outputObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputObject(String value) {
        this.outputObject = value;
    }

}
