/**
 * Places every type in this package in the partner namespace, with qualified element names.
 */
@XmlSchema(namespace = "urn:partner.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
