package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SearchLayoutFieldsDisplayed complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SearchLayoutFieldsDisplayed">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="applicable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="fields" type="{urn:tooling.soap.sforce.com}SearchLayoutField" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchLayoutFieldsDisplayed", propOrder = {
    "applicable",
    "fields"
})
public class SearchLayoutFieldsDisplayed {

    // A primitive, so it defaults to false and cannot record that the element was absent. It is
    // always written out, as true or false.
    protected boolean applicable;
    // With field access, JAXB takes the element name from this field's name, so renaming the field
    // changes the XML. It may be null after unmarshalling, so reads go through getFields.
    protected List<SearchLayoutField> fields;

    /**
     * Gets the value of the applicable property.
     * 
     */
    public boolean isApplicable() {
        return applicable;
    }

    /**
     * Sets the value of the applicable property.
     * 
     */
    public void setApplicable(boolean value) {
        this.applicable = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SearchLayoutField }
     * 
     * 
     */
    public List<SearchLayoutField> getFields() {
        // Created on first access so callers never get null. The stored list itself is returned,
        // and whatever it holds when marshalling is what gets written.
        if (fields == null) {
            fields = new ArrayList<SearchLayoutField>();
        }
        return this.fields;
    }

}
