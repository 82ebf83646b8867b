/*
 * Defines a path assistant as a Metadata subclass. It holds an active flag, required entity,
 * field, label and record type names, and an ordered list of PathAssistantStep entries. JAXB binds
 * the fields directly and writes them in propOrder order, so the steps list sits between
 * masterLabel and recordTypeName.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PathAssistant", propOrder = {
    "active",
    "entityName",
    "fieldName",
    "masterLabel",
    "pathAssistantSteps",
    "recordTypeName"
})
public class PathAssistant
    extends Metadata
{

    // A primitive, so a new object is inactive and the flag is always written.
    protected boolean active;
    // This field and the next three strings are marked required in the schema mapping, yet each
    // starts null and its setter accepts any value.
    @XmlElement(required = true)
    protected String entityName;
    @XmlElement(required = true)
    protected String fieldName;
    @XmlElement(required = true)
    protected String masterLabel;
    // The order of this list is kept when marshalled, and the list has no setter.
    protected List<PathAssistantStep> pathAssistantSteps;
    @XmlElement(required = true)
    protected String recordTypeName;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String masterLabel) {
        this.masterLabel = masterLabel;
    }

    // Creates the list lazily and returns it live, and steps added to it appear in the XML in
    // insertion order.
    public List<PathAssistantStep> getPathAssistantSteps() {
        if (pathAssistantSteps == null) {
            pathAssistantSteps = new ArrayList<PathAssistantStep>();
        }
        return this.pathAssistantSteps;
    }

    public String getRecordTypeName() {
        return recordTypeName;
    }

    public void setRecordTypeName(String recordTypeName) {
        this.recordTypeName = recordTypeName;
    }

}
