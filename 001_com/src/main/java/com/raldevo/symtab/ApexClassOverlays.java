/*
 * Merges overlay data into Apex class symbol tables. The add overloads file overlay classes and
 * member symbols under string keys built from a class id, names and an optional parameter-type
 * suffix. apply then walks each class's symbol table and finds overlays with the same key scheme.
 * It rewrites the table declaration, properties, constructors, methods and inner classes in place;
 * each matched member is deep-copied and then overwritten field by field from its overlay. All add
 * calls must come before apply, because lookups only see what is already in the two maps.
 */
package com.raldevo.symtab;

import com.google.gson.Gson;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.Symbol;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ApexClassOverlays {
    private static final Logger LOG = Logger.getLogger(ApexClassOverlays.class);

    /**
     * Joins the parts of every key: class id and name give id::Name, and a member nested under it
     * gives id::Name::member.
     */
    private static final String KEY_DELIMITER = "::";

    /**
     * Identifier maps by type, then by id. They are read only when a member identifier names a
     * parent id, to find that parent and build a nested key.
     */
    private final Map<ApexIdentifierType, Map<String, ApexClassIdentifier>> classIdentifiersByTypeAndId;
    /**
     * Overlay classes, filed by add under class id plus identifier name and looked up during apply
     * under class id plus symbol table name.
     */
    private Map<String, ApexClass> classesByKey = new HashMap<>();

    // Several overlay symbols may share one key
    private MultiMap<String, VisibilitySymbol> symbolsByKey = new LinkedSetBasedMultiMap<>();


    /**
     * Keeps a reference to the given map, so identifiers put into it later are still seen by
     * parent lookups.
     */
    public ApexClassOverlays(Map<ApexIdentifierType, Map<String, ApexClassIdentifier>> classIdentifiersByTypeAndId) {
        this.classIdentifiersByTypeAndId = classIdentifiersByTypeAndId;
    }

    private static String createKey(String classId, String name) {
        return classId + KEY_DELIMITER + name;
    }

    private static String createKey(ApexClassIdentifier identifier) {
        return createKey(identifier.getApexClassId(), identifier.getIdentifierName());
    }

    /**
     * Nests the child under the parent's key, and a child without its own name reuses the parent's
     * name. With parent class id X and name Outer, child inner gives X::Outer::inner, and an
     * unnamed child gives X::Outer::Outer.
     */
    private static String createChildKey(ApexClassIdentifier parent, ApexClassIdentifier child) {
        String childName = child.getIdentifierName() != null ? child.getIdentifierName() : parent.getIdentifierName();
        return createKey(parent) + KEY_DELIMITER + childName;
    }

    /**
     * Passes null parameters, so the key gets no parameter suffix at all; properties and other
     * plain symbols are filed this way.
     */
    private String createChildKey(ApexClassIdentifier identifier) {
        return createChildKey(identifier, (List<Parameter>) null);
    }

    /**
     * Builds the signature suffix. Null gives an empty string, while an empty list gives "()", so
     * a no-argument constructor keys apart from a symbol without parameters. Each type is
     * normalized by adjustParameterType and upper-cased, so matching ignores case: two parameters
     * whose adjusted types are a and b give (A,B).
     */
    public static String createParametersKey(List<Parameter> parameters) {
        String key = "";
        if (parameters != null) {
            key += "(";
            key += StringUtil.join(parameters, new Function<Parameter, String>() {
                @Override
                public final String fun(Parameter parameter) {
                    return TypeDeclarationGenerator.adjustParameterType(parameter.getType(), true).toUpperCase();
                }
            }, ",");
            key += ")";
        }
        return key;
    }

    /**
     * With a parent id, the key is the parent's key plus this identifier's name. Without one, the
     * key is this identifier's class id and name. The parameter suffix is appended in both cases.
     */
    private String createChildKey(ApexClassIdentifier identifier, List<Parameter> parameters) {
        // Overlays may use parent IDs to specify containment
        String parentIdentifierId;
        String parentKey = null;
        if ((parentIdentifierId = identifier.getParentIdentifierId()) != null) {
            ApexClassIdentifier parentIdentifier = null;
            Map<String, ApexClassIdentifier> identifiersById;
            // Searches the type-declaration identifier maps in the order of
            // TYPE_DECLARATION_IDENTIFIER_TYPES and stops at the first map that holds the parent
            // id.
            for (ApexIdentifierType type : ApexIdentifierType.TYPE_DECLARATION_IDENTIFIER_TYPES) {
                if ((parentIdentifier = (identifiersById = classIdentifiersByTypeAndId.get(type)).get(parentIdentifierId)) != null) {
                    break;
                }
            }

            if (parentIdentifier != null) {
                parentKey = createChildKey(parentIdentifier, identifier);
            }
        } else {
            parentKey = createKey(identifier);
        }
        String parametersKey = createParametersKey(parameters);
        return parentKey + parametersKey;
    }

    /**
     * Lookup-side form of the nested key: class id, the table's current name and the symbol name.
     * Only constructors get a parameter suffix here, so properties and methods are looked up
     * without one.
     */
    private String createChildKey(ApexClass ac, SymbolTable table, VisibilitySymbol symbol) {
        String key = ac.getId() + KEY_DELIMITER + table.getName() + KEY_DELIMITER + symbol.getName();
        if (symbol instanceof Constructor) {
            Constructor constructor = (Constructor)symbol;
            key += createParametersKey(constructor.getParameters());
        }
        return key;
    }

    /**
     * Backup key with no parameter suffix, for symbols filed without a signature.
     */
    private String createBackupChildKey(VisibilitySymbol symbol, ApexClassIdentifier identifier) {
        return createBackupChildKey(symbol, identifier, (List<Parameter>) null);
    }

    /**
     * Fallback key that leaves out the containing type name, classId::symbolName plus the
     * parameter suffix. It therefore matches a member of that name in any table of the same class
     * id.
     */
    private String createBackupChildKey(VisibilitySymbol symbol, ApexClassIdentifier identifier, List<Parameter> parameters) {
        String key = identifier.getApexClassId() + KEY_DELIMITER + symbol.getName();
        key += createParametersKey(parameters);
        return key;
    }

    /**
     * A second add with the same class id and identifier name replaces the first class in the map.
     */
    public void add(ApexClass ac, ApexClassIdentifier identifier) {
        String key = createKey(identifier);
        classesByKey.put(key, ac);
    }

    /**
     * Files the symbol under its nested key and, when that differs, also under the class-level
     * backup key. getSymbol can then fall back to the broader key when the nested one has nothing.
     */
    public void add(VisibilitySymbol symbol, ApexClassIdentifier identifier) {
        String key = createChildKey(identifier);
        symbolsByKey.putValue(key, symbol);

        String backupKey = createBackupChildKey(symbol, identifier);
        if (!StringUtil.equals(key, backupKey)) {
            symbolsByKey.putValue(backupKey, symbol);
        }
    }

    /**
     * Like the plain symbol overload, but both keys carry the parameter-type suffix, so overloaded
     * constructors are filed apart.
     */
    public void add(Constructor constructor, ApexClassIdentifier identifier) {
        List<Parameter> parameters = constructor.getParameters();
        String key = createChildKey(identifier, parameters);
        symbolsByKey.putValue(key, constructor);

        String backupKey = createBackupChildKey(constructor, identifier, parameters);
        if (!StringUtil.equals(key, backupKey)) {
            symbolsByKey.putValue(backupKey, constructor);
        }
    }

    /**
     * Methods are filed with the parameter suffix, while the lookup keys built during apply add a
     * suffix only for constructors.
     */
    public void add(Method method, ApexClassIdentifier identifier) {
        List<Parameter> parameters = method.getParameters();
        String key = createChildKey(identifier, parameters);
        symbolsByKey.putValue(key, method);

        String backupKey = createBackupChildKey(method, identifier, parameters);
        if (!StringUtil.equals(key, backupKey)) {
            symbolsByKey.putValue(backupKey, method);
        }
    }

    /**
     * Expects a ready-built key in classId::name form, as produced by createKey.
     */
    public ApexClass getClass(String key) {
        return classesByKey.get(key);
    }

    /**
     * Tries the keys in the given order and returns the first non-empty collection. Anything filed
     * under a later key is ignored once an earlier key hits. With no hit it returns an empty list,
     * never null.
     */
    public Collection<VisibilitySymbol> getSymbol(String... keys) {
        for (String key : keys) {
            Collection<VisibilitySymbol> symbols;
            if (!ContainerUtil.isEmpty(symbols = symbolsByKey.get(key))) {
                return symbols;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Reports the work as one activity sized by the list, with one step per class named by its
     * full name. Classes are handled in list order.
     */
    public void apply(final List<ApexClass> classes) {
        OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.APPLY_CLASS_OVERLAYS, classes.size(), new Computable<Void>() {
            @Override
            public Void compute() {
                for (final ApexClass apexClass : classes) {
                    OfflineSymbolTable.runActivityStep(apexClass.getFullName(), new Computable<Void>() {
                        @Override
                        public Void compute() {
                            // Each step merges one class and replaces its symbol table.
                            apply(apexClass);
                            return null;
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * On a match the merge edits the original table in place, so both branches of the ternary
     * refer to the same object. The ternary only matters when no overlay class was found.
     */
    public void apply(ApexClass ac) {
        SymbolTable srcSymbolTable = ac.getSymbolTable();
        SymbolTable dstSymbolTable = apply(ac, srcSymbolTable);
        ac.setSymbolTable(dstSymbolTable != null ? dstSymbolTable : srcSymbolTable);
    }

    /**
     * Returns null when no overlay class is filed under this class id and table name. Otherwise it
     * mutates srcSymTab and returns it.
     */
    private SymbolTable apply(ApexClass ac, SymbolTable srcSymTab) {
        ApexClass srcClass;
        // Inner tables reach this lookup with the outer class's id, so an inner class overlay must
        // be filed under that id and the inner table's name.
        if ((srcClass = getClass(createKey(ac.getId(), srcSymTab.getName()))) == null) {
            // No alternate representation of this class to merge
            return null;
        }

        // No copy is made here, so every change below lands on the class's own table.
        SymbolTable dstSymTab = srcSymTab;

        Symbol dstDeclSym = dstSymTab.getTableDeclaration();

        {
            SymbolTable altSymTab;
            Symbol altDeclSym;
            List<String> altAnnotations;
            // Overlay annotations replace the declaration's annotations rather than extend them,
            // and only when the overlay has any. An empty overlay list leaves them as they are.
            if (!(altAnnotations = (altDeclSym = (altSymTab = srcClass.getSymbolTable()).getTableDeclaration()).getAnnotations()).isEmpty()) {
                List<String> dstAnnotations;
                (dstAnnotations = dstDeclSym.getAnnotations()).clear();
                dstAnnotations.addAll(altAnnotations);
            }

            // The rename happens before members are matched, so the member lookup keys built below
            // use the overlay's table name.
            if (StringUtil.isNotEmpty(altSymTab.getName())) {
                dstSymTab.setName(altSymTab.getName());
            }

            if (altSymTab.getDeclarationType() != null) {
                dstSymTab.setDeclarationType(altSymTab.getDeclarationType());
            }

            if (StringUtil.isNotEmpty(altDeclSym.getName())) {
                dstDeclSym.setName(altDeclSym.getName());
            }

            if (StringUtil.isNotEmpty(altDeclSym.getType())) {
                dstDeclSym.setType(altDeclSym.getType());
            }

            List<String> altModifiers;
            // Modifiers follow the same rule as annotations: they are fully replaced, but only by
            // a non-empty overlay list.
            if (!(altModifiers = altDeclSym.getModifiers()).isEmpty()) {
                List<String> dstModifiers;
                (dstModifiers = dstDeclSym.getModifiers()).clear();
                dstModifiers.addAll(altModifiers);
            }

            if (altDeclSym.getLocation() != null) {
                dstDeclSym.setLocation(altDeclSym.getLocation());
            }

            if (altDeclSym instanceof VisibilitySymbol) {
                // Promote the declaration symbol so that it can hold visibility details
                if (!(dstDeclSym instanceof VisibilitySymbol)) {
                    // The replacement copies name, type, location, annotations, modifiers and
                    // references, then takes the old declaration's place on the table.
                    VisibilitySymbol visibleSymbol = new VisibilitySymbol();

                    visibleSymbol.setName(dstDeclSym.getName());
                    visibleSymbol.setType(dstDeclSym.getType());
                    visibleSymbol.setLocation(dstDeclSym.getLocation());

                    visibleSymbol.getAnnotations().addAll(dstDeclSym.getAnnotations());
                    visibleSymbol.getModifiers().addAll(dstDeclSym.getModifiers());
                    visibleSymbol.getReferences().addAll(dstDeclSym.getReferences());

                    dstSymTab.setTableDeclaration(visibleSymbol);
                    dstDeclSym = visibleSymbol;
                }
                // Unlike member merging, all three visibilities are copied even when the overlay's
                // value is null.
                VisibilitySymbol altVisSymbol = (VisibilitySymbol) altDeclSym;
                ((VisibilitySymbol)dstDeclSym).setVisibility(altVisSymbol.getVisibility());
                ((VisibilitySymbol)dstDeclSym).setGetterVisibility(altVisSymbol.getGetterVisibility());
                ((VisibilitySymbol)dstDeclSym).setSetterVisibility(altVisSymbol.getSetterVisibility());
            }
        }

        {
            List<VisibilitySymbol> dstProperties = dstSymTab.getProperties();

            // Keyed by the overlay's unique name without signature, so an overlay reached from
            // several properties, through either key, is kept once.
            Map<String, VisibilitySymbol> altPropertyMap = new HashMap<>();

            {
                Collection<VisibilitySymbol> altPropertyList;
                String altPropertyMapKey;
                for (VisibilitySymbol dstProperty : dstProperties) {
                    String key = createChildKey(ac, dstSymTab, dstProperty);
                    altPropertyMapKey = createBackupKey(ac, dstProperty);
                    // The backup key is consulted only when nothing is filed under the primary
                    // key.
                    if (!(altPropertyList = getSymbol(key, altPropertyMapKey)).isEmpty()) {
                        for (VisibilitySymbol altProperty : altPropertyList) {
                            altPropertyMap.put(TypeDeclarationGenerator.getUniqueName(altProperty, false), altProperty);
                        }
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("No overlay(s) found for property " + key);
                    }
                }
            }

            // The result is a fresh collection, not a view of dstProperties, so clearing the list
            // before refilling it loses nothing. The new order follows HashMap iteration, not the
            // old list order.
            Collection<? extends VisibilitySymbol> newProperties = apply(altPropertyMap.values(), dstProperties);
            dstProperties.clear();
            dstProperties.addAll(newProperties);
        }

        {
            List<Constructor> dstConstructors = dstSymTab.getConstructors();

            Map<String, Constructor> altConstructorMap = new HashMap<>();

            {
                Collection<VisibilitySymbol> altConstructorList;
                String altConstructorMapKey;
                for (Constructor dstConstructor : dstConstructors) {
                    String key = createChildKey(ac, dstSymTab, dstConstructor);
                    altConstructorMapKey = createBackupKey(ac, dstConstructor);
                    if (!(altConstructorList = getSymbol(key, altConstructorMapKey)).isEmpty()) {
                        for (VisibilitySymbol altConstructor : altConstructorList) {
                            // A symbol of another kind filed under a constructor key is skipped
                            // with a warning instead of failing the cast.
                            if (altConstructor instanceof Constructor) {
                                altConstructorMap.put(TypeDeclarationGenerator.getUniqueName(altConstructor, false), (Constructor) altConstructor);
                            } else {
                                LOG.warn("Expected Constructor " + altConstructor.getName() + " but found " + altConstructor.getClass().getSimpleName());
                            }
                        }
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("No overlay(s) found for constructor " + key);
                    }
                }
            }

            Collection<? extends Constructor> newConstructors = apply(altConstructorMap.values(), dstConstructors);
            dstConstructors.clear();
            dstConstructors.addAll(newConstructors);
        }

        {
            List<Method> dstMethods = dstSymTab.getMethods();

            Map<String, Method> altMethodMap = new HashMap<>();

            {
                Collection<VisibilitySymbol> altMethodList;
                String altMethodMapKey;
                for (Method dstMethod : dstMethods) {
                    String key = createChildKey(ac, dstSymTab, dstMethod);
                    altMethodMapKey = createBackupKey(ac, dstMethod);
                    if (!(altMethodList = getSymbol(key, altMethodMapKey)).isEmpty()) {
                        for (VisibilitySymbol altMethod : altMethodList) {
                            if (altMethod instanceof Method) {
                                altMethodMap.put(TypeDeclarationGenerator.getUniqueName(altMethod, false), (Method) altMethod);
                            } else {
                                LOG.warn("Expected Method " + altMethod.getName() + " but found " + altMethod.getClass().getSimpleName());
                            }
                        }
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("No overlay(s) found for method " + key);
                    }
                }
            }

            // Same replacement as for properties and constructors, so method order also follows
            // HashMap iteration afterwards.
            Collection<? extends Method> newMethods = apply(altMethodMap.values(), dstMethods);
            dstMethods.clear();
            dstMethods.addAll(newMethods);
        }

        {
            List<SymbolTable> dstInnerClasses = dstSymTab.getInnerClasses();
            // Each inner class table goes through the same merge with the outer class, which
            // recurses into its own inner classes.
            List<SymbolTable> newInnerClasses = apply(ac, dstInnerClasses);
            dstInnerClasses.clear();
            dstInnerClasses.addAll(newInnerClasses);
        }

        return dstSymTab;
    }

    /**
     * Lookup-side counterpart of createBackupChildKey: classId::symbolName, with the parameter
     * suffix for constructors only.
     */
    private String createBackupKey(ApexClass ac, VisibilitySymbol symbol) {
        String key = ac.getId() + KEY_DELIMITER + symbol.getName();
        if (symbol instanceof Constructor) {
            Constructor constructor = (Constructor)symbol;
            key += createParametersKey(constructor.getParameters());
        }
        return key;
    }

    /**
     * Groups overlays and originals by their upper-cased signature name. An original group with a
     * matching overlay group is replaced by the merged copies, re-keyed by their upper-cased
     * unique name without signature. An unmatched original is kept under its signature key.
     * Overlays whose signature matches no original are dropped. Entries that land on the same key
     * keep only the last one put.
     */
    private static <T extends Symbol> Collection<? extends T> apply(Collection<T> altProperties, List<T> dstProperties) {
        Map<String, T> newPropertyMap = new HashMap<>();

        // Group up by signature
        MultiMap<String, T> altPropertyMap = new LinkedSetBasedMultiMap<>();
        for (T property : altProperties) {
            altPropertyMap.putValue(TypeDeclarationGenerator.getUniqueName(property, true).toUpperCase(), property);
        }
        MultiMap<String, T> dstPropertyMap = new LinkedSetBasedMultiMap<>();
        for (T property : dstProperties) {
            dstPropertyMap.putValue(TypeDeclarationGenerator.getUniqueName(property, true).toUpperCase(), property);
        }

        for (Map.Entry<String, Collection<T>> dstPropertiesBySignature : dstPropertyMap.entrySet()) {
            String key;
            Collection<T> dstOverloadedProperties = dstPropertiesBySignature.getValue();
            Collection<T> altOverloadedProperties;
            if (!ContainerUtil.isEmpty(altOverloadedProperties = altPropertyMap.get(key = dstPropertiesBySignature.getKey()))) {
                // Both arguments are plain Collections, so this resolves to the Collection
                // overload, which merges every original of the group with every overlay of it.
                List<T> newProperties = apply(altOverloadedProperties, dstOverloadedProperties);
                for (T newProperty : newProperties) {
                    newPropertyMap.put(TypeDeclarationGenerator.getUniqueName(newProperty, false).toUpperCase(), newProperty);
                }
            } else {
                // No corresponding overlay
                for (T dstProperty : dstOverloadedProperties) {
                    // Preserve original symbol
                    newPropertyMap.put(key, dstProperty);
                }
            }
        }

        return newPropertyMap.values();
    }

    /**
     * Parameter names are agreed on once for the whole group, so all copies share them. With two
     * originals and one overlay, the result is two symbols in the order of the originals.
     */
    private static <T extends Symbol> List<T> apply(Collection<T> altProperties, Collection<T> dstProperties) {
        List<T> newProperties = new LinkedList<>();

        String[] preferredParameterNames = getCommonParameterNames(dstProperties);

        for (T dstProperty : dstProperties) {
            List<T> newProperty = apply(altProperties, dstProperty, preferredParameterNames);
            newProperties.addAll(newProperty);
        }

        return newProperties;
    }

    private static <T extends Symbol> List<T> apply(Collection<T> altVisibilitySymbols, T dstSymbol, String[] preferredParameterNames) {
        List<T> newSymbols = new LinkedList<>();

        for (Symbol altSymbol : altVisibilitySymbols) {
            // Every result starts as a deep copy of the original, so the original symbol is never
            // modified.
            T newSymbol = duplicate(dstSymbol);
            List<String> annotations;
            (annotations = newSymbol.getAnnotations()).clear();
            annotations.addAll(altSymbol.getAnnotations());

            if (StringUtil.isNotEmpty(altSymbol.getName())) {
                newSymbol.setName(altSymbol.getName());
            }

            if (StringUtil.isNotEmpty(altSymbol.getType())) {
                newSymbol.setType(altSymbol.getType());
            }

            // The modifier list is rebuilt as one access keyword followed by the other modifiers,
            // each in its preferred form. Strings that ApexSymbolModifier cannot parse are logged
            // and dropped.
            ApexSymbolModifier access = null;
            Set<String> otherModifiers = new LinkedHashSet<>();
            {
                ApexSymbolModifier parsedModifier;
                List<String> modifiers;
                if (!ContainerUtil.isEmpty(modifiers = newSymbol.getModifiers())) {
                    for (String modifierStr : modifiers) {
                        try {
                            // The string is upper-cased before valueOf, so parsing ignores case.
                            // An unknown name throws IllegalArgumentException, which is caught
                            // below.
                            parsedModifier = ApexSymbolModifier.valueOf(modifierStr.toUpperCase());
                            if (parsedModifier != ApexSymbolModifier.GLOBAL
                                    && parsedModifier != ApexSymbolModifier.PUBLIC
                                    && parsedModifier != ApexSymbolModifier.PROTECTED
                                    && parsedModifier != ApexSymbolModifier.PRIVATE) {
                                otherModifiers.add(parsedModifier.getPreferredForm());
                            } else {
                                access = parsedModifier;
                            }
                        } catch (IllegalArgumentException e) {
                            LOG.warn("Unknown modifier found: " + modifierStr);
                        }
                    }
                }

                List<String> altModifiers;
                if (!ContainerUtil.isEmpty(altModifiers = altSymbol.getModifiers())) {
                    for (String modifierStr : altModifiers) {
                        try {
                            parsedModifier = ApexSymbolModifier.valueOf(modifierStr.toUpperCase());
                            if (parsedModifier != ApexSymbolModifier.GLOBAL
                                    && parsedModifier != ApexSymbolModifier.PUBLIC
                                    && parsedModifier != ApexSymbolModifier.PROTECTED
                                    && parsedModifier != ApexSymbolModifier.PRIVATE) {
                                otherModifiers.add(parsedModifier.getPreferredForm());
                            } else {
                                // When both sides name an access level and they differ, the
                                // overlay's level wins after a warning.
                                if (access != null
                                        && access != parsedModifier) {
                                    LOG.warn("Different visibility reported by Tooling API and ApexClassIdentifier"
                                            + " for " + dstSymbol.getName() + ": " + access.getPreferredForm()
                                            + " != " + parsedModifier.getPreferredForm());
                                }
                                access = parsedModifier;
                            }
                            // Unlike the first loop, this one also adds the overlay's access
                            // keyword to the other modifiers.
                            otherModifiers.add(parsedModifier.getPreferredForm());
                        } catch (IllegalArgumentException e) {
                            LOG.warn("Unknown modifier found: " + modifierStr);
                        }
                    }
                }

                // Example: original modifiers public and some known non-access modifier X, with
                // overlay X, rebuild as the public form then X. The LinkedHashSet keeps one X, in
                // first-seen order.
                modifiers.clear();
                ContainerUtil.addIfNotNull(modifiers, access != null ? access.getPreferredForm() : null);
                ContainerUtil.addAllNotNull(modifiers, otherModifiers);
            }

            List<String> references;
            (references = newSymbol.getReferences()).clear();
            references.addAll(altSymbol.getReferences());

            // Visibility fields below are copied only when both symbols carry them and the
            // overlay's value is non-null.
            if (altSymbol.getLocation() != null) {
                newSymbol.setLocation(altSymbol.getLocation());
            }

            if (newSymbol instanceof VisibilitySymbol
                    && altSymbol instanceof VisibilitySymbol) {
                VisibilitySymbol newVisibleSymbol = (VisibilitySymbol)newSymbol;
                VisibilitySymbol altVisibleSymbol = (VisibilitySymbol)altSymbol;

                SymbolVisibility visibility;
                if ((visibility = altVisibleSymbol.getVisibility()) != null) {
                    newVisibleSymbol.setVisibility(visibility);
                }

                SymbolVisibility getterVisibility;
                if ((getterVisibility = altVisibleSymbol.getGetterVisibility()) != null) {
                    newVisibleSymbol.setGetterVisibility(getterVisibility);
                }

                SymbolVisibility setterVisibility;
                if ((setterVisibility = altVisibleSymbol.getSetterVisibility()) != null) {
                    newVisibleSymbol.setSetterVisibility(setterVisibility);
                }
            }

            if (newSymbol instanceof Constructor
                    && altSymbol instanceof Constructor) {
                Constructor newConstructor = (Constructor)newSymbol;
                Constructor altConstructor = (Constructor)altSymbol;
                List<Parameter> altParameters;
                // Only when the overlay lists parameters: one new parameter is built per existing
                // position, typed from the overlay at that index and named from the group's shared
                // names. The overlay needs at least as many parameters as the copy.
                if (!(altParameters = altConstructor.getParameters()).isEmpty()) {
                    List<Parameter> newParameters = new LinkedList<>();
                    List<Parameter> newSymbolParameters = newConstructor.getParameters();
                    int size = newSymbolParameters.size();
                    for (int i = 0; i < size; i++) {
                        Parameter altParameter = altParameters.get(i);
                        Parameter newParameter = new Parameter();
                        newParameter.setType(altParameter.getType());
                        newParameter.setName(preferredParameterNames[i]); // Preserve internal consistency
                        newParameters.add(newParameter);
                    }

                    newSymbolParameters.clear();
                    newSymbolParameters.addAll(newParameters);
                }
            }

            if (newSymbol instanceof Method
                    && altSymbol instanceof Method) {
                Method newMethod = (Method)newSymbol;
                Method altMethod = (Method)altSymbol;

                String returnType;
                // An empty overlay return type keeps the original's.
                if (StringUtil.isNotEmpty(returnType = altMethod.getReturnType())) {
                    newMethod.setReturnType(returnType);
                }
            }

            newSymbols.add(newSymbol);
        }

        return newSymbols;
    }

    /**
     * Scans constructors only, so a group of properties or methods yields null, which is safe to
     * pass because only the constructor branch reads it. The first constructor fixes the array
     * length, and a different count in a later one throws IllegalStateException.
     */
    private static <T extends Symbol> String[] getCommonParameterNames(Collection<T> symbols) {
        String[] preferredParameterNames = null;
        for (Symbol dstSymbol : symbols) {
            List<Parameter> parameters;
            int size;
            String parameterName;
            Constructor dstConstructor;
            if (dstSymbol instanceof Constructor) {
                size = (parameters = (dstConstructor = (Constructor)dstSymbol).getParameters()).size();
                if (parameters != null) {
                    if (preferredParameterNames == null) {
                        preferredParameterNames = new String[size];
                    } else if (size != preferredParameterNames.length) {
                        throw new IllegalStateException("Methods that should have the same signature have different numbers"
                                + " of parameters (" + size + " != " + preferredParameterNames.length + ")");
                    }

                    for (int i = 0; i < size; i++) {
                        parameterName = parameters.get(i).getName();
                        // The first name seen at a position is kept while later names match it
                        // ignoring case. Names amount then Amount keep amount, but a then b at
                        // index 0 become param1.
                        if (preferredParameterNames[i] == null) {
                            preferredParameterNames[i] = parameterName;
                        } else if (!preferredParameterNames[i].equalsIgnoreCase(parameterName)) {
                            preferredParameterNames[i] = "param" + (i + 1);
                        }
                    }
                }
            }
        }
        return preferredParameterNames;
    }

    /**
     * Deep copy by a Gson JSON round trip into the source's runtime class, so editing the copy's
     * lists never reaches the original. Only the state Gson serializes survives the copy.
     */
    private static <T extends Symbol> T duplicate(T src) {
        Gson gson;
        String json = (gson = new Gson()).toJson(src);
        return (T) gson.fromJson(json, src.getClass());
    }

    /**
     * Tables without an overlay class are kept unchanged, so the list keeps its length and order.
     */
    private List<SymbolTable> apply(ApexClass ac, List<SymbolTable> srcSymbolTables) {
        List<SymbolTable> newSymbolTables = new LinkedList<>();
        for (SymbolTable srcSymbolTable : srcSymbolTables) {
            SymbolTable dstSymbolTable;
            if ((dstSymbolTable = apply(ac, srcSymbolTable)) != null) {
                newSymbolTables.add(dstSymbolTable);
            } else {
                newSymbolTables.add(srcSymbolTable);
            }
        }
        return newSymbolTables;
    }
}
