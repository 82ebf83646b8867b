package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The components list comes first in the XML, ahead of the required customDataTypeName. Changing
 * propOrder changes the element order that a schema-checking reader expects.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDataTypeTranslation", propOrder = {
    "components",
    "customDataTypeName",
    "description",
    "label"
})
public class CustomDataTypeTranslation {

    // There is no setter. Entries are added through getComponents, in the order they should be
    // written.
    protected List<CustomDataTypeComponentTranslation> components;
    // Required by the schema but not enforced here. A null name is omitted on output.
    @XmlElement(required = true)
    protected String customDataTypeName;
    protected String description;
    protected String label;

    /**
     * Gets the value of the components property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the components property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getComponents().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomDataTypeComponentTranslation }
     * 
     * 
     */
    public List<CustomDataTypeComponentTranslation> getComponents() {
        // The first call stores a new empty list, so later calls return the same instance and
        // edits persist.
        if (components == null) {
            components = new ArrayList<CustomDataTypeComponentTranslation>();
        }
        return this.components;
    }

    /**
     * Gets the value of the customDataTypeName property.
     * 
     */
    public String getCustomDataTypeName() {
        return customDataTypeName;
    }

    /**
     * Sets the value of the customDataTypeName property.
     * 
     */
    public void setCustomDataTypeName(String value) {
        this.customDataTypeName = value;
    }

    /**
     * Gets the value of the description property.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }
}
