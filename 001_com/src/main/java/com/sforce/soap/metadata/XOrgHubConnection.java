package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the output order; status comes last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XOrgHubConnection", propOrder = {
    "invitationCode",
    "invitationExpirationDate",
    "masterLabel",
    "proxyUser",
    "status"
})
public class XOrgHubConnection extends Metadata {

    // Optional; null leaves invitationCode out.
    protected String invitationCode;
    // Written in xs:dateTime form. A timezone set on the calendar is kept, and one left unset is
    // written without an offset.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar invitationExpirationDate;
    // Required in the schema; setMasterLabel does not check for null.
    @XmlElement(required = true)
    protected String masterLabel;
    protected String proxyUser;
    // Required. Written as the XOrgHubConnectionStatus XML text, e.g. ACTIVE as "Active".
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected XOrgHubConnectionStatus status;

    /**
     * Gets the value of the invitationCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Sets the value of the invitationCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInvitationCode(String value) {
        this.invitationCode = value;
    }

    /**
     * Gets the value of the invitationExpirationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getInvitationExpirationDate() {
        return invitationExpirationDate;
    }

    /**
     * Sets the value of the invitationExpirationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setInvitationExpirationDate(XMLGregorianCalendar value) {
        this.invitationExpirationDate = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the proxyUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProxyUser() {
        return proxyUser;
    }

    /**
     * Sets the value of the proxyUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProxyUser(String value) {
        this.proxyUser = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link XOrgHubConnectionStatus }
     *     
     */
    public XOrgHubConnectionStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link XOrgHubConnectionStatus }
     *     
     */
    public void setStatus(XOrgHubConnectionStatus value) {
        this.status = value;
    }

}
