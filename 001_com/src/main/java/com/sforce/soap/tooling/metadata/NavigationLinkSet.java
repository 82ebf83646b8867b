package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * List of components that your users can access through tabs.
 *
 * <p>
 * Java class for NavigationLinkSet complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NavigationLinkSet", propOrder = {
    "navigationMenuItem"
})
public class NavigationLinkSet {

    // This is a nested value type rather than a Metadata subclass. Items are written as repeated
    // navigationMenuItem elements in list order.
    protected List<NavigationMenuItem> navigationMenuItem;

    /**
     * Gets the value of the navigationMenuItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the navigationMenuItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getNavigationMenuItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NavigationMenuItem }
     * 
     * 
     */
    public List<NavigationMenuItem> getNavigationMenuItem() {
        // The list is created on first access, so the getter never returns null and callers add
        // items to it directly.
        if (navigationMenuItem == null) {
            navigationMenuItem = new ArrayList<NavigationMenuItem>();
        }
        return this.navigationMenuItem;
    }

}
