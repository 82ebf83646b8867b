/*
 * JAXB binding for the Capabilities type: a repeated capability string element mapped to a list
 * field.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "Capabilities",
    propOrder = {"capability"})
public class Capabilities {

  protected List<String> capability;

  // Creates the list on the first call and returns the live list, so callers add items to it
  // directly; there is no setter.
  public List<String> getCapability() {
    if (capability == null) {
      capability = new ArrayList<String>();
    }
    return this.capability;
  }
}
