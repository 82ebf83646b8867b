/*
 * Maps the FlowStageStep XML type onto a Java object through JAXB field access, so unmarshalling
 * writes straight into the protected fields and marshalling reads them back in propOrder sequence.
 * Single-valued properties use plain getter and setter pairs. Every repeating property is a List
 * with only a getter, which creates an empty ArrayList on first call and returns the live list for
 * callers to fill. The entry and exit sides mirror each other, each with an action name and type,
 * its own input and output parameter types, a condition list and a logic string. No method
 * validates or cross-checks any of these values.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Because access is by field, JAXB bypasses the accessors below. propOrder fixes the XML child
 * order, so a new field must also be added to this list, or JAXB rejects the class when it builds
 * its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowStageStep", propOrder = {
    "actionName",
    "actionType",
    "assignees",
    "entryActionInputParameters",
    "entryActionName",
    "entryActionOutputParameters",
    "entryActionType",
    "entryConditionLogic",
    "entryConditions",
    "exitActionInputParameters",
    "exitActionName",
    "exitActionOutputParameters",
    "exitActionType",
    "exitConditionLogic",
    "exitConditions",
    "inputParameters",
    "label",
    "outputParameters",
    "requiresAsyncProcessing",
    "runAsUser",
    "stepSubtype"
})
public class FlowStageStep extends FlowElement {

    protected String actionName;
    // The schema type string makes the enum travel as its plain text value rather than as a nested
    // element.
    @XmlSchemaType(name = "string")
    protected InvocableActionType actionType;
    protected List<FlowStageStepAssignee> assignees;
    protected List<FlowStageStepEntryActionInputParameter> entryActionInputParameters;
    protected String entryActionName;
    protected List<FlowStageStepEntryActionOutputParameter> entryActionOutputParameters;
    @XmlSchemaType(name = "string")
    protected InvocableActionType entryActionType;
    // required = true marks this element as mandatory in the schema, but the setter still accepts
    // null. exitConditionLogic below carries no such mark.
    @XmlElement(required = true)
    protected String entryConditionLogic;
    protected List<FlowCondition> entryConditions;
    protected List<FlowStageStepExitActionInputParameter> exitActionInputParameters;
    protected String exitActionName;
    protected List<FlowStageStepExitActionOutputParameter> exitActionOutputParameters;
    @XmlSchemaType(name = "string")
    protected InvocableActionType exitActionType;
    protected String exitConditionLogic;
    protected List<FlowCondition> exitConditions;
    protected List<FlowStageStepInputParameter> inputParameters;
    // label is required in the schema like entryConditionLogic, and it is likewise not checked by
    // setLabel.
    @XmlElement(required = true)
    protected String label;
    protected List<FlowStageStepOutputParameter> outputParameters;
    // Boolean wrappers let null mean the element is absent, so true, false and unset are all
    // distinct states.
    protected Boolean requiresAsyncProcessing;
    protected Boolean runAsUser;
    @XmlSchemaType(name = "string")
    protected FlowElementSubtype stepSubtype;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String value) {
        this.actionName = value;
    }

    public InvocableActionType getActionType() {
        return actionType;
    }

    public void setActionType(InvocableActionType value) {
        this.actionType = value;
    }

    // Creates the list on first call and returns that same instance afterwards. With no setter,
    // callers change the contents by adding to or clearing this list, and JAXB fills the field
    // directly during unmarshalling.
    public List<FlowStageStepAssignee> getAssignees() {
        if (assignees == null) {
            assignees = new ArrayList<FlowStageStepAssignee>();
        }
        return this.assignees;
    }

    // Follows the same lazy-creation rule as getAssignees, so this getter never returns null.
    public List<FlowStageStepEntryActionInputParameter> getEntryActionInputParameters() {
        if (entryActionInputParameters == null) {
            entryActionInputParameters = new ArrayList<FlowStageStepEntryActionInputParameter>();
        }
        return this.entryActionInputParameters;
    }

    public String getEntryActionName() {
        return entryActionName;
    }

    public void setEntryActionName(String value) {
        this.entryActionName = value;
    }

    public List<FlowStageStepEntryActionOutputParameter> getEntryActionOutputParameters() {
        if (entryActionOutputParameters == null) {
            entryActionOutputParameters = new ArrayList<FlowStageStepEntryActionOutputParameter>();
        }
        return this.entryActionOutputParameters;
    }

    public InvocableActionType getEntryActionType() {
        return entryActionType;
    }

    public void setEntryActionType(InvocableActionType value) {
        this.entryActionType = value;
    }

    public String getEntryConditionLogic() {
        return entryConditionLogic;
    }

    public void setEntryConditionLogic(String value) {
        this.entryConditionLogic = value;
    }

    // The list may stay empty; how it combines with entryConditionLogic is left to whoever reads
    // the element.
    public List<FlowCondition> getEntryConditions() {
        if (entryConditions == null) {
            entryConditions = new ArrayList<FlowCondition>();
        }
        return this.entryConditions;
    }

    public List<FlowStageStepExitActionInputParameter> getExitActionInputParameters() {
        if (exitActionInputParameters == null) {
            exitActionInputParameters = new ArrayList<FlowStageStepExitActionInputParameter>();
        }
        return this.exitActionInputParameters;
    }

    public String getExitActionName() {
        return exitActionName;
    }

    public void setExitActionName(String value) {
        this.exitActionName = value;
    }

    public List<FlowStageStepExitActionOutputParameter> getExitActionOutputParameters() {
        if (exitActionOutputParameters == null) {
            exitActionOutputParameters = new ArrayList<FlowStageStepExitActionOutputParameter>();
        }
        return this.exitActionOutputParameters;
    }

    public InvocableActionType getExitActionType() {
        return exitActionType;
    }

    public void setExitActionType(InvocableActionType value) {
        this.exitActionType = value;
    }

    public String getExitConditionLogic() {
        return exitConditionLogic;
    }

    public void setExitConditionLogic(String value) {
        this.exitConditionLogic = value;
    }

    // Returns the live exit-condition list, created empty on first use like the entry-side list.
    public List<FlowCondition> getExitConditions() {
        if (exitConditions == null) {
            exitConditions = new ArrayList<FlowCondition>();
        }
        return this.exitConditions;
    }

    public List<FlowStageStepInputParameter> getInputParameters() {
        if (inputParameters == null) {
            inputParameters = new ArrayList<FlowStageStepInputParameter>();
        }
        return this.inputParameters;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public List<FlowStageStepOutputParameter> getOutputParameters() {
        if (outputParameters == null) {
            outputParameters = new ArrayList<FlowStageStepOutputParameter>();
        }
        return this.outputParameters;
    }

    // Returns the wrapper unchanged, so it may be null. Unboxing it directly in a condition throws
    // NullPointerException when the element was absent.
    public Boolean isRequiresAsyncProcessing() {
        return requiresAsyncProcessing;
    }

    public void setRequiresAsyncProcessing(Boolean value) {
        this.requiresAsyncProcessing = value;
    }

    // The same null rule applies here: an absent runAsUser element leaves this getter returning
    // null, not false.
    public Boolean isRunAsUser() {
        return runAsUser;
    }

    public void setRunAsUser(Boolean value) {
        this.runAsUser = value;
    }

    public FlowElementSubtype getStepSubtype() {
        return stepSubtype;
    }

    public void setStepSubtype(FlowElementSubtype value) {
        this.stepSubtype = value;
    }

}
