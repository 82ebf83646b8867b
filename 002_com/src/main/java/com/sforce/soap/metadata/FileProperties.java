/*
 * Describes one file-backed component: its file and full names, type, id, namespace prefix, last
 * modifier and date, and ManageableState. Most of the strings and the date have setters, but id,
 * manageableState and namespacePrefix are getter-only, so those can be filled only by
 * unmarshalling or by a subclass.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileProperties", propOrder = { "fileName", "fullName", "id", "lastModifiedById", "lastModifiedDate", "manageableState", "namespacePrefix", "type" })
public class FileProperties
{

    protected String fileName;
    protected String fullName;
    protected String id;
    protected String lastModifiedById;
    // XMLGregorianCalendar keeps the XML dateTime as sent, including any timezone offset, instead
    // of converting it to a Java Date.
    protected XMLGregorianCalendar lastModifiedDate;
    // Null when the element is absent; otherwise it holds the ManageableState constant mapped from
    // the XML string.
    protected ManageableState manageableState;
    protected String namespacePrefix;
    // The type is a plain string, not an enum, so any type name round-trips unchanged.
    protected String type;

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

    public String getId() {
        return id;
    }

    public String getLastModifiedById() {
        return lastModifiedById;
    }

    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    public ManageableState getManageableState() {
        return manageableState;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
