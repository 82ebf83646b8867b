/*
 * Builds Tooling API ApexClass objects for the platform's system types from a JSON description and
 * returns them keyed by uppercase "namespace.name". Gson first fills publicDeclarations, a map
 * from namespace to class name to declaration. Each class is then turned into an ApexClass with a
 * global SymbolTable holding its constructors, methods and properties, with types corrected
 * through SystemDeclarationAdjustment lookups and TypeDeclarationGenerator. Entries from
 * MissingSystemDeclaration are added when no real declaration has the same key, and type
 * adjustments that name a parent move a class's symbol table into that parent as an inner class.
 * The nested declaration classes only carry the JSON shape that Gson reads.
 */
package com.raldevo.symtab;

import com.google.gson.Gson;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are created only by Gson inside fromJsonAsApexClasses; the rest of the class is static
 * helpers and the JSON shape types.
 */
public class SystemDeclarations {
    static final Logger LOG = Logger.getInstance(SystemDeclarations.class);
    /**
     * Outer key is the namespace as written in the JSON, inner key the class name; both are
     * normalized later, not here. Gson leaves it null if the JSON has no publicDeclarations
     * member.
     */
    private Map<String, Map<String, SystemClassDeclaration>> publicDeclarations;

    public Map<String, Map<String, SystemClassDeclaration>> getPublicDeclarations() {
        return publicDeclarations;
    }

    /**
     * Runs in three stages: parse the JSON, convert every class in one counted activity with one
     * step per class, then merge missing declarations and nest inner types. The returned
     * collection is the values of the multimap, so a class nested under a parent is no longer
     * returned on its own.
     */
    public static Collection<? extends ApexClass> fromJsonAsApexClasses(final String json) {
        final MultiMap<String, ApexClass> apexClassesByName = new LinkedSetBasedMultiMap<String, ApexClass>();
        // One generator is shared by all classes and parameters so every type name is adjusted the
        // same way.
        final TypeDeclarationGenerator typeDeclarationGenerator = new TypeDeclarationGenerator();
        // The parse runs as its own LOAD_SYSTEM_CLASSES activity before the class count is known;
        // the count is needed for the second activity.
        final SystemDeclarations systemDeclarations = OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_SYSTEM_CLASSES,
                new Computable<SystemDeclarations>() {
                    @Override
                    public SystemDeclarations compute() {
                        return new Gson().fromJson(json, SystemDeclarations.class);
                    }
                }
        );
        final Map<String, Map<String, SystemClassDeclaration>> publicDeclarations = systemDeclarations.getPublicDeclarations();
        // Total number of classes over all namespaces, for example 3 in one namespace and 4 in
        // another give 7; it is passed as the step count for the conversion activity.
        int numChildren = 0;
        for (Map<String, SystemClassDeclaration> classesByName : publicDeclarations.values()) {
            numChildren += classesByName.size();
        }
        OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_SYSTEM_CLASSES, numChildren,
                new Computable<Void>() {
                    @Override
                    public Void compute() {
                        for (Map.Entry<String, Map<String, SystemClassDeclaration>> entry : publicDeclarations.entrySet()) {
                            // The namespace is normalized once per namespace and then used for the
                            // class name, every parameter type and the full name of each class in
                            // it.
                            final String namespace = ApexSystemNamespace.getPreferredForm(entry.getKey());
                            final Map<String, SystemClassDeclaration> classesByName = entry.getValue();
                            for (final Map.Entry<String, SystemClassDeclaration> classEntry : classesByName.entrySet()) {
                                // The class name itself goes through adjustType, so the id, the
                                // adjustment lookups and the final map key all use the adjusted
                                // name.
                                final String className = typeDeclarationGenerator.adjustType(namespace, classEntry.getKey());
                                OfflineSymbolTable.runActivityStep(className,
                                        new Computable<Void>() {
                                            @Override
                                            public Void compute() {
                                                final SystemClassDeclaration classDeclaration = classEntry.getValue();
                                                // create the class
                                                final ApexClass apexClass = new ApexClass();

                                                // create the symbol table
                                                final SymbolTable symbolTable = new SymbolTable();
                                                // The symbol table and its table declaration are
                                                // attached before filling so later steps can read
                                                // the namespace and name back from the symbol table.
                                                apexClass.setSymbolTable(symbolTable);

                                                // create the table declaration
                                                final VisibilitySymbol tableDeclaration = new com.sforce.soap.tooling.VisibilitySymbol();
                                                symbolTable.setTableDeclaration(tableDeclaration);

                                                // This "namespace__name" form is the id, the full
                                                // name and the key for every
                                                // SystemDeclarationAdjustment lookup below, so
                                                // adjustments must be keyed the same way.
                                                final String fullName = namespace + "__" + className;
                                                apexClass.setId(fullName);
                                                apexClass.setFullName(fullName);
                                                apexClass.setNamespacePrefix(namespace);
                                                apexClass.setName(className);
                                                symbolTable.setNamespace(namespace);
                                                symbolTable.setName(className);
                                                tableDeclaration.setVisibility(com.sforce.soap.tooling.SymbolVisibility.GLOBAL);

                                                // A class whose name ends with the exception type's
                                                // preferred form, ignoring case, but is not that
                                                // type itself gets the exception type as parent
                                                // class; the type itself keeps no parent.
                                                if (!StringUtil.equalsIgnoreCase(className, ApexDataType.EXCEPTION.getPreferredForm())
                                                        && StringUtil.endsWithIgnoreCase(className, ApexDataType.EXCEPTION.getPreferredForm())) {
                                                    symbolTable.setParentClass(ApexDataType.EXCEPTION.getFullPreferredForm());
                                                }

                                                // set the constructors
                                                final SystemConstructorDeclaration[] constructors = classDeclaration.getConstructors();
                                                // Gson leaves absent arrays null, so each array from
                                                // the JSON is checked before use; a class with no
                                                // constructors gets an empty constructor list.
                                                if (constructors != null) {
                                                    for (SystemConstructorDeclaration constructorDeclaration : constructors) {
                                                        final com.sforce.soap.tooling.Constructor constructor = new com.sforce.soap.tooling.Constructor();
                                                        constructor.setVisibility(com.sforce.soap.tooling.SymbolVisibility.GLOBAL);
                                                        constructor.setName(constructorDeclaration.getName());

                                                        final SystemParameter[] parameters = constructorDeclaration.getParameters();
                                                        if (parameters != null) {
                                                            for (SystemParameter sysParameter : parameters) {
                                                                final com.sforce.soap.tooling.Parameter parameter = new com.sforce.soap.tooling.Parameter();
                                                                // Constructor parameters get the same type
                                                                // adjustment and name sanitizing as method
                                                                // parameters, but no per-parameter adjustment
                                                                // lookup.
                                                                parameter.setType(typeDeclarationGenerator.adjustType(namespace, sysParameter.getType()));
                                                                parameter.setName(sanitizeName(sysParameter.getName()));
                                                                constructor.getParameters().add(parameter);
                                                            }
                                                        }

                                                        symbolTable.getConstructors().add(constructor);
                                                    }
                                                }

                                                // These four flags record whether the method list
                                                // matches the shape of an enum: equals with one
                                                // parameter, hashCode and values with none, and
                                                // nothing else.
                                                boolean isEnumEqualsMethod = false;
                                                boolean isEnumHashCodeMethod = false;
                                                boolean isEnumValueMethod = false;
                                                boolean hasOtherMethods = false;

                                                // add the methods
                                                final SystemMethodDeclaration[] methods = classDeclaration.getMethods();
                                                if (methods != null) {
                                                    for (SystemMethodDeclaration methodDeclaration : methods) {

                                                        // set the return type
                                                        final com.sforce.soap.tooling.Method method = new Method();

                                                        // A method adjustment, when found, replaces the
                                                        // declared return type; otherwise the return type is
                                                        // stored as given in the JSON.
                                                        final SystemDeclarationAdjustment methodAdjustment =
                                                                SystemDeclarationAdjustment.getMethodAdjustment(fullName, methodDeclaration.getName());
                                                        method.setVisibility(com.sforce.soap.tooling.SymbolVisibility.GLOBAL);
                                                        method.setReturnType(methodAdjustment != null ? methodAdjustment.getDataType() : methodDeclaration.getReturnType());
                                                        method.setName(methodDeclaration.getName());

                                                        // Only the static modifier comes from the JSON; any
                                                        // other modifier is not set on methods here.
                                                        if (methodDeclaration.isStatic()) {
                                                            method.getModifiers().add(ApexSymbolModifier.STATIC.getPreferredForm());
                                                        }

                                                        // add the parameters
                                                        final SystemParameter[] parameters = methodDeclaration.getParameters();
                                                        if (parameters != null) {
                                                            for (SystemParameter sysParameter : parameters) {
                                                                final com.sforce.soap.tooling.Parameter parameter = new com.sforce.soap.tooling.Parameter();
                                                                // The type is first normalized by the shared
                                                                // generator, then possibly replaced by an adjustment
                                                                // in the steps below.
                                                                String adjustedParameterType = typeDeclarationGenerator.adjustType(namespace, sysParameter.getType());
                                                                String sanitizedParameterName = sanitizeName(sysParameter.getName());

                                                                // The lookup uses the sanitized name, so a parameter
                                                                // "Start Date" must be adjusted under "startDate".
                                                                final SystemDeclarationAdjustment parameterAdjustment = SystemDeclarationAdjustment.getParameterAdjustment(
                                                                        fullName, methodDeclaration.getName(), sanitizedParameterName
                                                                );
                                                                if (parameterAdjustment != null) {
                                                                    // The comparison ignores case, so an adjustment that
                                                                    // differs only in case is treated as already correct
                                                                    // and only logged at info level.
                                                                    if (!StringUtil.equalsIgnoreCase(adjustedParameterType, parameterAdjustment.getDataType())) {
                                                                        if (LOG.isDebugEnabled()) {
                                                                            LOG.debug("Adjusting type of parameter " + fullName + "." + methodDeclaration.getName()
                                                                                    + "." + sanitizedParameterName + " from " + adjustedParameterType + " to " +
                                                                                    parameterAdjustment.getDataType() + ".");
                                                                        }

                                                                        adjustedParameterType = parameterAdjustment.getDataType();
                                                                    } else {
                                                                        LOG.info("Ignoring type adjustment for parameter " + fullName + "." + methodDeclaration.getName()
                                                                                + "." + sanitizedParameterName
                                                                                + "; adjusted type " + adjustedParameterType + " is already correct.");
                                                                    }
                                                                } else if (StringUtil.equals("APEX_OBJECT", adjustedParameterType)) {
                                                                    // Without an adjustment, the literal type
                                                                    // APEX_OBJECT (case-sensitive match) would otherwise
                                                                    // reach the symbol table, so it is replaced by the
                                                                    // object type's preferred form.
                                                                    LOG.warn("Failed to find an adjustment for APEX_OBJECT typed parameter " + fullName + "."
                                                                            + methodDeclaration.getName() + "." + sanitizedParameterName + "; using Object.");

                                                                    adjustedParameterType = ApexDataType.OBJECT.getPreferredForm();
                                                                }
                                                                parameter.setType(adjustedParameterType);
                                                                parameter.setName(sanitizedParameterName);

                                                                method.getParameters().add(parameter);
                                                            }
                                                        }


                                                        // equals counts toward the enum shape only with
                                                        // exactly one parameter; an equals with another
                                                        // arity falls to the final branch and marks
                                                        // hasOtherMethods.
                                                        if (method.getName().equalsIgnoreCase("equals") && parameters != null && parameters.length == 1) {
                                                            isEnumEqualsMethod = true;
                                                        } else if (method.getName().equalsIgnoreCase("hashCode") && (parameters == null || parameters.length == 0)) {
                                                            isEnumHashCodeMethod = true;
                                                        } else if (method.getName().equalsIgnoreCase("values") && (parameters == null || parameters.length == 0)) {
                                                            // For list key form L, namespace System and class
                                                            // Foo, expectedStart is "L<SYSTEM." and expectedEnd
                                                            // is ".FOO>", so a return type "L<System.Foo>"
                                                            // matches because both checks may use the same dot.
                                                            // A later values method overwrites this flag rather
                                                            // than adding to it.
                                                            final String actualReturnType = method.getReturnType().toUpperCase();
                                                            final String expectedStart = (ApexDataType.LIST.getKeyForm() + "<" + symbolTable.getNamespace() + ".").toUpperCase();
                                                            final String expectedEnd = new StringBuilder(".").append(symbolTable.getName()).append(">").toString().toUpperCase();
                                                            isEnumValueMethod = actualReturnType.startsWith(expectedStart) && actualReturnType.endsWith(expectedEnd);
                                                        } else {
                                                            hasOtherMethods = true;
                                                        }

                                                        symbolTable.getMethods().add(method);
                                                    }
                                                }

                                                // A type adjustment always wins over the enum guess;
                                                // with neither, the class is declared a plain class.
                                                final SystemDeclarationAdjustment typeAdjustment = SystemDeclarationAdjustment.getTypeAdjustment(fullName);
                                                if (typeAdjustment != null) {
                                                    symbolTable.setDeclarationType(typeAdjustment.getDeclarationType());
                                                } else if (isEnumEqualsMethod && isEnumHashCodeMethod && isEnumValueMethod && !hasOtherMethods) {
                                                    LOG.warn(apexClass.getFullName() + " looks like it should be an enum but isn't denoted as such.  Treating it as an enum.");
                                                    symbolTable.setDeclarationType(DeclarationType.ENUM);
                                                } else {
                                                    symbolTable.setDeclarationType(DeclarationType.CLASS);
                                                }

                                                // set the properties
                                                final SystemPropertyDeclaration[] properties = classDeclaration.getProperties();
                                                // Properties are handled after the declaration type
                                                // is set because enum properties are typed from it.
                                                if (properties != null) {
                                                    for (SystemPropertyDeclaration propertyDeclaration : properties) {
                                                        String propertyName = propertyDeclaration.getName();
                                                        final SystemDeclarationAdjustment propertyAdjustment = SystemDeclarationAdjustment.getPropertyAdjustment(fullName, propertyName);
                                                        final com.sforce.soap.tooling.VisibilitySymbol property = new com.sforce.soap.tooling.VisibilitySymbol();
                                                        property.setVisibility(com.sforce.soap.tooling.SymbolVisibility.GLOBAL);

                                                        // Adjustment modifiers are copied as their preferred
                                                        // forms; properties without an adjustment get no
                                                        // modifiers.
                                                        if (propertyAdjustment != null) {
                                                            final List<String> modifiers = property.getModifiers();
                                                            for (ApexSymbolModifier adjustmentModifier : propertyAdjustment.getModifiers()) {
                                                                modifiers.add(adjustmentModifier.getPreferredForm());
                                                            }
                                                        }

                                                        // enum values are typed as the enum itself
                                                        if (symbolTable.getDeclarationType() == DeclarationType.ENUM) {
                                                            property.setType(symbolTable.getName());
                                                        } else {
                                                            // The JSON gives no property types, so a non-enum
                                                            // property is the object type unless an adjustment
                                                            // supplies one; the accessor pass below may still
                                                            // refine it.
                                                            final String type = propertyAdjustment != null ? propertyAdjustment.getDataType() : ApexDataType.OBJECT.getPreferredForm();
                                                            property.setType(type);
                                                        }

                                                        property.setName(propertyName);
                                                        symbolTable.getProperties().add(property);
                                                    }
                                                }

                                                // add any property amendments
                                                Collection<SystemDeclarationAdjustment> amendments = SystemDeclarationAdjustment.getPropertyAmendments(fullName);
                                                // Amendments add properties the JSON lacks; each
                                                // takes its name from the amendment's full name and
                                                // its type and modifiers from the amendment.
                                                // Duplicate names are not checked.
                                                if (!ContainerUtil.isEmpty(amendments)) {
                                                    for (SystemDeclarationAdjustment amendment : amendments) {
                                                        final com.sforce.soap.tooling.VisibilitySymbol property = new com.sforce.soap.tooling.VisibilitySymbol();
                                                        property.setVisibility(com.sforce.soap.tooling.SymbolVisibility.GLOBAL);

                                                        final List<String> modifiers = property.getModifiers();
                                                        for (ApexSymbolModifier adjustmentModifier : amendment.getModifiers()) {
                                                            modifiers.add(adjustmentModifier.getPreferredForm());
                                                        }

                                                        property.setType(amendment.getDataType());
                                                        property.setName(amendment.getFullName());
                                                        symbolTable.getProperties().add(property);
                                                    }
                                                }

                                                // Object-typed properties borrow the return type from their accessor
                                                final List<VisibilitySymbol> properties1 = symbolTable.getProperties();
                                                final List<Method> methods1 = symbolTable.getMethods();
                                                // This pass runs after amendments are added, so
                                                // object-typed amendment properties are refined too;
                                                // it needs at least one property and one method.
                                                if (!ContainerUtil.isEmpty(properties1) && !ContainerUtil.isEmpty(methods1)) {
                                                    final Map<String, Method> propertyToAccessor = new HashMap<String, Method>();
                                                    for (Method method : methods1) {
                                                        final String methodName = method.getName();
                                                        final List<Parameter> params = method.getParameters();
                                                        final String returnType = method.getReturnType();
                                                        // Only parameterless get or is methods (any case)
                                                        // with a non-empty return type that is not void
                                                        // count as accessors.
                                                        if ((StringUtil.startsWithIgnoreCase(methodName, "get") || StringUtil.startsWithIgnoreCase(methodName, "is"))
                                                                && ContainerUtil.isEmpty(params)
                                                                && StringUtil.isNotEmpty(returnType)
                                                                && !StringUtil.equalsIgnoreCase(ApexDataType.VOID.getPreferredForm(), returnType))
                                                        {
                                                            // The prefix is stripped once and the rest
                                                            // uppercased, so getStatus and isStatus both map to
                                                            // STATUS; the later one in method order replaces the
                                                            // earlier one in the map.
                                                            propertyToAccessor.put(methodName.replaceFirst("(?i)^(?:get|is)", "").toUpperCase(), method);
                                                        }
                                                    }

                                                    if (!propertyToAccessor.isEmpty()) {
                                                        for (VisibilitySymbol property : properties1) {
                                                            final String propertyType = property.getType();
                                                            // Only properties still typed as the object type are
                                                            // changed; a type from an adjustment or an enum type
                                                            // is kept.
                                                            if (StringUtil.equalsIgnoreCase(propertyType, ApexDataType.OBJECT.getPreferredForm())) {
                                                                // Matching ignores case by uppercasing the property
                                                                // name, so property "status" takes the return type
                                                                // of getStatus.
                                                                final Method propertyAccessor = propertyToAccessor.get(property.getName().toUpperCase());
                                                                if (propertyAccessor != null) {
                                                                    property.setType(propertyAccessor.getReturnType());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // add the class
                                                final String key = (apexClass.getNamespacePrefix() + "." + apexClass.getName()).toUpperCase();
                                                // The key uses a dot and uppercase, for example
                                                // namespace System and class Foo give "SYSTEM.FOO",
                                                // unlike the "System__Foo" full name used for
                                                // adjustment lookups.
                                                apexClassesByName.putValue(key, apexClass);

                                                return null;
                                            }
                                        });
                            }
                        }

                        return null;
                    }
                }
        );

        // add the missing declarations
        final Collection<ApexClass> missingSystemClasses = MissingSystemDeclaration.getAll();
        // Missing declarations run after all JSON classes are in the map, so a real declaration
        // with the same key always wins and the missing one is only logged.
        for (ApexClass ac : missingSystemClasses) {
            final SystemDeclarationAdjustment typeAdjustment = SystemDeclarationAdjustment.getTypeAdjustment(ac.getFullName());
            if (typeAdjustment != null) {
                typeAdjustment.getFullName();
            }

            // The key is built the same way as for JSON classes so the containsKey check finds
            // matching entries.
            final String fullName = (ac.getNamespacePrefix() + "." + ac.getName()).toUpperCase();
            if (apexClassesByName.containsKey(fullName)) {
                LOG.warn("Skipping missing system declaration for " + fullName + " because a real system declaration is present.");
            } else {
                apexClassesByName.putValue(fullName, ac);
            }
        }

        // nest the necessary types
        Map<String, SystemDeclarationAdjustment> typeAdjustments = SystemDeclarationAdjustment.getAllTypeAdjustments();
        // Nesting needs every class from both sources in the map, which is why it runs last.
        for (Map.Entry<String, SystemDeclarationAdjustment> entry : typeAdjustments.entrySet()) {
            final SystemDeclarationAdjustment typeAdjustment = entry.getValue();
            final String parentName = typeAdjustment.getParentFullName();
            // Only type adjustments naming a parent take part; the rest only set the declaration
            // type during conversion.
            if (StringUtil.isNotEmpty(parentName)) {
                // Adjustment keys use the "__" form, so "System__Foo" becomes "SYSTEM.FOO" to
                // match the map keys.
                String fullName = entry.getKey().replace("__", ".").toUpperCase();
                Collection<ApexClass> children = apexClassesByName.get(fullName);
                // Nesting happens only when exactly one class has the child key and exactly one
                // has the parent key; if either is missing or duplicated, the child stays
                // top-level.
                if (children != null && children.size() == 1 ) {
                    Collection<ApexClass> parents = apexClassesByName.get(parentName.replace("__", ".").toUpperCase());
                    if (parents != null && parents.size() == 1) {
                        final ApexClass parent = ContainerUtil.getFirstItem(parents);
                        // The child's symbol table is added to the parent's inner classes and its
                        // key is removed, so it is returned only through the parent.
                        parent.getSymbolTable().getInnerClasses().add(ContainerUtil.getFirstItem(children).getSymbolTable());
                        apexClassesByName.remove(fullName);
                    }
                }
            }
        }

        // After all conversion and nesting, each type adjustment whose wasUsed returns false is
        // reported with a warning.
        for (SystemDeclarationAdjustment adjustment : typeAdjustments.values()) {
            if (!adjustment.wasUsed()) {
                LOG.warn("Unused adjustment for " + adjustment.getFullName());
            }
        }

        // A key can hold more than one ApexClass if duplicates were added, and all of them are
        // returned.
        return apexClassesByName.values();
    }

    /**
     * Turns a display name with whitespace into a camel-case identifier; a single word is returned
     * unchanged, for example "Name" stays "Name".
     */
    static String sanitizeName(String name) {
        String sanitizedName = name;
        // Splitting on single whitespace characters yields empty parts for repeated spaces; they
        // add nothing, so "a  b" becomes "aB".
        final String[] parts = name.split("\\s");
        if (parts != null && parts.length >= 2) {
            // For "Start Date" the parts are "Start" and "Date", giving "start" plus "Date", that
            // is "startDate".
            sanitizedName = StringUtil.decapitalize(parts[0].trim());
            for (int i = 1; i < parts.length; i++) { // camel-case it
                sanitizedName += StringUtil.capitalize(parts[i].trim());
            }
        }
        return sanitizedName;
    }

    /**
     * Gson fills the private fields by reflection; any of the three arrays is null when the JSON
     * omits it, which the conversion checks.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class SystemClassDeclaration {
        private SystemConstructorDeclaration[] constructors;
        private SystemMethodDeclaration[] methods;
        private SystemPropertyDeclaration[] properties;

        public SystemConstructorDeclaration[] getConstructors() {
            return constructors;
        }

        public SystemMethodDeclaration[] getMethods() {
            return methods;
        }

        public SystemPropertyDeclaration[] getProperties() {
            return properties;
        }
    }

    /**
     * The name is copied to the Tooling constructor as given; parameters may be null for a
     * constructor without any.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class SystemConstructorDeclaration {
        private String name;
        private SystemParameter[] parameters;

        public String getName() {
            return name;
        }

        public SystemParameter[] getParameters() {
            return parameters;
        }
    }

    /**
     * isStatic maps to a JSON member of the same name and adds the static modifier when true.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class SystemMethodDeclaration {
        private String[] argTypes;
        private boolean isStatic;
        private String name;
        private SystemParameter[] parameters;
        private String returnType;

        public String[] getArgTypes() {
            return argTypes;
        }

        public boolean isStatic() {
            return isStatic;
        }

        public String getName() {
            return name;
        }

        public SystemParameter[] getParameters() {
            return parameters;
        }

        public String getReturnType() {
            return returnType;
        }
    }

    /**
     * Parameter types go through adjustType and names through sanitizeName before use.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class SystemParameter {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Only the name comes from the JSON; types and modifiers come from the enum rule, adjustments
     * or matching accessors.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class SystemPropertyDeclaration {
        private String name;

        public String getName() {
            return name;
        }
    }

}
