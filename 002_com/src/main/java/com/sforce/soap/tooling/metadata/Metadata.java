/*
 * Metadata is an empty, field-bound JAXB base type whose @XmlSeeAlso list pulls its subtypes into
 * any JAXB context built from it, so a Metadata-typed value can hold one of them.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>Metadata complexType
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata")
@XmlSeeAlso({
    // A subclass left off this list is only bound if the context learns of it some other way.
    ApexPage.class,
    ApexTrigger.class,
    ApexClass.class,
    ApexComponent.class,
    FlowDefinition.class,
    LightningComponentBundle.class,
    CustomField.class,
    StaticResource.class,
    AuraDefinitionBundle.class,
    AbstractPlaceholderMetadata.class,
    Flow.class
})
public class Metadata {


}
