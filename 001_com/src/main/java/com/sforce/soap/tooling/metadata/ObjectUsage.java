package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field-bound type wrapping one list of strings, written as repeated object elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectUsage", propOrder = { "object" })
public class ObjectUsage {

    protected List<String> object;

    /**
     * Gets the value of the object property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the object property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getObject() {
        // Created on first call, so the getter never returns null. An empty list marshals to no
        // object elements.
        if (object == null) {
            object = new ArrayList<String>();
        }
        return this.object;
    }

}
