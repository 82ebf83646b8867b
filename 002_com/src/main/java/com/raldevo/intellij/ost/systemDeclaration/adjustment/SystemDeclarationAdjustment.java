/*
 * Holds a process-wide, static registry of corrections ("adjustments", one entry per key) and
 * additions ("amendments", many entries per namespace or type) for system declarations. The static
 * initializer fills it once, when the class is initialized: it calls each listed contributor's
 * addAdjustments, and those contributors register entries through the package-private add*
 * factories. The public get* methods then read the entries by keys that are upper-cased on both
 * write and read, so lookups ignore case. Each entry is an immutable record of names, declaration
 * type, data type, modifiers and parameter pairs, plus a flag that any getter sets so callers can
 * tell whether an entry was ever read.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.DeclarationType;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Registry of adjustments and amendments to system declarations, filled by the per-namespace contributors.
 */
public class SystemDeclarationAdjustment {

    private static final Logger LOG = Logger.getInstance(SystemDeclarationAdjustment.class);

    // region Storage
    private static final MultiMap<String, SystemDeclarationAdjustment> TYPE_ADJUSTMENTS = MultiMap.createLinkedSet();

    /**
     * Like TYPE_ADJUSTMENTS, this map keeps the values under each key in insertion order. The key
     * is the upper-cased type name and each value carries the parent name as its parentFullName.
     */
    private static final MultiMap<String, SystemDeclarationAdjustment> TYPE_INHERITANCE_ADJUSTMENTS = MultiMap.createLinkedSet();

    /**
     * Keyed by the upper-cased type name passed to addConstructorAmendment. One type can collect
     * any number of constructor entries.
     */
    private static final MultiMap<String, SystemDeclarationAdjustment> CONSTRUCTOR_AMENDMENTS = new MultiMap<>();

    /**
     * One entry per upper-cased "namespace.name" key. A second put for the same key silently
     * replaces the first; only property adjustments log a warning for this.
     */
    private static final Map<String, SystemDeclarationAdjustment> METHOD_ADJUSTMENTS = new HashMap<>();
    /**
     * Keyed by the upper-cased namespace argument alone, so all added methods of one container
     * come back together from getMethodAmendments.
     */
    private static final MultiMap<String, SystemDeclarationAdjustment> METHOD_AMENDMENTS = new MultiMap<>();

    /**
     * Keyed by the upper-cased three-part "namespace.method.parameter" name.
     */
    private static final Map<String, SystemDeclarationAdjustment> PARAMETER_ADJUSTMENTS = new HashMap<>();

    /**
     * One entry per upper-cased "namespace.name". addPropertyAdjustment warns before it replaces
     * an existing entry.
     */
    private static final Map<String, SystemDeclarationAdjustment> PROPERTY_ADJUSTMENTS = new HashMap<>();
    private static final MultiMap<String, SystemDeclarationAdjustment> PROPERTY_AMENDMENTS = new MultiMap<>();
    // endregion

    // region Contributors
    private static final List<SystemDeclarationAdjustmentContributor> ADJUSTMENT_CONTRIBUTORS = List.of(
            ApexPagesAdjustmentContributor.INSTANCE,
            ApprovalAdjustmentContributor.INSTANCE,
            AuthAdjustmentContributor.INSTANCE,
            CacheAdjustmentContributor.INSTANCE,
            CanvasAdjustmentContributor.INSTANCE,
            ChatbotsAdjustmentContributor.INSTANCE,
            ChatterAnswersAdjustmentContributor.INSTANCE,
            CommerceOrderManagementAdjustmentContributor.INSTANCE,
            CommercePaymentsAdjustmentContributor.INSTANCE,
            CommercePricingAdjustmentContributor.INSTANCE,
            CommercePromotionsContributor.INSTANCE,
            ConnectApiPropertyAdjustmentContributor1.INSTANCE,
            ConnectApiPropertyAdjustmentContributor3.INSTANCE,
            ConnectApiPropertyAdjustmentContributor5.INSTANCE,
            ConnectApiPropertyAdjustmentContributor6.INSTANCE,
            ConnectApiPropertyAdjustmentContributor7.INSTANCE,
            ConnectApiPropertyAdjustmentContributor9.INSTANCE,
            ConnectApiPropertyAdjustmentContributor_Spring24.INSTANCE,
            ConnectApiPropertyAdjustmentContributor_Summer23.INSTANCE,
            ConnectApiPropertyAdjustmentContributor_Winter24.INSTANCE,
            ConnectApiTypeInheritanceSystemDeclarationAdjustmentContributor.INSTANCE,
            DatabaseAdjustmentContributor.INSTANCE,
            DomAdjustmentContributor.INSTANCE,
            EmbeddedServiceAdjustmentContributor.INSTANCE,
            EventBusAdjustmentContributor.INSTANCE,
            FunctionsAdjustmentContributor.INSTANCE,
            HealthCloudExtAdjustmentContributor.INSTANCE,
            MessagingAdjustmentContributor.INSTANCE,
            MetadataAdjustmentContributor.INSTANCE,
            NlpPredictionsAdjustmentContributor.INSTANCE,
            NlpServiceAdjustmentContributor.INSTANCE,
            PlaceQuoteAdjustmentContributor.INSTANCE,
            PredictiveAdjustmentContributor.INSTANCE,
            PrefCenterAdjustmentContributor.INSTANCE,
            ProcessAdjustmentContributor.INSTANCE,
            QuickActionAdjustmentContributor.INSTANCE,
            ReadinessAdjustmentContributor.INSTANCE,
            ReportsAdjustmentContributor.INSTANCE,
            RichMessagingAdjustmentContributor.INSTANCE,
            RuntimeCommerceOmsAdjustmentContributor.INSTANCE,
            SchemaAdjustmentContributor.INSTANCE,
            SearchAdjustmentContributor.INSTANCE,
            SfcAdjustmentContributor.INSTANCE,
            SfdcCheckoutAdjustmentContributor.INSTANCE,
            SiteAdjustmentContributor.INSTANCE,
            SocialAdjustmentContributor.INSTANCE,
            SupportAdjustmentContributor.INSTANCE,
            SystemAdjustmentContributor.INSTANCE,
            TerritoryMgmtAdjustmentContributor.INSTANCE,
            TxnSecurityAdjustmentContributor.INSTANCE,
            UserProvisioningAdjustmentContributor.INSTANCE,
            VisualEditorAdjustmentContributor.INSTANCE,
            WaveAdjustmentContributor.INSTANCE,
            WaveTemplateAdjustmentContributor.INSTANCE
    );
    // endregion

    static {
        // Java runs static initializers in textual order, so this block must stay below every
        // storage field and the contributor list. If it moved above them, the contributors would
        // write into maps that are still null.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Adding adjustments by namespace.");
        }
        // Contributors run in list order. Because the adjustment maps keep only the last put, a
        // later contributor wins if two of them register the same key. The namespace is read only
        // for logging.
        for (SystemDeclarationAdjustmentContributor contributor : ADJUSTMENT_CONTRIBUTORS) {
            ApexSystemNamespace namespace = contributor.getNamespace();
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding adjustments for the " + namespace.getPreferredForm() + " namespace.");
            }
            contributor.addAdjustments();
        }
    }

    /**
     * For method, parameter and property adjustments this holds the dotted qualified name. For
     * amendments and type entries it holds the name exactly as given.
     */
    private final String fullName;
    /**
     * Null only for top-level type adjustments, and getTypeAdjustment relies on that to tell them
     * apart from inner-type entries. Otherwise it holds the namespace, owning type or inheritance
     * parent passed by the factory.
     */
    private final String parentFullName;
    private final DeclarationType declarationType;
    private final String dataType;
    /**
     * Chained constructors that pass no modifiers store an empty varargs array. A caller can still
     * pass an explicit null array, which getModifiers guards against.
     */
    private final ApexSymbolModifier[] modifiers;
    /**
     * Filled only by the constructor and method amendment factories after construction. Null pairs
     * are skipped there.
     */
    private final List<Pair<String, String>> parameters = new LinkedList<>();

    /**
     * Set once any of the getters has been called.
     */
    private boolean used = false;

    @NotNull
    private static String createFullName(@NotNull String namespace, @NotNull String namespaceRelativeName, @NotNull String delimiter) {
        // Plain concatenation with no escaping. For example, ("Ns", "Type", "__") gives "Ns__Type"
        // and ("Ns", "Type", ".") gives "Ns.Type".
        String fullName = namespace + delimiter + namespaceRelativeName;
        return fullName;
    }

    @NotNull
    private static String createFullName(@NotNull ApexSystemNamespace namespace, @NotNull String namespaceRelativeName, @NotNull String delimiter) {
        return createFullName(namespace.getPreferredForm(), namespaceRelativeName, delimiter);
    }

    @NotNull
    public static String createFullNameKey(@NotNull ApexSystemNamespace namespace, @NotNull String namespaceRelativeName) {
        // The "__" form is the one used as a storage key, for example by the ApexDataType overload
        // of addConstructorAmendment. Lookups therefore have to build their type name the same
        // way.
        return createFullName(namespace, namespaceRelativeName, "__");
    }

    @NotNull
    public static String createFullName(@NotNull ApexSystemNamespace namespace, @NotNull String namespaceRelativeName) {
        return createFullName(namespace, namespaceRelativeName, ".");
    }

    @NotNull
    public static String createFullNameKey(@NotNull ApexDataType dataType) {
        // The qualifier comes from the data type's own namespace, not from a caller-supplied one.
        return createFullName(dataType.getNamespace(), dataType.getPreferredForm(), "__");
    }

    @NotNull
    public static String createFullName(@NotNull ApexDataType dataType) {
        return createFullName(dataType.getNamespace(), dataType.getPreferredForm(), ".");
    }

    @NotNull
    public static String createListName(@NotNull ApexDataType parameterType) {
        // The element type uses getFullPreferredForm, while the list type itself is qualified by
        // createFullName with a "." delimiter.
        return createListName(parameterType.getFullPreferredForm());
    }

    @NotNull
    public static String createListName(@NotNull String dataType) {
        // The element string is inserted verbatim, so a caller can nest an already-built generic
        // name, for example createListName(createMapName(k, v)).
        String listName = createFullName(ApexDataType.LIST) + "<" + dataType + ">";
        return listName;
    }

    @NotNull
    public static String createSetName(@NotNull ApexSystemNamespace namespace, @NotNull String namespaceRelativeName) {
        // Both the set type and the element are qualified with ".". This differs from
        // createListName, which takes the element's form as given.
        String setName = createFullName(ApexDataType.SET) + "<" + createFullName(namespace, namespaceRelativeName) + ">";
        return setName;
    }

    @NotNull
    public static String createSetName(@NotNull ApexDataType parameterType) {
        String setName = createFullName(ApexDataType.SET) + "<" + createFullName(parameterType) + ">";
        return setName;
    }

    @NotNull
    public static String createMapName(@NotNull ApexDataType keyType, @NotNull ApexDataType valueType) {
        String mapName = createFullName(ApexDataType.MAP) + "<" + createFullName(keyType) + ", " + createFullName(valueType) + ">";
        return mapName;
    }

    @NotNull
    public static String createMapName(@NotNull ApexDataType keyType, @NotNull String valueType) {
        // The value type is inserted unchanged, which allows nested generics such as
        // createMapName(k, createListName(t)).
        String mapName = createFullName(ApexDataType.MAP) + "<" + createFullName(keyType) + ", " + valueType + ">";
        return mapName;
    }

    @NotNull
    public static String createComparatorName(@NotNull ApexDataType parameterType) {
        return createComparatorName(parameterType.getFullPreferredForm());
    }

    @NotNull
    private static String createComparatorName(@NotNull String dataType) {
        // Same shape as createListName: the element string goes between angle brackets without
        // further qualification.
        String comparatorName = createFullName(ApexDataType.COMPARATOR) + "<" + dataType + ">";
        return comparatorName;
    }

    // region Constructors
    private SystemDeclarationAdjustment(
            String fullName,
            String parentFullName,
            DeclarationType declarationType,
            String dataType,
            ApexSymbolModifier... modifiers
    ) {
        this.fullName = fullName;
        this.parentFullName = parentFullName;
        this.declarationType = declarationType;
        this.dataType = dataType;
        // The array reference is stored as given, not copied.
        this.modifiers = modifiers;
    }

    private SystemDeclarationAdjustment(String fullName, String parentFullName) {
        // Every field except the two names stays null. The cast makes the chosen overload
        // explicit.
        this(fullName, parentFullName, (DeclarationType) null);
    }

    private SystemDeclarationAdjustment(String fullName, String parentFullName, DeclarationType declarationType) {
        this(fullName, parentFullName, declarationType, (String) null);
    }

    private SystemDeclarationAdjustment(String fullName, DeclarationType declarationType) {
        // Leaves parentFullName null, which marks the entry as a top-level type for
        // getTypeAdjustment.
        this(fullName, null, declarationType);
    }

    private SystemDeclarationAdjustment(String fullName, String parentFullName, String dataType, ApexSymbolModifier... modifiers) {
        // The member form, used for methods, parameters and properties, always leaves the
        // declaration type null.
        this(fullName, parentFullName, null, dataType, modifiers);
    }
    // endregion

    // region Static Factory Methods for Storage
    static void addInnerTypeAdjustment(String containerName, String name, String namespace, DeclarationType declarationType) {
        // Stored under the container's name rather than its own name, with the namespace argument
        // as the parent. getTypeAdjustment(containerName) filters such entries out again, while
        // getAllTypeAdjustments still returns them.
        TYPE_ADJUSTMENTS.putValue(containerName.toUpperCase(), new SystemDeclarationAdjustment(name, namespace, declarationType));
    }

    static void addTypeAdjustment(String name, DeclarationType declarationType) {
        // Stored under its own upper-cased name with a null parent.
        TYPE_ADJUSTMENTS.putValue(name.toUpperCase(), new SystemDeclarationAdjustment(name, declarationType));
    }

    public static SystemDeclarationAdjustment getTypeAdjustment(String name) {
        List<SystemDeclarationAdjustment> adjustments = new LinkedList<>();
        // Copying into a fresh list lets removeIf drop entries without touching the stored
        // collection in the registry.
        ContainerUtil.addAllNotNull(adjustments, TYPE_ADJUSTMENTS.get(name.toUpperCase()));
        // Inner type adjustments carry a parent name and are skipped here
        adjustments.removeIf(adjustment -> adjustment.getParentFullName() != null);

        if (adjustments.size() > 1) {
            LOG.warn("More than one (non-inner) type adjustment found for '" + name + "'.");
        }
        // Returns null when nothing remains. If "Foo" has both a top-level entry and inner-type
        // entries registered under it, only the top-level one is returned.
        return ContainerUtil.getFirstItem(adjustments);
    }

    public static MultiMap<String, SystemDeclarationAdjustment> getAllTypeAdjustments() {
        // Returns the live registry map, not a copy. Keys are upper-cased type or container names,
        // and inner and top-level entries are mixed.
        return TYPE_ADJUSTMENTS;
    }

    static void addTypeInheritanceAdjustment(String name, String parentName, DeclarationType declarationType) {
        // Several parents can be recorded for one type; each registration adds another entry.
        TYPE_INHERITANCE_ADJUSTMENTS.putValue(name.toUpperCase(), new SystemDeclarationAdjustment(name, parentName, declarationType));
    }

    @NotNull
    public static Collection<SystemDeclarationAdjustment> getTypeInheritanceAdjustments(String name) {
        Collection<SystemDeclarationAdjustment> adjustments = TYPE_INHERITANCE_ADJUSTMENTS.get(name.toUpperCase());
        // Returns the registry's own collection for the key.
        return adjustments;
    }

    static void addConstructorAmendment(String typeName, String name, Pair<String, String>... parameters) {
        // The constructor's name goes in fullName and the type name in parentFullName, so each
        // amendment knows its owner.
        SystemDeclarationAdjustment constructor = new SystemDeclarationAdjustment(name, typeName);
        // Guards the case where a caller passes an explicit null array. Calls with no pairs give
        // an empty array, which is a no-op.
        if (parameters != null) {
            ContainerUtil.addAllNotNull(constructor.parameters, parameters);
        }
        CONSTRUCTOR_AMENDMENTS.putValue(typeName.toUpperCase(), constructor);
    }

    static void addConstructorAmendment(ApexDataType dataType, Pair<String, String>... parameters) {
        // The type key is built with "__", so getConstructorAmendments must be called with that
        // same form. For example, a data type in namespace "Ns" named "T" is stored under "NS__T".
        addConstructorAmendment(SystemDeclarationAdjustment.createFullNameKey(dataType), dataType.getPreferredForm(), parameters);
    }

    public static Collection<SystemDeclarationAdjustment> getConstructorAmendments(String typeName) {
        return CONSTRUCTOR_AMENDMENTS.get(typeName.toUpperCase());
    }

    static void addMethodAdjustment(String namespace, String name, String dataType, ApexSymbolModifier... modifiers) {
        // The dotted name serves both as the stored fullName and, upper-cased, as the key.
        // Example: ("Ns.Type", "run") is stored under "NS.TYPE.RUN".
        String fullName = namespace + "." + name;
        METHOD_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, namespace, dataType, modifiers));
    }

    static void addMethodAdjustment(String namespace, String name, ApexDataType dataType, ApexSymbolModifier... modifiers) {
        SystemDeclarationAdjustment.addMethodAdjustment(namespace, name, dataType.getFullPreferredForm(), modifiers);
    }

    public static SystemDeclarationAdjustment getMethodAdjustment(String namespace, String name) {
        String key = namespace + "." + name;
        // Builds the key exactly as addMethodAdjustment does, so "ns.type" plus "Run" finds an
        // entry added as "Ns.Type" plus "run".
        return METHOD_ADJUSTMENTS.get(key.toUpperCase());
    }

    static void addMethodAmendment(String namespace, String name, ApexDataType dataType, ApexSymbolModifier[] modifiers, Pair<String, String>... parameters) {
        // Unlike addMethodAdjustment, fullName here is the bare method name. The namespace only
        // appears as the parent and the grouping key.
        SystemDeclarationAdjustment method = new SystemDeclarationAdjustment(name, namespace, dataType.getFullPreferredForm(), modifiers);
        if (parameters != null) {
            ContainerUtil.addAllNotNull(method.parameters, parameters);
        }
        METHOD_AMENDMENTS.putValue(namespace.toUpperCase(), method);
    }

    static void addMethodAmendment(String namespace, String name, ApexDataType dataType, Pair<String, String>... parameters) {
        // An empty modifier array stands in for "no modifiers" so the stored field is not null.
        SystemDeclarationAdjustment.addMethodAmendment(namespace, name, dataType, new ApexSymbolModifier[0], parameters);
    }

    static void addMethodAmendment(String namespace, String name, String dataType, ApexSymbolModifier[] modifiers, Pair<String, String>... parameters) {
        // Same as the ApexDataType overload, except the data type string is stored as given. This
        // lets callers pass names built with the createListName, createSetName or createMapName
        // helpers.
        SystemDeclarationAdjustment method = new SystemDeclarationAdjustment(name, namespace, dataType, modifiers);
        if (parameters != null) {
            ContainerUtil.addAllNotNull(method.parameters, parameters);
        }
        METHOD_AMENDMENTS.putValue(namespace.toUpperCase(), method);
    }

    static void addMethodAmendment(String namespace, String name, String dataType, Pair<String, String>... parameters) {
        SystemDeclarationAdjustment.addMethodAmendment(namespace, name, dataType, new ApexSymbolModifier[0], parameters);
    }

    public static Collection<SystemDeclarationAdjustment> getMethodAmendments(String namespace) {
        return METHOD_AMENDMENTS.get(namespace.toUpperCase());
    }

    static void addParameterAdjustment(String namespace, String methodName, String name, String dataType) {
        // Example: ("Ns.Type", "run", "arg") is stored under "NS.TYPE.RUN.ARG". The parent is the
        // namespace, not the method.
        String fullName = namespace + "." + methodName + "." + name;
        PARAMETER_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, namespace, dataType));
    }

    public static SystemDeclarationAdjustment getParameterAdjustment(String namespace, String methodName, String name) {
        String key = namespace + "." + methodName + "." + name;
        return PARAMETER_ADJUSTMENTS.get(key.toUpperCase());
    }

    static void addPropertyAdjustment(String namespace, String name, String dataType, ApexSymbolModifier... modifiers) {
        String fullName = namespace + "." + name;
        String key = fullName.toUpperCase();
        // The duplicate is only logged. The put below still replaces the earlier entry, so the
        // last registration wins.
        if (PROPERTY_ADJUSTMENTS.containsKey(key)) {
            LOG.warn("Multiple property adjustments found for " + fullName + ".");
        }
        PROPERTY_ADJUSTMENTS.put(key, new SystemDeclarationAdjustment(fullName, namespace, dataType, modifiers));
    }

    static void addPropertyAdjustment(String namespace, String name, ApexDataType dataType, ApexSymbolModifier... modifiers) {
        // The ApexDataType is reduced to its full preferred form before storage, so both overloads
        // share one key space.
        SystemDeclarationAdjustment.addPropertyAdjustment(namespace, name, dataType.getFullPreferredForm(), modifiers);
    }

    public static SystemDeclarationAdjustment getPropertyAdjustment(String namespace, String name) {
        String key = namespace + "." + name;
        return PROPERTY_ADJUSTMENTS.get(key.toUpperCase());
    }

    static void addPropertyAmendment(String namespace, String name, String dataType, ApexSymbolModifier... modifiers) {
        // Like method amendments, fullName is the bare property name and the entry is grouped
        // under the upper-cased namespace.
        PROPERTY_AMENDMENTS.putValue(namespace.toUpperCase(), new SystemDeclarationAdjustment(name, namespace, dataType, modifiers));
    }

    public static Collection<SystemDeclarationAdjustment> getPropertyAmendments(String namespace) {
        return PROPERTY_AMENDMENTS.get(namespace.toUpperCase());
    }
    // endregion

    // region Getters
    public String getFullName() {
        // Each getter marks the entry as read, including internal calls such as the filter in
        // getTypeAdjustment.
        used = true;
        return fullName;
    }

    public String getParentFullName() {
        used = true;
        return parentFullName;
    }

    public DeclarationType getDeclarationType() {
        used = true;
        return declarationType;
    }

    public String getDataType() {
        used = true;
        return dataType;
    }

    public ApexSymbolModifier[] getModifiers() {
        used = true;
        // A stored array is returned itself, so a caller that changes it changes the entry. A null
        // field yields a new empty array on each call.
        return (modifiers != null ? modifiers : new ApexSymbolModifier[0]);
    }

    public List<Pair<String, String>> getParameters() {
        used = true;
        // Returns the live parameter list, not a copy.
        return parameters;
    }

    public boolean wasUsed() {
        // Once any getter has run this stays true for the rest of the entry's life; nothing resets
        // it.
        return used;
    }
    // endregion
}
