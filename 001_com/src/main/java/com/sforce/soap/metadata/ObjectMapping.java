/*
 * Pairs an input object name with an output object name and the list of field mappings between
 * them. JAXB binds it through its fields in the order inputObject, mappingFields, outputObject.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectMapping", propOrder = {
    "inputObject",
    "mappingFields",
    "outputObject"
})
public class ObjectMapping {

    @XmlElement(required = true)
    protected String inputObject;
    // Stays null until the getter runs or unmarshalling fills it, and there is no setter.
    protected List<ObjectMappingField> mappingFields;
    @XmlElement(required = true)
    protected String outputObject;

    public String getInputObject() {
        return inputObject;
    }

    public void setInputObject(String inputObject) {
        this.inputObject = inputObject;
    }

    // Creates the list on the first call and returns the live list, so callers add or remove
    // mappings on it directly and later calls see those changes.
    public List<ObjectMappingField> getMappingFields() {
        if (mappingFields == null) {
            mappingFields = new ArrayList<ObjectMappingField>();
        }
        return this.mappingFields;
    }

    public String getOutputObject() {
        return outputObject;
    }

    public void setOutputObject(String outputObject) {
        this.outputObject = outputObject;
    }

}
