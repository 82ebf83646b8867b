/*
 * Adds no fields to Metadata; XmlSeeAlso pulls User into any JAXB context that binds this class.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPlaceholderMetadata")
@XmlSeeAlso({
    User.class
})
public class AbstractPlaceholderMetadata
    extends Metadata
{


}
