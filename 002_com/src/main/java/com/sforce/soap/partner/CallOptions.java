/*
 * Carries the client and default namespace values sent as call options, written in that order.
 * Both fields have only setters and are read by field-access marshalling.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CallOptions", propOrder = { "client", "defaultNamespace" })
public class CallOptions
{

    protected String client;
    protected String defaultNamespace;

    public void setClient(String value) {
        this.client = value;
    }

    public void setDefaultNamespace(String value) {
        this.defaultNamespace = value;
    }
}
