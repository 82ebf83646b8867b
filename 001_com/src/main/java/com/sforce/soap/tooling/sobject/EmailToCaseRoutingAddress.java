package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EmailToCaseRoutingAddress complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailToCaseRoutingAddress", propOrder = {"addressType", "authorizedSenders", "caseOrigin",
    "caseOwner", "caseOwnerType", "casePriority", "createTask", "durableId", "emailAddress", "routingName",
    "saveEmailHeaders", "taskStatus"})
public class EmailToCaseRoutingAddress extends SObject {

  // Field access applies here too, so these fields are what JAXB reads and writes. Each one must
  // stay listed in propOrder, which also fixes the order of the elements in the XML.
  @XmlElement(name = "AddressType", nillable = true)
  protected String addressType;
  // Kept as a single String and neither split nor checked here.
  @XmlElement(name = "AuthorizedSenders", nillable = true)
  protected String authorizedSenders;
  @XmlElement(name = "CaseOrigin", nillable = true)
  protected String caseOrigin;
  // caseOwner and caseOwnerType are plain strings. Nothing here checks that they agree.
  @XmlElement(name = "CaseOwner", nillable = true)
  protected String caseOwner;
  @XmlElement(name = "CaseOwnerType", nillable = true)
  protected String caseOwnerType;
  @XmlElement(name = "CasePriority", nillable = true)
  protected String casePriority;
  // A Boolean wrapper allows three states: true, false, or null when the element was absent or
  // nil.
  @XmlElement(name = "CreateTask", nillable = true)
  protected Boolean createTask;
  @XmlElement(name = "DurableId", nillable = true)
  protected String durableId;
  // The setter stores any string, including null or empty, without checking its format.
  @XmlElement(name = "EmailAddress", nillable = true)
  protected String emailAddress;
  @XmlElement(name = "RoutingName", nillable = true)
  protected String routingName;
  @XmlElement(name = "SaveEmailHeaders", nillable = true)
  protected Boolean saveEmailHeaders;
  @XmlElement(name = "TaskStatus", nillable = true)
  protected String taskStatus;

  /**
   * Gets the value of the addressType property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getAddressType() {
    return addressType;
  }

  /**
   * Sets the value of the addressType property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setAddressType(String value) {
    this.addressType = value;
  }

  /**
   * Gets the value of the authorizedSenders property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getAuthorizedSenders() {
    return authorizedSenders;
  }

  /**
   * Sets the value of the authorizedSenders property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setAuthorizedSenders(String value) {
    this.authorizedSenders = value;
  }

  /**
   * Gets the value of the caseOrigin property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCaseOrigin() {
    return caseOrigin;
  }

  /**
   * Sets the value of the caseOrigin property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setCaseOrigin(String value) {
    this.caseOrigin = value;
  }

  /**
   * Gets the value of the caseOwner property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCaseOwner() {
    return caseOwner;
  }

  /**
   * Sets the value of the caseOwner property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setCaseOwner(String value) {
    this.caseOwner = value;
  }

  /**
   * Gets the value of the caseOwnerType property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCaseOwnerType() {
    return caseOwnerType;
  }

  /**
   * Sets the value of the caseOwnerType property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setCaseOwnerType(String value) {
    this.caseOwnerType = value;
  }

  /**
   * Gets the value of the casePriority property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCasePriority() {
    return casePriority;
  }

  /**
   * Sets the value of the casePriority property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setCasePriority(String value) {
    this.casePriority = value;
  }

  /**
   * Gets the value of the createTask property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isCreateTask() {
    // May return null, so unboxing the result into a boolean can throw NullPointerException.
    return createTask;
  }

  /**
   * Sets the value of the createTask property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setCreateTask(Boolean value) {
    this.createTask = value;
  }

  /**
   * Gets the value of the durableId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDurableId() {
    return durableId;
  }

  /**
   * Sets the value of the durableId property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setDurableId(String value) {
    this.durableId = value;
  }

  /**
   * Gets the value of the emailAddress property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getEmailAddress() {
    return emailAddress;
  }

  /**
   * Sets the value of the emailAddress property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setEmailAddress(String value) {
    this.emailAddress = value;
  }

  /**
   * Gets the value of the routingName property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRoutingName() {
    return routingName;
  }

  /**
   * Sets the value of the routingName property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setRoutingName(String value) {
    this.routingName = value;
  }

  /**
   * Gets the value of the saveEmailHeaders property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isSaveEmailHeaders() {
    return saveEmailHeaders;
  }

  /**
   * Sets the value of the saveEmailHeaders property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setSaveEmailHeaders(Boolean value) {
    this.saveEmailHeaders = value;
  }

  /**
   * Gets the value of the taskStatus property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getTaskStatus() {
    return taskStatus;
  }

  /**
   * Sets the value of the taskStatus property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setTaskStatus(String value) {
    this.taskStatus = value;
  }

}
