package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for WaveTemplateLensDashboardMetadata complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="WaveTemplateLensDashboardMetadata">
//  <complexContent>
//    <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
//    </extension>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaveTemplateLensDashboardMetadata")
public class WaveTemplateLensDashboardMetadata extends Metadata {

}
