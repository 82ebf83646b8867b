/*
 * Holds one batch of query output: the records, a size, a done flag and a locator string.
 * Everything is read-only apart from the records list, which is created on first access and
 * returned live.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;
import com.sforce.soap.partner.sobject.SObject;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryResult", propOrder = { "done", "queryLocator", "records", "size" })
public class QueryResult
{

    protected boolean done;
    protected String queryLocator;
    protected List<SObject> records;
    // Returns the count carried in the reply, not one computed from records, and reads 0 when the
    // element is absent.
    protected int size;

    public boolean isDone() {
        return done;
    }

    public String getQueryLocator() {
        return queryLocator;
    }

    public List<SObject> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return this.records;
    }

    public int getSize() {
        return size;
    }
}
