package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowOrchestratedStage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FlowOrchestratedStage">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowNode">
 *       &lt;sequence>
 *         &lt;element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="exitActionInputParameters" type="{http://soap.sforce.com/2006/04/metadata}FlowStageStepExitActionInputParameter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="exitActionName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="exitActionOutputParameters" type="{http://soap.sforce.com/2006/04/metadata}FlowStageStepExitActionOutputParameter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="exitActionType" type="{http://soap.sforce.com/2006/04/metadata}InvocableActionType" minOccurs="0"/>
 *         &lt;element name="exitConditionLogic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="exitConditions" type="{http://soap.sforce.com/2006/04/metadata}FlowCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="faultConnector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="stageSteps" type="{http://soap.sforce.com/2006/04/metadata}FlowStageStep" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowOrchestratedStage", propOrder = {
    "connector",
    "exitActionInputParameters",
    "exitActionName",
    "exitActionOutputParameters",
    "exitActionType",
    "exitConditionLogic",
    "exitConditions",
    "faultConnector",
    "stageSteps"
})
public class FlowOrchestratedStage
    extends FlowNode
{

    // With FIELD access JAXB reads and writes these fields directly, not through the getters.
    // Elements follow propOrder after the inherited FlowNode elements. A renamed field must be
    // renamed in propOrder too, or the JAXB context fails to build.
    protected FlowConnector connector;
    // List fields stay null until a getter or JAXB fills them. A null list and an empty list both
    // write no elements, so the two are indistinguishable in the XML.
    protected List<FlowStageStepExitActionInputParameter> exitActionInputParameters;
    protected String exitActionName;
    protected List<FlowStageStepExitActionOutputParameter> exitActionOutputParameters;
    // The action type is kept as an enum but marshalled as its XML string. Null omits the element.
    @XmlSchemaType(name = "string")
    protected InvocableActionType exitActionType;
    // This is a free-form string, with no check here against the number or order of
    // exitConditions.
    protected String exitConditionLogic;
    protected List<FlowCondition> exitConditions;
    // The fault and normal connectors are independent optional fields, and nothing here requires
    // either one to be set.
    protected FlowConnector faultConnector;
    protected List<FlowStageStep> stageSteps;

    /**
     * Gets the value of the connector property.
     * 
     * @return
     *     possible object is
     *     {@link FlowConnector }
     *     
     */
    public FlowConnector getConnector() {
        return connector;
    }

    /**
     * Sets the value of the connector property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowConnector }
     *     
     */
    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    /**
     * Gets the value of the exitActionInputParameters property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the exitActionInputParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExitActionInputParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowStageStepExitActionInputParameter }
     * 
     * 
     */
    public List<FlowStageStepExitActionInputParameter> getExitActionInputParameters() {
        // Calling the getter on a fresh object allocates an empty list, which leaves the
        // marshalled output unchanged. With no setter, replace the contents with clear() followed
        // by addAll().
        if (exitActionInputParameters == null) {
            exitActionInputParameters = new ArrayList<FlowStageStepExitActionInputParameter>();
        }
        return this.exitActionInputParameters;
    }

    /**
     * Gets the value of the exitActionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExitActionName() {
        return exitActionName;
    }

    /**
     * Sets the value of the exitActionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExitActionName(String value) {
        this.exitActionName = value;
    }

    /**
     * Gets the value of the exitActionOutputParameters property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the exitActionOutputParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExitActionOutputParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowStageStepExitActionOutputParameter }
     * 
     * 
     */
    public List<FlowStageStepExitActionOutputParameter> getExitActionOutputParameters() {
        // The list is lazily created, so this never returns null. Items are written in list order,
        // and duplicates are kept as separate elements.
        if (exitActionOutputParameters == null) {
            exitActionOutputParameters = new ArrayList<FlowStageStepExitActionOutputParameter>();
        }
        return this.exitActionOutputParameters;
    }

    /**
     * Gets the value of the exitActionType property.
     * 
     * @return
     *     possible object is
     *     {@link InvocableActionType }
     *     
     */
    public InvocableActionType getExitActionType() {
        return exitActionType;
    }

    /**
     * Sets the value of the exitActionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvocableActionType }
     *     
     */
    public void setExitActionType(InvocableActionType value) {
        this.exitActionType = value;
    }

    /**
     * Gets the value of the exitConditionLogic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExitConditionLogic() {
        return exitConditionLogic;
    }

    /**
     * Sets the value of the exitConditionLogic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExitConditionLogic(String value) {
        this.exitConditionLogic = value;
    }

    /**
     * Gets the value of the exitConditions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the exitConditions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExitConditions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCondition }
     * 
     * 
     */
    public List<FlowCondition> getExitConditions() {
        // Conditions marshal in list order, which is the order any exitConditionLogic string would
        // see them in.
        if (exitConditions == null) {
            exitConditions = new ArrayList<FlowCondition>();
        }
        return this.exitConditions;
    }

    /**
     * Gets the value of the faultConnector property.
     * 
     * @return
     *     possible object is
     *     {@link FlowConnector }
     *     
     */
    public FlowConnector getFaultConnector() {
        return faultConnector;
    }

    /**
     * Sets the value of the faultConnector property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowConnector }
     *     
     */
    public void setFaultConnector(FlowConnector value) {
        this.faultConnector = value;
    }

    /**
     * Gets the value of the stageSteps property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stageSteps property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStageSteps().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowStageStep }
     * 
     * 
     */
    public List<FlowStageStep> getStageSteps() {
        // Each FlowStageStep added here is written as its own stageSteps element, in insertion
        // order.
        if (stageSteps == null) {
            stageSteps = new ArrayList<FlowStageStep>();
        }
        return this.stageSteps;
    }

}
