/*
 * Binds the XML type CustomLabels and adds no properties beyond those inherited from Metadata.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomLabels")
public class CustomLabels extends Metadata {}
