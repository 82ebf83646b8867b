/*
 * Request root element for checkRetrieveStatus. It carries a required async process id and a flag
 * saying whether the reply should include the zip, with fields marshalled in the listed order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "asyncProcessId",
    "includeZip"
})
@XmlRootElement(name = "checkRetrieveStatus")
public class CheckRetrieveStatus {

    @XmlElement(required = true)
    protected String asyncProcessId;
    // A primitive, so an unset flag is sent as false and the zip is not requested.
    protected boolean includeZip;

    public String getAsyncProcessId() {
        return asyncProcessId;
    }

    public void setAsyncProcessId(String value) {
        this.asyncProcessId = value;
    }

    public boolean isIncludeZip() {
        return includeZip;
    }

    public void setIncludeZip(boolean value) {
        this.includeZip = value;
    }

}
