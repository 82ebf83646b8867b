package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.XOrgHubConnectionStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for XOrgHubConnection complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="XOrgHubConnection">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="invitationCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="invitationExpirationDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="proxyUser" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://soap.sforce.com/2006/04/metadata}XOrgHubConnectionStatus"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XOrgHubConnection", propOrder = {"invitationCode", "invitationExpirationDate", "masterLabel", "proxyUser", "status"})
public class XOrgHubConnection extends Metadata {

    // With FIELD access JAXB reads and writes these fields directly, so the setters below are not
    // called during unmarshalling. Each field name must match its entry in propOrder, which also
    // fixes the element order on the wire; renaming one side alone makes JAXB reject the class.
    protected String invitationCode;
    // Bound as xsd:dateTime. It is optional (minOccurs 0), so a null value is simply left out of
    // the XML.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar invitationExpirationDate;
    // required mirrors the schema's one mandatory string, but setMasterLabel takes null without a
    // check. The caller must set a value before the object is sent.
    @XmlElement(required = true)
    protected String masterLabel;
    protected String proxyUser;
    // The enum is written as its string form. Like masterLabel it is required by the schema and
    // not checked here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected XOrgHubConnectionStatus status;


    /**
     * Gets the value of the invitationCode property.
     * 
     * @return possible object is
     * {@link String }
     *     
     */
    public String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Sets the value of the invitationCode property.
     * 
     * @param value allowed object is
     * {@link String }
     *     
     */
    public void setInvitationCode(String value) {
        this.invitationCode = value;
    }

    /**
     * Gets the value of the invitationExpirationDate property.
     * 
     * @return possible object is
     * {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getInvitationExpirationDate() {
        return invitationExpirationDate;
    }

    /**
     * Sets the value of the invitationExpirationDate property.
     * 
     * @param value allowed object is
     * {@link XMLGregorianCalendar }
     *     
     */
    public void setInvitationExpirationDate(XMLGregorianCalendar value) {
        // Stores the caller's calendar itself, not a copy. XMLGregorianCalendar is mutable, so
        // later changes made by the caller show through in this object.
        this.invitationExpirationDate = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return possible object is
     * {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value allowed object is
     * {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the proxyUser property.
     * 
     * @return possible object is
     * {@link String }
     *     
     */
    public String getProxyUser() {
        return proxyUser;
    }

    /**
     * Sets the value of the proxyUser property.
     * 
     * @param value allowed object is
     * {@link String }
     *     
     */
    public void setProxyUser(String value) {
        this.proxyUser = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is
     * {@link XOrgHubConnectionStatus }
     *     
     */
    public XOrgHubConnectionStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is
     * {@link XOrgHubConnectionStatus }
     *     
     */
    public void setStatus(XOrgHubConnectionStatus value) {
        this.status = value;
    }

}
