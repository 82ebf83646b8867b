package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for EntitlementProcessMilestoneTimeTrigger complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="EntitlementProcessMilestoneTimeTrigger"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="actions" type="{http://soap.sforce.com/2006/04/metadata}WorkflowActionReference" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="timeLength" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="workflowTimeTriggerUnit" type="{http://soap.sforce.com/2006/04/metadata}MilestoneTimeUnits"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntitlementProcessMilestoneTimeTrigger", propOrder = {
        "actions", "timeLength", "workflowTimeTriggerUnit" })
public class EntitlementProcessMilestoneTimeTrigger {

    // There is no setter. getActions returns the live list, and its order is the order in which
    // the actions are written.
    protected List<WorkflowActionReference> actions;
    // Boxed because the element is optional. Null leaves it out, which differs from an explicit 0.
    protected Integer timeLength;
    // Required, and written as the enum's XML string value. Nothing here stops it from being null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected MilestoneTimeUnits workflowTimeTriggerUnit;

    /**
     * 
     * @return returns List<WorkflowActionReference>
     */
    public List<WorkflowActionReference> getActions() {
        // Created on first call so callers can add without a null check. Every later call returns
        // the same list.
        if (actions == null) {
            actions = new ArrayList<WorkflowActionReference>();
        }
        return this.actions;
    }

    /**
     * 
     * @return returns Integer
     */
    public Integer getTimeLength() {
        return timeLength;
    }

    /**
     * 
     * @param timeLength
     *            - timeLength
     * 
     * @see Integer
     */
    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * 
     * @return returns MilestoneTimeUnits
     */
    public MilestoneTimeUnits getWorkflowTimeTriggerUnit() {
        return workflowTimeTriggerUnit;
    }

    /**
     * 
     * @param workflowTimeTriggerUnit
     *            - workflowTimeTriggerUnit
     * 
     * @see MilestoneTimeUnits
     */
    public void setWorkflowTimeTriggerUnit(
            MilestoneTimeUnits workflowTimeTriggerUnit) {
        this.workflowTimeTriggerUnit = workflowTimeTriggerUnit;
    }

}
