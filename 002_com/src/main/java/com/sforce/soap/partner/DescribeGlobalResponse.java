/*
 * Response wrapper for the describeGlobalResponse root element, holding one required
 * DescribeGlobalResult that is stored and returned without checks.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "describeGlobalResponse")
public class DescribeGlobalResponse {
  @XmlElement(required = true) protected DescribeGlobalResult result;
  public DescribeGlobalResult getResult() { return result; }
  public void setResult(DescribeGlobalResult v) { result = v; }
}
