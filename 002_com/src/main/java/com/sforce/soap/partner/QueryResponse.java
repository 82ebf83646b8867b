/*
 * Response wrapper element queryResponse whose required result element is the QueryResult that
 * PartnerApi.query returns.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "queryResponse")
public class QueryResponse {
  @XmlElement(required = true) protected QueryResult result;
  public QueryResult getResult() { return result; }
  public void setResult(QueryResult v) { result = v; }
}
