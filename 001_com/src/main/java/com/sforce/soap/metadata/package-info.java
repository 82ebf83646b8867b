/**
 * Binds this package's types to the metadata namespace with qualified elements.
 */
@XmlSchema(namespace = "http://soap.sforce.com/2006/04/metadata", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
