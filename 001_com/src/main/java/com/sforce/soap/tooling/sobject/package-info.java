/**
 * Binds every JAXB-mapped class in this package to the sobject tooling namespace, with qualified
 * local elements.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "urn:sobject.tooling.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlNsForm;
