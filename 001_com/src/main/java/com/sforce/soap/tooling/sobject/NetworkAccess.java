package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field, so setters do not run on unmarshal. propOrder must list all three fields, which
 * follow the inherited SObject elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkAccess", propOrder = {
    "durableId",
    "ipRange",
    "ipRangeId"
})
public class NetworkAccess
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // ipRange and ipRangeId are stored separately; setting one never updates the other, and a null
    // is written as nil.
    @XmlElement(name = "IpRange", nillable = true)
    protected IpRange ipRange;
    @XmlElement(name = "IpRangeId", nillable = true)
    protected String ipRangeId;

    /**
     * Ruft den Wert der durableId-Eigenschaft ab.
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
     * Legt den Wert der durableId-Eigenschaft fest.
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
     * Ruft den Wert der ipRange-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IpRange }
     *     
     */
    public IpRange getIpRange() {
        return ipRange;
    }

    /**
     * Legt den Wert der ipRange-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IpRange }
     *     
     */
    public void setIpRange(IpRange value) {
        this.ipRange = value;
    }

    /**
     * Ruft den Wert der ipRangeId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIpRangeId() {
        return ipRangeId;
    }

    /**
     * Legt den Wert der ipRangeId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIpRangeId(String value) {
        this.ipRangeId = value;
    }

}
