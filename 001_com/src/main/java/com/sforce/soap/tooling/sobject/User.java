package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder here is alphabetical by Java field name, and it alone decides the element order on
 * the wire; the order of the field declarations does not. A new field must be added to propOrder,
 * or context creation fails. Inherited SObject elements come before these.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User", propOrder = {
    "delegatedUsers",
    "firstName",
    "ftestSetups",
    "informalName",
    "lastName",
    "managedUsers",
    "middleName",
    "name",
    "suffix",
    "userEntityAccessRights",
    "userFieldAccessRights",
    "userPreferences",
    "username",
    "workspaceId"
})
public class User
    extends SObject
{

    // Nested results arrive as a QueryResult element. Null means the element was absent or nil,
    // which is a different case from a non-null result with no records.
    @XmlElement(name = "DelegatedUsers", nillable = true)
    protected QueryResult delegatedUsers;
    @XmlElement(name = "FirstName", nillable = true)
    protected String firstName;
    @XmlElement(name = "FtestSetups", nillable = true)
    protected QueryResult ftestSetups;
    @XmlElement(name = "InformalName", nillable = true)
    protected String informalName;
    @XmlElement(name = "LastName", nillable = true)
    protected String lastName;
    @XmlElement(name = "ManagedUsers", nillable = true)
    protected QueryResult managedUsers;
    @XmlElement(name = "MiddleName", nillable = true)
    protected String middleName;
    // Name is a field of its own. It is never computed from firstName, middleName or lastName
    // here, so the two can disagree.
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "Suffix", nillable = true)
    protected String suffix;
    @XmlElement(name = "UserEntityAccessRights", nillable = true)
    protected QueryResult userEntityAccessRights;
    @XmlElement(name = "UserFieldAccessRights", nillable = true)
    protected QueryResult userFieldAccessRights;
    @XmlElement(name = "UserPreferences", nillable = true)
    protected QueryResult userPreferences;
    // Kept apart from name; setting one does not affect the other.
    @XmlElement(name = "Username", nillable = true)
    protected String username;
    // Held as a plain string with no format check.
    @XmlElement(name = "WorkspaceId", nillable = true)
    protected String workspaceId;

    /**
     * Gets the value of the delegatedUsers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getDelegatedUsers() {
        // Returns the same QueryResult instance that is stored, so changes made through it alter
        // this User.
        return delegatedUsers;
    }

    /**
     * Sets the value of the delegatedUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setDelegatedUsers(QueryResult value) {
        // Replaces the whole result. Null clears it and is marshalled as nil.
        this.delegatedUsers = value;
    }

    /**
     * Gets the value of the firstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the ftestSetups property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getFtestSetups() {
        return ftestSetups;
    }

    /**
     * Sets the value of the ftestSetups property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setFtestSetups(QueryResult value) {
        this.ftestSetups = value;
    }

    /**
     * Gets the value of the informalName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInformalName() {
        return informalName;
    }

    /**
     * Sets the value of the informalName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInformalName(String value) {
        this.informalName = value;
    }

    /**
     * Gets the value of the lastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the managedUsers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getManagedUsers() {
        return managedUsers;
    }

    /**
     * Sets the value of the managedUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setManagedUsers(QueryResult value) {
        this.managedUsers = value;
    }

    /**
     * Gets the value of the middleName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Sets the value of the middleName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiddleName(String value) {
        this.middleName = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the suffix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Sets the value of the suffix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuffix(String value) {
        this.suffix = value;
    }

    /**
     * Gets the value of the userEntityAccessRights property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getUserEntityAccessRights() {
        return userEntityAccessRights;
    }

    /**
     * Sets the value of the userEntityAccessRights property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setUserEntityAccessRights(QueryResult value) {
        this.userEntityAccessRights = value;
    }

    /**
     * Gets the value of the userFieldAccessRights property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getUserFieldAccessRights() {
        return userFieldAccessRights;
    }

    /**
     * Sets the value of the userFieldAccessRights property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setUserFieldAccessRights(QueryResult value) {
        this.userFieldAccessRights = value;
    }

    /**
     * Gets the value of the userPreferences property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getUserPreferences() {
        return userPreferences;
    }

    /**
     * Sets the value of the userPreferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setUserPreferences(QueryResult value) {
        this.userPreferences = value;
    }

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the workspaceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceId() {
        return workspaceId;
    }

    /**
     * Sets the value of the workspaceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceId(String value) {
        this.workspaceId = value;
    }

}
