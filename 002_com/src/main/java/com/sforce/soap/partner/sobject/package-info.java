/**
 * Places every type in this package in the sobject namespace, with qualified element names.
 */
@XmlSchema(namespace = "urn:sobject.partner.soap.sforce.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.partner.sobject;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
