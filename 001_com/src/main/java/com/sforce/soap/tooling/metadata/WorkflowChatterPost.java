/*
 * Binds a WorkflowChatterPost element, a WorkflowAction subtype, with JAXB reading and writing the
 * fields directly in propOrder sequence. label is the only required field; the other strings and
 * the sender enum are optional. The three flags are primitive booleans, so they are always written
 * and default to false. recipients has no setter and is created empty on first access.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ActionChatterPostSenderType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowChatterPost", propOrder = { "description", "emailTemplate", "label", "language", "postOnGroupWall", "postOnObject", "_protected", "quickTemplate", "recipients",
    "senderType" })
public class WorkflowChatterPost extends WorkflowAction {

  protected String description;
  protected String emailTemplate;
  @XmlElement(required = true)
  protected String label;
  protected String language;
  // Primitive, so an unset flag cannot be told apart from an explicit false.
  protected boolean postOnGroupWall;
  protected boolean postOnObject;
  // The XML element is named protected, which is a Java keyword, so the field is _protected.
  // propOrder must list it as _protected because propOrder uses the Java name, not the XML name.
  @XmlElement(name = "protected")
  protected boolean _protected;
  protected String quickTemplate;
  protected List<WorkflowChatterRecipient> recipients;
  // Optional enum mapped to xs:string; null omits the element.
  @XmlSchemaType(name = "string")
  protected ActionChatterPostSenderType senderType;


  public String getDescription() {
    return description;
  }


  public void setDescription(String value) {
    this.description = value;
  }


  public String getEmailTemplate() {
    return emailTemplate;
  }


  public void setEmailTemplate(String value) {
    this.emailTemplate = value;
  }


  public String getLabel() {
    return label;
  }


  public void setLabel(String value) {
    this.label = value;
  }


  public String getLanguage() {
    return language;
  }


  public void setLanguage(String value) {
    this.language = value;
  }


  public boolean isPostOnGroupWall() {
    return postOnGroupWall;
  }


  public void setPostOnGroupWall(boolean value) {
    this.postOnGroupWall = value;
  }


  public boolean isPostOnObject() {
    return postOnObject;
  }


  public void setPostOnObject(boolean value) {
    this.postOnObject = value;
  }


  public boolean isProtected() {
    return _protected;
  }


  public void setProtected(boolean value) {
    this._protected = value;
  }


  public String getQuickTemplate() {
    return quickTemplate;
  }


  public void setQuickTemplate(String value) {
    this.quickTemplate = value;
  }


  // Returns one live list; callers add WorkflowChatterRecipient entries to it.
  public List<WorkflowChatterRecipient> getRecipients() {
    if (recipients == null) {
      recipients = new ArrayList<WorkflowChatterRecipient>();
    }
    return this.recipients;
  }


  public ActionChatterPostSenderType getSenderType() {
    return senderType;
  }


  public void setSenderType(ActionChatterPostSenderType value) {
    this.senderType = value;
  }
}
