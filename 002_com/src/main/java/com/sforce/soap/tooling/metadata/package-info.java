/**
 * Places every type in this package in the urn:metadata.tooling.soap.sforce.com namespace, with
 * qualified elements.
 */
@XmlSchema(namespace = "urn:metadata.tooling.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
