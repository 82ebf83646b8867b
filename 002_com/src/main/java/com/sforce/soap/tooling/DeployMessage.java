/*
 * JAXB bean describing one deployed component's outcome. It holds the component's identity (type,
 * file name, full name and id), a creation timestamp, the problem text and problem type with their
 * line and column, and the changed and success flags. Fields are marshalled in propOrder sequence.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployMessage", propOrder = { "changed", "columnNumber", "componentType", "createdDate", "fileName", "fullName", "id", "lineNumber", "problem", "problemType", "success" })
public class DeployMessage
{

    // The primitive booleans changed and success default to false when unset. The Integer and
    // object fields instead stay null.
    protected boolean changed;
    // Boxed, so a missing column or line number stays null instead of reading as zero.
    protected Integer columnNumber;
    protected String componentType;
    // Held as an XMLGregorianCalendar, the standard JAXB mapping for XML date-time values.
    protected XMLGregorianCalendar createdDate;
    protected String fileName;
    protected String fullName;
    protected String id;
    protected Integer lineNumber;
    protected String problem;
    // Typed as DeployProblemType, so only the XML strings Warning or Error bind to a constant.
    protected DeployProblemType problemType;
    protected boolean success;

    public void setChanged(boolean value) {
        this.changed = value;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(Integer value) {
        this.columnNumber = value;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String value) {
        this.componentType = value;
    }

    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer value) {
        this.lineNumber = value;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String value) {
        this.problem = value;
    }

    public DeployProblemType getProblemType() {
        return problemType;
    }

    public void setProblemType(DeployProblemType value) {
        this.problemType = value;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }
}
