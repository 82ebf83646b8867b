/*
 * JAXB type for the outcome of an executeAnonymous call, with a position, compile and success
 * flags, and message strings. Field access means JAXB fills the fields directly, and the getters
 * and setters only mirror them. The propOrder fixes the element sequence in alphabetical order.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecuteAnonymousResult", propOrder = { "column", "compileProblem", "compiled", "exceptionMessage", "exceptionStackTrace", "line", "success" })
public class ExecuteAnonymousResult
{

    // Primitive, so it stays 0 when the element is absent, as does line; this is never null.
    protected int column;
    // Required and nillable, so a null value marshals as an element marked xsi:nil instead of
    // being left out; the same holds for both exception strings.
    @XmlElement(required = true, nillable = true)
    protected String compileProblem;
    // Primitive boolean, so it reads false when the element is missing, and so does success.
    protected boolean compiled;
    @XmlElement(required = true, nillable = true)
    protected String exceptionMessage;
    @XmlElement(required = true, nillable = true)
    protected String exceptionStackTrace;
    protected int line;
    protected boolean success;

    public int getColumn() {
        return column;
    }

    public void setColumn(int value) {
        this.column = value;
    }

    public String getCompileProblem() {
        return compileProblem;
    }

    public void setCompileProblem(String value) {
        this.compileProblem = value;
    }

    public boolean isCompiled() {
        return compiled;
    }

    public void setCompiled(boolean value) {
        this.compiled = value;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String value) {
        this.exceptionMessage = value;
    }

    public String getExceptionStackTrace() {
        return exceptionStackTrace;
    }

    public void setExceptionStackTrace(String value) {
        this.exceptionStackTrace = value;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int value) {
        this.line = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }
}
