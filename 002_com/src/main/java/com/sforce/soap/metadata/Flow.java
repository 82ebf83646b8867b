/*
 * Models a flow definition as a JAXB-bound metadata object: scalar settings such as label, status,
 * run mode and API version sit beside one list for each kind of flow element. JAXB fills and reads
 * the fields directly and writes elements in the propOrder sequence, which is alphabetical by
 * property name and matches the field order. Scalars have plain getters and setters. Each list has
 * only a getter, which creates an empty ArrayList on first call and then hands back that same live
 * list, so callers build a flow by adding to what the getter returns. No accessor reads or changes
 * any field but its own.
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
 * Flow metadata type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Flow", propOrder = {
    "actionCalls",
    "apexPluginCalls",
    "apiVersion",
    "assignments",
    "choices",
    "collectionProcessors",
    "constants",
    "customErrors",
    "decisions",
    "description",
    "dynamicChoiceSets",
    "environments",
    "formulas",
    "interviewLabel",
    "isAdditionalPermissionRequiredToRun",
    "isOverridable",
    "isTemplate",
    "label",
    "loops",
    "migratedFromWorkflowRuleName",
    "orchestratedStages",
    "overriddenFlow",
    "processMetadataValues",
    "processType",
    "recordCreates",
    "recordDeletes",
    "recordLookups",
    "recordRollbacks",
    "recordUpdates",
    "runInMode",
    "screens",
    "sourceTemplate",
    "stages",
    "start",
    "startElementReference",
    "status",
    "steps",
    "subflows",
    "textTemplates",
    "timeZoneSidKey",
    "transforms",
    "triggerOrder",
    "variables",
    "waits"
})
public class Flow
    extends Metadata
{

    // Every list field stays null until its getter runs or JAXB fills it. A newly constructed Flow
    // therefore holds no list objects. Any field added here must also be listed in propOrder, or
    // JAXB rejects the class when it builds its context.
    protected List<FlowActionCall> actionCalls;
    protected List<FlowApexPluginCall> apexPluginCalls;
    // The API version is boxed and nillable: null means it was never set or arrived as an xsi:nil
    // element.
    @XmlElement(nillable = true)
    protected Double apiVersion;
    protected List<FlowAssignment> assignments;
    protected List<FlowChoice> choices;
    protected List<FlowCollectionProcessor> collectionProcessors;
    protected List<FlowConstant> constants;
    protected List<FlowCustomError> customErrors;
    protected List<FlowDecision> decisions;
    protected String description;
    protected List<FlowDynamicChoiceSet> dynamicChoiceSets;
    // Entries are written with the xsd:string schema type, one environment element per list entry.
    @XmlSchemaType(name = "string")
    protected List<FlowEnvironment> environments;
    protected List<FlowFormula> formulas;
    protected String interviewLabel;
    protected Boolean isAdditionalPermissionRequiredToRun;
    protected Boolean isOverridable;
    protected Boolean isTemplate;
    // This is the only field of Flow marked required. setLabel still accepts null, since the flag
    // affects only the generated schema.
    @XmlElement(required = true)
    protected String label;
    protected List<FlowLoop> loops;
    protected String migratedFromWorkflowRuleName;
    protected List<FlowOrchestratedStage> orchestratedStages;
    protected String overriddenFlow;
    protected List<FlowMetadataValue> processMetadataValues;
    // processType, runInMode and status are each written as plain xsd:string text rather than as a
    // nested element.
    @XmlSchemaType(name = "string")
    protected FlowProcessType processType;
    protected List<FlowRecordCreate> recordCreates;
    protected List<FlowRecordDelete> recordDeletes;
    protected List<FlowRecordLookup> recordLookups;
    protected List<FlowRecordRollback> recordRollbacks;
    protected List<FlowRecordUpdate> recordUpdates;
    @XmlSchemaType(name = "string")
    protected FlowRunInMode runInMode;
    protected List<FlowScreen> screens;
    protected String sourceTemplate;
    protected List<FlowStage> stages;
    // Unlike most element kinds here, start is a single object rather than a list, so it has a
    // setter and may be null.
    protected FlowStart start;
    protected String startElementReference;
    @XmlSchemaType(name = "string")
    protected FlowVersionStatus status;
    protected List<FlowStep> steps;
    protected List<FlowSubflow> subflows;
    protected List<FlowTextTemplate> textTemplates;
    protected String timeZoneSidKey;
    protected List<FlowTransform> transforms;
    // The trigger order is boxed and nillable like apiVersion, so null stands for both an unset
    // value and an explicit nil.
    @XmlElement(nillable = true)
    protected Integer triggerOrder;
    protected List<FlowVariable> variables;
    protected List<FlowWait> waits;

    // Creates the list on first call and returns the same instance afterwards. With no setter,
    // replacing the contents means calling clear() and then addAll() on the returned list.
    public List<FlowActionCall> getActionCalls() {
        if (actionCalls == null) {
            actionCalls = new ArrayList<FlowActionCall>();
        }
        return actionCalls;
    }

    // Never returns null. Reading an unset list leaves an empty ArrayList in the field, so a
    // subclass that checks the field afterwards sees an empty list, not null.
    public List<FlowApexPluginCall> getApexPluginCalls() {
        if (apexPluginCalls == null) {
            apexPluginCalls = new ArrayList<FlowApexPluginCall>();
        }
        return apexPluginCalls;
    }

    // Returns null when the version was never set. Unboxing the result into a double without a
    // null check throws NullPointerException.
    public Double getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(Double value) {
        this.apiVersion = value;
    }

    // Uses the same lazy pattern as getActionCalls. Items added to the returned list are the ones
    // JAXB writes as assignments elements.
    public List<FlowAssignment> getAssignments() {
        if (assignments == null) {
            assignments = new ArrayList<FlowAssignment>();
        }
        return assignments;
    }

    public List<FlowChoice> getChoices() {
        if (choices == null) {
            choices = new ArrayList<FlowChoice>();
        }
        return choices;
    }

    public List<FlowCollectionProcessor> getCollectionProcessors() {
        if (collectionProcessors == null) {
            collectionProcessors = new ArrayList<FlowCollectionProcessor>();
        }
        return collectionProcessors;
    }

    public List<FlowConstant> getConstants() {
        if (constants == null) {
            constants = new ArrayList<FlowConstant>();
        }
        return constants;
    }

    public List<FlowCustomError> getCustomErrors() {
        if (customErrors == null) {
            customErrors = new ArrayList<FlowCustomError>();
        }
        return customErrors;
    }

    // The returned list is live: removing an entry here removes that decision element from the
    // next marshalled output.
    public List<FlowDecision> getDecisions() {
        if (decisions == null) {
            decisions = new ArrayList<FlowDecision>();
        }
        return decisions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public List<FlowDynamicChoiceSet> getDynamicChoiceSets() {
        if (dynamicChoiceSets == null) {
            dynamicChoiceSets = new ArrayList<FlowDynamicChoiceSet>();
        }
        return dynamicChoiceSets;
    }

    // Adding an entry to this returned list is how an extra environment element gets into the
    // output.
    public List<FlowEnvironment> getEnvironments() {
        if (environments == null) {
            environments = new ArrayList<FlowEnvironment>();
        }
        return environments;
    }

    public List<FlowFormula> getFormulas() {
        if (formulas == null) {
            formulas = new ArrayList<FlowFormula>();
        }
        return formulas;
    }

    public String getInterviewLabel() {
        return interviewLabel;
    }

    public void setInterviewLabel(String value) {
        this.interviewLabel = value;
    }

    // This flag is tri-state: null when it was never set or the element was absent, otherwise the
    // stored Boolean. Boolean.TRUE.equals(...) avoids unboxing a null.
    public Boolean isIsAdditionalPermissionRequiredToRun() {
        return isAdditionalPermissionRequiredToRun;
    }

    public void setIsAdditionalPermissionRequiredToRun(Boolean value) {
        this.isAdditionalPermissionRequiredToRun = value;
    }

    public Boolean isIsOverridable() {
        return isOverridable;
    }

    public void setIsOverridable(Boolean value) {
        this.isOverridable = value;
    }

    public Boolean isIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(Boolean value) {
        this.isTemplate = value;
    }

    // May return null even though the element is required. Nothing here fills in a default.
    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public List<FlowLoop> getLoops() {
        if (loops == null) {
            loops = new ArrayList<FlowLoop>();
        }
        return loops;
    }

    public String getMigratedFromWorkflowRuleName() {
        return migratedFromWorkflowRuleName;
    }

    public void setMigratedFromWorkflowRuleName(String value) {
        this.migratedFromWorkflowRuleName = value;
    }

    // Uses the same lazy creation as the other list getters, so two calls return the same list
    // object.
    public List<FlowOrchestratedStage> getOrchestratedStages() {
        if (orchestratedStages == null) {
            orchestratedStages = new ArrayList<FlowOrchestratedStage>();
        }
        return orchestratedStages;
    }

    public String getOverriddenFlow() {
        return overriddenFlow;
    }

    public void setOverriddenFlow(String value) {
        this.overriddenFlow = value;
    }

    public List<FlowMetadataValue> getProcessMetadataValues() {
        if (processMetadataValues == null) {
            processMetadataValues = new ArrayList<FlowMetadataValue>();
        }
        return processMetadataValues;
    }

    // Null until set. The setter stores the given constant unchanged.
    public FlowProcessType getProcessType() {
        return processType;
    }

    public void setProcessType(FlowProcessType value) {
        this.processType = value;
    }

    public List<FlowRecordCreate> getRecordCreates() {
        if (recordCreates == null) {
            recordCreates = new ArrayList<FlowRecordCreate>();
        }
        return recordCreates;
    }

    public List<FlowRecordDelete> getRecordDeletes() {
        if (recordDeletes == null) {
            recordDeletes = new ArrayList<FlowRecordDelete>();
        }
        return recordDeletes;
    }

    public List<FlowRecordLookup> getRecordLookups() {
        if (recordLookups == null) {
            recordLookups = new ArrayList<FlowRecordLookup>();
        }
        return recordLookups;
    }

    public List<FlowRecordRollback> getRecordRollbacks() {
        if (recordRollbacks == null) {
            recordRollbacks = new ArrayList<FlowRecordRollback>();
        }
        return recordRollbacks;
    }

    public List<FlowRecordUpdate> getRecordUpdates() {
        if (recordUpdates == null) {
            recordUpdates = new ArrayList<FlowRecordUpdate>();
        }
        return recordUpdates;
    }

    public FlowRunInMode getRunInMode() {
        return runInMode;
    }

    public void setRunInMode(FlowRunInMode value) {
        this.runInMode = value;
    }

    public List<FlowScreen> getScreens() {
        if (screens == null) {
            screens = new ArrayList<FlowScreen>();
        }
        return screens;
    }

    public String getSourceTemplate() {
        return sourceTemplate;
    }

    public void setSourceTemplate(String value) {
        this.sourceTemplate = value;
    }

    public List<FlowStage> getStages() {
        if (stages == null) {
            stages = new ArrayList<FlowStage>();
        }
        return stages;
    }

    // Returns the single start object, or null if none was set.
    public FlowStart getStart() {
        return start;
    }

    public void setStart(FlowStart value) {
        this.start = value;
    }

    public String getStartElementReference() {
        return startElementReference;
    }

    // Stores the string as given. Nothing here checks that it matches the name of any element in
    // the lists.
    public void setStartElementReference(String value) {
        this.startElementReference = value;
    }

    public FlowVersionStatus getStatus() {
        return status;
    }

    // The status may be set to null, which leaves the field unset for marshalling.
    public void setStatus(FlowVersionStatus value) {
        this.status = value;
    }

    public List<FlowStep> getSteps() {
        if (steps == null) {
            steps = new ArrayList<FlowStep>();
        }
        return steps;
    }

    public List<FlowSubflow> getSubflows() {
        if (subflows == null) {
            subflows = new ArrayList<FlowSubflow>();
        }
        return subflows;
    }

    public List<FlowTextTemplate> getTextTemplates() {
        if (textTemplates == null) {
            textTemplates = new ArrayList<FlowTextTemplate>();
        }
        return textTemplates;
    }

    public String getTimeZoneSidKey() {
        return timeZoneSidKey;
    }

    public void setTimeZoneSidKey(String value) {
        this.timeZoneSidKey = value;
    }

    public List<FlowTransform> getTransforms() {
        if (transforms == null) {
            transforms = new ArrayList<FlowTransform>();
        }
        return transforms;
    }

    // Null when unset. As with getApiVersion, unboxing the result needs a null check first.
    public Integer getTriggerOrder() {
        return triggerOrder;
    }

    public void setTriggerOrder(Integer value) {
        this.triggerOrder = value;
    }

    public List<FlowVariable> getVariables() {
        if (variables == null) {
            variables = new ArrayList<FlowVariable>();
        }
        return variables;
    }

    // This is the last list getter and uses the same pattern: it is created on first access, never
    // null, and shared on every call.
    public List<FlowWait> getWaits() {
        if (waits == null) {
            waits = new ArrayList<FlowWait>();
        }
        return waits;
    }

}
