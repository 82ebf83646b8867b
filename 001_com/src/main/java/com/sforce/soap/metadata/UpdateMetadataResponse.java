package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for updateMetadataResponse complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="updateMetadataResponse">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="result" type="{http://soap.sforce.com/2006/04/metadata}SaveResult" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "updateMetadataResponse")
public class UpdateMetadataResponse {

    // With field access, JAXB fills this field directly while reading. It stays null when the
    // response has no result element, until the getter runs.
    protected List<SaveResult> result;

    // Returns an empty list rather than null for a response with zero results. The list is the
    // stored one, not a copy.
    public List<SaveResult> getResult() {
        if (result == null) {
            result = new ArrayList<SaveResult>();
        }
        return this.result;
    }

}
