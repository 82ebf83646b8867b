package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionLinkGroupTemplate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ActionLinkGroupTemplate"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://soap.sforce.com/2006/04/metadata}actionLinkTemplates" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="category" type="{http://soap.sforce.com/2006/04/metadata}PlatformActionGroupCategory"/&gt;
 *         &lt;element name="executionsAllowed" type="{http://soap.sforce.com/2006/04/metadata}ActionLinkExecutionsAllowed"/&gt;
 *         &lt;element name="hoursUntilExpiration" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="isPublished" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionLinkGroupTemplate", propOrder = {
    "actionLinkTemplates",
    "category",
    "executionsAllowed",
    "hoursUntilExpiration",
    "isPublished",
    "name"
})
public class ActionLinkGroupTemplate
    extends Metadata
{

    // There is no wrapper element, so each entry is written as its own actionLinkTemplates
    // element. An empty or never-created list writes nothing. The field stays null until
    // getActionLinkTemplates is first called.
    protected List<ActionLinkTemplate> actionLinkTemplates;
    // Written as the enum's XmlEnumValue string. Although the element is marked required, a null
    // value is not rejected here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected PlatformActionGroupCategory category;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkExecutionsAllowed executionsAllowed;
    // Boxed because the element is optional. A null leaves hoursUntilExpiration out of the XML
    // instead of writing 0.
    protected Integer hoursUntilExpiration;
    // Primitive, so it is always written. It reads as false when never set or when the element is
    // absent on input.
    protected boolean isPublished;
    @XmlElement(required = true)
    protected String name;

    /**
     * Gets the value of the actionLinkTemplates property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the actionLinkTemplates property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getActionLinkTemplates().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ActionLinkTemplate }
     * 
     * 
     */
    public List<ActionLinkTemplate> getActionLinkTemplates() {
        // Created on first read so callers never see null. The stored list itself is returned, so
        // adding to it changes what gets marshalled.
        if (actionLinkTemplates == null) {
            actionLinkTemplates = new ArrayList<ActionLinkTemplate>();
        }
        return this.actionLinkTemplates;
    }

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link PlatformActionGroupCategory }
     *     
     */
    public PlatformActionGroupCategory getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link PlatformActionGroupCategory }
     *     
     */
    public void setCategory(PlatformActionGroupCategory value) {
        this.category = value;
    }

    /**
     * Gets the value of the executionsAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link ActionLinkExecutionsAllowed }
     *     
     */
    public ActionLinkExecutionsAllowed getExecutionsAllowed() {
        return executionsAllowed;
    }

    /**
     * Sets the value of the executionsAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionLinkExecutionsAllowed }
     *     
     */
    public void setExecutionsAllowed(ActionLinkExecutionsAllowed value) {
        this.executionsAllowed = value;
    }

    /**
     * Gets the value of the hoursUntilExpiration property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHoursUntilExpiration() {
        return hoursUntilExpiration;
    }

    /**
     * Sets the value of the hoursUntilExpiration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHoursUntilExpiration(Integer value) {
        this.hoursUntilExpiration = value;
    }

    /**
     * Gets the value of the isPublished property.
     * 
     */
    public boolean isIsPublished() {
        return isPublished;
    }

    /**
     * Sets the value of the isPublished property.
     * 
     */
    public void setIsPublished(boolean value) {
        this.isPublished = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
