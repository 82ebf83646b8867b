/*
 * Checked exception a JAX-WS client raises for a LoginFault SOAP fault; it pairs a message and
 * optional cause with the unmarshalled fault bean, which getFaultInfo hands back.
 */
package com.sforce.soap.partner;

import javax.xml.ws.WebFault;

@WebFault(name="LoginFault", targetNamespace = "urn:fault.partner.soap.sforce.com") 
public class LoginFault extends java.lang.Exception { 

  // The fault information.
  private com.sforce.soap.partner.fault.LoginFault faultInfo;  
  public LoginFault() { 
  } 
  public LoginFault(String message) { 
    super(message); 
  } 
  public LoginFault(String message, Throwable cause) { 
    super(message, cause); 
  } 
  public LoginFault(String message, com.sforce.soap.partner.fault.LoginFault faultInfo) { 
    super(message); 
    this.faultInfo = faultInfo; // Store the fault 
  } 
  public LoginFault(String message, com.sforce.soap.partner.fault.LoginFault faultInfo, Throwable cause) { 
    super(message, cause);
    this.faultInfo = faultInfo; // Store the fault 
  } 
  /**
   * Returns null when the exception was built through the first three constructors, which never
   * set the bean.
   */
  public com.sforce.soap.partner.fault.LoginFault getFaultInfo() { 
    return faultInfo; 
  } 
  
}
