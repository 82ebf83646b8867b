/*
 * Root element describeMetadata, a request whose one property is the API version as a double.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "asOfVersion" })
@XmlRootElement(name = "describeMetadata")
public class DescribeMetadata
{

    @XmlElement(required = true)
    protected double asOfVersion;

    public double getAsOfVersion() {
        return asOfVersion;
    }

    public void setAsOfVersion(double value) {
        this.asOfVersion = value;
    }
}
