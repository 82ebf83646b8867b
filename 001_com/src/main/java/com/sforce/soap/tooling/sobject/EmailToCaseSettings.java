package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EmailToCaseSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailToCaseSettings", propOrder = {"durableId", "emailToCaseRoutingAddress",
    "emailToCaseRoutingAddressId", "isEmailToCaseEnabled", "isHtmlEmailEnabled", "isOnDemandEmailToCaseEnabled",
    "isThreadIdInBodyEnabled", "isThreadIdInSubjectEnabled", "notifyOwnerOnNewCaseEmail", "overEmailLimitAction",
    "preQuoteSignature", "unauthorizedSenderAction"})
public class EmailToCaseSettings extends SObject {

  // Fields are bound directly through field access. Each must remain in propOrder, and that list's
  // order is the order of the elements in the XML.
  @XmlElement(name = "DurableId", nillable = true)
  protected String durableId;
  // The nested routing address object and its id are stored separately. Setting one does not
  // update the other.
  @XmlElement(name = "EmailToCaseRoutingAddress", nillable = true)
  protected EmailToCaseRoutingAddress emailToCaseRoutingAddress;
  @XmlElement(name = "EmailToCaseRoutingAddressId", nillable = true)
  protected String emailToCaseRoutingAddressId;
  // These Boolean flags are tri-state: an absent or nil element leaves null, which is neither true
  // nor false.
  @XmlElement(name = "IsEmailToCaseEnabled", nillable = true)
  protected Boolean isEmailToCaseEnabled;
  @XmlElement(name = "IsHtmlEmailEnabled", nillable = true)
  protected Boolean isHtmlEmailEnabled;
  @XmlElement(name = "IsOnDemandEmailToCaseEnabled", nillable = true)
  protected Boolean isOnDemandEmailToCaseEnabled;
  @XmlElement(name = "IsThreadIdInBodyEnabled", nillable = true)
  protected Boolean isThreadIdInBodyEnabled;
  @XmlElement(name = "IsThreadIdInSubjectEnabled", nillable = true)
  protected Boolean isThreadIdInSubjectEnabled;
  @XmlElement(name = "NotifyOwnerOnNewCaseEmail", nillable = true)
  protected Boolean notifyOwnerOnNewCaseEmail;
  // The value is held as a free-form String. The setter accepts any value without checking it
  // against a set of allowed actions.
  @XmlElement(name = "OverEmailLimitAction", nillable = true)
  protected String overEmailLimitAction;
  @XmlElement(name = "PreQuoteSignature", nillable = true)
  protected Boolean preQuoteSignature;
  @XmlElement(name = "UnauthorizedSenderAction", nillable = true)
  protected String unauthorizedSenderAction;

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
   * Gets the value of the emailToCaseRoutingAddress property.
   * 
   * @return possible object is {@link EmailToCaseRoutingAddress }
   * 
   */
  public EmailToCaseRoutingAddress getEmailToCaseRoutingAddress() {
    return emailToCaseRoutingAddress;
  }

  /**
   * Sets the value of the emailToCaseRoutingAddress property.
   * 
   * @param value allowed object is {@link EmailToCaseRoutingAddress }
   * 
   */
  public void setEmailToCaseRoutingAddress(EmailToCaseRoutingAddress value) {
    // Only the reference is stored, so the same routing address object is shared with the caller
    // rather than copied.
    this.emailToCaseRoutingAddress = value;
  }

  /**
   * Gets the value of the emailToCaseRoutingAddressId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getEmailToCaseRoutingAddressId() {
    return emailToCaseRoutingAddressId;
  }

  /**
   * Sets the value of the emailToCaseRoutingAddressId property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setEmailToCaseRoutingAddressId(String value) {
    this.emailToCaseRoutingAddressId = value;
  }

  /**
   * Gets the value of the isEmailToCaseEnabled property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isIsEmailToCaseEnabled() {
    // The accessor name is "is" plus the property name isEmailToCaseEnabled. It returns null when
    // the element was absent or nil.
    return isEmailToCaseEnabled;
  }

  /**
   * Sets the value of the isEmailToCaseEnabled property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setIsEmailToCaseEnabled(Boolean value) {
    this.isEmailToCaseEnabled = value;
  }

  /**
   * Gets the value of the isHtmlEmailEnabled property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isIsHtmlEmailEnabled() {
    return isHtmlEmailEnabled;
  }

  /**
   * Sets the value of the isHtmlEmailEnabled property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setIsHtmlEmailEnabled(Boolean value) {
    this.isHtmlEmailEnabled = value;
  }

  /**
   * Gets the value of the isOnDemandEmailToCaseEnabled property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isIsOnDemandEmailToCaseEnabled() {
    return isOnDemandEmailToCaseEnabled;
  }

  /**
   * Sets the value of the isOnDemandEmailToCaseEnabled property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setIsOnDemandEmailToCaseEnabled(Boolean value) {
    this.isOnDemandEmailToCaseEnabled = value;
  }

  /**
   * Gets the value of the isThreadIdInBodyEnabled property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isIsThreadIdInBodyEnabled() {
    return isThreadIdInBodyEnabled;
  }

  /**
   * Sets the value of the isThreadIdInBodyEnabled property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setIsThreadIdInBodyEnabled(Boolean value) {
    this.isThreadIdInBodyEnabled = value;
  }

  /**
   * Gets the value of the isThreadIdInSubjectEnabled property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isIsThreadIdInSubjectEnabled() {
    return isThreadIdInSubjectEnabled;
  }

  /**
   * Sets the value of the isThreadIdInSubjectEnabled property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setIsThreadIdInSubjectEnabled(Boolean value) {
    this.isThreadIdInSubjectEnabled = value;
  }

  /**
   * Gets the value of the notifyOwnerOnNewCaseEmail property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isNotifyOwnerOnNewCaseEmail() {
    return notifyOwnerOnNewCaseEmail;
  }

  /**
   * Sets the value of the notifyOwnerOnNewCaseEmail property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setNotifyOwnerOnNewCaseEmail(Boolean value) {
    this.notifyOwnerOnNewCaseEmail = value;
  }

  /**
   * Gets the value of the overEmailLimitAction property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOverEmailLimitAction() {
    return overEmailLimitAction;
  }

  /**
   * Sets the value of the overEmailLimitAction property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOverEmailLimitAction(String value) {
    this.overEmailLimitAction = value;
  }

  /**
   * Gets the value of the preQuoteSignature property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isPreQuoteSignature() {
    return preQuoteSignature;
  }

  /**
   * Sets the value of the preQuoteSignature property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setPreQuoteSignature(Boolean value) {
    this.preQuoteSignature = value;
  }

  /**
   * Gets the value of the unauthorizedSenderAction property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getUnauthorizedSenderAction() {
    return unauthorizedSenderAction;
  }

  /**
   * Sets the value of the unauthorizedSenderAction property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setUnauthorizedSenderAction(String value) {
    this.unauthorizedSenderAction = value;
  }

}
