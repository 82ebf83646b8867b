/*
 * Binds a VisualizationType element with five string fields written in propOrder sequence, three
 * of them marked required. JAXB reads the fields directly, so the accessors serve Java callers
 * only.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisualizationType", propOrder = { "description", "developerName", "icon", "masterLabel", "scriptBootstrapMethod" })
public class VisualizationType {

  protected String description;
  // required=true marks developerName, icon and masterLabel as mandatory in the schema mapping;
  // the class itself lets them stay null.
  @XmlElement(required = true)
  protected String developerName;
  @XmlElement(required = true)
  protected String icon;
  @XmlElement(required = true)
  protected String masterLabel;
  // Optional; when it is null the element is left out of the marshalled XML.
  protected String scriptBootstrapMethod;


  public String getDescription() {
    return description;
  }


  public void setDescription(String value) {
    this.description = value;
  }


  public String getDeveloperName() {
    return developerName;
  }


  public void setDeveloperName(String value) {
    this.developerName = value;
  }


  public String getIcon() {
    return icon;
  }


  public void setIcon(String value) {
    this.icon = value;
  }


  public String getMasterLabel() {
    return masterLabel;
  }


  public void setMasterLabel(String value) {
    this.masterLabel = value;
  }


  public String getScriptBootstrapMethod() {
    return scriptBootstrapMethod;
  }


  public void setScriptBootstrapMethod(String value) {
    this.scriptBootstrapMethod = value;
  }
}
