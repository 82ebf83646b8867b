/*
 * Base type for record classes such as Flow and TraceFlag, holding the fields they share. Through
 * @XmlSeeAlso it also registers the listed subclasses with any JAXB context that loads it. That
 * registration lets a field declared as SObject be unmarshalled into the concrete subclass named
 * by xsi:type.
 */
package com.sforce.soap.tooling.sobject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sObject", propOrder = {
    "fieldsToNull",
    "id",
    "any"
})
@XmlSeeAlso({
    ApexClass.class,
    ApexCodeCoverage.class,
    ApexCodeCoverageAggregate.class,
    ApexComponent.class,
    ApexExecutionOverlayAction.class,
    ApexLog.class,
    ApexPage.class,
    ApexTestQueueItem.class,
    ApexTestResult.class,
    ApexTestRunResult.class,
    ApexTrigger.class,
    ApexMember.class,
    AsyncApexJob.class,
    AuraDefinition.class,
    AuraDefinitionBundle.class,
    ContainerAsyncRequest.class,
    CustomField.class,
    DebugLevel.class,
    EntityDefinition.class,
    FlowDefinition.class,
    Flow.class,
    LightningComponentBundle.class,
    LightningComponentResource.class,
    MetadataContainer.class,
    Name.class,
    StaticResource.class,
    TraceFlag.class,
    User.class
})
public class SObject {

    // No setter exists for this list. Callers add strings to the list returned by getFieldsToNull.
    @XmlElement(nillable = true)
    protected List<String> fieldsToNull;
    // required means the Id element is always written, marked xsi:nil when the value is null.
    @XmlElement(name = "Id", required = true, nillable = true)
    protected String id;
    // Collects elements that match no declared field. With lax, JAXB turns elements it recognises
    // into bound objects and keeps the rest as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    // Creates the list on the first call, so the method never returns null and hands back the same
    // live list on every later call.
    public List<String> getFieldsToNull() {
        if (fieldsToNull == null) {
            fieldsToNull = new ArrayList<String>();
        }
        return this.fieldsToNull;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Same lazy creation as getFieldsToNull. Callers read or append unmatched elements through the
    // returned list.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

}
