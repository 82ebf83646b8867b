/*
 * Pairs a sortField name with a SortOrder, written in that order. Either getter returns null when
 * the matching element was missing from the XML.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCollectionSortOption", propOrder = { "sortField", "sortOrder" })
public class FlowCollectionSortOption
    extends FlowBaseElement
{

    protected String sortField;
    protected SortOrder sortOrder;

    public String getSortField() {
        return sortField;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }
}
