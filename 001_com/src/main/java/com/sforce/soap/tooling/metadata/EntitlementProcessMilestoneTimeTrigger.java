/*
 * Holds one time trigger of an entitlement milestone as a JAXB-bound value whose fields map
 * straight to XML elements in the order actions, timeLength, workflowTimeTriggerUnit. Callers set
 * the scalar fields through setters and fill actions by adding to the list its getter returns.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.MilestoneTimeUnits;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntitlementProcessMilestoneTimeTrigger", propOrder = {
    "actions",
    "timeLength",
    "workflowTimeTriggerUnit"
})
public class EntitlementProcessMilestoneTimeTrigger {

    protected List<WorkflowActionReference> actions;
    protected Integer timeLength;
    // Required by the schema and bound as xs:string, yet the setter accepts null without any
    // check.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected MilestoneTimeUnits workflowTimeTriggerUnit;


    // Creates the list on first call and returns that same live list, so items added to it are
    // marshalled; no setter exists.
    public List<WorkflowActionReference> getActions() {
        if (actions == null) {
            actions = new ArrayList<WorkflowActionReference>();
        }
        return this.actions;
    }

    public Integer getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(Integer value) {
        this.timeLength = value;
    }

    public MilestoneTimeUnits getWorkflowTimeTriggerUnit() {
        return workflowTimeTriggerUnit;
    }

    public void setWorkflowTimeTriggerUnit(MilestoneTimeUnits value) {
        this.workflowTimeTriggerUnit = value;
    }

}
