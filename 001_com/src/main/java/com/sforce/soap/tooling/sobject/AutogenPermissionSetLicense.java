package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.PermissionSetLicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds these fields directly, bypassing the accessors. propOrder names fields, not elements,
 * and sets their order after the SObject base elements. Each bound field must appear in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__PermissionSetLicense", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenPermissionSetLicense extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Nillable, so a null metadata object is written as an xsi:nil element.
    @XmlElement(name = "Metadata", nillable = true)
    protected PermissionSetLicense metadata;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link PermissionSetLicense }
     *     
     */
    public PermissionSetLicense getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link PermissionSetLicense }
     *     
     */
    public void setMetadata(PermissionSetLicense value) {
        this.metadata = value;
    }

}
