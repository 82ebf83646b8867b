/*
 * Binds a WorkflowChatterRecipient element: a required recipient type plus optional field and
 * recipient strings, written in field, recipient, type order.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ActionChatterPostRecipTypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowChatterRecipient", propOrder = { "field", "recipient", "type" })
public class WorkflowChatterRecipient {

  // field and recipient are optional; a null value leaves its element out of the XML.
  protected String field;
  protected String recipient;
  // type is required in the schema mapping and is written as the enum's string form; the setter
  // still accepts null.
  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected ActionChatterPostRecipTypes type;


  public String getField() {
    return field;
  }


  public void setField(String value) {
    this.field = value;
  }


  public String getRecipient() {
    return recipient;
  }


  public void setRecipient(String value) {
    this.recipient = value;
  }


  public ActionChatterPostRecipTypes getType() {
    return type;
  }


  public void setType(ActionChatterPostRecipTypes value) {
    this.type = value;
  }
}
