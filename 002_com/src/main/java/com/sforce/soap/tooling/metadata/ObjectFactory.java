package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.sforce.soap.tooling.metadata package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.Metadata }
     * 
     */
    public Metadata createMetadata() {
        // Each method returns a new instance with every field null or unset, and no defaults are
        // filled in. Metadata itself is concrete, so a bare instance can be created and
        // marshalled.
        return new Metadata();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.AbstractPlaceholderMetadata }
     * 
     */
    public AbstractPlaceholderMetadata createAbstractPlaceholderMetadata() {
        return new AbstractPlaceholderMetadata();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.User }
     * 
     */
    public User createUser() {
        // User extends AbstractPlaceholderMetadata and is not listed in Metadata's @XmlSeeAlso.
        // This method is what makes it known to a context built from this package's ObjectFactory.
        return new User();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.ApexClass }
     * 
     */
    public ApexClass createApexClass() {
        return new ApexClass();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.PackageVersion }
     * 
     */
    public PackageVersion createPackageVersion() {
        return new PackageVersion();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.ApexComponent }
     * 
     */
    public ApexComponent createApexComponent() {
        return new ApexComponent();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.ApexPage }
     * 
     */
    public ApexPage createApexPage() {
        return new ApexPage();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.ApexTrigger }
     * 
     */
    public ApexTrigger createApexTrigger() {
        return new ApexTrigger();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.AuraDefinitionBundle }
     * 
     */
    public AuraDefinitionBundle createAuraDefinitionBundle() {
        return new AuraDefinitionBundle();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.CustomField }
     * 
     */
    public CustomField createCustomField() {
        return new CustomField();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.Flow }
     * 
     */
    public Flow createFlow() {
        return new Flow();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.FlowDefinition }
     * 
     */
    public FlowDefinition createFlowDefinition() {
        return new FlowDefinition();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.LightningComponentBundle }
     * 
     */
    public LightningComponentBundle createLightningComponentBundle() {
        return new LightningComponentBundle();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.Capabilities }
     * 
     */
    public Capabilities createCapabilities() {
        return new Capabilities();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.LwcResources }
     * 
     */
    public LwcResources createLwcResources() {
        // The new container's list stays null until getLwcResource is first called, and in that
        // state it marshals with no child elements.
        return new LwcResources();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.LwcResource }
     * 
     */
    public LwcResource createLwcResource() {
        return new LwcResource();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.Targets }
     * 
     */
    public Targets createTargets() {
        // The same holds for Targets: its target list is created on the first getTarget call.
        return new Targets();
    }

    /**
     * Create an instance of {@link com.sforce.soap.tooling.metadata.StaticResource }
     * 
     */
    public StaticResource createStaticResource() {
        return new StaticResource();
    }

}
