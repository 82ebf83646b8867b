package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for updateResponse complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="updateResponse">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="result" type="{http://soap.sforce.com/2006/04/metadata}AsyncResult" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "updateResponse")
public class UpdateResponse {

    // Holds AsyncResult entries in the order the result elements appear. A response with none
    // leaves this null.
    protected List<AsyncResult> result;

    // Creates the list lazily so callers can iterate without a null check. Changes to the returned
    // list change this object.
    public List<AsyncResult> getResult() {
        if (result == null) {
            result = new ArrayList<AsyncResult>();
        }
        return this.result;
    }

}
