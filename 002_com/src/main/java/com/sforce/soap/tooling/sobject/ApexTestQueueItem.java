/*
 * Pairs a nested ApexClass record with an AsyncApexJobStatus value on an SObject subtype, and
 * binds both as nillable XML elements in that order.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.AsyncApexJobStatus;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTestQueueItem", propOrder = { "apexClass", "status" })
public class ApexTestQueueItem
    extends SObject
{

    @XmlElement(name = "ApexClass", nillable = true)
    protected ApexClass apexClass;
    // Status is the one property with a setter here; apexClass is filled in by JAXB through field
    // access when a response is unmarshalled.
    @XmlElement(name = "Status", nillable = true)
    protected AsyncApexJobStatus status;

    public ApexClass getApexClass() {
        return apexClass;
    }

    public AsyncApexJobStatus getStatus() {
        return status;
    }

    public void setStatus(AsyncApexJobStatus value) {
        this.status = value;
    }
}
