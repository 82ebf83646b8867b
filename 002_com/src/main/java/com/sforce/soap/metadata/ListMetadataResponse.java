/*
 * Defines the root element listMetadataResponse, whose single list holds FileProperties results.
 * The type is anonymous and the element can be read directly as a top-level document.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "listMetadataResponse")
public class ListMetadataResponse
{

    protected List<FileProperties> result;

    // Never returns null. An empty list is created when unmarshalling set none, so callers can
    // iterate it without a null check.
    public List<FileProperties> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return this.result;
    }
}
