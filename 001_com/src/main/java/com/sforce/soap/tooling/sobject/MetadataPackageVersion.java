package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.PackageReleaseState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field, so setters are skipped on unmarshal. propOrder fixes the element order after the
 * inherited SObject elements and must name every field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataPackageVersion", propOrder = {
    "buildNumber",
    "majorVersion",
    "metadataPackageId",
    "minorVersion",
    "name",
    "patchVersion",
    "releaseState"
})
public class MetadataPackageVersion
    extends SObject
{

    @XmlElement(name = "BuildNumber", nillable = true)
    protected Integer buildNumber;
    @XmlElement(name = "MajorVersion", nillable = true)
    protected Integer majorVersion;
    @XmlElement(name = "MetadataPackageId", nillable = true)
    protected String metadataPackageId;
    @XmlElement(name = "MinorVersion", nillable = true)
    protected Integer minorVersion;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "PatchVersion", nillable = true)
    protected Integer patchVersion;
    // The enum is declared as xsd:string in the schema. A null is written as a nil element.
    @XmlElement(name = "ReleaseState", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageReleaseState releaseState;

    /**
     * Ruft den Wert der buildNumber-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBuildNumber() {
        // Returns an Integer. Unboxing a null result to int throws NullPointerException.
        return buildNumber;
    }

    /**
     * Legt den Wert der buildNumber-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBuildNumber(Integer value) {
        // No range check: zero or negative values are stored and sent as given.
        this.buildNumber = value;
    }

    /**
     * Ruft den Wert der majorVersion-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMajorVersion() {
        return majorVersion;
    }

    /**
     * Legt den Wert der majorVersion-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMajorVersion(Integer value) {
        this.majorVersion = value;
    }

    /**
     * Ruft den Wert der metadataPackageId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataPackageId() {
        return metadataPackageId;
    }

    /**
     * Legt den Wert der metadataPackageId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataPackageId(String value) {
        this.metadataPackageId = value;
    }

    /**
     * Ruft den Wert der minorVersion-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMinorVersion() {
        return minorVersion;
    }

    /**
     * Legt den Wert der minorVersion-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMinorVersion(Integer value) {
        this.minorVersion = value;
    }

    /**
     * Ruft den Wert der name-Eigenschaft ab.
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
     * Legt den Wert der name-Eigenschaft fest.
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
     * Ruft den Wert der patchVersion-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPatchVersion() {
        return patchVersion;
    }

    /**
     * Legt den Wert der patchVersion-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPatchVersion(Integer value) {
        this.patchVersion = value;
    }

    /**
     * Ruft den Wert der releaseState-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PackageReleaseState }
     *     
     */
    public PackageReleaseState getReleaseState() {
        return releaseState;
    }

    /**
     * Legt den Wert der releaseState-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageReleaseState }
     *     
     */
    public void setReleaseState(PackageReleaseState value) {
        this.releaseState = value;
    }

}
