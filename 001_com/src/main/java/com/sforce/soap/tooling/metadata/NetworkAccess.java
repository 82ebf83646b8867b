package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field-bound type holding only the ipRanges list. There is no setter, so callers fill the list
 * through the getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkAccess", propOrder = {
    "ipRanges"
})
public class NetworkAccess {

    protected List<IpRange> ipRanges;

    /**
     * Gets the value of the ipRanges property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ipRanges property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIpRanges().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IpRange }
     * 
     * 
     */
    public List<IpRange> getIpRanges() {
        // Created on first call, so the getter never returns null. An empty list and a null field
        // both marshal to no ipRanges elements.
        if (ipRanges == null) {
            ipRanges = new ArrayList<IpRange>();
        }
        return this.ipRanges;
    }

}
