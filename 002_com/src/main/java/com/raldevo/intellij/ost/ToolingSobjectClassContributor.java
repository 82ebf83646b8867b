/*
 * Builds stub Apex classes for every SObject type the Tooling API reports and merges them into the
 * class list that the offline symbol table is generated from. Loading has three phases, all run
 * under the LOAD_TOOLING_SOBJECT_TYPES activity. First, describeGlobal fetches the type names.
 * Next, describeSObjects fetches details in batches of up to 100 names. Last, a sorted pass turns
 * each describe result into a class whose symbol table holds one global property per field and
 * relationship. Reference fields with several target types are also registered on the shared ost
 * as polymorphic relationships.
 */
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
import com.sforce.soap.partner.FieldType;
import com.sforce.soap.tooling.ChildRelationship;
import com.sforce.soap.tooling.DescribeGlobalResult;
import com.sforce.soap.tooling.DescribeGlobalSObjectResult;
import com.sforce.soap.tooling.DescribeSObjectResult;
import com.sforce.soap.tooling.Field;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.ArrayList;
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
 * Runs only when the tooling-SObject generator flag is set. It reads the API client and records
 * field names and polymorphic relationships through the ost passed to the constructor.
 */
class ToolingSobjectClassContributor extends OfflineSymbolTableClassContributor {
    ToolingSobjectClassContributor(@NotNull OfflineSymbolTable ost) {
        super(ost);
    }

    @Override
    boolean shouldContributeClasses(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags) {
        return generatorFlags.isToolingSobjectClasses();
    }

    /**
     * Mutates currentProjectClasses in place, so the caller must pass a modifiable list. Loading
     * happens before any change to that list, so a failed load is caught below and leaves the list
     * exactly as it was.
     */
    @Override
    void contributeClasses(@NotNull List<Module> modules, @NotNull List<ApexClass> currentProjectClasses) {
        try {
            List<ApexClass> toolingSobjectClasses = loadToolingSObjectClasses();
            Set<String> toolingSobjectNames = new HashSet<>();
            for (ApexClass sobject : toolingSobjectClasses) {
                // The key is the namespace prefix and name joined by a double underscore and
                // upper-cased. Project classes are compared to it by their upper-cased full name,
                // so the match ignores case.
                toolingSobjectNames.add((sobject.getNamespacePrefix() + "__" + sobject.getName()).toUpperCase());
            }

            Set<String> matchingNames = new HashSet<>();
            // The names before removal are collected only when debug logging is on, because they
            // are needed only to report which classes were removed.
            if (LOG.isDebugEnabled()) {
                for (ApexClass clazz : currentProjectClasses) {
                    matchingNames.add(clazz.getFullName());
                }
            }
            int oldCurrentSize = currentProjectClasses.size();
            // Project classes whose full name matches a loaded type are dropped. The stubs
            // appended below then stand alone for those names, with no duplicates.
            currentProjectClasses.removeIf(cls -> toolingSobjectNames.contains(cls.getFullName().toUpperCase()));
            int numRemoved = oldCurrentSize - currentProjectClasses.size();
            if (LOG.isDebugEnabled() && numRemoved > 0) {
                Set<String> newNames = new HashSet<>();
                for (ApexClass cls : currentProjectClasses) {
                    newNames.add(cls.getFullName());
                }
                // Subtracting the remaining names from the earlier snapshot leaves exactly the
                // removed ones. For example, {A, B, C} minus {A} logs B and C.
                matchingNames.removeAll(newNames);
                LOG.debug("Removed " + numRemoved + " stubbed Tooling SObject types that were also reported by the Tooling API: { " + StringUtil.join(matchingNames, ", ") + " }");
            }

            // The stubs go after the surviving project classes, in the name-sorted order produced
            // by the loader.
            currentProjectClasses.addAll(toolingSobjectClasses);

            debugHeap("loadToolingSObjectClasses");
        } catch (Exception e) {
            // Any exception is logged as a warning and not rethrown, so other contributors still
            // run without the Tooling SObject stubs.
            LOG.warn("Failed to add the Tooling API SObjects to the OST.", e);
        }
    }

    /**
     * Returns one stub class per type that describeSObjects returned, sorted by type name. A type
     * listed by describeGlobal whose batch failed or came back empty produces no stub.
     */
    @NotNull
    private List<ApexClass> loadToolingSObjectClasses() {
        final ForceComApiClient client = ost.getClient();

        // The first phase is a single describeGlobal call. It supplies only the type names; no
        // field details are read here.
        final DescribeGlobalResult describeGlobalResult = OfflineSymbolTable.runActivity(
                OfflineSymbolTableGenerationListener.Activity.LOAD_TOOLING_SOBJECT_TYPES,
                (ThrowableComputable<DescribeGlobalResult, Exception>) () -> client.runWithClient((ThrowableComputable<DescribeGlobalResult, Exception>) () -> {
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("Querying Tooling SObject types using describeGlobal().");
                    }
                    return client.getToolingApi().describeGlobal();
                }, false, false));

        final List<String> sobjectNames = new LinkedList<>();
        for (DescribeGlobalSObjectResult sobject : describeGlobalResult.getSobjects()) {
            String sobjectName = sobject.getName();
            if (TRACE.isDebugEnabled()) {
                TRACE.debug("Adding Tooling SObject type '" + sobjectName + "'.");
            }
            sobjectNames.add(sobjectName);
        }

        // Guava splits the names into consecutive views of at most 100 each. For example, 250
        // names give three batches of 100, 100 and 50. The batch count is passed as the activity's
        // step total.
        final List<List<String>> partitions = Lists.partition(sobjectNames, 100);

        final List<DescribeSObjectResult> describeSObjectResults = OfflineSymbolTable.runActivity(
                OfflineSymbolTableGenerationListener.Activity.LOAD_TOOLING_SOBJECT_TYPES,
                partitions.size(), (ThrowableComputable<List<DescribeSObjectResult>, Exception>)
                        () -> client.runWithClient((ThrowableComputable<List<DescribeSObjectResult>, Exception>) () -> {
                            // Captured once before the batch runs, so every batch callback reports
                            // progress against the same activity state and listener.
                            final OfflineSymbolTableGenerationListener.ActivityState activityState = OfflineSymbolTable.getCurrentActivityState();
                            final OfflineSymbolTableGenerationListener listener = OfflineSymbolTable.getListener();
                            final List<DescribeSObjectResult> nestedResult = new LinkedList<>();
                            ost.<List<String>, List<DescribeSObjectResult>>createBatchProcessorExecutor("loadDescribeSObjectResults()", partitions)
                                    .execute(new BatchProcessor<List<String>, List<DescribeSObjectResult>>() {
                                        @Override
                                        public List<DescribeSObjectResult> process(@NotNull final List<String> sobjectNamePartition) {
                                            return client.runWithClient((ThrowableComputable<List<DescribeSObjectResult>, Exception>) () -> {
                                                if (TRACE.isDebugEnabled()) {
                                                    TRACE.debug("Querying Tooling SObject type details for [" + StringUtil.join(sobjectNamePartition, ", ") + "].");
                                                }
                                                // A step is announced as each batch starts, but it
                                                // is counted as complete only in onComplete, and
                                                // only when results are non-empty.
                                                listener.activityStepStarted(activityState, "");
                                                try {
                                                    return client.getToolingApi().describeSObjects(sobjectNamePartition);
                                                } catch (Exception describeException) {
                                                    // The failure is logged with the batch's type names
                                                    // and then rethrown, so the caller of process still
                                                    // sees the error.
                                                    LOG.error("Failed to query SObject type details for [" + StringUtil.join(sobjectNamePartition, ", ") + "].", describeException);
                                                    throw describeException;
                                                }
                                            }, false, false);
                                        }

                                        @Override
                                        public synchronized void onComplete(@Nullable List<DescribeSObjectResult> results) {
                                            // A null or empty batch result adds nothing and does
                                            // not advance the progress step.
                                            if (!ContainerUtil.isEmpty(results)) {
                                                if (TRACE.isDebugEnabled()) {
                                                    TRACE.debug("Adding Tooling SObject type details for [" + StringUtil.join(results, DescribeSObjectResult::getName, ", "));
                                                }
                                                nestedResult.addAll(results);
                                                activityState.incrementStep();
                                                listener.activityStepCompleted(activityState, "");
                                            }
                                        }
                                    });
                            return nestedResult;
                        }, false, false));

        // Results are copied into an ArrayList and sorted case-sensitively by name. A null entry
        // is compared using a null name rather than dereferenced. The sort makes the stub order
        // independent of the order in which batches finished.
        List<DescribeSObjectResult> sortedSObjects = new ArrayList<>(describeSObjectResults);
        sortedSObjects.sort((dsr1, dsr2) -> StringUtil.compare(dsr1 != null ? dsr1.getName() : null, dsr2 != null ? dsr2.getName() : null, false));

        // The third phase runs as one activity with one step per describe result. Each stub is
        // built inside its own step, named after the type.
        final List<ApexClass> stubClasses = OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_TOOLING_SOBJECT_TYPES, sortedSObjects.size(), (Computable<List<ApexClass>>) () -> {
            final List<ApexClass> newStubClasses = new LinkedList<>();
            for (DescribeSObjectResult sObjectResult : sortedSObjects) {
                if (TRACE.isDebugEnabled()) {
                    TRACE.debug("Creating stub Apex class for Tooling SObject type " + sObjectResult.getName() + ".");
                }
                ApexClass stubApexClass = OfflineSymbolTable.runActivityStep(sObjectResult.getName(), (Computable<ApexClass>) () -> {
                    ApexClass toolingSobjectClass = new ApexClass();
                    SymbolTable symbolTable = new SymbolTable();
                    toolingSobjectClass.setSymbolTable(symbolTable);
                    VisibilitySymbol tableDeclaration = new VisibilitySymbol();
                    symbolTable.setTableDeclaration(tableDeclaration);
                    tableDeclaration.setVisibility(SymbolVisibility.GLOBAL);
                    // Every stub is placed in the TOOLINGAPI system namespace. Its id and full
                    // name are both "<namespace>.<type name>", and its symbol table declares the
                    // tooling SObject base type as parent.
                    String namespace = ApexSystemNamespace.TOOLINGAPI.getPreferredForm();
                    String sobjectName = sObjectResult.getName();
                    String fullName = namespace + '.' + sobjectName;
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("SObject type name = " + sobjectName + "; namespace = " + namespace + "; full name = " + fullName);
                    }
                    toolingSobjectClass.setId(fullName);
                    toolingSobjectClass.setNamespacePrefix(namespace);
                    toolingSobjectClass.setName(sobjectName);
                    toolingSobjectClass.setFullName(fullName);
                    symbolTable.setNamespace(namespace);
                    symbolTable.setName(sobjectName);
                    symbolTable.setParentClass(ApexDataType.TOOLING_SOBJECT.getFullPreferredForm());
                    List<Field> fields = sObjectResult.getFields();
                    // Child relationships are read only inside this block, so a describe result
                    // with null fields produces a stub with no properties at all.
                    if (fields != null) {
                        for (Field field : fields) {
                            if (TRACE.isDebugEnabled()) {
                                TRACE.debug("Adding field " + field.getName() + ".");
                            }
                            VisibilitySymbol visibilitySymbol = new VisibilitySymbol();
                            visibilitySymbol.setVisibility(SymbolVisibility.GLOBAL);
                            String fieldOrRelationshipName = field.getName();
                            String fieldTypeString = field.getType();
                            // Upper-casing "base64" gives "BASE64", which would not match the
                            // constant name BASE_64, so this type string is rewritten first.
                            if ("base64".equalsIgnoreCase(fieldTypeString)) {
                                fieldTypeString = FieldType.BASE_64.name();
                            }
                            // A type string that matches no FieldType constant leaves fieldType
                            // null. The raw string from the describe result is then used as the
                            // property type further down.
                            FieldType fieldType = null;
                            try {
                                fieldType = FieldType.valueOf(fieldTypeString.toUpperCase());
                            } catch (IllegalArgumentException ignore) { //NOSONAR
                                // intentionally blank
                            }
                            visibilitySymbol.setName(ost.getFieldName(fieldOrRelationshipName));
                            // A reference field yields two properties. One is a relationship
                            // property typed as the referenced object and added first; the other
                            // is the field itself, retyped as ID.
                            if (fieldType == FieldType.REFERENCE) {
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("The field is a reference/lookup relationship. Adding two properties, one for the ID and one for the relationship.");
                                }
                                VisibilitySymbol relationshipVisibilityReference = new VisibilitySymbol();
                                fieldType = FieldType.ID;
                                String relationshipName = field.getRelationshipName();
                                // When the describe result gives no relationship name, one is
                                // derived from the field name.
                                if (StringUtil.isEmpty(relationshipName)) {
                                    relationshipName = ApexDataType.fieldNameToRelationshipName(fieldOrRelationshipName);
                                }
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("The relationship name is " + relationshipName + ".");
                                }
                                List<String> Tooling_Objects = field.getReferenceTo();
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("This field is a reference to the following type(s): [" +
                                            StringUtil.join(Tooling_Objects, ", ")
                                            + "].");
                                }
                                relationshipVisibilityReference.setVisibility(SymbolVisibility.GLOBAL);
                                // A field with exactly one target is typed as that object. A field
                                // with zero or several targets falls back to the generic tooling
                                // SObject type.
                                String typeToImport = Tooling_Objects.size() == 1 ? Tooling_Objects.get(0) : ApexDataType.TOOLING_SOBJECT.getPreferredForm();
                                if (TRACE.isDebugEnabled()) {
                                    if (Tooling_Objects != null && Tooling_Objects.size() == 1) {
                                        TRACE.debug("The referenced type is " + typeToImport + ".");
                                    } else {
                                        TRACE.debug("The referenced type is ambiguous or unspecified. Using " + ApexDataType.TOOLING_SOBJECT.getPreferredForm() + ".");
                                    }
                                }
                                typeToImport = ApexDataType.getPreferredForm(typeToImport);
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("The referenced type is " + typeToImport + ".");
                                }
                                relationshipVisibilityReference.setType(NamespaceUtil.toNamespaceRelativeName(namespace, typeToImport));
                                relationshipVisibilityReference.setName(ost.getFieldName(relationshipName));
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("The relationship field name is " + relationshipVisibilityReference.getName() + ".");
                                }
                                // With several targets, the relationship is registered as "<full
                                // name>.<relationship>". Its candidate types are upper-cased,
                                // namespace-qualified names kept sorted. For example, targets User
                                // and Group give {"<NS>.GROUP", "<NS>.USER"}, and names that
                                // already contain a dot keep their own prefix.
                                if (Tooling_Objects.size() > 1) {
                                    String qualifiedRelationshipName = fullName + "." + relationshipName;
                                    SortedSet<String> potentialTypes = new TreeSet<>();
                                    for (String objectName : Tooling_Objects) {
                                        objectName = (objectName.contains(".") ? "" : ApexSystemNamespace.TOOLINGAPI.getPreferredForm() + ".") + objectName;
                                        potentialTypes.add(objectName.toUpperCase());
                                    }
                                    ost.addPolymorphicRelationshipField(qualifiedRelationshipName, potentialTypes);
                                }
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("Adding relationship field " + relationshipVisibilityReference.getName() + ".");
                                }
                                symbolTable.getProperties().add(relationshipVisibilityReference);
                            }
                            // The field's type is made relative to the stub's namespace. It comes
                            // from the parsed FieldType when one exists, which is ID for
                            // references, and otherwise from the raw type string.
                            visibilitySymbol.setType(NamespaceUtil.toNamespaceRelativeName(namespace, fieldType != null ? getFieldTypeName(fieldType) : fieldTypeString));
                            if (TRACE.isDebugEnabled()) {
                                TRACE.debug("Adding field " + visibilitySymbol.getName() + ".");
                            }
                            symbolTable.getProperties().add(visibilitySymbol);
                        }
                        List<ChildRelationship> childRelationships = sObjectResult.getChildRelationships();
                        if (childRelationships != null) {
                            if (TRACE.isDebugEnabled()) {
                                TRACE.debug("Adding child/master-detail relationship fields.");
                            }
                            for (ChildRelationship childRelationship : childRelationships) {
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("Adding child/master-detail relationship " + childRelationship
                                            .getRelationshipName() + ".");
                                }
                                VisibilitySymbol childRelRef = new VisibilitySymbol();
                                childRelRef.setVisibility(SymbolVisibility.GLOBAL);
                                String relationshipName = childRelationship.getRelationshipName();
                                String childSObjectType = childRelationship.getChildSObject();
                                // A child relationship with an empty child object type is skipped
                                // entirely and adds no property.
                                if (StringUtil.isNotEmpty(childSObjectType)) {
                                    // An empty relationship name marks a single-item reference.
                                    // Its name is taken from the field by stripping a trailing
                                    // "Id" in any case, so "ParentId" becomes "Parent", and its
                                    // type stays the single child type.
                                    if (StringUtil.isEmpty(relationshipName)) {
                                        if (TRACE.isDebugEnabled()) {
                                            TRACE.debug("This is a reference to a single item. Removing any 'Id' suffix to create the relationship name.");
                                        }
                                        relationshipName = childRelationship.getField().replaceAll("[iI][dD]$", "");
                                    } else {
                                        if (TRACE.isDebugEnabled()) {
                                            TRACE.debug("This is a reference to a list of items.");
                                        }
                                        // A named relationship is typed as a list of the child
                                        // object, giving the form "List<Child>" in the list type's
                                        // preferred spelling.
                                        childSObjectType = ApexDataType.LIST.getPreferredForm() + "<" + childSObjectType + ">";
                                    }
                                    childRelRef.setType(NamespaceUtil.toNamespaceRelativeName(namespace, childSObjectType));
                                    childRelRef.setName(ost.getFieldName(relationshipName));
                                    if (TRACE.isDebugEnabled()) {
                                        TRACE.debug("The relationship name is " + childRelRef.getName() + " and the relationship type is " + childRelRef.getType() + ".");
                                    }
                                    symbolTable.getProperties().add(childRelRef);
                                }
                            }
                        }
                    }
                    return toolingSobjectClass;
                });

                // At trace level the whole stub, including its symbol table, is logged as JSON,
                // which can be large for types with many fields.
                if (TRACE.isDebugEnabled()) {
                    TRACE.debug("Added stub Apex class for Tooling SObject type " + stubApexClass.getFullName() + "\n" + IcDebugUtil.DEBUG_GSON.toJson(stubApexClass));
                }
                newStubClasses.add(stubApexClass);
            }
            return newStubClasses;
        });

        return stubClasses;
    }
}
