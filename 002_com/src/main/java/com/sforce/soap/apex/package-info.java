/**
 * Binds every JAXB class in this package to the apex SOAP namespace, with qualified elements.
 */
@XmlSchema(namespace = "http://soap.sforce.com/2006/08/apex", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
