/*
 * Request wrapper element queryMore holding the single required queryLocator string that
 * PartnerApi.queryMore sends.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"queryLocator"})
@XmlRootElement(name = "queryMore")
public class QueryMore {
  @XmlElement(required = true) protected String queryLocator;
  public String getQueryLocator() { return queryLocator; }
  public void setQueryLocator(String v) { queryLocator = v; }
}
