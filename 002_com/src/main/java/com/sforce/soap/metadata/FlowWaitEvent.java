package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour FlowWaitEvent complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="FlowWaitEvent">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}FlowElement">
 *       <sequence>
 *         <element name="associatedElement" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="conditionLogic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="conditions" type="{http://soap.sforce.com/2006/04/metadata}FlowCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         <element name="eventType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="filterLogic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="filters" type="{http://soap.sforce.com/2006/04/metadata}FlowRecordFilter" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="inputParameters" type="{http://soap.sforce.com/2006/04/metadata}FlowWaitEventInputParameter" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="maxBatchSize" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         <element name="object" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="offset" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         <element name="offsetUnit" type="{http://soap.sforce.com/2006/04/metadata}FlowScheduledPathOffsetUnit" minOccurs="0"/>
 *         <element name="outputParameters" type="{http://soap.sforce.com/2006/04/metadata}FlowWaitEventOutputParameter" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="recordTriggerType" type="{http://soap.sforce.com/2006/04/metadata}RecordTriggerType" minOccurs="0"/>
 *         <element name="resumeDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         <element name="resumeDateReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="resumeTime" type="{http://www.w3.org/2001/XMLSchema}time" minOccurs="0"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowWaitEvent", propOrder = {
    "associatedElement",
    "conditionLogic",
    "conditions",
    "connector",
    "eventType",
    "filterLogic",
    "filters",
    "inputParameters",
    "label",
    "maxBatchSize",
    "object",
    "offset",
    "offsetUnit",
    "outputParameters",
    "recordTriggerType",
    "resumeDate",
    "resumeDateReference",
    "resumeTime"
})
public class FlowWaitEvent
    extends FlowElement
{

    // Field access binds each field by name, so renaming one renames its XML element. propOrder
    // must name every field exactly once or the JAXB context fails to build. The eighteen elements
    // are written in propOrder sequence after the inherited FlowElement content.
    protected String associatedElement;
    protected String conditionLogic;
    protected List<FlowCondition> conditions;
    protected FlowConnector connector;
    protected String eventType;
    protected String filterLogic;
    protected List<FlowRecordFilter> filters;
    protected List<FlowWaitEventInputParameter> inputParameters;
    // label is the only element the schema requires in this type. The setter accepts null, so code
    // that builds a wait event must set it before marshalling.
    @XmlElement(required = true)
    protected String label;
    // Boxed so that absence can be told apart from zero, and null leaves maxBatchSize out. No
    // bounds are checked, so zero or negative values are stored as given.
    protected Integer maxBatchSize;
    protected String object;
    // offset and offsetUnit are independent fields, and nothing here requires one when the other
    // is set. A null offset means no element, and unboxing it to int throws NullPointerException.
    protected Integer offset;
    // The enum is written as its schema string form, and null omits the element.
    @XmlSchemaType(name = "string")
    protected FlowScheduledPathOffsetUnit offsetUnit;
    protected List<FlowWaitEventOutputParameter> outputParameters;
    // Also written as the enum's string form, and null omits the element.
    @XmlSchemaType(name = "string")
    protected RecordTriggerType recordTriggerType;
    // The schema type is xs:date. The time of day belongs in resumeTime, a separate xs:time field.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar resumeDate;
    // A text reference kept beside resumeDate. Nothing here makes the two exclusive, so both can
    // be set and both are written.
    protected String resumeDateReference;
    // xs:time carries only the time of day; the date lives in resumeDate or resumeDateReference.
    @XmlSchemaType(name = "time")
    protected XMLGregorianCalendar resumeTime;

    /**
     * Obtient la valeur de la propriété associatedElement.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssociatedElement() {
        return associatedElement;
    }

    /**
     * Définit la valeur de la propriété associatedElement.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssociatedElement(String value) {
        this.associatedElement = value;
    }

    /**
     * Obtient la valeur de la propriété conditionLogic.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConditionLogic() {
        return conditionLogic;
    }

    /**
     * Définit la valeur de la propriété conditionLogic.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConditionLogic(String value) {
        this.conditionLogic = value;
    }

    /**
     * Gets the value of the conditions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the conditions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConditions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCondition }
     * 
     * 
     */
    public List<FlowCondition> getConditions() {
        // Created on first call and never null afterwards. An empty list writes no conditions
        // elements, so an empty list and an absent one look the same in XML.
        if (conditions == null) {
            conditions = new ArrayList<FlowCondition>();
        }
        return this.conditions;
    }

    /**
     * Obtient la valeur de la propriété connector.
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
     * Définit la valeur de la propriété connector.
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
     * Obtient la valeur de la propriété eventType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Définit la valeur de la propriété eventType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventType(String value) {
        this.eventType = value;
    }

    /**
     * Obtient la valeur de la propriété filterLogic.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterLogic() {
        return filterLogic;
    }

    /**
     * Définit la valeur de la propriété filterLogic.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterLogic(String value) {
        this.filterLogic = value;
    }

    /**
     * Gets the value of the filters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the filters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFilters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowRecordFilter }
     * 
     * 
     */
    public List<FlowRecordFilter> getFilters() {
        // filters and filterLogic are stored independently, and filterLogic is not parsed or
        // checked against the list size here. The list is created lazily and is never null once
        // read.
        if (filters == null) {
            filters = new ArrayList<FlowRecordFilter>();
        }
        return this.filters;
    }

    /**
     * Gets the value of the inputParameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowWaitEventInputParameter }
     * 
     * 
     */
    public List<FlowWaitEventInputParameter> getInputParameters() {
        // Created lazily, and parameters are written in list order. There is no setter, so replace
        // the contents with clear() and addAll() on this list.
        if (inputParameters == null) {
            inputParameters = new ArrayList<FlowWaitEventInputParameter>();
        }
        return this.inputParameters;
    }

    /**
     * Obtient la valeur de la propriété label.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Définit la valeur de la propriété label.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Obtient la valeur de la propriété maxBatchSize.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxBatchSize() {
        return maxBatchSize;
    }

    /**
     * Définit la valeur de la propriété maxBatchSize.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxBatchSize(Integer value) {
        this.maxBatchSize = value;
    }

    /**
     * Obtient la valeur de la propriété object.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObject() {
        return object;
    }

    /**
     * Définit la valeur de la propriété object.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObject(String value) {
        this.object = value;
    }

    /**
     * Obtient la valeur de la propriété offset.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOffset() {
        return offset;
    }

    /**
     * Définit la valeur de la propriété offset.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOffset(Integer value) {
        this.offset = value;
    }

    /**
     * Obtient la valeur de la propriété offsetUnit.
     * 
     * @return
     *     possible object is
     *     {@link FlowScheduledPathOffsetUnit }
     *     
     */
    public FlowScheduledPathOffsetUnit getOffsetUnit() {
        return offsetUnit;
    }

    /**
     * Définit la valeur de la propriété offsetUnit.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowScheduledPathOffsetUnit }
     *     
     */
    public void setOffsetUnit(FlowScheduledPathOffsetUnit value) {
        this.offsetUnit = value;
    }

    /**
     * Gets the value of the outputParameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outputParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutputParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowWaitEventOutputParameter }
     * 
     * 
     */
    public List<FlowWaitEventOutputParameter> getOutputParameters() {
        // Same lazy rule as inputParameters: never null after the first call, and an empty list
        // marshals to nothing.
        if (outputParameters == null) {
            outputParameters = new ArrayList<FlowWaitEventOutputParameter>();
        }
        return this.outputParameters;
    }

    /**
     * Obtient la valeur de la propriété recordTriggerType.
     * 
     * @return
     *     possible object is
     *     {@link RecordTriggerType }
     *     
     */
    public RecordTriggerType getRecordTriggerType() {
        return recordTriggerType;
    }

    /**
     * Définit la valeur de la propriété recordTriggerType.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordTriggerType }
     *     
     */
    public void setRecordTriggerType(RecordTriggerType value) {
        this.recordTriggerType = value;
    }

    /**
     * Obtient la valeur de la propriété resumeDate.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getResumeDate() {
        return resumeDate;
    }

    /**
     * Définit la valeur de la propriété resumeDate.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setResumeDate(XMLGregorianCalendar value) {
        // The calendar is stored by reference, not copied, so later changes to the passed object
        // change this event's resume date.
        this.resumeDate = value;
    }

    /**
     * Obtient la valeur de la propriété resumeDateReference.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResumeDateReference() {
        return resumeDateReference;
    }

    /**
     * Définit la valeur de la propriété resumeDateReference.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResumeDateReference(String value) {
        this.resumeDateReference = value;
    }

    /**
     * Obtient la valeur de la propriété resumeTime.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getResumeTime() {
        return resumeTime;
    }

    /**
     * Définit la valeur de la propriété resumeTime.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setResumeTime(XMLGregorianCalendar value) {
        this.resumeTime = value;
    }

}
