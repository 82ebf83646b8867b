/*
 * Response wrapper element queryMoreResponse whose required result element is the QueryResult that
 * PartnerApi.queryMore returns.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "queryMoreResponse")
public class QueryMoreResponse {
  @XmlElement(required = true) protected QueryResult result;
  public QueryResult getResult() { return result; }
  public void setResult(QueryResult v) { result = v; }
}
