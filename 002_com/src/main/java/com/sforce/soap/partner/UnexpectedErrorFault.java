/*
 * Checked exception that JAX-WS raises for the UnexpectedErrorFault fault, carrying the detail
 * bean from the fault package as faultInfo. The no-argument constructor leaves both the message
 * and faultInfo null, so getFaultInfo can return null.
 */
package com.sforce.soap.partner;

import javax.xml.ws.WebFault;

@WebFault(name = "UnexpectedErrorFault", targetNamespace = "urn:fault.partner.soap.sforce.com")
public class UnexpectedErrorFault extends java.lang.Exception {

    private com.sforce.soap.partner.fault.UnexpectedErrorFault faultInfo;

    public UnexpectedErrorFault() {
    }

    public UnexpectedErrorFault(String message, com.sforce.soap.partner.fault.UnexpectedErrorFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.sforce.soap.partner.fault.UnexpectedErrorFault getFaultInfo() {
        return faultInfo;
    }

}
