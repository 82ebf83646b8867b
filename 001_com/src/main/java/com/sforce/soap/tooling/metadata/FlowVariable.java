/*
 * Describes a flow variable for XML binding: a required data type, three optional flags, an
 * optional object type, an optional scale and an optional value. Every property is a plain field
 * with a get/set pair, and JAXB reads the fields directly in propOrder order, after the
 * superclass's elements. No method relates one field to another, so nothing here validates
 * combinations of these values.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.FlowDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowVariable", propOrder = { "dataType", "isCollection", "isInput", "isOutput", "objectType", "scale", "value" })
public class FlowVariable
    extends FlowElement
{

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowDataType dataType;
    protected Boolean isCollection;
    protected Boolean isInput;
    protected Boolean isOutput;
    protected String objectType;
    // Integer rather than int, so an unset scale stays null and is left out of the XML instead of
    // being written as 0.
    protected Integer scale;
    protected FlowElementReferenceOrValue value;

    public FlowDataType getDataType() {
        return dataType;
    }

    public void setDataType(FlowDataType value) {
        this.dataType = value;
    }

    // The getter name is the field name with an is prefix; binding ignores it because access is by
    // field.
    public Boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(Boolean value) {
        this.isCollection = value;
    }

    public Boolean isIsInput() {
        return isInput;
    }

    public void setIsInput(Boolean value) {
        this.isInput = value;
    }

    public Boolean isIsOutput() {
        return isOutput;
    }

    public void setIsOutput(Boolean value) {
        this.isOutput = value;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String value) {
        this.objectType = value;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer value) {
        this.scale = value;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
