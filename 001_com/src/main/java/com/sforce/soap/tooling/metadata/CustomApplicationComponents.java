package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * alignment is written before the component list, as propOrder fixes. Each list entry becomes its
 * own customApplicationComponent element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomApplicationComponents", propOrder = {
    "alignment",
    "customApplicationComponent"
})
public class CustomApplicationComponents {

    // Required only by the schema. setAlignment takes null without complaint, and a null alignment
    // is then omitted.
    @XmlElement(required = true)
    protected String alignment;
    protected List<String> customApplicationComponent;

    /**
     * Gets the value of the alignment property.
     * 
     */
    public String getAlignment() {
        return alignment;
    }

    /**
     * Sets the value of the alignment property.
     * 
     */
    public void setAlignment(String value) {
        this.alignment = value;
    }

    /**
     * Gets the value of the customApplicationComponent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customApplicationComponent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomApplicationComponent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCustomApplicationComponent() {
        // Never returns null. An empty list writes no component elements, so a caller that only
        // reads does not change the output.
        if (customApplicationComponent == null) {
            customApplicationComponent = new ArrayList<String>();
        }
        return this.customApplicationComponent;
    }
}
