/*
 * Maps the FieldSet XML type to an SObject subclass with an empty body.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldSet")
public class FieldSet
    extends SObject
{

}
