/*
 * Wraps a list of page names that JAXB binds as repeated pageToOpen elements.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PagesToOpen", propOrder = {
    "pageToOpen"
})
public class PagesToOpen {

    protected List<String> pageToOpen;

    // Creates the list on the first call and returns the live list, which is the only way to add
    // entries.
    public List<String> getPageToOpen() {
        if (pageToOpen == null) {
            pageToOpen = new ArrayList<String>();
        }
        return this.pageToOpen;
    }

}
