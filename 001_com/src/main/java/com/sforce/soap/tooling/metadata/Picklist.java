package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Picklist complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Picklist", propOrder = {
    "controllingField",
    "picklistValues",
    "restrictedPicklist",
    "sorted"
})
public class Picklist {

    // Optional; null leaves the element out.
    protected String controllingField;
    // No setter: values are added through the live list from the getter. List order is the element
    // order in the XML.
    protected List<PicklistValue> picklistValues;
    // Boxed so null leaves the element out. Its getter may return null, and unboxing that throws
    // NullPointerException.
    protected Boolean restrictedPicklist;
    // Primitive, so it is always written. An absent element reads as false.
    protected boolean sorted;

    /**
     * Gets the value of the controllingField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getControllingField() {
        return controllingField;
    }

    /**
     * Sets the value of the controllingField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setControllingField(String value) {
        this.controllingField = value;
    }

    /**
     * Gets the value of the picklistValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the picklistValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPicklistValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PicklistValue }
     * 
     * 
     */
    public List<PicklistValue> getPicklistValues() {
        // Created on first access so callers never get null. An empty list writes no
        // picklistValues elements.
        if (picklistValues == null) {
            picklistValues = new ArrayList<PicklistValue>();
        }
        return this.picklistValues;
    }

    /**
     * Gets the value of the restrictedPicklist property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRestrictedPicklist() {
        return restrictedPicklist;
    }

    /**
     * Sets the value of the restrictedPicklist property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRestrictedPicklist(Boolean value) {
        this.restrictedPicklist = value;
    }

    /**
     * Gets the value of the sorted property.
     * 
     */
    public boolean isSorted() {
        return sorted;
    }

    /**
     * Sets the value of the sorted property.
     * 
     */
    public void setSorted(boolean value) {
        this.sorted = value;
    }

}
