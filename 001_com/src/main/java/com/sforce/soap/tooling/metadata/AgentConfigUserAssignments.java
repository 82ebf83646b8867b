package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB fills the field directly, and propOrder must name any field that is added.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentConfigUserAssignments", propOrder = {
    "user"
})
public class AgentConfigUserAssignments {

    protected List<String> user;

    /**
     * Gets the value of the user property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the user property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUser().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getUser() {
        // The list is created lazily, so this getter never returns null. Callers add to the
        // object's own list because there is no setter.
        if (user == null) {
            user = new ArrayList<String>();
        }
        return this.user;
    }

}
