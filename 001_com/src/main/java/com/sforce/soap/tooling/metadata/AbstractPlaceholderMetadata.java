/*
 * Empty JAXB-bound subclass of Metadata whose @XmlSeeAlso list makes a JAXB context built for this
 * type also bind the six listed subclasses.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPlaceholderMetadata")
@XmlSeeAlso({
        // Listing these lets JAXB pick the right subclass from an element's xsi:type.
        CaseTeam.class,
        CaseTeamRole.class,
        Division.class,
        PermissionSetLicense.class,
        User.class,
        UserLicense.class
})
public class AbstractPlaceholderMetadata extends Metadata {


}
