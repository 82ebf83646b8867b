/*
 * JAXB bean bound to XML type CodeCoverageWarning; it declares no fields of its own.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodeCoverageWarning")
public class CodeCoverageWarning
{

}
