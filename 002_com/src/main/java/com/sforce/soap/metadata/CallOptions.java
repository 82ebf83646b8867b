/*
 * JAXB binding for a CallOptions root element with two string children; FIELD access maps the
 * protected fields directly, and propOrder fixes their output order as client, then uiRequestId.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = {"client", "uiRequestId"})
@XmlRootElement(name = "CallOptions")
public class CallOptions {

  // Marked required in the mapping, but the setters accept null without any check.
  @XmlElement(required = true)
  protected String client;

  @XmlElement(required = true)
  protected String uiRequestId;

  public String getClient() {
    return client;
  }

  public void setClient(String client) {
    this.client = client;
  }

  public String getUiRequestId() {
    return uiRequestId;
  }

  public void setUiRequestId(String uiRequestId) {
    this.uiRequestId = uiRequestId;
  }
}
