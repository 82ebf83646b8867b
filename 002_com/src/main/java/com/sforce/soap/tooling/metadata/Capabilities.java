/*
 * JAXB holder for a repeated capability string element, bound by field access.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Capabilities", propOrder = {
    "capability"
})
public class Capabilities {

    protected List<String> capability;

    // Creates the list on the first call and returns the live list, so callers add items to it
    // directly.
    public List<String> getCapability() {
        if (capability == null) {
            capability = new ArrayList<String>();
        }
        return this.capability;
    }

}
