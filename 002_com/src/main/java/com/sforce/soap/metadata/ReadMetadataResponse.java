/*
 * Response wrapper for the readMetadataResponse root element, holding one required ReadResult. The
 * getter returns whatever was unmarshalled or set, with no null check.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "readMetadataResponse")
public class ReadMetadataResponse
{

    @XmlElement(required = true)
    protected ReadResult result;

    public ReadResult getResult() {
        return result;
    }

    public void setResult(ReadResult value) {
        this.result = value;
    }
}
