/*
 * Holds the records of a read result. getRecords creates the list on first call, so it never
 * returns null, and callers add to that live list since there is no setter.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReadResult", propOrder = { "records" })
public class ReadResult
{

    protected List<Metadata> records;

    public List<Metadata> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return this.records;
    }
}
