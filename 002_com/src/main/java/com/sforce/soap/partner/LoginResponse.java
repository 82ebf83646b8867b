/*
 * Response wrapper element loginResponse whose single required result element supplies the
 * LoginResult returned by PartnerApi.login.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "loginResponse")
public class LoginResponse {
  @XmlElement(required = true) protected LoginResult result;
  public LoginResult getResult() { return result; }
  public void setResult(LoginResult v) { result = v; }
}
