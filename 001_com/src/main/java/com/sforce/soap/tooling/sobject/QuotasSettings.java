package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and propOrder fixes their order. Every bound field must be listed
 * there, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuotasSettings", propOrder = {
    "durableId",
    "showQuotas"
})
public class QuotasSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Boolean wrapper. It is null when the element is absent or nil, so unbox isShowQuotas() only
    // after a check.
    @XmlElement(name = "ShowQuotas", nillable = true)
    protected Boolean showQuotas;

    /**
     * Gets the value of the durableId property.

     * 
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.

     * 
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the showQuotas property.

     * 
     */
    public Boolean isShowQuotas() {
        return showQuotas;
    }

    /**
     * Sets the value of the showQuotas property.

     * 
     */
    public void setShowQuotas(Boolean value) {
        this.showQuotas = value;
    }

}
