/**
 * Puts the elements of this package's JAXB types in one namespace, with element names always
 * qualified.
 */
@XmlSchema(namespace = "urn:fault.tooling.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.tooling.fault;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
