package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes processMetadataValues directly and skips the getter. A
 * null field and an empty list therefore both marshal to no processMetadataValues elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowBaseElement", propOrder = {
    "processMetadataValues"
})
@XmlSeeAlso({
    // Each listed class is registered with any JAXBContext built from this one, so instances are
    // read and written by their xsi:type. A subclass missing from this list is unknown to a
    // context created only from FlowBaseElement.
    FlowActionCallInputParameter.class,
    FlowActionCallOutputParameter.class,
    FlowApexPluginCallInputParameter.class,
    FlowApexPluginCallOutputParameter.class,
    FlowAssignmentItem.class,
    FlowChoiceUserInput.class,
    FlowCollectionMapItem.class,
    FlowCollectionSortOption.class,
    FlowCondition.class,
    FlowConnector.class,
    FlowCustomErrorMessage.class,
    FlowDataTypeMapping.class,
    FlowInputFieldAssignment.class,
    FlowOutputFieldAssignment.class,
    FlowRecordFilter.class,
    FlowScreenActionInputParameter.class,
    FlowScreenFieldInputParameter.class,
    FlowScreenFieldOutputParameter.class,
    FlowScreenRule.class,
    FlowScreenRuleAction.class,
    FlowScreenTrigger.class,
    FlowScreenTriggerHandler.class,
    FlowStageStepAssignee.class,
    FlowStageStepEntryActionInputParameter.class,
    FlowStageStepEntryActionOutputParameter.class,
    FlowStageStepExitActionInputParameter.class,
    FlowStageStepExitActionOutputParameter.class,
    FlowStageStepInputParameter.class,
    FlowStageStepOutputParameter.class,
    FlowSubflowInputAssignment.class,
    FlowSubflowOutputAssignment.class,
    FlowTransformValue.class,
    FlowTransformValueAction.class,
    FlowTransformValueActionInputParameter.class,
    FlowVisibilityRule.class,
    FlowWaitEventInputParameter.class,
    FlowWaitEventOutputParameter.class,
    FlowElement.class
})
public class FlowBaseElement {

    protected List<FlowMetadataValue> processMetadataValues;

    /**
     * 
     * A collection of name-value pairs that each represent metadata input, output, or storage values.
     * 
     * Gets the value of the processMetadataValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the processMetadataValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProcessMetadataValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowMetadataValue }
     * 
     * 
     */
    public List<FlowMetadataValue> getProcessMetadataValues() {
        // Creating the list on first use lets callers add without a null check. Turning null into
        // an empty list changes nothing in the marshalled XML.
        if (processMetadataValues == null) {
            processMetadataValues = new ArrayList<FlowMetadataValue>();
        }
        // The live list is returned, not a copy, so the caller's edits change this object.
        return this.processMetadataValues;
    }

}
