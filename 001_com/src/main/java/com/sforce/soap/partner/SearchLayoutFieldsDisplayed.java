package com.sforce.soap.partner;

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
 *         &lt;element name="fields" type="{urn:partner.soap.sforce.com}SearchLayoutField" maxOccurs="unbounded" minOccurs="0"/>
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

    // Primitive boolean: always marshalled and defaults to false, so absence in input and an
    // explicit false look the same after unmarshalling.
    protected boolean applicable;
    // Written after applicable; each entry becomes one fields element. No setter exists, so
    // changes go through the list returned by getFields.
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SearchLayoutField }
     *
     *
     */
    public List<SearchLayoutField> getFields() {
        // Created on first use so callers can add without a null check; an empty list marshals no
        // fields elements.
        if (fields == null) {
            fields = new ArrayList<SearchLayoutField>();
        }
        return this.fields;
    }

}
