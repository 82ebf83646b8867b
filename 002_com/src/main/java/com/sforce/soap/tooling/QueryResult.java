/*
 * Holds one page of records returned by ToolingApi.query or queryMore, filled by JAXB through
 * field access because the class has getters only. queryLocator has the same name as the single
 * argument queryMore takes, which is how a caller asks for the next page.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import com.sforce.soap.tooling.sobject.SObject;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryResult", propOrder = { "done", "nextRecordsUrl", "queryLocator", "records", "size", "totalSize" })
public class QueryResult
{

    protected boolean done;
    protected String nextRecordsUrl;
    protected String queryLocator;
    protected List<SObject> records;
    // size and totalSize are read from the XML as given; neither is computed from the records
    // list.
    protected int size;
    protected int totalSize;

    public boolean isDone() {
        return done;
    }

    public String getNextRecordsUrl() {
        return nextRecordsUrl;
    }

    public String getQueryLocator() {
        return queryLocator;
    }

    // Creates an empty list on the first call instead of returning null, then returns that live
    // list, so a caller's edits change this object.
    public List<SObject> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return this.records;
    }

    public int getSize() {
        return size;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
