package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.MilestoneType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding goes through the fields, so accessor code is bypassed by JAXB. propOrder lists field
 * names in element order, following the inherited SObject elements. Each bound field must be named
 * there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__MilestoneType", propOrder = {
    "description",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenMilestoneType extends SObject {

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Nillable, so a null metadata object is written as an xsi:nil element.
    @XmlElement(name = "Metadata", nillable = true)
    protected MilestoneType metadata;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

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
     *     {@link MilestoneType }
     *     
     */
    public MilestoneType getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link MilestoneType }
     *     
     */
    public void setMetadata(MilestoneType value) {
        this.metadata = value;
    }

}
