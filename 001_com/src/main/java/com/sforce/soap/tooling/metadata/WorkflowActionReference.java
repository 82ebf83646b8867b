/*
 * Binds a WorkflowActionReference element that pairs a required action name with a required action
 * type, written in that order.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.WorkflowActionType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowActionReference", propOrder = { "name", "type" })
public class WorkflowActionReference {

  @XmlElement(required = true)
  protected String name;
  // The enum is mapped to xs:string, so the XML holds the constant's text; required=true affects
  // the schema mapping only.
  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected WorkflowActionType type;


  public String getName() {
    return name;
  }


  public void setName(String value) {
    this.name = value;
  }


  public WorkflowActionType getType() {
    return type;
  }


  public void setType(WorkflowActionType value) {
    this.type = value;
  }
}
