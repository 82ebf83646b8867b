/*
 * Wraps an ordered list of QuickActionLayoutItem entries as the QuickActionLayoutColumn XML type.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickActionLayoutColumn", propOrder = {
    "quickActionLayoutItems"
})
public class QuickActionLayoutColumn {

    protected List<QuickActionLayoutItem> quickActionLayoutItems;

    // Creates the list lazily, so it never returns null; with no setter, items are added to the
    // returned live list, and their order is the order the elements are written in.
    public List<QuickActionLayoutItem> getQuickActionLayoutItems() {
        if (quickActionLayoutItems == null) {
            quickActionLayoutItems = new ArrayList<QuickActionLayoutItem>();
        }
        return this.quickActionLayoutItems;
    }

}
