/*
 * Maps the FlowStart XML type with JAXB field access. It holds the trigger type, entry type,
 * target object and container, record filters with their logic or formula strings, a schedule with
 * scheduled paths, a connector, a form, segment settings and a run-as mode. Single values use
 * getter and setter pairs. The three list properties, capabilityTypes, filters and scheduledPaths,
 * have only lazy getters that return a live ArrayList. filterLogic and filterFormula are kept as
 * raw strings, and nothing here parses them or checks them against filters.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * No field in this class carries required = true, so every element may be absent. propOrder must
 * still list each field, or JAXB rejects the class when it builds its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowStart", propOrder = {
    "capabilityTypes",
    "connector",
    "doesRequireRecordChangedToMeetCriteria",
    "entryType",
    "filterFormula",
    "filterLogic",
    "filters",
    "flowRunAsUser",
    "form",
    "object",
    "objectContainer",
    "publishSegment",
    "recordTriggerType",
    "schedule",
    "scheduledPaths",
    "segment",
    "triggerType"
})
public class FlowStart extends FlowNode {

    protected List<FlowCapability> capabilityTypes;
    // A single connector object; while it is null, no connector element is written.
    protected FlowConnector connector;
    // A null value means the element is absent, which is distinct from an explicit false.
    protected Boolean doesRequireRecordChangedToMeetCriteria;
    @XmlSchemaType(name = "string")
    protected FlowEntryType entryType;
    // Stored verbatim; nothing here relates this formula string to filterLogic or to the filters
    // list.
    protected String filterFormula;
    protected String filterLogic;
    protected List<FlowRecordFilter> filters;
    @XmlSchemaType(name = "string")
    protected FlowRunAsUser flowRunAsUser;
    protected String form;
    protected String object;
    protected String objectContainer;
    protected Boolean publishSegment;
    @XmlSchemaType(name = "string")
    protected RecordTriggerType recordTriggerType;
    protected FlowSchedule schedule;
    protected List<FlowScheduledPath> scheduledPaths;
    protected String segment;
    @XmlSchemaType(name = "string")
    protected FlowTriggerType triggerType;

    // Created empty on first call and returned live. There is no setter, so callers add
    // capabilities to this list directly.
    public List<FlowCapability> getCapabilityTypes() {
        if (capabilityTypes == null) {
            capabilityTypes = new ArrayList<FlowCapability>();
        }
        return this.capabilityTypes;
    }

    public FlowConnector getConnector() {
        return connector;
    }

    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    // May return null when the element was absent, so unboxing the result without a check can
    // throw NullPointerException.
    public Boolean isDoesRequireRecordChangedToMeetCriteria() {
        return doesRequireRecordChangedToMeetCriteria;
    }

    public void setDoesRequireRecordChangedToMeetCriteria(Boolean value) {
        this.doesRequireRecordChangedToMeetCriteria = value;
    }

    public FlowEntryType getEntryType() {
        return entryType;
    }

    public void setEntryType(FlowEntryType value) {
        this.entryType = value;
    }

    public String getFilterFormula() {
        return filterFormula;
    }

    public void setFilterFormula(String value) {
        this.filterFormula = value;
    }

    public String getFilterLogic() {
        return filterLogic;
    }

    public void setFilterLogic(String value) {
        this.filterLogic = value;
    }

    // Returns the live filter list, creating it on first use, so it never returns null.
    public List<FlowRecordFilter> getFilters() {
        if (filters == null) {
            filters = new ArrayList<FlowRecordFilter>();
        }
        return this.filters;
    }

    public FlowRunAsUser getFlowRunAsUser() {
        return flowRunAsUser;
    }

    public void setFlowRunAsUser(FlowRunAsUser value) {
        this.flowRunAsUser = value;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String value) {
        this.form = value;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String value) {
        this.object = value;
    }

    public String getObjectContainer() {
        return objectContainer;
    }

    public void setObjectContainer(String value) {
        this.objectContainer = value;
    }

    // Like the other Boolean getters, this returns null rather than false when the element is
    // missing.
    public Boolean isPublishSegment() {
        return publishSegment;
    }

    public void setPublishSegment(Boolean value) {
        this.publishSegment = value;
    }

    public RecordTriggerType getRecordTriggerType() {
        return recordTriggerType;
    }

    public void setRecordTriggerType(RecordTriggerType value) {
        this.recordTriggerType = value;
    }

    public FlowSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(FlowSchedule value) {
        this.schedule = value;
    }

    // Uses the same lazy creation as filters; entries added here are marshalled in list order.
    public List<FlowScheduledPath> getScheduledPaths() {
        if (scheduledPaths == null) {
            scheduledPaths = new ArrayList<FlowScheduledPath>();
        }
        return this.scheduledPaths;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String value) {
        this.segment = value;
    }

    public FlowTriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(FlowTriggerType value) {
        this.triggerType = value;
    }

}
