/*
 * Fault detail bean holding a single exception code, read through getExceptionCode; it has no
 * setter, and the value is null when the element is absent.
 */
package com.sforce.soap.partner.fault;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnexpectedErrorFault", propOrder = { "exceptionCode" })
public class UnexpectedErrorFault
{

    protected ExceptionCode exceptionCode;

    public ExceptionCode getExceptionCode() {
        return exceptionCode;
    }
}
