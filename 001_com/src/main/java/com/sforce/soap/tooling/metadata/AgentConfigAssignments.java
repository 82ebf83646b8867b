package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly by JAXB. Any new field must also be added to propOrder, which fixes
 * the element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentConfigAssignments", propOrder = {
    "profiles",
    "users"
})
public class AgentConfigAssignments {

    // Both parts are optional. A null value is left out on output, so either or both may be
    // absent.
    protected AgentConfigProfileAssignments profiles;
    protected AgentConfigUserAssignments users;

    /**
     * Gets the value of the profiles property.
     * 
     * @return
     *     possible object is
     *     {@link AgentConfigProfileAssignments }
     *     
     */
    public AgentConfigProfileAssignments getProfiles() {
        return profiles;
    }

    /**
     * Sets the value of the profiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link AgentConfigProfileAssignments }
     *     
     */
    public void setProfiles(AgentConfigProfileAssignments value) {
        this.profiles = value;
    }

    /**
     * Gets the value of the users property.
     * 
     * @return
     *     possible object is
     *     {@link AgentConfigUserAssignments }
     *     
     */
    public AgentConfigUserAssignments getUsers() {
        return users;
    }

    /**
     * Sets the value of the users property.
     * 
     * @param value
     *     allowed object is
     *     {@link AgentConfigUserAssignments }
     *     
     */
    public void setUsers(AgentConfigUserAssignments value) {
        this.users = value;
    }

}
