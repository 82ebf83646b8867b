/*
 * Holds a single OperationPayload that JAXB reads and writes as the element "payload" through
 * direct field access, so the getter and setter serve only Java callers.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationParameters", propOrder = {"payload"})
public class OperationParameters {
  // Required only shapes the schema and is not checked at runtime without validation.
  @XmlElement(required = true)
  protected OperationPayload payload;

  public OperationPayload getPayload() {
    return this.payload;
  }

  public void setPayload(OperationPayload value) {
    this.payload = value;
  }
}
