package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>LwcResources complexType
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LwcResources", propOrder = {
    "lwcResource"
})
public class LwcResources {

    protected List<LwcResource> lwcResource;

    /**
     * Gets the value of the lwcResource property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lwcResource property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLwcResource().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LwcResource }
     * 
     * 
     */
    public List<LwcResource> getLwcResource() {
        // The list is created on first call, so this getter never returns null. There is no
        // setter, so callers fill the returned live list. An empty list writes no lwcResource
        // elements.
        if (lwcResource == null) {
            lwcResource = new ArrayList<LwcResource>();
        }
        return this.lwcResource;
    }

}
