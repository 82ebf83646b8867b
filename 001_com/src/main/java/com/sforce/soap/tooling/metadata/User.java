/*
 * Empty JAXB-bound subtype of AbstractPlaceholderMetadata; its XmlSeeAlso entry pulls UserMapped
 * into any JAXB context built for User.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User")
@XmlSeeAlso({
    UserMapped.class
})
public class User extends AbstractPlaceholderMetadata {



}
