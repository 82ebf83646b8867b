/*
 * JAXB root element for the navigateFlowInterview request, wrapping one
 * NavigateFlowInterviewRequest in its request element.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "request"
})
@XmlRootElement(name = "navigateFlowInterview")
public class NavigateFlowInterview {

  // Required by the schema; null until set or unmarshalled, and JAXB reads and writes this field
  // directly because access type is FIELD.
  @XmlElement(required = true)
  protected NavigateFlowInterviewRequest request;

  public NavigateFlowInterviewRequest getRequest() {
    return request;
  }

  public void setRequest(NavigateFlowInterviewRequest value) {
    this.request = value;
  }
}
