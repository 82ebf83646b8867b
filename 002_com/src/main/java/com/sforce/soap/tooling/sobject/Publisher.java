/*
 * Binds the Publisher XML type to an SObject subclass that declares nothing.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Publisher")
public class Publisher
    extends SObject
{

}
