/*
 * Response wrapper element getUserInfoResponse whose single required result element holds the
 * GetUserInfoResult that PartnerApi.getUserInfo returns.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "getUserInfoResponse")
public class GetUserInfoResponse {
  @XmlElement(required = true) protected GetUserInfoResult result;
  public GetUserInfoResult getResult() { return result; }
  public void setResult(GetUserInfoResult v) { result = v; }
}
