/*
 * Gives JAXB one no-argument factory method per record type in this package, each returning a new
 * instance from that type's default constructor. The @XmlRegistry annotation lets a JAXB context
 * built for this package find the factory. Application code can use it the same way to create
 * records before filling them through their setters. The factory keeps no state, so one instance
 * can be shared or several created.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB creates the registry reflectively, so this public no-argument constructor must stay.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a plain base record that carries only the fieldsToNull, Id and any fields declared
     * in SObject.
     */
    public SObject createSObject() {
        return new SObject();
    }

    public ApexClass createApexClass() {
        return new ApexClass();
    }

    public ApexMember createApexMember() {
        return new ApexMember();
    }

    public ApexClassMember createApexClassMember() {
        return new ApexClassMember();
    }

    public ApexCodeCoverage createApexCodeCoverage() {
        return new ApexCodeCoverage();
    }

    public ApexCodeCoverageAggregate createApexCodeCoverageAggregate() {
        return new ApexCodeCoverageAggregate();
    }

    public ApexComponent createApexComponent() {
        return new ApexComponent();
    }

    public ApexComponentMember createApexComponentMember() {
        return new ApexComponentMember();
    }

    public ApexExecutionOverlayAction createApexExecutionOverlayAction() {
        return new ApexExecutionOverlayAction();
    }

    public ApexLog createApexLog() {
        return new ApexLog();
    }

    public ApexPage createApexPage() {
        return new ApexPage();
    }

    public ApexPageMember createApexPageMember() {
        return new ApexPageMember();
    }

    public ApexTestQueueItem createApexTestQueueItem() {
        return new ApexTestQueueItem();
    }

    public ApexTestResult createApexTestResult() {
        return new ApexTestResult();
    }

    public ApexTestRunResult createApexTestRunResult() {
        return new ApexTestRunResult();
    }

    public ApexTrigger createApexTrigger() {
        return new ApexTrigger();
    }

    public ApexTriggerMember createApexTriggerMember() {
        return new ApexTriggerMember();
    }

    public AsyncApexJob createAsyncApexJob() {
        return new AsyncApexJob();
    }

    public AuraDefinition createAuraDefinition() {
        return new AuraDefinition();
    }

    public AuraDefinitionBundle createAuraDefinitionBundle() {
        return new AuraDefinitionBundle();
    }

    public ContainerAsyncRequest createContainerAsyncRequest() {
        return new ContainerAsyncRequest();
    }

    public CustomField createCustomField() {
        return new CustomField();
    }

    public DebugLevel createDebugLevel() {
        return new DebugLevel();
    }

    public EntityDefinition createEntityDefinition() {
        return new EntityDefinition();
    }

    public FlowDefinition createFlowDefinition() {
        return new FlowDefinition();
    }

    /**
     * Returns the record class Flow from this package, not the metadata Flow type that is held in
     * that record's metadata field.
     */
    public Flow createFlow() {
        return new Flow();
    }

    public LightningComponentBundle createLightningComponentBundle() {
        return new LightningComponentBundle();
    }

    public LightningComponentResource createLightningComponentResource() {
        return new LightningComponentResource();
    }

    public MetadataContainer createMetadataContainer() {
        return new MetadataContainer();
    }

    public Name createName() {
        return new Name();
    }

    public StaticResource createStaticResource() {
        return new StaticResource();
    }

    /**
     * Returns a new TraceFlag whose fields are all null. Callers set only the fields they want
     * sent, and the rest marshal as nil elements.
     */
    public TraceFlag createTraceFlag() {
        return new TraceFlag();
    }

    public User createUser() {
        return new User();
    }

}
