/*
 * Holds one column of a layout for XML binding: an ordered list of layout items, then a reserved
 * string, which JAXB reads and writes through the fields directly.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutColumn", propOrder = {
    "layoutItems",
    "reserved"
})
public class LayoutColumn {

    protected List<LayoutItem> layoutItems;
    protected String reserved;

    // Creates the list on first call and returns that live list, so callers add items to it; there
    // is no setter.
    public List<LayoutItem> getLayoutItems() {
        if (layoutItems == null) {
            layoutItems = new ArrayList<LayoutItem>();
        }
        return this.layoutItems;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String value) {
        this.reserved = value;
    }

}
