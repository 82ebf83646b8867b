package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataType", propOrder = {
    "contextServiceDataType",
    "contextServiceDataTypeId",
    "contextWsdlDataType",
    "contextWsdlDataTypeId",
    "developerName",
    "durableId",
    "isComplex"
})
public class DataType
    extends SObject
{

    // contextServiceDataType and contextServiceDataTypeId are separate fields. This class never
    // derives one from the other, so both must be set to stay consistent.
    @XmlElement(name = "ContextServiceDataType", nillable = true)
    protected ServiceDataType contextServiceDataType;
    @XmlElement(name = "ContextServiceDataTypeId", nillable = true)
    protected String contextServiceDataTypeId;
    // The WSDL pair follows the same rule: the object and its id field are set independently.
    @XmlElement(name = "ContextWsdlDataType", nillable = true)
    protected WsdlDataType contextWsdlDataType;
    @XmlElement(name = "ContextWsdlDataTypeId", nillable = true)
    protected String contextWsdlDataTypeId;
    // Output order follows propOrder. Each field name must appear there exactly once, or the JAXB
    // context fails to build.
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "IsComplex", nillable = true)
    protected Boolean isComplex;

    /**
     * Gets the value of the contextServiceDataType property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceDataType }
     *     
     */
    public ServiceDataType getContextServiceDataType() {
        // Returns the stored object itself, so changes to it are changes to this record.
        return contextServiceDataType;
    }

    /**
     * Sets the value of the contextServiceDataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceDataType }
     *     
     */
    public void setContextServiceDataType(ServiceDataType value) {
        // Keeps the reference given, without copying or checking it. Null is allowed and marshals
        // as xsi:nil.
        this.contextServiceDataType = value;
    }

    /**
     * Gets the value of the contextServiceDataTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContextServiceDataTypeId() {
        return contextServiceDataTypeId;
    }

    /**
     * Sets the value of the contextServiceDataTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContextServiceDataTypeId(String value) {
        // Only the id field changes. contextServiceDataType keeps whatever object it held, even
        // one with a different id.
        this.contextServiceDataTypeId = value;
    }

    /**
     * Gets the value of the contextWsdlDataType property.
     * 
     * @return
     *     possible object is
     *     {@link WsdlDataType }
     *     
     */
    public WsdlDataType getContextWsdlDataType() {
        return contextWsdlDataType;
    }

    /**
     * Sets the value of the contextWsdlDataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link WsdlDataType }
     *     
     */
    public void setContextWsdlDataType(WsdlDataType value) {
        this.contextWsdlDataType = value;
    }

    /**
     * Gets the value of the contextWsdlDataTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContextWsdlDataTypeId() {
        return contextWsdlDataTypeId;
    }

    /**
     * Sets the value of the contextWsdlDataTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContextWsdlDataTypeId(String value) {
        this.contextWsdlDataTypeId = value;
    }

    /**
     * Gets the value of the developerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Sets the value of the developerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the isComplex property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsComplex() {
        // Null is possible because the element is nillable; treat it as unknown rather than false.
        return isComplex;
    }

    /**
     * Sets the value of the isComplex property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsComplex(Boolean value) {
        this.isComplex = value;
    }

}
