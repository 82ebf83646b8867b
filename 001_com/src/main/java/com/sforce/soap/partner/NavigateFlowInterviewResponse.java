/*
 * JAXB root element for navigateFlowInterviewResponse, wrapping one NavigateFlowInterviewResult in
 * its result element.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "result"
})
@XmlRootElement(name = "navigateFlowInterviewResponse")
public class NavigateFlowInterviewResponse {

  // Required by the schema; null until set or unmarshalled, and JAXB reads and writes this field
  // directly because access type is FIELD.
  @XmlElement(required = true)
  protected NavigateFlowInterviewResult result;

  public NavigateFlowInterviewResult getResult() {
    return result;
  }

  public void setResult(NavigateFlowInterviewResult value) {
    this.result = value;
  }
}
