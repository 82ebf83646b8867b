/*
 * Root element describeValueTypeResponse, which carries a single DescribeValueTypeResult as its
 * only property.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "describeValueTypeResponse")
public class DescribeValueTypeResponse
{

    @XmlElement(required = true)
    protected DescribeValueTypeResult result;

    public DescribeValueTypeResult getResult() {
        return result;
    }

    public void setResult(DescribeValueTypeResult value) {
        this.result = value;
    }
}
