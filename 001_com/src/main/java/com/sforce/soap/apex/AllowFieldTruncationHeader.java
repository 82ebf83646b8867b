/*
 * JAXB-bound root element carrying one boolean, which executeAnonymous in ApexApi sends as a SOAP
 * header.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "allowFieldTruncation" })
@XmlRootElement(name = "AllowFieldTruncationHeader")
public class AllowFieldTruncationHeader {

    // Defaults to false when never set, because it is a primitive field that JAXB binds directly.
    protected boolean allowFieldTruncation;

    public boolean isAllowFieldTruncation() {
        return this.allowFieldTruncation;
    }

    public void setAllowFieldTruncation(boolean value) {
        this.allowFieldTruncation = value;
    }

}
