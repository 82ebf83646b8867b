package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for EditionDefinition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="EditionDefinition"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="cloudServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="defaultLicenseDuration" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="defaultStatus" type="{http://soap.sforce.com/2006/04/metadata}DefaultLicenseStatus" minOccurs="0"/&gt;
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="includedPlatformLicenseDefinitions" type="{http://soap.sforce.com/2006/04/metadata}IncludedPlatformLicenseDefinition" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="includedUserLicenseDefinitions" type="{http://soap.sforce.com/2006/04/metadata}IncludedUserLicenseDefinition" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="managementServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="managementTenantId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EditionDefinition", propOrder = { "cloudServiceProvider",
        "defaultLicenseDuration", "defaultStatus", "description",
        "includedPlatformLicenseDefinitions", "includedUserLicenseDefinitions",
        "managementServiceProvider", "managementTenantId", "name" })
public class EditionDefinition extends Metadata {

    // propOrder fixes the output order of the elements to match the schema sequence. Adding or
    // renaming a field means changing propOrder in step. Inherited Metadata elements come before
    // these.
    @XmlElement(required = true)
    protected String cloudServiceProvider;
    // Boxed so that null can mean the optional element is absent. A primitive int would always be
    // written, as 0 when unset.
    protected Integer defaultLicenseDuration;
    // The enum is written as its XML string value, not as its Java constant name.
    @XmlSchemaType(name = "string")
    protected DefaultLicenseStatus defaultStatus;
    protected String description;
    // Neither list has a setter. Callers fill it through the list that the getter returns.
    protected List<IncludedPlatformLicenseDefinition> includedPlatformLicenseDefinitions;
    protected List<IncludedUserLicenseDefinition> includedUserLicenseDefinitions;
    @XmlElement(required = true)
    protected String managementServiceProvider;
    @XmlElement(required = true)
    protected String managementTenantId;
    // Required in the schema only. The setter below accepts null like any other value, so presence
    // is up to the caller.
    @XmlElement(required = true)
    protected String name;

    /**
     * 
     * @return returns String
     */
    public String getCloudServiceProvider() {
        return cloudServiceProvider;
    }

    /**
     * 
     * @param cloudServiceProvider
     *            - cloudServiceProvider
     * 
     * @see String
     */
    public void setCloudServiceProvider(String cloudServiceProvider) {
        this.cloudServiceProvider = cloudServiceProvider;
    }

    /**
     * 
     * @return returns Integer
     */
    public Integer getDefaultLicenseDuration() {
        return defaultLicenseDuration;
    }

    /**
     * 
     * @param defaultLicenseDuration
     *            - defaultLicenseDuration
     * 
     * @see Integer
     */
    public void setDefaultLicenseDuration(Integer defaultLicenseDuration) {
        this.defaultLicenseDuration = defaultLicenseDuration;
    }

    /**
     * 
     * @return returns DefaultLicenseStatus
     */
    public DefaultLicenseStatus getDefaultStatus() {
        return defaultStatus;
    }

    /**
     * 
     * @param defaultStatus
     *            - defaultStatus
     * 
     * @see DefaultLicenseStatus
     */
    public void setDefaultStatus(DefaultLicenseStatus defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    /**
     * 
     * @return returns String
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *            - description
     * 
     * @see String
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return returns List<IncludedPlatformLicenseDefinition>
     */
    public List<IncludedPlatformLicenseDefinition> getIncludedPlatformLicenseDefinitions() {
        // Created empty on first call so callers never get null. Later calls return the same live
        // list, and changes to it are what gets marshalled.
        if (includedPlatformLicenseDefinitions == null) {
            includedPlatformLicenseDefinitions = new ArrayList<IncludedPlatformLicenseDefinition>();
        }
        return this.includedPlatformLicenseDefinitions;
    }

    /**
     * 
     * @return returns List<IncludedUserLicenseDefinition>
     */
    public List<IncludedUserLicenseDefinition> getIncludedUserLicenseDefinitions() {
        // Same lazy rule as the platform list: create once, then always return the same list.
        if (includedUserLicenseDefinitions == null) {
            includedUserLicenseDefinitions = new ArrayList<IncludedUserLicenseDefinition>();
        }
        return this.includedUserLicenseDefinitions;
    }

    /**
     * 
     * @return returns String
     */
    public String getManagementServiceProvider() {
        return managementServiceProvider;
    }

    /**
     * 
     * @param managementServiceProvider
     *            - managementServiceProvider
     * 
     * @see String
     */
    public void setManagementServiceProvider(String managementServiceProvider) {
        this.managementServiceProvider = managementServiceProvider;
    }

    /**
     * 
     * @return returns String
     */
    public String getManagementTenantId() {
        return managementTenantId;
    }

    /**
     * 
     * @param managementTenantId
     *            - managementTenantId
     * 
     * @see String
     */
    public void setManagementTenantId(String managementTenantId) {
        this.managementTenantId = managementTenantId;
    }

    /**
     * 
     * @return returns String
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *            - name
     * 
     * @see String
     */
    public void setName(String name) {
        this.name = name;
    }

}
