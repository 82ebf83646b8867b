/**
 * Puts this package's JAXB-mapped classes in one XML namespace, with namespace-qualified element
 * names.
 */
@XmlSchema(namespace = "urn:sobject.tooling.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
