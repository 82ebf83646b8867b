package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Metadata complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="Metadata">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="fullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="module" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", propOrder = {
    "fullName",
    "module"
})
@XmlSeeAlso({
    // XmlSeeAlso makes JAXB load these subclasses whenever Metadata is bound, which lets a
    // Metadata-typed value be written and read as its concrete subclass. A new subclass missing
    // from this list is not known to a context built only from Metadata.
    ApexTestSuite.class,
    AuraDefinitionBundle.class,
    PicklistValue.class,
    GlobalPicklistValue.class,
    CustomField.class,
    CustomValue.class,
    CustomLabel.class,
    CustomObject.class,
    CustomTab.class,
    DigitalExperienceBundle.class,
    MetadataWithContent.class,
    DigitalExperienceConfig.class,
    ExperienceBundle.class,
    Flow.class,
    FlowCategory.class,
    Folder.class,
    InstalledPackage.class,
    LightningComponentBundle.class,
    Package.class,
    PermissionSet.class,
    Profile.class,
    StandardValueSet.class,
    WaveTemplateBundle.class
})
public class Metadata {

    // Both fields are optional. They come first in every subclass's XML, ahead of the subclass's
    // own elements, because superclass properties are marshalled before subclass ones.
    protected String fullName;
    protected String module;

    /**
     * Obtient la valeur de la propriété fullName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Définit la valeur de la propriété fullName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Obtient la valeur de la propriété module.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModule() {
        return module;
    }

    /**
     * Définit la valeur de la propriété module.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModule(String value) {
        this.module = value;
    }

}
