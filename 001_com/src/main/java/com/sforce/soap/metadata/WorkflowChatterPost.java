package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names Java fields, so it lists "_protected", not the XML element name "protected".
 * Renaming a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowChatterPost", propOrder = {
    "description",
    "emailTemplate",
    "label",
    "language",
    "postOnGroupWall",
    "postOnObject",
    "_protected",
    "quickTemplate",
    "recipients",
    "senderType"
})
public class WorkflowChatterPost extends WorkflowAction {

    // Optional String fields: a null value leaves its element out of the output.
    protected String description;
    protected String emailTemplate;
    // Required in the schema; setLabel still accepts null.
    @XmlElement(required = true)
    protected String label;
    protected String language;
    // These three flags are primitives: they are never null, are always written, and read back as
    // false when the element is absent.
    protected boolean postOnGroupWall;
    protected boolean postOnObject;
    // "protected" is a Java keyword, so the field is _protected. The name attribute restores the
    // XML element name "protected".
    @XmlElement(name = "protected")
    protected boolean _protected;
    protected String quickTemplate;
    // Stays null until getRecipients is called or unmarshalling adds an entry. A null list and an
    // empty list both write no recipients element. There is no setter; callers edit the list
    // returned by the getter.
    protected List<WorkflowChatterRecipient> recipients;
    // Written as xs:string using the XML name of the ActionChatterPostSenderType constant; null
    // leaves it out.
    @XmlSchemaType(name = "string")
    protected ActionChatterPostSenderType senderType;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the emailTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailTemplate() {
        return emailTemplate;
    }

    /**
     * Sets the value of the emailTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailTemplate(String value) {
        this.emailTemplate = value;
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
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the postOnGroupWall property.
     * 
     */
    public boolean isPostOnGroupWall() {
        return postOnGroupWall;
    }

    /**
     * Sets the value of the postOnGroupWall property.
     * 
     */
    public void setPostOnGroupWall(boolean value) {
        this.postOnGroupWall = value;
    }

    /**
     * Gets the value of the postOnObject property.
     * 
     */
    public boolean isPostOnObject() {
        return postOnObject;
    }

    /**
     * Sets the value of the postOnObject property.
     * 
     */
    public void setPostOnObject(boolean value) {
        this.postOnObject = value;
    }

    /**
     * Gets the value of the protected property.
     * 
     */
    public boolean isProtected() {
        return _protected;
    }

    /**
     * Sets the value of the protected property.
     * 
     */
    public void setProtected(boolean value) {
        this._protected = value;
    }

    /**
     * Gets the value of the quickTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuickTemplate() {
        return quickTemplate;
    }

    /**
     * Sets the value of the quickTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuickTemplate(String value) {
        this.quickTemplate = value;
    }

    /**
     * Gets the value of the recipients property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the recipients property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRecipients().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkflowChatterRecipient }
     * 
     * 
     */
    public List<WorkflowChatterRecipient> getRecipients() {
        // Creates the list on first access so callers can add to it without a null check. Later
        // calls return the same list, never a copy.
        if (recipients == null) {
            recipients = new ArrayList<WorkflowChatterRecipient>();
        }
        return this.recipients;
    }

    /**
     * Gets the value of the senderType property.
     * 
     * @return
     *     possible object is
     *     {@link ActionChatterPostSenderType }
     *     
     */
    public ActionChatterPostSenderType getSenderType() {
        return senderType;
    }

    /**
     * Sets the value of the senderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionChatterPostSenderType }
     *     
     */
    public void setSenderType(ActionChatterPostSenderType value) {
        this.senderType = value;
    }

}
