/*
 * Binds a ValueTranslation pair of a required masterLabel and an optional translation, both plain
 * strings that JAXB reads and writes through the fields.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueTranslation", propOrder = { "masterLabel", "translation" })
public class ValueTranslation {

  // Required only in the schema mapping; the setter accepts null.
  @XmlElement(required = true)
  protected String masterLabel;
  protected String translation;


  public String getMasterLabel() {
    return masterLabel;
  }


  public void setMasterLabel(String value) {
    this.masterLabel = value;
  }


  public String getTranslation() {
    return translation;
  }


  public void setTranslation(String value) {
    this.translation = value;
  }
}
