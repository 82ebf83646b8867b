/*
 * Read-only record of one component's deploy outcome, filled by unmarshalling in propOrder
 * sequence. problemType converts the strings Warning and Error into DeployProblemType constants.
 * createdDate keeps the XML date-time, including any timezone.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployMessage", propOrder = { "changed", "columnNumber", "componentType", "createdDate", "fileName", "fullName", "id", "lineNumber", "problem", "problemType", "success" })
public class DeployMessage
{

    // changed and success are primitive booleans, so an absent element reads as false and cannot
    // be told apart from an explicit false.
    protected boolean changed;
    // This is a boxed Integer, unlike the booleans, so a message with no column yields null here;
    // lineNumber behaves the same way.
    protected Integer columnNumber;
    protected String componentType;
    protected XMLGregorianCalendar createdDate;
    protected String fileName;
    protected String fullName;
    protected String id;
    protected Integer lineNumber;
    protected String problem;
    // Null when the message has no problemType element, for example on a success entry that
    // reports no problem.
    protected DeployProblemType problemType;
    protected boolean success;

    public boolean isChanged() {
        return changed;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public String getComponentType() {
        return componentType;
    }

    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public String getProblem() {
        return problem;
    }

    public DeployProblemType getProblemType() {
        return problemType;
    }

    public boolean isSuccess() {
        return success;
    }
}
