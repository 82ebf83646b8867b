package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "describeCompactLayoutsResponse")
public class DescribeCompactLayoutsResponse {

    // This is required and nillable, so a null result is written as an xsi:nil element rather than
    // omitted from the response.
    @XmlElement(required = true, nillable = true)
    protected DescribeCompactLayoutsResult result;

    /**
     * Gets the value of the result property.
     *
     * Gets the value of the result property.
     */
    public DescribeCompactLayoutsResult getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * Sets the value of the result property.
     */
    public void setResult(DescribeCompactLayoutsResult value) {
        this.result = value;
    }

}
