/*
 * Turns a JSON description of built-in Apex system types into a collection of ApexClass objects,
 * each with a populated SymbolTable. Gson parses the JSON into the nested declaration classes.
 * Each class entry is then converted under OfflineSymbolTable activity wrappers, and the result is
 * patched through SystemDeclarationAdjustment lookups keyed by the class's "namespace__name" form.
 * Hand-written MissingSystemDeclaration types fill gaps, and adjusted types are moved inside their
 * parents as inner classes. Results are collected in a multimap keyed by the upper-cased
 * "NAMESPACE.NAME", so keys differing only in case share one bucket.
 */
package com.raldevo.symtab;

import com.google.gson.Gson;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances exist only as Gson targets: the top-level JSON object maps onto publicDeclarations.
 * fromJsonAsApexClasses is the only code here that builds one.
 */
public class SystemDeclarations {
    private static final Logger LOG = Logger.getInstance(SystemDeclarations.class);

    /**
     * Gson fills these private fields by matching JSON keys to field names, so renaming a field
     * changes the JSON format it accepts. The type string is raw and is passed through
     * TypeDeclarationGenerator.adjustType before use.
     */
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
     * A null or empty parameters array counts as a zero-argument constructor when deciding whether
     * a MAP type still needs a default constructor.
     */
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
     * The isStatic field is filled from a JSON key of the same name; when the key is absent it
     * stays false and no STATIC modifier is added. The returnType is used as given unless a method
     * adjustment replaces it.
     */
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
     * Only the name comes from JSON; the property's type is chosen later from an adjustment, from
     * the enum's own name, or from a matching accessor's return type.
     */
    public static class SystemPropertyDeclaration {
        private String name;

        public String getName() {
            return name;
        }
    }
    /**
     * Any of the three arrays may be absent from the JSON and so null; each is null-checked before
     * it is iterated.
     */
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
     * Keyed first by namespace as written in the JSON, then by class name as written. Both keys
     * are normalized only during conversion, not here.
     */
    private Map<String, Map<String, SystemClassDeclaration>> publicDeclarations;

    public Map<String, Map<String, SystemClassDeclaration>> getPublicDeclarations() {
        return publicDeclarations;
    }

    /**
     * Builds the result in several passes. First it parses and counts the classes, then converts
     * each class, then adds the missing declarations, then relocates inner classes, and last it
     * warns about unused adjustments. The later passes rely on the upper-cased "NAMESPACE.NAME"
     * keys that the conversion pass writes. Mutates the shared adjustment state only through its
     * lookups.
     */
    public static Collection<? extends ApexClass> fromJsonAsApexClasses(final String json) {
        MultiMap<String, ApexClass> apexClassesByName = new LinkedSetBasedMultiMap<String, ApexClass>();
        final TypeDeclarationGenerator typeDeclarationGenerator = new TypeDeclarationGenerator();
        // Parsing runs inside runActivity under LOAD_SYSTEM_CLASSES. A null result is handled
        // below rather than here.
        SystemDeclarations systemDeclarations = OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_SYSTEM_CLASSES, new Computable<SystemDeclarations>() {
            @Override
            public SystemDeclarations compute() {
                Gson gson = new Gson();
                return gson.fromJson(json, SystemDeclarations.class);
            }
        });
        int numSystemClasses = 0;
        // If parsing yields null, an empty map is used. The conversion loops then do nothing, and
        // only missing declarations can reach the result.
        final Map<String, Map<String, SystemClassDeclaration>> publicDeclarations = systemDeclarations != null ? systemDeclarations.getPublicDeclarations() : Collections.<String, Map<String, SystemClassDeclaration>>emptyMap();
        for (Map<String, SystemClassDeclaration> classDeclarationsByName : publicDeclarations.values()) {
            numSystemClasses += classDeclarationsByName.size();
        }
        // The class total summed above is handed to this second activity, and each class is then
        // converted inside its own runActivityStep named after the adjusted class name.
        OfflineSymbolTable.runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_SYSTEM_CLASSES, numSystemClasses, new Computable<Void>() {
            @Override
            public Void compute() {
                for (Map.Entry<String, Map<String, SystemClassDeclaration>> namespaceEntry : publicDeclarations.entrySet()) {
                    // The namespace is normalized once per namespace entry. Every id, adjustment
                    // lookup and result key below uses this preferred form.
                    final String namespace = ApexSystemNamespace.getPreferredForm(namespaceEntry.getKey());
                    Map<String, SystemClassDeclaration> classDeclarationsByName = namespaceEntry.getValue();
                    for (Map.Entry<String, SystemClassDeclaration> classDeclarationEntry : classDeclarationsByName.entrySet()) {
                        final String className = typeDeclarationGenerator.adjustType(namespace, classDeclarationEntry.getKey());
                        OfflineSymbolTable.runActivityStep(className, new Computable<Void>() {
                            @Override
                            public Void compute() {
                                SystemClassDeclaration classDeclaration = classDeclarationEntry.getValue();
                                ApexClass apexClass = new ApexClass();
                                SymbolTable symbolTable = new SymbolTable();
                                apexClass.setSymbolTable(symbolTable);
                                VisibilitySymbol tableDeclaration = new VisibilitySymbol();
                                symbolTable.setTableDeclaration(tableDeclaration);
                                // fullName uses a double-underscore separator and is the key for
                                // every SystemDeclarationAdjustment lookup for this class. The
                                // result multimap uses a dot-separated, upper-cased key instead.
                                String fullName = namespace + "__" + className;
                                apexClass.setId(fullName);
                                apexClass.setFullName(fullName);
                                apexClass.setNamespacePrefix(namespace);
                                apexClass.setName(className);
                                symbolTable.setNamespace(namespace);
                                symbolTable.setName(className);
                                tableDeclaration.setVisibility(SymbolVisibility.GLOBAL);
                                // A name such as "FooException" gets Exception as its parent
                                // class, but Exception itself does not. The comparison ignores
                                // case.
                                if (!StringUtil.equalsIgnoreCase(className, ApexDataType.EXCEPTION.getPreferredForm()) && StringUtil.endsWithIgnoreCase(className, ApexDataType.EXCEPTION.getPreferredForm())) {
                                    symbolTable.setParentClass(ApexDataType.EXCEPTION.getFullPreferredForm());
                                }
                                boolean hasDefaultConstructor = false;
                                SystemConstructorDeclaration[] constructorDeclarations = classDeclaration.getConstructors();
                                if (constructorDeclarations != null) {
                                    for (SystemConstructorDeclaration constructorDeclaration : constructorDeclarations) {
                                        Constructor constructor = new Constructor();
                                        constructor.setVisibility(SymbolVisibility.GLOBAL);
                                        constructor.setName(constructorDeclaration.getName());
                                        SystemParameter[] formalParameters = constructorDeclaration.getParameters();
                                        // Once any declared constructor has no parameters, the
                                        // flag stays true for the rest of the loop.
                                        hasDefaultConstructor = hasDefaultConstructor || formalParameters == null || formalParameters.length == 0;
                                        if (formalParameters != null) {
                                            for (SystemParameter formalParameter : formalParameters) {
                                                Parameter parameter = new Parameter();
                                                parameter.setType(typeDeclarationGenerator.adjustType(namespace, formalParameter.getType()));
                                                // Parameter names may contain whitespace in the
                                                // JSON; sanitizeName joins the words into one
                                                // identifier. Types go through adjustType with the
                                                // class's namespace.
                                                parameter.setName(sanitizeName(formalParameter.getName()));
                                                constructor.getParameters().add(parameter);
                                            }
                                        }
                                        symbolTable.getConstructors().add(constructor);
                                    }
                                }
                                // MAP-like types get one parameterless constructor named after the
                                // class, but only when the declared constructors did not already
                                // supply one. This avoids a duplicate no-arg constructor.
                                if (ApexDataType.isInstance(className, ApexDataType.MAP) && !hasDefaultConstructor) {
                                    Constructor defaultConstructor = new Constructor();
                                    defaultConstructor.setVisibility(SymbolVisibility.GLOBAL);
                                    defaultConstructor.setName(className);
                                    symbolTable.getConstructors().add(defaultConstructor);
                                }
                                boolean hasEquals = false;
                                boolean hasHashCode = false;
                                boolean hasValues = false;
                                boolean hasOtherMethod = false;
                                SystemMethodDeclaration[] methodDeclarations = classDeclaration.getMethods();
                                if (methodDeclarations != null) {
                                    for (SystemMethodDeclaration methodDeclaration : methodDeclarations) {
                                        Method method = new Method();
                                        // A method adjustment replaces only the return type. Name,
                                        // static flag and parameters still come from the
                                        // declaration.
                                        SystemDeclarationAdjustment methodAdjustment = SystemDeclarationAdjustment.getMethodAdjustment(fullName, methodDeclaration.getName());
                                        method.setVisibility(SymbolVisibility.GLOBAL);
                                        String returnType = methodAdjustment != null ? methodAdjustment.getDataType() : methodDeclaration.getReturnType();
                                        method.setReturnType(returnType);
                                        method.setName(methodDeclaration.getName());
                                        if (methodDeclaration.isStatic()) {
                                            method.getModifiers().add(ApexSymbolModifier.STATIC.getPreferredForm());
                                        }
                                        SystemParameter[] formalParameters = methodDeclaration.getParameters();
                                        if (formalParameters != null) {
                                            for (SystemParameter formalParameter : formalParameters) {
                                                Parameter parameter = new Parameter();
                                                String parameterType = typeDeclarationGenerator.adjustType(namespace, formalParameter.getType());
                                                String parameterName = sanitizeName(formalParameter.getName());
                                                SystemDeclarationAdjustment parameterAdjustment = SystemDeclarationAdjustment.getParameterAdjustment(fullName, methodDeclaration.getName(), parameterName);
                                                // Three cases apply. A parameter adjustment that
                                                // differs from the adjusted type wins, with a debug
                                                // log. One that matches is ignored, with an info
                                                // log. With no adjustment, the literal type
                                                // "APEX_OBJECT" falls back to Object with a warning.
                                                // The lookup uses the sanitized parameter name, so
                                                // adjustments must be keyed by that form.
                                                if (parameterAdjustment != null) {
                                                    if (!StringUtil.equalsIgnoreCase(parameterType, parameterAdjustment.getDataType())) {
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("Adjusting type of parameter " + fullName + "." + methodDeclaration.getName() + "." + parameterName +  " from " + parameterType + " to " + parameterAdjustment.getDataType() + ".");
                                                        }
                                                        parameterType = parameterAdjustment.getDataType();
                                                    } else {
                                                        LOG.info("Ignoring type adjustment for parameter " + fullName + "." + methodDeclaration.getName() + "." + parameterName +  "; adjusted type " + parameterType + " is already correct.");
                                                    }
                                                } else if (StringUtil.equals("APEX_OBJECT", parameterType)) {
                                                    LOG.warn("Failed to find an adjustment for APEX_OBJECT typed parameter " + fullName + "." + methodDeclaration.getName() + "." + parameterName + "; using Object.");
                                                    parameterType = ApexDataType.OBJECT.getPreferredForm();
                                                }
                                                parameter.setType(parameterType);
                                                parameter.setName(parameterName);
                                                method.getParameters().add(parameter);
                                            }
                                        }
                                        // Track the method shape so undeclared enums can be recognized
                                        if (method.getName().equalsIgnoreCase("equals") && formalParameters != null && formalParameters.length == 1) {
                                            // Counts only equals with exactly one parameter. An
                                            // equals with any other arity falls into the
                                            // other-method branch and rules out the enum guess.
                                            hasEquals = true;
                                        } else if (method.getName().equalsIgnoreCase("hashCode") && (formalParameters == null || formalParameters.length == 0)) {
                                            hasHashCode = true;
                                        } else if (method.getName().equalsIgnoreCase("values") && (formalParameters == null || formalParameters.length == 0)) {
                                            // A values() method counts only if it returns a list
                                            // of this type. For namespace "Ns" and class "Color",
                                            // the upper-cased return type must start with the LIST
                                            // key form followed by "<NS." and end with ".COLOR>".
                                            // The return type may already have been replaced by a
                                            // method adjustment.
                                            String actualReturnType = method.getReturnType().toUpperCase();
                                            String expectedReturnTypeStart = (ApexDataType.LIST.getKeyForm() + "<" + symbolTable.getNamespace() + ".").toUpperCase();
                                            String expectedReturnTypeEnd = ("." + symbolTable.getName() + ">").toUpperCase();
                                            hasValues = actualReturnType.startsWith(expectedReturnTypeStart) && actualReturnType.endsWith(expectedReturnTypeEnd);
                                        } else {
                                            hasOtherMethod = true;
                                        }
                                        symbolTable.getMethods().add(method);
                                    }
                                }
                                // An explicit type adjustment always decides the declaration type.
                                // Otherwise the enum guess needs all three flags set and no other
                                // method, and everything else becomes CLASS. This must run before
                                // the property loop, which reads the declaration type.
                                SystemDeclarationAdjustment typeAdjustment = SystemDeclarationAdjustment.getTypeAdjustment(fullName);
                                if (typeAdjustment != null) {
                                    symbolTable.setDeclarationType(typeAdjustment.getDeclarationType());
                                } else if (hasEquals && hasHashCode && hasValues && !hasOtherMethod) {
                                    LOG.warn(apexClass.getFullName() + " looks like it should be an enum but isn't denoted as such.  Treating it as an enum.");
                                    symbolTable.setDeclarationType(DeclarationType.ENUM);
                                } else {
                                    symbolTable.setDeclarationType(DeclarationType.CLASS);
                                }
                                // The inheritance adjustment's declaration type picks the slot. A
                                // CLASS base replaces any parent set by the Exception rule above,
                                // and any other kind is appended as an interface.
                                SystemDeclarationAdjustment typeInheritanceAdjustment = SystemDeclarationAdjustment.getTypeInheritanceAdjustment(fullName);
                                if (typeInheritanceAdjustment != null) {
                                    String baseTypeFullName = typeInheritanceAdjustment.getParentFullName();
                                    DeclarationType baseDeclarationType = typeInheritanceAdjustment.getDeclarationType();
                                    if (baseDeclarationType == DeclarationType.CLASS) {
                                        symbolTable.setParentClass(baseTypeFullName);
                                    } else {
                                        symbolTable.getInterfaces().add(baseTypeFullName);
                                    }
                                }
                                // Amended constructors come entirely from the adjustment. Their
                                // (type, name) pairs skip adjustType and sanitizeName, so they
                                // must already be in final form.
                                Collection<SystemDeclarationAdjustment> constructorAmendments = SystemDeclarationAdjustment.getConstructorAmendments(fullName);
                                if (!ContainerUtil.isEmpty(constructorAmendments)) {
                                    for (SystemDeclarationAdjustment constructorAmendment : constructorAmendments) {
                                        Constructor constructor = new Constructor();
                                        constructor.setVisibility(SymbolVisibility.GLOBAL);
                                        String constructorName = constructorAmendment.getFullName();
                                        constructor.setName(constructorName);
                                        for (Pair<String, String> parameter : constructorAmendment.getParameters()) {
                                            Parameter constructorParameter = new Parameter();
                                            constructorParameter.setType(parameter.getFirst());
                                            constructorParameter.setName(parameter.getSecond());
                                            constructor.getParameters().add(constructorParameter);
                                        }
                                        symbolTable.getConstructors().add(constructor);
                                    }
                                }
                                // Amended methods are added after the declared ones and are not
                                // counted by the enum check above. They still take part in the
                                // accessor matching below.
                                Collection<SystemDeclarationAdjustment> methodAmendments = SystemDeclarationAdjustment.getMethodAmendments(fullName);
                                if (!ContainerUtil.isEmpty(methodAmendments)) {
                                    for (SystemDeclarationAdjustment methodAmendment : methodAmendments) {
                                        Method method = new Method();
                                        method.setVisibility(SymbolVisibility.GLOBAL);
                                        List<String> methodModifiers = method.getModifiers();
                                        for (ApexSymbolModifier modifier : methodAmendment.getModifiers()) {
                                            methodModifiers.add(modifier.getPreferredForm());
                                        }
                                        String methodReturnType = methodAmendment.getDataType();
                                        method.setReturnType(methodReturnType);
                                        String methodName = methodAmendment.getFullName();
                                        method.setName(methodName);
                                        for (Pair<String, String> parameter : methodAmendment.getParameters()) {
                                            Parameter methodParameter = new Parameter();
                                            methodParameter.setType(parameter.getFirst());
                                            methodParameter.setName(parameter.getSecond());
                                            method.getParameters().add(methodParameter);
                                        }
                                        symbolTable.getMethods().add(method);
                                    }
                                }
                                SystemPropertyDeclaration[] propertyDeclarations = classDeclaration.getProperties();
                                if (propertyDeclarations != null) {
                                    for (SystemPropertyDeclaration propertyDeclaration : propertyDeclarations) {
                                        String propertyName = propertyDeclaration.getName();
                                        // A property adjustment contributes modifiers and, for
                                        // non-enums, the type. Without one, a non-enum property is
                                        // typed Object and may be retyped later from an accessor.
                                        SystemDeclarationAdjustment propertyAdjustment = SystemDeclarationAdjustment.getPropertyAdjustment(fullName, propertyName);
                                        VisibilitySymbol property = new VisibilitySymbol();
                                        property.setVisibility(SymbolVisibility.GLOBAL);
                                        if (propertyAdjustment != null) {
                                            List<String> propertyModifiers = property.getModifiers();
                                            for (ApexSymbolModifier modifier : propertyAdjustment.getModifiers()) {
                                                propertyModifiers.add(modifier.getPreferredForm());
                                            }
                                        }
                                        // Enum constants are typed as the enum itself, whatever a
                                        // property adjustment says about the type.
                                        if (symbolTable.getDeclarationType() == DeclarationType.ENUM) {
                                            property.setType(symbolTable.getName());
                                        } else {
                                            String propertyType = propertyAdjustment != null ? propertyAdjustment.getDataType() : ApexDataType.OBJECT.getPreferredForm();
                                            property.setType(propertyType);
                                        }
                                        property.setName(propertyName);
                                        symbolTable.getProperties().add(property);
                                    }
                                }
                                Collection<SystemDeclarationAdjustment> propertyAmendments = SystemDeclarationAdjustment.getPropertyAmendments(fullName);
                                if (!ContainerUtil.isEmpty(propertyAmendments)) {
                                    for (SystemDeclarationAdjustment propertyAmendment : propertyAmendments) {
                                        VisibilitySymbol property = new VisibilitySymbol();
                                        property.setVisibility(SymbolVisibility.GLOBAL);
                                        List<String> propertyModifiers = property.getModifiers();
                                        for (ApexSymbolModifier modifier : propertyAmendment.getModifiers()) {
                                            propertyModifiers.add(modifier.getPreferredForm());
                                        }
                                        String propertyType = propertyAmendment.getDataType();
                                        property.setType(propertyType);
                                        String propertyName = propertyAmendment.getFullName();
                                        property.setName(propertyName);
                                        symbolTable.getProperties().add(property);
                                    }
                                }
                                // Use matching getter/is accessors to correct property names and untyped property types
                                List<VisibilitySymbol> properties = symbolTable.getProperties();
                                if (!ContainerUtil.isEmpty(properties)) {
                                    List<Method> methods = symbolTable.getMethods();
                                    if (!ContainerUtil.isEmpty(methods)) {
                                        // Maps an upper-cased property name to a zero-argument,
                                        // non-void accessor whose name starts with get or is,
                                        // ignoring case. When two methods map to the same name,
                                        // the later one in the method list wins.
                                        Map<String, Method> accessorMethodsByPropertyName = new HashMap<String, Method>();
                                        for (Method method : methods) {
                                            String methodName = method.getName();
                                            List<Parameter> methodParameters = method.getParameters();
                                            String methodReturnType = method.getReturnType();
                                            if ((StringUtil.startsWithIgnoreCase(methodName, "get") || StringUtil.startsWithIgnoreCase(methodName, "is")) && ContainerUtil.isEmpty(methodParameters) && StringUtil.isNotEmpty(methodReturnType)  && !StringUtil.equalsIgnoreCase(ApexDataType.VOID.getPreferredForm(), methodReturnType)) {
                                                String propertyName = StringUtil.getPropertyName(methodName);
                                                accessorMethodsByPropertyName.put(propertyName.toUpperCase(), method);
                                            }
                                        }
                                        if (!accessorMethodsByPropertyName.isEmpty()) {
                                            for (VisibilitySymbol property : properties) {
                                                String propertyType = property.getType();
                                                String propertyName = property.getName();
                                                // A match renames the property to the
                                                // accessor-derived spelling, which fixes its case.
                                                // An Object-typed property also takes the accessor's
                                                // return type; properties with any other type keep
                                                // it.
                                                Method accessorMethod = accessorMethodsByPropertyName.get(propertyName.toUpperCase());
                                                if (accessorMethod != null) {
                                                    String correctedPropertyName = StringUtil.getPropertyName(accessorMethod.getName());
                                                    property.setName(correctedPropertyName);
                                                    if (StringUtil.equalsIgnoreCase(ApexDataType.OBJECT.getPreferredForm(), propertyType)) {
                                                        String correctedReturnType = accessorMethod.getReturnType();
                                                        property.setType(correctedReturnType);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Keys are upper-cased so entries differing only in case share a
                                // bucket. The multimap keeps all of them, which later blocks the
                                // inner-class move that needs exactly one.
                                String classKey = (apexClass.getNamespacePrefix() + "." + apexClass.getName()).toUpperCase();
                                apexClassesByName.putValue(classKey, apexClass);
                                return null;
                            }
                        });
                    }
                }
                return null;
            }
        });
        // Missing declarations are added after all real ones, so a real declaration under the same
        // key always takes precedence and the missing one is dropped with a warning.
        for (ApexClass missingSystemDeclaration : MissingSystemDeclaration.getAll()) {
            SystemDeclarationAdjustment adjustment = SystemDeclarationAdjustment.getTypeAdjustment(missingSystemDeclaration.getFullName());
            if (adjustment != null) {
                adjustment.getFullName();
            }
            String classKey = (missingSystemDeclaration.getNamespacePrefix() + "." + missingSystemDeclaration.getName()).toUpperCase();
            if (apexClassesByName.containsKey(classKey)) {
                LOG.warn("Skipping missing system declaration for " + classKey + " because a real system declaration is present.");
            } else {
                apexClassesByName.putValue(classKey, missingSystemDeclaration);
            }
        }
        // Move types whose adjustment names a parent type into that parent as inner classes
        Map<String, SystemDeclarationAdjustment> adjustments = SystemDeclarationAdjustment.getAllTypeAdjustments();
        // Adjustment keys use the "__" form and are turned into result keys by replacing "__" with
        // "." and upper-casing, so "Ns__Inner" looks up "NS.INNER".
        for (Map.Entry<String, SystemDeclarationAdjustment> entry : adjustments.entrySet()) {
            SystemDeclarationAdjustment adjustment = entry.getValue();
            String parentFullName = adjustment.getParentFullName();
            if (StringUtil.isNotEmpty(parentFullName)) {
                String reportedFullName = entry.getKey();
                String reportedKey = reportedFullName.replace("__", ".").toUpperCase();
                Collection<ApexClass> apexClasses = apexClassesByName.get(reportedKey);
                // The move happens only when both the inner key and the parent key hold exactly
                // one class. Ambiguous or absent entries are left where they are.
                if (apexClasses != null && apexClasses.size() == 1) {
                    String parentKey = parentFullName.replace("__", ".").toUpperCase();
                    Collection<ApexClass> parentClasses = apexClassesByName.get(parentKey);
                    if (parentClasses != null && parentClasses.size() == 1) {
                        ApexClass parentClass = ContainerUtil.getFirstItem(parentClasses);
                        SymbolTable symbolTable = parentClass.getSymbolTable();
                        List<SymbolTable> innerClasses = symbolTable.getInnerClasses();
                        ApexClass innerClass = ContainerUtil.getFirstItem(apexClasses);
                        // The inner symbol table is added by reference. If the parent is later
                        // moved under another type too, it carries this inner class with it.
                        innerClasses.add(innerClass.getSymbolTable());
                        apexClassesByName.remove(reportedKey);
                    }
                }
            }
        }
        // Each type adjustment whose wasUsed reports false is logged as a warning; nothing else is
        // done with it.
        for (SystemDeclarationAdjustment adjustment : adjustments.values()) {
            if (!adjustment.wasUsed()) {
                LOG.warn("Unused adjustment for " + adjustment.getFullName());
            }
        }
        // Returns every class still in the multimap. That includes duplicates sharing a key, and
        // excludes classes that were moved into a parent.
        return apexClassesByName.values();
    }

    /**
     * Joins whitespace-separated words into one identifier: the first word is decapitalized and
     * each later word capitalized. For example, "Record Id" becomes "recordId". The name must be
     * non-null, since split is called on it directly.
     */
    private static String sanitizeName(String name) {
        String[] words = name.split("\\s");

        // A name with no whitespace splits into a single word, and so does an empty string; either
        // is returned unchanged.
        if (words == null || words.length < 2) {
            return name;
        }

        // Each word is trimmed before its case is changed, but empty words from consecutive
        // whitespace are still appended, and an empty word adds nothing.
        String sanitizedName = StringUtil.decapitalize(words[0].trim());

        for (int i = 1; i < words.length; i++) {
            sanitizedName += StringUtil.capitalize(words[i].trim());
        }

        return sanitizedName;
    }
}
