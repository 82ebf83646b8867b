/*
 * Holds a list of target strings, bound to the Targets XML type, that is created on first access.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="Targets", propOrder={"target"})
public class Targets {
    protected List<String> target;

    /**
     * Gets the value of the target property.
     * 
     */
    
    public List<String> getTarget() {
        // Returning the live list lets callers add targets directly; the field stays null until
        // the first call.
        if (target == null) {
            target = new ArrayList<String>();
        }
        return this.target;
    }
    
}
