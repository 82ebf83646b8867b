/*
 * Request wrapper element query holding the single required queryString element that
 * PartnerApi.query sends.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"queryString"})
@XmlRootElement(name = "query")
public class Query {
  @XmlElement(required = true) protected String queryString;
  public String getQueryString() { return queryString; }
  public void setQueryString(String v) { queryString = v; }
}
