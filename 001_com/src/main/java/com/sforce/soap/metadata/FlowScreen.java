package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowScreen complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FlowScreen">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowNode">
 *       &lt;sequence>
 *         &lt;element name="allowBack" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="allowFinish" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="allowPause" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="fields" type="{http://soap.sforce.com/2006/04/metadata}FlowScreenField" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="helpText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pausedText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="rules" type="{http://soap.sforce.com/2006/04/metadata}FlowScreenRule" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreen", propOrder = {
    "allowBack",
    "allowFinish",
    "allowPause",
    "connector",
    "fields",
    "helpText",
    "pausedText",
    "rules"
})
public class FlowScreen
    extends FlowNode
{

    // The three flags are Boolean, not boolean, so null can mean the element was absent. Unboxing
    // a null one, for example in an if test, throws NullPointerException.
    protected Boolean allowBack;
    protected Boolean allowFinish;
    protected Boolean allowPause;
    // A single optional connector. Null leaves the element out.
    protected FlowConnector connector;
    // The fields and rules lists have no setters. They are created on first access and changed in
    // place.
    protected List<FlowScreenField> fields;
    // The helpText and pausedText strings are optional. Null omits them, and nothing here checks
    // length or content.
    protected String helpText;
    protected String pausedText;
    // This is written last. Its position comes from propOrder, not from the field order.
    protected List<FlowScreenRule> rules;

    /**
     * Gets the value of the allowBack property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isAllowBack() {
        // May return null. Test against Boolean.TRUE rather than unboxing.
        return allowBack;
    }

    /**
     * Sets the value of the allowBack property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setAllowBack(Boolean value) {
        this.allowBack = value;
    }

    /**
     * Gets the value of the allowFinish property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isAllowFinish() {
        // Null is possible here too, and it is distinct from false.
        return allowFinish;
    }

    /**
     * Sets the value of the allowFinish property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setAllowFinish(Boolean value) {
        this.allowFinish = value;
    }

    /**
     * Gets the value of the allowPause property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isAllowPause() {
        // Null is possible here too, and it is distinct from false.
        return allowPause;
    }

    /**
     * Sets the value of the allowPause property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setAllowPause(Boolean value) {
        this.allowPause = value;
    }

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
     * Gets the value of the fields property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlowScreenField }
     *
     *
     */
    public List<FlowScreenField> getFields() {
        // The first call attaches an empty list, so later calls and the marshaller see the same
        // instance. An empty list produces no fields elements.
        if (fields == null) {
            fields = new ArrayList<FlowScreenField>();
        }
        return this.fields;
    }

    /**
     * Gets the value of the helpText property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getHelpText() {
        return helpText;
    }

    /**
     * Sets the value of the helpText property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setHelpText(String value) {
        this.helpText = value;
    }

    /**
     * Gets the value of the pausedText property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPausedText() {
        return pausedText;
    }

    /**
     * Sets the value of the pausedText property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPausedText(String value) {
        this.pausedText = value;
    }

    /**
     * Gets the value of the rules property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rules property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRules().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlowScreenRule }
     *
     *
     */
    public List<FlowScreenRule> getRules() {
        // Same lazy creation as getFields(). Replacing the list is only possible by clearing it
        // and adding new items.
        if (rules == null) {
            rules = new ArrayList<FlowScreenRule>();
        }
        return this.rules;
    }

}
