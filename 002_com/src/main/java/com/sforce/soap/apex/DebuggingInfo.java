/*
 * JAXB type carrying the debugLog string, marked as a required element and exposed through a
 * getter and a setter.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DebuggingInfo", propOrder = { "debugLog" })
public class DebuggingInfo
{

    @XmlElement(required = true)
    protected String debugLog;

    public String getDebugLog() {
        return debugLog;
    }

    public void setDebugLog(String value) {
        this.debugLog = value;
    }
}
