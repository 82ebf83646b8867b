package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DuplicateRuleFilter complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DuplicateRuleFilter", propOrder = {
    "booleanFilter",
    "duplicateRuleFilterItems"
})
public class DuplicateRuleFilter {

    // Nillable and required, so a null filter string still yields an element, marked xsi:nil.
    @XmlElement(required = true, nillable = true)
    protected String booleanFilter;
    // Not nillable and not required. The items appear as repeated elements, and a null or empty
    // list writes none.
    protected List<DuplicateRuleFilterItem> duplicateRuleFilterItems;

    /**
     * Gets the value of the booleanFilter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBooleanFilter() {
        return booleanFilter;
    }

    /**
     * Sets the value of the booleanFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBooleanFilter(String value) {
        this.booleanFilter = value;
    }

    /**
     * Gets the value of the duplicateRuleFilterItems property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the duplicateRuleFilterItems property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDuplicateRuleFilterItems().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DuplicateRuleFilterItem }
     *
     *
     */
    public List<DuplicateRuleFilterItem> getDuplicateRuleFilterItems() {
        // Created on first call, so the getter never returns null. A filter with no items marshals
        // the same as one whose list was never touched.
        if (duplicateRuleFilterItems == null) {
            duplicateRuleFilterItems = new ArrayList<DuplicateRuleFilterItem>();
        }
        return this.duplicateRuleFilterItems;
    }

}
