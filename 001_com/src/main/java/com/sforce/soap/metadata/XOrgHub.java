package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the output order of the six elements. It must name every mapped field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XOrgHub", propOrder = {
    "connections",
    "label",
    "lockSharedObjects",
    "permissionSets",
    "sharedObjects",
    "version"
})
public class XOrgHub extends Metadata {

    // The three list fields stay null until their getter runs or unmarshalling fills them. There
    // are no setters; callers edit the returned list.
    protected List<XOrgHubConnection> connections;
    // Required in the schema; setLabel does not reject null.
    @XmlElement(required = true)
    protected String label;
    // Primitive, so it is always written and defaults to false when absent on input.
    protected boolean lockSharedObjects;
    // Each string becomes its own repeated permissionSets element, not one joined value.
    protected List<String> permissionSets;
    protected List<XOrgHubSharedObject> sharedObjects;
    // Optional; null omits the version element.
    protected String version;

    /**
     * Gets the value of the connections property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the connections property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConnections().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XOrgHubConnection }
     * 
     * 
     */
    public List<XOrgHubConnection> getConnections() {
        // Creates the list on first access; the getter never returns null.
        if (connections == null) {
            connections = new ArrayList<XOrgHubConnection>();
        }
        return this.connections;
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
     * Gets the value of the lockSharedObjects property.
     * 
     */
    public boolean isLockSharedObjects() {
        return lockSharedObjects;
    }

    /**
     * Sets the value of the lockSharedObjects property.
     * 
     */
    public void setLockSharedObjects(boolean value) {
        this.lockSharedObjects = value;
    }

    /**
     * Gets the value of the permissionSets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the permissionSets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPermissionSets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPermissionSets() {
        // Creates the list on first access; repeated calls share one list.
        if (permissionSets == null) {
            permissionSets = new ArrayList<String>();
        }
        return this.permissionSets;
    }

    /**
     * Gets the value of the sharedObjects property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sharedObjects property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSharedObjects().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XOrgHubSharedObject }
     * 
     * 
     */
    public List<XOrgHubSharedObject> getSharedObjects() {
        // Creates the list on first access; repeated calls share one list.
        if (sharedObjects == null) {
            sharedObjects = new ArrayList<XOrgHubSharedObject>();
        }
        return this.sharedObjects;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
