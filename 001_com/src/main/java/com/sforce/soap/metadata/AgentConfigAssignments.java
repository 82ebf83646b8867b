package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Profiles or users assigned to an agent config
 * 
 * <p>Java class for AgentConfigAssignments complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AgentConfigAssignments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="profiles" type="{http://soap.sforce.com/2006/04/metadata}AgentConfigProfileAssignments" minOccurs="0"/>
 *         &lt;element name="users" type="{http://soap.sforce.com/2006/04/metadata}AgentConfigUserAssignments" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentConfigAssignments", propOrder = {
    "profiles",
    "users"
})
public class AgentConfigAssignments {

    // Both elements are optional. A null value leaves the element out of the XML, and reading XML
    // without the element leaves the field null. This type does not extend Metadata, so these two
    // fields are its whole content.
    protected AgentConfigProfileAssignments profiles;
    // The user side nests a list of strings, one user element per entry, so an empty nested list
    // and a null field both produce no user elements.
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
