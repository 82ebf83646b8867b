package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so unmarshalling fills them, including the lists, without calling the
 * getters or setters. Inherited FlowNode elements precede these, which are written in propOrder;
 * every entry must match a field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreen", propOrder = {
    "actions",
    "allowBack",
    "allowFinish",
    "allowPause",
    "backButtonLabel",
    "connector",
    "fields",
    "helpText",
    "nextOrFinishButtonLabel",
    "pauseButtonLabel",
    "pausedText",
    "rules",
    "showFooter",
    "showHeader",
    "triggers"
})
public class FlowScreen extends FlowNode {

    // The four lists stay null until first read through their getter, and there is no setter. To
    // replace the contents, use clear() and addAll() on the returned list.
    protected List<FlowScreenAction> actions;
    // Boolean wrappers: null means the element is absent. Callers must null-check the isX()
    // results before unboxing, or they get a NullPointerException.
    protected Boolean allowBack;
    protected Boolean allowFinish;
    protected Boolean allowPause;
    protected String backButtonLabel;
    // This is a single outgoing connector; null omits it.
    protected FlowConnector connector;
    protected List<FlowScreenField> fields;
    // Strings are stored as given. An empty string still writes an empty element, unlike null,
    // which omits it.
    protected String helpText;
    protected String nextOrFinishButtonLabel;
    protected String pauseButtonLabel;
    protected String pausedText;
    protected List<FlowScreenRule> rules;
    protected Boolean showFooter;
    protected Boolean showHeader;
    protected List<FlowScreenTrigger> triggers;

    /**
     * Gets the value of the actions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the actions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getActions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowScreenAction }
     * 
     * 
     */
    public List<FlowScreenAction> getActions() {
        // Created on first call, so the getter never returns null. The caller holds the live list,
        // and changes to it are what gets marshalled.
        if (actions == null) {
            actions = new ArrayList<FlowScreenAction>();
        }
        return this.actions;
    }

    /**
     * Gets the value of the allowBack property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowBack() {
        // Returns the wrapper as stored. It is null when the element was absent or never set,
        // which is distinct from false.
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
        // Accepts null, which removes the element on output rather than writing false.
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
     * Gets the value of the backButtonLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBackButtonLabel() {
        return backButtonLabel;
    }

    /**
     * Sets the value of the backButtonLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBackButtonLabel(String value) {
        this.backButtonLabel = value;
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
        // Replaces the reference; the connector object itself is shared, not copied.
        this.connector = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowScreenField }
     * 
     * 
     */
    public List<FlowScreenField> getFields() {
        // Same lazy creation as getActions. Reading the property creates an empty list, though an
        // empty list still writes no field elements.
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
     * Gets the value of the nextOrFinishButtonLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNextOrFinishButtonLabel() {
        return nextOrFinishButtonLabel;
    }

    /**
     * Sets the value of the nextOrFinishButtonLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNextOrFinishButtonLabel(String value) {
        this.nextOrFinishButtonLabel = value;
    }

    /**
     * Gets the value of the pauseButtonLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPauseButtonLabel() {
        return pauseButtonLabel;
    }

    /**
     * Sets the value of the pauseButtonLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPauseButtonLabel(String value) {
        this.pauseButtonLabel = value;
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
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowScreenRule }
     * 
     * 
     */
    public List<FlowScreenRule> getRules() {
        // Lazy creation as above. Keep using the returned reference, since a later call returns
        // the same list.
        if (rules == null) {
            rules = new ArrayList<FlowScreenRule>();
        }
        return this.rules;
    }

    /**
     * Gets the value of the showFooter property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowFooter() {
        // Null, not false, when unset; unbox with care.
        return showFooter;
    }

    /**
     * Sets the value of the showFooter property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowFooter(Boolean value) {
        this.showFooter = value;
    }

    /**
     * Gets the value of the showHeader property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowHeader() {
        return showHeader;
    }

    /**
     * Sets the value of the showHeader property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowHeader(Boolean value) {
        this.showHeader = value;
    }

    /**
     * Gets the value of the triggers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the triggers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTriggers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowScreenTrigger }
     * 
     * 
     */
    public List<FlowScreenTrigger> getTriggers() {
        // Same lazy list as the other three. The order in the list is the order written to XML.
        if (triggers == null) {
            triggers = new ArrayList<FlowScreenTrigger>();
        }
        return this.triggers;
    }

}
