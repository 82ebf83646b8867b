/*
 * Request wrapper element login carrying username followed by password, both required elements;
 * the JAX-WS runtime fills it from the two parameters of PartnerApi.login.
 */
package com.sforce.soap.partner;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"username","password"})
@XmlRootElement(name = "login")
public class Login {
  @XmlElement(required = true) protected String username;
  public String getUsername() { return username; }
  public void setUsername(String v) { username = v; }
  @XmlElement(required = true) protected String password;
  public String getPassword() { return password; }
  public void setPassword(String v) { password = v; }
}
