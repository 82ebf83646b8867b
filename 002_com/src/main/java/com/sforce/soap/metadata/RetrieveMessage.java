/*
 * Holds one per-file note from a retrieve: a file name and a problem text, written in that order.
 * RetrieveResult keeps a list of these.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveMessage", propOrder = { "fileName", "problem" })
public class RetrieveMessage
{

    protected String fileName;
    protected String problem;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String value) {
        this.problem = value;
    }
}
