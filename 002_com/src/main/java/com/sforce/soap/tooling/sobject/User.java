package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for User complex type.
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
    "permissionSetAssignments",
    "suffix",
    "userEntityAccessRights",
    "userFieldAccessRights",
    "userPreferences",
    "username",
    "workspaceId"
})
public class User extends SObject {

    // The XML element names are the capitalised forms given in these annotations, while propOrder
    // lists the Java field names. Renaming a field means updating propOrder. A field left out of
    // propOrder makes JAXB reject the class when the context is created. Child elements are
    // written in propOrder sequence.
    @XmlElement(name = "DelegatedUsers", nillable = true)
    protected QueryResult delegatedUsers;
    // With nillable set, a null value is written as an element marked xsi:nil instead of being
    // left out. Both a nil element and a missing element read back as null.
    @XmlElement(name = "FirstName", nillable = true)
    protected String firstName;
    // Related records are held as a QueryResult, not a list. Null means the element was missing or
    // nil, which is not the same as a non-null, empty result.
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
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "PermissionSetAssignments", nillable = true)
    protected QueryResult permissionSetAssignments;
    @XmlElement(name = "Suffix", nillable = true)
    protected String suffix;
    @XmlElement(name = "UserEntityAccessRights", nillable = true)
    protected QueryResult userEntityAccessRights;
    @XmlElement(name = "UserFieldAccessRights", nillable = true)
    protected QueryResult userFieldAccessRights;
    @XmlElement(name = "UserPreferences", nillable = true)
    protected QueryResult userPreferences;
    @XmlElement(name = "Username", nillable = true)
    protected String username;
    @XmlElement(name = "WorkspaceId", nillable = true)
    protected String workspaceId;

    /**
     * Gets the value of the delegatedUsers property.
     */
    public QueryResult getDelegatedUsers() {
        // Returns the held reference, so changes made to the returned QueryResult show up when
        // this object is marshalled.
        return delegatedUsers;
    }

    /**
     * Sets the value of the delegatedUsers property.
     */
    public void setDelegatedUsers(QueryResult value) {
        // Setters only assign. With field access, JAXB reads and writes the fields directly, so
        // logic added here would not run during marshalling or unmarshalling.
        this.delegatedUsers = value;
    }

    /**
     * Gets the value of the firstName property.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the ftestSetups property.
     */
    public QueryResult getFtestSetups() {
        return ftestSetups;
    }

    /**
     * Sets the value of the ftestSetups property.
     */
    public void setFtestSetups(QueryResult value) {
        this.ftestSetups = value;
    }

    /**
     * Gets the value of the informalName property.
     */
    public String getInformalName() {
        return informalName;
    }

    /**
     * Sets the value of the informalName property.
     */
    public void setInformalName(String value) {
        this.informalName = value;
    }

    /**
     * Gets the value of the lastName property.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the managedUsers property.
     */
    public QueryResult getManagedUsers() {
        return managedUsers;
    }

    /**
     * Sets the value of the managedUsers property.
     */
    public void setManagedUsers(QueryResult value) {
        this.managedUsers = value;
    }

    /**
     * Gets the value of the middleName property.
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Sets the value of the middleName property.
     */
    public void setMiddleName(String value) {
        this.middleName = value;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the permissionSetAssignments property.
     */
    public QueryResult getPermissionSetAssignments() {
        return permissionSetAssignments;
    }

    /**
     * Sets the value of the permissionSetAssignments property.
     */
    public void setPermissionSetAssignments(QueryResult value) {
        this.permissionSetAssignments = value;
    }

    /**
     * Gets the value of the suffix property.
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Sets the value of the suffix property.
     */
    public void setSuffix(String value) {
        this.suffix = value;
    }

    /**
     * Gets the value of the userEntityAccessRights property.
     */
    public QueryResult getUserEntityAccessRights() {
        return userEntityAccessRights;
    }

    /**
     * Sets the value of the userEntityAccessRights property.
     */
    public void setUserEntityAccessRights(QueryResult value) {
        this.userEntityAccessRights = value;
    }

    /**
     * Gets the value of the userFieldAccessRights property.
     */
    public QueryResult getUserFieldAccessRights() {
        return userFieldAccessRights;
    }

    /**
     * Sets the value of the userFieldAccessRights property.
     */
    public void setUserFieldAccessRights(QueryResult value) {
        this.userFieldAccessRights = value;
    }

    /**
     * Gets the value of the userPreferences property.
     */
    public QueryResult getUserPreferences() {
        return userPreferences;
    }

    /**
     * Sets the value of the userPreferences property.
     */
    public void setUserPreferences(QueryResult value) {
        this.userPreferences = value;
    }

    /**
     * Gets the value of the username property.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the workspaceId property.
     */
    public String getWorkspaceId() {
        return workspaceId;
    }

    /**
     * Sets the value of the workspaceId property.
     */
    public void setWorkspaceId(String value) {
        this.workspaceId = value;
    }

}
