package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an Add-On Definition in the org.
 * 
 * 
 * <p>Java class for AddOnDefinition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AddOnDefinition">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="cloudServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="defaultLicenseDuration" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="defaultStatus" type="{http://soap.sforce.com/2006/04/metadata}DefaultLicenseStatus" minOccurs="0"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="includedPlatformLicenseDefinitions" type="{http://soap.sforce.com/2006/04/metadata}IncludedPlatformLicenseDefinition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="includedUserLicenseDefinitions" type="{http://soap.sforce.com/2006/04/metadata}IncludedUserLicenseDefinition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="managementServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="managementTenantId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddOnDefinition", propOrder = {
    "cloudServiceProvider",
    "defaultLicenseDuration",
    "defaultStatus",
    "description",
    "includedPlatformLicenseDefinitions",
    "includedUserLicenseDefinitions",
    "managementServiceProvider",
    "managementTenantId",
    "name"
})
public class AddOnDefinition
    extends Metadata
{

    // With field access, JAXB reads and writes these fields directly, not through the getters and
    // setters. Each field name is therefore the XML element name and must match an entry in
    // propOrder. Renaming one without the other makes the JAXB context fail to build. Fields
    // inherited from Metadata are marshalled before these.
    @XmlElement(required = true)
    protected String cloudServiceProvider;
    // Integer rather than int, so null can mean the optional element is absent. A primitive would
    // always be written, as 0 when never set.
    protected Integer defaultLicenseDuration;
    // The enum is written and read as its string value. A null value leaves the optional element
    // out.
    @XmlSchemaType(name = "string")
    protected DefaultLicenseStatus defaultStatus;
    protected String description;
    // Neither license list has a setter. The getters below create them on demand. A null list and
    // an empty list marshal the same way: no elements are written.
    protected List<IncludedPlatformLicenseDefinition> includedPlatformLicenseDefinitions;
    protected List<IncludedUserLicenseDefinition> includedUserLicenseDefinitions;
    // These three fields are required by the schema, like cloudServiceProvider, but they start as
    // null. JAXB does not check required while marshalling, so a null value just leaves the
    // element out.
    @XmlElement(required = true)
    protected String managementServiceProvider;
    @XmlElement(required = true)
    protected String managementTenantId;
    @XmlElement(required = true)
    protected String name;

    /**
     * Gets the value of the cloudServiceProvider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCloudServiceProvider() {
        return cloudServiceProvider;
    }

    /**
     * Sets the value of the cloudServiceProvider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCloudServiceProvider(String value) {
        this.cloudServiceProvider = value;
    }

    /**
     * Gets the value of the defaultLicenseDuration property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDefaultLicenseDuration() {
        return defaultLicenseDuration;
    }

    /**
     * Sets the value of the defaultLicenseDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDefaultLicenseDuration(Integer value) {
        this.defaultLicenseDuration = value;
    }

    /**
     * Gets the value of the defaultStatus property.
     * 
     * @return
     *     possible object is
     *     {@link DefaultLicenseStatus }
     *     
     */
    public DefaultLicenseStatus getDefaultStatus() {
        return defaultStatus;
    }

    /**
     * Sets the value of the defaultStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link DefaultLicenseStatus }
     *     
     */
    public void setDefaultStatus(DefaultLicenseStatus value) {
        this.defaultStatus = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the includedPlatformLicenseDefinitions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the includedPlatformLicenseDefinitions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIncludedPlatformLicenseDefinitions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IncludedPlatformLicenseDefinition }
     * 
     * 
     */
    public List<IncludedPlatformLicenseDefinition> getIncludedPlatformLicenseDefinitions() {
        // The list is created on the first call and kept. The getter therefore never returns null,
        // and every call returns the same live list, whose contents are what gets marshalled.
        if (includedPlatformLicenseDefinitions == null) {
            includedPlatformLicenseDefinitions = new ArrayList<IncludedPlatformLicenseDefinition>();
        }
        return this.includedPlatformLicenseDefinitions;
    }

    /**
     * Gets the value of the includedUserLicenseDefinitions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the includedUserLicenseDefinitions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIncludedUserLicenseDefinitions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IncludedUserLicenseDefinition }
     * 
     * 
     */
    public List<IncludedUserLicenseDefinition> getIncludedUserLicenseDefinitions() {
        // Same lazy creation as the platform list. Since there is no setter, replace the contents
        // by clearing the returned list and adding to it.
        if (includedUserLicenseDefinitions == null) {
            includedUserLicenseDefinitions = new ArrayList<IncludedUserLicenseDefinition>();
        }
        return this.includedUserLicenseDefinitions;
    }

    /**
     * Gets the value of the managementServiceProvider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManagementServiceProvider() {
        return managementServiceProvider;
    }

    /**
     * Sets the value of the managementServiceProvider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setManagementServiceProvider(String value) {
        this.managementServiceProvider = value;
    }

    /**
     * Gets the value of the managementTenantId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManagementTenantId() {
        return managementTenantId;
    }

    /**
     * Sets the value of the managementTenantId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setManagementTenantId(String value) {
        this.managementTenantId = value;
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

}
