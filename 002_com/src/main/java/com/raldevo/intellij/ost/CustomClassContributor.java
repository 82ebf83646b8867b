/*
 * Collects the org's active Apex classes that are not found locally and adds them to the offline
 * symbol table's class list. contributeClasses calls loadCustomClasses, which works in two passes.
 * The first pass pages through Id/Name/NamespacePrefix headers and keeps the Ids of non-local
 * classes. The second pass fetches bodies in partitions of 200 Ids, adapts each class and merges
 * the partitions into one list sorted by full name. If the org namespace is an installed package
 * namespace, manageable states from a metadata listing are then copied onto those classes before
 * they are appended to the caller's list.
 */
package com.raldevo.intellij.ost;

import com.google.common.collect.Lists;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.raldevo.intellij.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.util.BatchProcessor;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Class contributor which is responsible for adding custom Apex classes to the Apex class
 * listing in the offline symbol table. Custom classes are added to the offline symbol table if
 * they can not be found locally.
 */
class CustomClassContributor extends OfflineSymbolTableClassContributor {
    /**
     * Page size for the header query, and also the loop test: another page is requested only while
     * a page reports exactly this many rows. For example, 4500 active classes give pages of 2000,
     * 2000 and 500, and the 500 ends the loop.
     */
    private static final int MAX_SOQL_QUERY_RESULT_SET_SIZE = 2000;

    /**
     * A class body equal to this text, ignoring case, is logged at info level and left out of the
     * result.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String OBFUSCATED_CLASS_BODY = "(hidden)";

    CustomClassContributor(@NotNull OfflineSymbolTable ost) {
        super(ost);
    }

    @Override
    boolean shouldContributeClasses(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags) {
        // Contribution runs only when the generator flags ask for custom classes.
        return generatorFlags.isCustomClasses();
    }

    @Override
    void contributeClasses(@NotNull final List<Module> modules, @NotNull final List<ApexClass> apexClasses) {
        // Non-local classes are loaded first; the block below only adds manageable states to them.
        List<ApexClass> customClassFragments = loadCustomClasses(modules); // only load custom classes
        ForceComApiClient client = ost.getClient();
        String organizationNamespace = client.getConnectionConfig().getOrganizationNamespace();
        // Manageable states are queried only when the org's own namespace is an installed package
        // namespace; otherwise the classes are appended as loaded.
        if (ost.isInstalledPackageNamespace(organizationNamespace)) {
            try {
                ListMetadataQuery query = new ListMetadataQuery();
                query.setType(com.sforce.soap.metadata.ApexClass.class.getSimpleName());
                // A non-numeric API version throws here and lands in the outer catch, so the
                // classes are still added, just without states.
                double apiVersion = Double.parseDouble(client.getApiVersion());
                List<FileProperties> fileProperties = client.runWithClient(
                        () -> client.getMetadataApi().listMetadata(Collections.singletonList(query), apiVersion));
                // Keyed by metadata record Id so the states can be matched to the header Ids; if
                // an Id repeats, its last entry wins.
                Map<String, ManageableState> manageableStateMap = new HashMap<>();
                for (FileProperties props : fileProperties) {
                    manageableStateMap.put(props.getId(), props.getManageableState());
                }
                for (ApexClass cls : customClassFragments) {
                    // Classes missing from the listing keep their manageable state unset.
                    ManageableState manageableState = manageableStateMap.get(cls.getId());
                    if (manageableState != null) {
                        try {
                            // Converts between the metadata and tooling enums by constant name; a
                            // name with no tooling counterpart throws IllegalArgumentException,
                            // which skips only that class.
                            cls.setManageableState(com.sforce.soap.tooling.ManageableState.valueOf(manageableState.name()));
                        } catch (IllegalArgumentException e) {
                            OfflineSymbolTable.LOG.warn("Failed to convert manageable state " + manageableState.name() + ".");
                        }
                    }
                }
            } catch (Exception e) {
                // log but don't bail if we can't get listMetadata to work
                OfflineSymbolTable.LOG.warn("Failed to query manageable states.", e);
            }
        }
        // Appended after whatever the caller's list already holds.
        apexClasses.addAll(customClassFragments);
        OfflineSymbolTable.debugHeap("loadCustomClasses");
    }

    /**
     * Queries and loads custom Apex classes that are not available locally to be included in the offline symbol
     * table.
     *
     * @return a list of {@link ApexClass} instances that could not be found locally.
     */
    private @NotNull
    List<ApexClass> loadCustomClasses(@NotNull final List<Module> modules) {
        // A set, so modules sharing a project count once; null projects are skipped.
        Set<Project> projects = new HashSet<>();
        for (Module module : modules) {
            ContainerUtil.addIfNotNull(projects, module.getProject());
        }

        // HashSet iteration order is unspecified, so with several projects the one chosen is
        // arbitrary; with no modules this is null. It is the project passed to
        // ApexClassSymbolTableAdapter for every class.
        final Project firstItem = ContainerUtil.getFirstItem(projects);

        // Runs as the LOAD_CUSTOM_CLASSES activity and returns the sorted list it builds.
        return OfflineSymbolTable.<List<ApexClass>>runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_CUSTOM_CLASSES, () -> {

            // Shared result list; batch code adds to it only inside the synchronized onComplete.
            final List<ApexClass> apexClasses = new LinkedList<>();

            // Keeps header Ids in query order and drops duplicates across pages.
            Set<String> apexClassIds = new LinkedHashSet<>();
            // Holds the last Id of the previous page; it is empty on the first pass, so no Id
            // filter is added.
            final Ref<String> marker = Ref.create();
            final Ref<Integer> totalRecordCount = Ref.create(0);
            // page through the class headers by ID until a batch comes back short
            do {
                Set<String> apexClassIdBatchSet = new LinkedHashSet<>();
                String id = marker.get();
                // Keyset paging: ordering by Id and filtering on Id greater than the marker makes
                // each page start after the last row of the one before. For example, a page ending
                // at Id X is followed by a query with "AND Id > 'X'".
                String query = "SELECT Id, Name, NamespacePrefix " +
                        "FROM ApexClass " +
                        "WHERE Status = 'Active' " +
                        (StringUtil.isNotEmpty(id) ? "AND Id > '" + id + "' " : "") +
                        "ORDER BY Id " +
                        "LIMIT " + MAX_SOQL_QUERY_RESULT_SET_SIZE;
                if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                    OfflineSymbolTable.LOG.debug("Running ApexClass header query:\n" + query);
                }
                ForceComApiClient client = ost.getClient();
                PartnerQueryResultProcessor processor = new PartnerQueryResultProcessor(client);
                processor.process(query, new PartnerQueryResultBatchProcessor<SObject>() {
                    @Override
                    public void setTotalSize(int size) {
                        if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                            OfflineSymbolTable.TRACE.debug("Processing " + size + " Apex class headers.");
                        }
                        // The reported size is what the do-while test compares against
                        // MAX_SOQL_QUERY_RESULT_SET_SIZE.
                        totalRecordCount.set(size);
                    }

                    @Override
                    public void process(@NotNull List<SObject> results) {
                        for (SObject result : results) {
                            if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                try {
                                    // XML dump for tracing only; a serialization failure is logged
                                    // and does not stop processing.
                                    String xml = IcXmlUtil.writeXmlDocument(result, "http://soap.sforce.com/2006/04/metadata");
                                    OfflineSymbolTable.TRACE.debug("Adapting ApexClass header for inclusion in OST:\n" + xml);
                                } catch (Exception e) {
                                    OfflineSymbolTable.LOG.warn(e);
                                }
                            }
                            ApexClass apexClass = getApexClassForPartnerQueryResult(result);
                            if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                OfflineSymbolTable.TRACE.debug("Evaluating ApexClass header for inclusion in OST:\n"
                                        + IcDebugUtil.DEBUG_GSON.toJson(apexClass));
                            }
                            // The full name is the preferred namespace form, "__" and the class
                            // name; isLocalClass is asked about this named class.
                            apexClass.setFullName(ApexNameUtil.toFullName(ApexSystemNamespace
                                    .getPreferredForm(apexClass.getNamespacePrefix()), "__", apexClass.getName()));
                            // Local classes are filtered out here so their bodies are never
                            // fetched.
                            if (!ost.isLocalClass(apexClass)) {
                                apexClassIdBatchSet.add(apexClass.getId());
                            } else {
                                if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                    OfflineSymbolTable.TRACE.debug("Skipping custom class " + apexClass.getFullName()
                                            + " because it appears to be available locally.");
                                }
                            }
                        }
                        // The last record's Id becomes the next page's marker; an empty batch sets
                        // it to null.
                        SObject lastItem = ContainerUtil.getLastItem(results);
                        String lastId = lastItem != null ? lastItem.getId() : null;
                        marker.set(lastId);
                    }
                });
                // Merges the page's Ids only after the page has been processed.
                ContainerUtil.addAllNotNull(apexClassIds, apexClassIdBatchSet);
            } while (totalRecordCount.get() == MAX_SOQL_QUERY_RESULT_SET_SIZE);

            if (!ContainerUtil.isEmpty(apexClassIds)) {
                // Splits the Ids into groups of 200 to bound the IN clause; for example, 450 Ids
                // give partitions of 200, 200 and 50, which makes three steps.
                List<List<String>> apexClassIdPartitions = Lists.partition(new ArrayList<>(apexClassIds), 200);

                OfflineSymbolTableGenerationListener.ActivityState currentActivityState = OfflineSymbolTable.getCurrentActivityState();
                // One progress step per partition, counted in onComplete.
                currentActivityState.setNumSteps(apexClassIdPartitions.size());
                final OfflineSymbolTableGenerationListener listener = OfflineSymbolTable.getListener();
                ost.<List<String>, List<ApexClass>>createBatchProcessorExecutor("loadCustomClasses()", apexClassIdPartitions)
                        .execute(new BatchProcessor<List<String>, List<ApexClass>>() {
                            @Override
                            public List<ApexClass> process(@NotNull List<String> apexClassIdPartition) {
                                // Reports progress at the start of each partition.
                                listener.activityStepStarted(currentActivityState, "");
                                List<ApexClass> batchApexClasses = new LinkedList<>();
                                if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                    OfflineSymbolTable.TRACE.debug("Querying ApexClass details for IDs { " + StringUtil.join(apexClassIdPartition, ", ") + " }.");
                                }
                                ForceComApiClient client = ost.getClient();
                                // The second query adds Body for exactly this partition's Ids.
                                QueryResult queryResult = client.runWithClient(() -> {
                                    @SuppressWarnings("SpellCheckingInspection")
                                    String query = "SELECT Id, Name, NamespacePrefix, Body FROM ApexClass " +
                                            "WHERE Id IN ('" + StringUtil.join(apexClassIdPartition, "', '") + "')";
                                    return client.getPartnerApi().query(query);
                                });

                                List<SObject> records = queryResult.getRecords();
                                if (!ContainerUtil.isEmpty(records)) {
                                    for (SObject record : records) {

                                        if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                            OfflineSymbolTable.TRACE.debug("Adapting ApexClass details for class with ID=" + record.getId());
                                        }
                                        ApexClass apexClass = getApexClassForPartnerQueryResult(record);
                                        if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                            OfflineSymbolTable.TRACE.debug("Evaluating ApexClass details for inclusion in OST with ID="
                                                    + apexClass.getId() + ", namespace=" + apexClass.getNamespacePrefix()
                                                    + ", name=" + apexClass.getName());
                                        }

                                        // The namespace is computed once and reused both for the
                                        // full name and, for kept classes, as the stored namespace
                                        // prefix.
                                        String namespace = ApexSystemNamespace.getPreferredForm(apexClass.getNamespacePrefix());
                                        apexClass.setFullName(ApexNameUtil.toFullName(namespace, "__", apexClass.getName()));

                                        String body = apexClass.getBody();
                                        // Checks run in order: an empty body gives a warning, the
                                        // hidden marker gives an info log, and only then is the
                                        // local check repeated; only a class passing all three is
                                        // adapted and kept.
                                        if (StringUtil.isEmpty(body)) {
                                            OfflineSymbolTable.LOG.warn("No class body found for " + apexClass.getFullName() + ".");
                                        } else if (StringUtil.equalsIgnoreCase(OBFUSCATED_CLASS_BODY, body)) {
                                            OfflineSymbolTable.LOG.info("Obfuscated class body found for " + apexClass.getFullName() + ".");
                                        } else if (!ost.isLocalClass(apexClass)) {
                                            apexClass.setNamespacePrefix(namespace);
                                            // Builds the symbol table data for the class, using
                                            // the project picked above.
                                            ApexClassSymbolTableAdapter.adapt(firstItem, apexClass);
                                            batchApexClasses.add(apexClass);
                                        } else {
                                            if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                                OfflineSymbolTable.TRACE.debug("Skipping custom class " + apexClass.getFullName()
                                                        + " because it appears to be available locally.");
                                            }
                                        }
                                    }
                                }
                                // Each partition collects into its own list, so this method needs
                                // no locking.
                                return batchApexClasses;
                            }

                            @Override
                            public synchronized void onComplete(@Nullable List<ApexClass> result) {
                                // A null result adds nothing, but the step is still counted and
                                // reported.
                                if (result != null) {
                                    ContainerUtil.addAllNotNull(apexClasses, result);
                                }
                                currentActivityState.incrementStep();
                                listener.activityStepCompleted(currentActivityState, "");
                            }
                        });
            }

            // sort all custom classes
            apexClasses.sort(Comparator.comparing(ApexClass::getFullName));
            // The list is sorted by full name just before it is returned.
            return apexClasses;
        });
    }

    static @NotNull
    ApexClass getApexClassForPartnerQueryResult(@NotNull SObject result) {
        // Only the Id comes from a typed getter; the other fields are read from the record's extra
        // elements.
        ApexClass cls = new ApexClass();
        cls.setId(result.getId());

        // Fields arrive as entries of getAny; only DOM Node entries whose first child has a
        // non-empty value are used.
        List<Object> any = result.getAny();
        if (!ContainerUtil.isEmpty(any)) {
            for (Object o : any) {
                if (o instanceof Node) {
                    Node node = (Node) o;
                    String name = node.getLocalName();
                    Node child = node.getFirstChild();
                    if (child != null) {
                        String value = child.getNodeValue();
                        if (StringUtil.isNotEmpty(value)) {
                            // Element names are matched ignoring case; any element other than
                            // Name, NamespacePrefix or Body is ignored.
                            if (StringUtil.equalsIgnoreCase("Name", name)) {
                                cls.setName(value);
                            } else if (StringUtil.equalsIgnoreCase("NamespacePrefix", name)) {
                                cls.setNamespacePrefix(value);
                            } else if (StringUtil.equalsIgnoreCase("Body", name)) {
                                cls.setBody(value);
                            }
                        }
                    }
                }
            }
        }
        // Fields that were absent or empty stay unset on the returned class, which is why callers
        // check for an empty body.
        return cls;
    }
}
