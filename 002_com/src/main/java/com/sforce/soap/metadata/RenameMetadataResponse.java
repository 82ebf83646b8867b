/*
 * Response wrapper for the renameMetadataResponse root element, carrying one required SaveResult.
 * SaveResult as shown declares no fields, so the response holds no outcome fields of its own.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "renameMetadataResponse")
public class RenameMetadataResponse
{

    @XmlElement(required = true)
    protected SaveResult result;

    public SaveResult getResult() {
        return result;
    }

    public void setResult(SaveResult value) {
        this.result = value;
    }
}
