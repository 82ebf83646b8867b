/*
 * Criteria-based sharing rule that adds an optional boolean filter and a list of filter items to
 * the base rule fields.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharingCriteriaRule", propOrder = {
    "booleanFilter", "criteriaItems"
})
public class SharingCriteriaRule extends SharingBaseRule
{

    protected String booleanFilter;
    protected List<FilterItem> criteriaItems;

    public String getBooleanFilter()
    {
        return booleanFilter;
    }

    public void setBooleanFilter(String value)
    {
        booleanFilter = value;
    }

    // Creates the list on first access and returns the live list, so callers add items through it.
    // There is no setter, and the field stays null until this getter is called.
    public List<FilterItem> getCriteriaItems()
    {
        if(criteriaItems == null)
            criteriaItems = new ArrayList<FilterItem>();
        return criteriaItems;
    }
}
