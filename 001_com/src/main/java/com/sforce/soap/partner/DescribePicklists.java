package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 *        Java class for anonymous complex type.
 *      
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="param" type="{urn:partner.soap.sforce.com}DescribePicklistsParam"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "param"
})
@XmlRootElement(name = "describePicklists")
public class DescribePicklists {

    // The schema requires exactly one param element, but this class does not enforce it. The field
    // starts null and setParam accepts null, so the caller must set a value before the request is
    // marshalled.
    @XmlElement(required = true)
    protected DescribePicklistsParam param;

    /**
     * Gets the value of the param property.
     * 
     * @return
     *     possible object is
     *     {@link DescribePicklistsParam }
     *     
     */
    public DescribePicklistsParam getParam() {
        return param;
    }

    /**
     * Sets the value of the param property.
     * 
     * @param value
     *     allowed object is
     *     {@link DescribePicklistsParam }
     *     
     */
    public void setParam(DescribePicklistsParam value) {
        this.param = value;
    }

}
