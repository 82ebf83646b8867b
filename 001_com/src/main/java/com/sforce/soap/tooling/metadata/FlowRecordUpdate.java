/*
 * Describes a record update step of a flow as a JAXB-bound type whose six elements are written in
 * propOrder sequence after those of its superclass. Plain fields have get/set pairs, while the two
 * lists have only getters that create an empty ArrayList on first call and return that same live
 * list. Callers fill them by adding to the returned list.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowRecordUpdate", propOrder = { "connector", "faultConnector", "filters", "inputAssignments", "inputReference", "object" })
public class FlowRecordUpdate
    extends FlowNode
{

    protected FlowConnector connector;
    // A second, independent connector; like connector it is optional and omitted from the XML when
    // null.
    protected FlowConnector faultConnector;
    protected List<FlowRecordFilter> filters;
    protected List<FlowInputFieldAssignment> inputAssignments;
    protected String inputReference;
    protected String object;

    public FlowConnector getConnector() {
        return connector;
    }

    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    public FlowConnector getFaultConnector() {
        return faultConnector;
    }

    public void setFaultConnector(FlowConnector value) {
        this.faultConnector = value;
    }

    // Lazy creation means this never returns null; with no setter, replacing the contents means
    // clearing and re-adding, while unmarshalling can assign the field directly through field
    // access.
    public List<FlowRecordFilter> getFilters() {
        if (filters == null) {
            filters = new ArrayList<FlowRecordFilter>();
        }
        return filters;
    }

    public List<FlowInputFieldAssignment> getInputAssignments() {
        if (inputAssignments == null) {
            inputAssignments = new ArrayList<FlowInputFieldAssignment>();
        }
        return inputAssignments;
    }

    public String getInputReference() {
        return inputReference;
    }

    public void setInputReference(String value) {
        this.inputReference = value;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String value) {
        this.object = value;
    }

}
