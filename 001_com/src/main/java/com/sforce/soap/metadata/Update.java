package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for update complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="update">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="UpdateMetadata" type="{http://soap.sforce.com/2006/04/metadata}UpdateMetadata" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateMetadata" })
@XmlRootElement(name = "update")
public class Update {

    // Without this name the element would be written as "updateMetadata". The schema spells it
    // with a capital U, so the field can be renamed without changing the XML, but this name must
    // stay as it is.
    @XmlElement(name = "UpdateMetadata")
    protected List<UpdateMetadata> updateMetadata;

    // Never returns null. The list is created on first call and returned live, so callers add
    // items to it directly.
    public List<UpdateMetadata> getUpdateMetadata() {
        if (updateMetadata == null) {
            updateMetadata = new ArrayList<UpdateMetadata>();
        }
        return this.updateMetadata;
    }

}
