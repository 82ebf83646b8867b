package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GlobalPicklist complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="GlobalPicklist">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="globalPicklistValues" type="{http://soap.sforce.com/2006/04/metadata}GlobalPicklistValue" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sorted" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalPicklist", propOrder = {
    "description",
    "globalPicklistValues",
    "masterLabel",
    "sorted"
})
public class GlobalPicklist
    extends Metadata
{

    // Elements are written in propOrder order, and JAXB sets these fields directly because access
    // is FIELD.
    protected String description;
    // This list has no setter. It is created on first access and changed in place.
    protected List<GlobalPicklistValue> globalPicklistValues;
    // masterLabel is required by the schema but starts as null. A null value is left out of the
    // output.
    @XmlElement(required = true)
    protected String masterLabel;
    // sorted is a primitive boolean, so it defaults to false and is always written. An absent
    // element on read also yields false.
    protected boolean sorted;

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the globalPicklistValues property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the globalPicklistValues property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getGlobalPicklistValues().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link GlobalPicklistValue }
     *
     *
     */
    public List<GlobalPicklistValue> getGlobalPicklistValues() {
        // This getter never returns null. The first call attaches an empty list that later calls
        // share. Values are written in insertion order, and duplicates are kept.
        if (globalPicklistValues == null) {
            globalPicklistValues = new ArrayList<GlobalPicklistValue>();
        }
        return this.globalPicklistValues;
    }

    /**
     * Gets the value of the masterLabel property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the sorted property.
     *
     */
    public boolean isSorted() {
        // Never null. A fresh object reports false.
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
