/*
 * Response root element for checkRetrieveStatus. It wraps one RetrieveResult that JAXB fills from
 * the reply and callers read through getResult.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "checkRetrieveStatusResponse")
public class CheckRetrieveStatusResponse {

    // Marked required for the schema only, so a reply without it leaves this field null.
    @XmlElement(required = true)
    protected RetrieveResult result;

    public RetrieveResult getResult() {
        return result;
    }

    public void setResult(RetrieveResult value) {
        this.result = value;
    }

}
