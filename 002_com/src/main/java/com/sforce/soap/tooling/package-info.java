/**
 * Puts this package's types in namespace urn:tooling.soap.sforce.com with qualified local
 * elements.
 */
@XmlSchema(namespace = "urn:tooling.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
