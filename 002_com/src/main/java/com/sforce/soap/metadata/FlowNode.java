package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowNode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FlowNode">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowElement">
 *       &lt;sequence>
 *         &lt;element name="elementSubtype" type="{http://soap.sforce.com/2006/04/metadata}FlowElementSubtype" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="locationX" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="locationY" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowNode", propOrder = {
    "elementSubtype",
    "label",
    "locationX",
    "locationY"
})
@XmlSeeAlso({
    // JAXB binds only the classes it can reach. Listing the subclasses here lets an xsi:type in
    // the XML select the matching subclass when a FlowNode reference is read. A subclass left off
    // this list may not be recognised that way.
    FlowActionCall.class,
    FlowApexPluginCall.class,
    FlowAssignment.class,
    FlowCollectionProcessor.class,
    FlowCustomError.class,
    FlowDecision.class,
    FlowLoop.class,
    FlowOrchestratedStage.class,
    FlowRecordCreate.class,
    FlowRecordDelete.class,
    FlowRecordLookup.class,
    FlowRecordRollback.class,
    FlowRecordUpdate.class,
    FlowScreen.class,
    FlowStart.class,
    FlowStep.class,
    FlowSubflow.class,
    FlowTransform.class,
    FlowWait.class
})
public class FlowNode
    extends FlowElement
{

    // The enum is held here but written as its XML string. Null leaves the optional element out.
    @XmlSchemaType(name = "string")
    protected FlowElementSubtype elementSubtype;
    protected String label;
    // These are primitive ints because the schema makes locationX and locationY required. An unset
    // coordinate is 0 and is still written, never omitted.
    protected int locationX;
    protected int locationY;

    /**
     * Gets the value of the elementSubtype property.
     * 
     * @return
     *     possible object is
     *     {@link FlowElementSubtype }
     *     
     */
    public FlowElementSubtype getElementSubtype() {
        return elementSubtype;
    }

    /**
     * Sets the value of the elementSubtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowElementSubtype }
     *     
     */
    public void setElementSubtype(FlowElementSubtype value) {
        this.elementSubtype = value;
    }

    /**
     * Gets the value of the label property.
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
     * Sets the value of the label property.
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
     * Gets the value of the locationX property.
     * 
     */
    public int getLocationX() {
        return locationX;
    }

    /**
     * Sets the value of the locationX property.
     * 
     */
    public void setLocationX(int value) {
        this.locationX = value;
    }

    /**
     * Gets the value of the locationY property.
     * 
     */
    public int getLocationY() {
        return locationY;
    }

    /**
     * Sets the value of the locationY property.
     * 
     */
    public void setLocationY(int value) {
        this.locationY = value;
    }

}
