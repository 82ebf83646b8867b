/*
 * Binds the UserLicense XML type; it adds no fields, so all its content comes from
 * AbstractPlaceholderMetadata.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserLicense")
public class UserLicense extends AbstractPlaceholderMetadata {

}
