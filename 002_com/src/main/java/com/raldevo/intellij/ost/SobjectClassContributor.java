package com.raldevo.intellij.ost;

import com.google.common.collect.Lists;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.BatchProcessor;
import com.raldevo.intellij.util.IcDebugUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.partner.ChildRelationship;
import com.sforce.soap.partner.DescribeGlobalResult;
import com.sforce.soap.partner.DescribeGlobalSObjectResult;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.FieldType;
import com.sforce.soap.partner.PicklistEntry;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.ost.OfflineSymbolTable.LOG;
import static com.raldevo.intellij.ost.OfflineSymbolTable.TRACE;
import static com.raldevo.intellij.ost.OfflineSymbolTable.debugHeap;
import static com.raldevo.intellij.ost.OfflineSymbolTable.getFieldTypeName;

/**
 * Adds stub Apex classes for the org's SObject types (standard and custom) to the offline symbol
 * table. Each stub extends SObject and exposes its fields and relationships as global properties.
 * Local custom objects the org does not report yet are stubbed from their object files.
 */
class SobjectClassContributor extends OfflineSymbolTableClassContributor {
    SobjectClassContributor(@NotNull OfflineSymbolTable ost) {
        super(ost);
    }

    @Override
    boolean shouldContributeClasses(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags) {
        return generatorFlags.isSobjectClasses();
    }

    @Override
    void contributeClasses(@NotNull List<Module> modules, @NotNull List<ApexClass> currentProjectClasses) {
        try {
            List<ApexClass> sobjectClasses = loadSObjectClasses();
            Set<String> sobjectNames = new HashSet<>();
            for (ApexClass sobject : sobjectClasses) {
                sobjectNames.add((sobject.getNamespacePrefix() + "__" + sobject.getName()).toUpperCase());
            }

            // Project entries matching an SObject type are replaced rather than duplicated.
            int oldCurrentSize = currentProjectClasses.size();
            currentProjectClasses.removeIf(cls -> sobjectNames.contains(cls.getFullName().toUpperCase()));
            if (LOG.isDebugEnabled() && oldCurrentSize > currentProjectClasses.size()) {
                LOG.debug("Removed " + (oldCurrentSize - currentProjectClasses.size()) + " project classes that were also reported as SObject types.");
            }

            currentProjectClasses.addAll(sobjectClasses);

            debugHeap("loadSObjectClasses");
        } catch (Exception e) {
            LOG.warn("Failed to add the SObjects to the OST.", e);
        }
    }

    /**
     * Runs three activities in order: describeGlobal for the type names, batched describeSObjects
     * for the details, then one stub class per described type.
     */
    @NotNull
    private List<ApexClass> loadSObjectClasses() {
        final ForceComApiClient client = ost.getClient();

        final DescribeGlobalResult describeGlobalResult = OfflineSymbolTable.runActivity(
                OfflineSymbolTableGenerationListener.Activity.LOAD_SOBJECT_TYPES,
                (ThrowableComputable<DescribeGlobalResult, Exception>) () -> client.runWithClient((ThrowableComputable<DescribeGlobalResult, Exception>) () -> {
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("Querying SObject types using describeGlobal().");
                    }
                    return client.getPartnerApi().describeGlobal();
                }, false, false));

        final List<String> sobjectNames = new LinkedList<>();
        final Set<String> reportedNames = new HashSet<>();
        for (DescribeGlobalSObjectResult sobject : describeGlobalResult.getSobjects()) {
            String sobjectName = sobject.getName();
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("Adding SObject type '" + sobjectName + "'.");
            }
            sobjectNames.add(sobjectName);
            reportedNames.add(sobjectName.toUpperCase());
        }

        final List<List<String>> partitions = Lists.partition(sobjectNames, DESCRIBE_SOBJECTS_BATCH_SIZE);

        final List<DescribeSObjectResult> describeSObjectResults = OfflineSymbolTable.runActivity(
                OfflineSymbolTableGenerationListener.Activity.LOAD_SOBJECT_TYPES,
                partitions.size(), (ThrowableComputable<List<DescribeSObjectResult>, Exception>)
                        () -> client.runWithClient((ThrowableComputable<List<DescribeSObjectResult>, Exception>) () -> {
                            final OfflineSymbolTableGenerationListener.ActivityState activityState = OfflineSymbolTable.getCurrentActivityState();
                            final OfflineSymbolTableGenerationListener listener = OfflineSymbolTable.getListener();
                            final List<DescribeSObjectResult> nestedResult = new LinkedList<>();
                            ost.<List<String>, List<DescribeSObjectResult>>createBatchProcessorExecutor("loadDescribeSObjectResults()", partitions)
                                    .execute(new BatchProcessor<List<String>, List<DescribeSObjectResult>>() {
                                        @Override
                                        public List<DescribeSObjectResult> process(@NotNull final List<String> sobjectNamePartition) {
                                            return client.runWithClient((ThrowableComputable<List<DescribeSObjectResult>, Exception>) () -> {
                                                if (TRACE.isDebugEnabled()) {
                                                    TRACE.debug("Querying SObject type details for [" + StringUtil.join(sobjectNamePartition, ", ") + "].");
                                                }
                                                listener.activityStepStarted(activityState, "");
                                                try {
                                                    return client.getPartnerApi().describeSObjects(sobjectNamePartition);
                                                } catch (Exception describeException) {
                                                    LOG.error("Failed to query SObject type details for [" + StringUtil.join(sobjectNamePartition, ", ") + "].", describeException);
                                                    throw describeException;
                                                }
                                            }, false, false);
                                        }

                                        @Override
                                        public synchronized void onComplete(@Nullable List<DescribeSObjectResult> results) {
                                            if (!ContainerUtil.isEmpty(results)) {
                                                if (TRACE.isDebugEnabled()) {
                                                    TRACE.debug("Adding SObject type details for [" + StringUtil.join(results, DescribeSObjectResult::getName, ", "));
                                                }
                                                nestedResult.addAll(results);
                                                activityState.incrementStep();
                                                listener.activityStepCompleted(activityState, "");
                                            }
                                        }
                                    });
                            return nestedResult;
                        }, false, false));

        List<DescribeSObjectResult> sortedSObjects = new ArrayList<>(describeSObjectResults);
        // Local custom objects the org does not report (not deployed yet) are described from
        // their object files.
        for (String localTypeName : ost.getLocalCustomObjectTypeNames()) {
            ApexCustomObject customObject = ost.getCustomObject(localTypeName);
            if (customObject != null && !reportedNames.contains(localTypeName.toUpperCase())) {
                if (TRACE.isDebugEnabled()) {
                    TRACE.debug("Adding local custom object type " + localTypeName + ".");
                }
                sortedSObjects.add(customObject.toDescribeSObjectResult());
            }
        }
        sortedSObjects.sort((dsr1, dsr2) -> StringUtil.compare(dsr1 != null ? dsr1.getName() : null, dsr2 != null ? dsr2.getName() : null, false));

        final List<ApexClass> stubClasses = OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_SOBJECT_TYPES, sortedSObjects.size(), (Computable<List<ApexClass>>) () -> {
            final List<ApexClass> newStubClasses = new LinkedList<>();
            for (DescribeSObjectResult sObjectResult : sortedSObjects) {
                if (TRACE.isDebugEnabled()) {
                    TRACE.debug("Creating stub Apex class for SObject type " + sObjectResult.getName() + ".");
                }
                ApexClass stubApexClass = OfflineSymbolTable.runActivityStep(sObjectResult.getName(), (Computable<ApexClass>) () -> {
                    ApexClass sobjectClass = new ApexClass();
                    SymbolTable symbolTable = new SymbolTable();
                    sobjectClass.setSymbolTable(symbolTable);
                    VisibilitySymbol tableDeclaration = new VisibilitySymbol();
                    symbolTable.setTableDeclaration(tableDeclaration);
                    tableDeclaration.setVisibility(SymbolVisibility.GLOBAL);
                    // "ns__Obj__c" belongs to namespace ns as "Obj__c"; a type without a
                    // namespace prefix belongs to Schema.
                    String[] nameParts = sObjectResult.getName().split("__", 2);
                    boolean namespaced = nameParts.length == 2 && nameParts[1].contains("__");
                    String namespace = namespaced ? nameParts[0] : ApexSystemNamespace.SCHEMA.getPreferredForm();
                    String sobjectName = namespaced ? nameParts[1] : sObjectResult.getName();
                    String fullName = namespace + '.' + sobjectName;
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("SObject type name = " + sobjectName + "; namespace = " + namespace + "; full name = " + fullName);
                    }
                    sobjectClass.setId(fullName);
                    sobjectClass.setNamespacePrefix(namespace);
                    sobjectClass.setName(sobjectName);
                    sobjectClass.setFullName(fullName);
                    symbolTable.setNamespace(namespace);
                    symbolTable.setName(sobjectName);
                    symbolTable.setParentClass(ApexDataType.SOBJECT.getFullPreferredForm());
                    List<Field> fields = sObjectResult.getFields();
                    if (fields != null) {
                        for (Field field : fields) {
                            if (TRACE.isDebugEnabled()) {
                                TRACE.debug("Adding field " + field.getName() + ".");
                            }
                            VisibilitySymbol visibilitySymbol = new VisibilitySymbol();
                            visibilitySymbol.setVisibility(SymbolVisibility.GLOBAL);
                            String fieldOrRelationshipName = field.getName();
                            FieldType fieldType = field.getType() != null ? field.getType() : FieldType.ANY_TYPE;
                            visibilitySymbol.setName(ost.getFieldName(fieldOrRelationshipName));
                            // A reference field produces two properties: the relationship itself
                            // and the field typed as ID.
                            if (fieldType == FieldType.REFERENCE) {
                                VisibilitySymbol relationshipVisibilityReference = new VisibilitySymbol();
                                fieldType = FieldType.ID;
                                String relationshipName = field.getRelationshipName();
                                if (StringUtil.isEmpty(relationshipName)) {
                                    relationshipName = ApexDataType.fieldNameToRelationshipName(fieldOrRelationshipName);
                                }
                                List<String> referencedObjects = field.getReferenceTo();
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("The relationship " + relationshipName + " references [" + StringUtil.join(referencedObjects, ", ") + "].");
                                }
                                relationshipVisibilityReference.setVisibility(SymbolVisibility.GLOBAL);
                                // With exactly one target, that type is used; otherwise SObject.
                                String typeToImport = ApexDataType.getPreferredForm(referencedObjects.size() == 1 ? referencedObjects.get(0) : ApexDataType.SOBJECT.getPreferredForm());
                                relationshipVisibilityReference.setType(NamespaceUtil.toNamespaceRelativeName(namespace, typeToImport));
                                relationshipVisibilityReference.setName(ost.getFieldName(relationshipName));
                                if (referencedObjects.size() > 1) {
                                    SortedSet<String> potentialTypes = new TreeSet<>();
                                    for (String objectName : referencedObjects) {
                                        objectName = (objectName.contains(".") ? "" : ApexSystemNamespace.SCHEMA.getPreferredForm() + ".") + objectName;
                                        potentialTypes.add(objectName.toUpperCase());
                                    }
                                    ost.addPolymorphicRelationshipField(fullName + "." + relationshipName, potentialTypes);
                                }
                                symbolTable.getProperties().add(relationshipVisibilityReference);
                            }
                            // Active picklist values are recorded as [label, value] under the
                            // field's full name.
                            SortedSet<String[]> picklistValues = new TreeSet<>(Comparator.comparing((String[] value) -> value[1]));
                            for (PicklistEntry picklistEntry : field.getPicklistValues()) {
                                if (picklistEntry.isActive() && picklistEntry.getValue() != null) {
                                    picklistValues.add(new String[]{StringUtil.notNullize(picklistEntry.getLabel()), picklistEntry.getValue()});
                                }
                            }
                            if (!picklistValues.isEmpty()) {
                                ost.addPicklistFieldValues(fullName + "." + visibilitySymbol.getName(), picklistValues);
                            }
                            visibilitySymbol.setType(NamespaceUtil.toNamespaceRelativeName(namespace, getFieldTypeName(fieldType)));
                            symbolTable.getProperties().add(visibilitySymbol);
                        }
                        List<ChildRelationship> childRelationships = sObjectResult.getChildRelationships();
                        if (childRelationships != null) {
                            for (ChildRelationship childRelationship : childRelationships) {
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("Adding child/master-detail relationship " + childRelationship.getRelationshipName() + ".");
                                }
                                VisibilitySymbol childRelRef = new VisibilitySymbol();
                                childRelRef.setVisibility(SymbolVisibility.GLOBAL);
                                String relationshipName = childRelationship.getRelationshipName();
                                String childSObjectType = childRelationship.getChildSObject();
                                if (StringUtil.isNotEmpty(childSObjectType)) {
                                    // An unnamed relationship is a single item named after its
                                    // field; a named one is a list of the child type.
                                    if (StringUtil.isEmpty(relationshipName)) {
                                        relationshipName = childRelationship.getField().replaceAll("[iI][dD]$", "");
                                    } else {
                                        childSObjectType = ApexDataType.LIST.getPreferredForm() + "<" + childSObjectType + ">";
                                    }
                                    childRelRef.setType(NamespaceUtil.toNamespaceRelativeName(namespace, childSObjectType));
                                    childRelRef.setName(ost.getFieldName(relationshipName));
                                    symbolTable.getProperties().add(childRelRef);
                                }
                            }
                        }
                    }
                    return sobjectClass;
                });

                if (TRACE.isDebugEnabled()) {
                    TRACE.debug("Added stub Apex class for SObject type " + stubApexClass.getFullName() + "\n" + IcDebugUtil.DEBUG_GSON.toJson(stubApexClass));
                }
                newStubClasses.add(stubApexClass);
            }
            return newStubClasses;
        });

        return stubClasses;
    }
}
