package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "describeAppMenuResponse")
public class DescribeAppMenuResponse {

    // This is required and nillable, so a null result is written as an xsi:nil element rather than
    // left out.
    @XmlElement(required = true, nillable = true)
    protected DescribeAppMenuResult result;

    /**
     * Gets the value of the result property.
     *
     * Gets the value of the result property.
     */
    public DescribeAppMenuResult getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * Sets the value of the result property.
     */
    public void setResult(DescribeAppMenuResult value) {
        this.result = value;
    }

}
