/**
 * Places every type in this package in the fault namespace, with qualified element names.
 */
@XmlSchema(namespace = "urn:fault.partner.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.partner.fault;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
