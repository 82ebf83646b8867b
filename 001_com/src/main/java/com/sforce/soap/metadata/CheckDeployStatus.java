/*
 * Request root element for checkDeployStatus. It carries a required async process id and a flag
 * asking for detailed results, and JAXB marshals them in the listed order.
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
    "includeDetails"
})
@XmlRootElement(name = "checkDeployStatus")
public class CheckDeployStatus {

    @XmlElement(required = true)
    protected String asyncProcessId;
    // A primitive, so it defaults to false and is always written, even when never set.
    protected boolean includeDetails;

    public String getAsyncProcessId() {
        return asyncProcessId;
    }

    public void setAsyncProcessId(String value) {
        this.asyncProcessId = value;
    }

    // Returns false unless setIncludeDetails(true) was called.
    public boolean isIncludeDetails() {
        return includeDetails;
    }

    public void setIncludeDetails(boolean value) {
        this.includeDetails = value;
    }

}
