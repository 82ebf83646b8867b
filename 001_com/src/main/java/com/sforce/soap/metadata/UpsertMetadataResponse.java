package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for upsertMetadataResponse complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="upsertMetadataResponse">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="result" type="{http://soap.sforce.com/2006/04/metadata}UpsertResult" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "upsertMetadataResponse")
public class UpsertMetadataResponse {

    // Unmarshalling leaves this null when no result element is present. Only the getter replaces
    // null with an empty list.
    protected List<UpsertResult> result;

    // Always returns a list, empty for zero results. It is the stored instance, so clearing it
    // clears the response's results.
    public List<UpsertResult> getResult() {
        if (result == null) {
            result = new ArrayList<UpsertResult>();
        }
        return this.result;
    }

}
