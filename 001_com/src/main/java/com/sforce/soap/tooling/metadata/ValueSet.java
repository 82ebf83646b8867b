/*
 * Binds a ValueSet element with field access and writes its five optional children in propOrder
 * sequence. valueSettings is a lazily created list with no setter, so callers add to the list that
 * getValueSettings returns.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueSet", propOrder = { "controllingField", "restricted", "valueSetDefinition", "valueSetName", "valueSettings" })
public class ValueSet {

  protected String controllingField;
  // Boolean wrapper, so null leaves the element out of the output, where a primitive would always
  // write false.
  protected Boolean restricted;
  protected ValueSetValuesDefinition valueSetDefinition;
  protected String valueSetName;
  protected List<ValueSettings> valueSettings;


  public String getControllingField() {
    return controllingField;
  }


  public void setControllingField(String value) {
    this.controllingField = value;
  }


  public Boolean isRestricted() {
    return restricted;
  }


  public void setRestricted(Boolean value) {
    this.restricted = value;
  }


  public ValueSetValuesDefinition getValueSetDefinition() {
    return valueSetDefinition;
  }


  public void setValueSetDefinition(ValueSetValuesDefinition value) {
    this.valueSetDefinition = value;
  }


  public String getValueSetName() {
    return valueSetName;
  }


  public void setValueSetName(String value) {
    this.valueSetName = value;
  }


  // Builds an empty list on the first call and returns the same live instance afterwards, so it
  // never returns null.
  public List<ValueSettings> getValueSettings() {
    if (valueSettings == null) {
      valueSettings = new ArrayList<ValueSettings>();
    }
    return this.valueSettings;
  }
}
