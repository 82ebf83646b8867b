package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PagesToOpen complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PagesToOpen", propOrder = {
    "pageToOpen"
})
public class PagesToOpen {

    // Each list entry becomes one pageToOpen element, in list order.
    protected List<String> pageToOpen;

    /**
     * Gets the value of the pageToOpen property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pageToOpen property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPageToOpen().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPageToOpen() {
        // Created on first access so callers never get null. An empty list writes no elements.
        if (pageToOpen == null) {
            pageToOpen = new ArrayList<String>();
        }
        return this.pageToOpen;
    }

}
