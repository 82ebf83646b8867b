/*
 * Prints Java statements of the form addPropertyAdjustment(owner, field, type) that give concrete
 * types to physical, non-static fields of system namespace classes whose declared data type is the
 * generic object type, skipping SObject classes. A field's type is first taken from a same-named
 * constructor parameter of its class when those parameters agree on one non-object type. Field
 * names still unresolved build up in a set shared across the classes of one namespace. They are
 * then resolved over the first org connection by compiling anonymous Apex and reading the type out
 * of the compile error. Results go to standard output; failures and exceptions go to standard
 * error.
 */
package com.raldevo.intellij.ost.systemDeclaration.tool;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Development tool that prints property adjustments for the object-typed instance fields
 * of the system namespace classes.
 */
public final class FieldTypeExtractor {
    /**
     * Only static methods are exposed, so instantiation is blocked.
     */
    private FieldTypeExtractor() {

    }

    /**
     * Convenience entry point with verbose set to false.
     */
    public static void getFieldPropertyAdjustments(@NotNull final Project project) {
        getFieldPropertyAdjustments(project, false);
    }

    /**
     * Processes namespaces one at a time in enum declaration order; each namespace gets its own
     * pending field set and its own API lookup pass.
     */
    public static void getFieldPropertyAdjustments(@NotNull final Project project, boolean verbose) {
        for (final ApexSystemNamespace systemNamespace : ApexSystemNamespace.values()) {
            getFieldPropertyAdjustments(project, systemNamespace);
        }
    }

    /**
     * Single-namespace entry point with failure messages suppressed.
     */
    public static void getFieldPropertyAdjustments(@NotNull final Project project, @NotNull final ApexSystemNamespace systemNamespace) {
        getFieldPropertyAdjustments(project, systemNamespace, false);
    }

    public static void getFieldPropertyAdjustments(@NotNull final Project project, @NotNull final ApexSystemNamespace systemNamespace, boolean verbose) {
        // Full names of object-typed fields still needing a type; filled per class, pruned when a
        // constructor parameter supplies the type, then drained by the API lookup below.
        final Set<String> objectFieldNames = new HashSet<>();

        final ApexNamespace namespace = ApexNamespace.getInstance(project, systemNamespace.getPreferredForm());
        final List<? extends ApexDeclaration> declarations = namespace.getDescendantDeclarations();
        for (final ApexDeclaration declaration : declarations) {
            /* Gather up all of the class declarations */
            List<ApexClassDeclaration> classDeclarations = new LinkedList<>();
            // Gathers class declarations anywhere in each descendant declaration's subtree,
            // dropping nulls.
            ContainerUtil.addAllNotNull(classDeclarations, PsiTreeUtil.collectElementsOfType(declaration, ApexClassDeclaration.class));

            /* Exclude the sobjects classes */
            classDeclarations.removeIf(SObjectUtil::isSObjectType);

            /* Process each class declaration */
            for (ApexClassDeclaration classDeclaration : classDeclarations) {
                final Set<String> objectFieldNamesForClass = new HashSet<>();

                for (final ApexVariableDeclaration field : classDeclaration.getFieldVariableDeclarations()) {
                    /* Only consider physical fields - i.e. not an artificial node */
                    if (!field.isPhysical()) {
                        continue;
                    }

                    /* Only consider non-static fields */
                    if (field.hasModifier(ApexTypes.STATIC)) {
                        continue;
                    }

                    final ApexExpressionType expressionType = field.getExpressionType();
                    if (expressionType != null) {
                        final ApexDataType dataType = expressionType.getDataType();
                        if ((dataType != null) && (dataType == ApexDataType.OBJECT)) {
                            // Full names keep the owning type as a prefix, e.g. Owner.Inner.field,
                            // which later steps split at the last dot.
                            objectFieldNamesForClass.add(field.getFullName());
                        }
                    }
                }

                /* Only do further processing if the class has fields of object type */
                if (objectFieldNamesForClass.isEmpty()) {
                    continue;
                }

                /* Examine each of the given constructors; map parameter names to their non-object types */
                objectFieldNames.addAll(objectFieldNamesForClass);
                // Linked-set multimap: a parameter name seen in several constructors with the same
                // type keeps a single entry, while differing types give several, e.g. name ->
                // {String, Integer}.
                MultiMap<String, String> objectNamesToSimpleTypeNameMap = MultiMap.createLinkedSet();
                classDeclaration.getConstructorDeclarations().forEach(constructorDeclaration -> {
                    constructorDeclaration.getParameters().forEach(parameter -> {
                        final String name = parameter.getName();
                        final ApexExpressionType paraType = parameter.getExpressionType();
                        // Object-typed parameters say no more than the field itself, so only
                        // concrete types are recorded.
                        if (paraType.getDataType() != ApexDataType.OBJECT) {
                            objectNamesToSimpleTypeNameMap.putValue(name, paraType.toTypeName(null));
                        }
                    });
                });

                /* Match each field with a same-named constructor parameter that has a single type */
                for (String fieldName : objectFieldNamesForClass) {
                    final String simpleFieldName = StringUtil.substringAfterLast(fieldName, ".");
                    Collection<String> parameterTypes = objectNamesToSimpleTypeNameMap.get(simpleFieldName);
                    // Exactly one distinct type is required; an absent or ambiguous parameter name
                    // leaves the field pending for the API lookup.
                    if ((parameterTypes != null) && (parameterTypes.size() == 1)) {

                        final String parameterType = ContainerUtil.getFirstItem(parameterTypes);
                        // Removing it here keeps the API step from printing a second adjustment
                        // for the same field.
                        objectFieldNames.remove(fieldName);

                        // Captures the dotted name after the namespace's preferred prefix at a
                        // word boundary; e.g. with prefix N, the class name N.Foo.Bar yields group
                        // Foo.Bar, which the next statements turn into createFullNameKey(CONST,
                        // "Foo.Bar").
                        String regExpr = "\\b" + systemNamespace.getPreferredForm() + "\\.([\\w.]+)";
                        String systemNamespaceName = systemNamespace.name();

                        final String classNameDeclaration = classDeclaration.getFullName().replaceFirst(regExpr, "createFullNameKey(" + systemNamespaceName + ", \"$1\")");
                        final String parameterTypeDeclaration = getPropertyAdjustmentFieldType(parameterType, regExpr, systemNamespaceName);

                        System.out.println("addPropertyAdjustment(" + classNameDeclaration + ", \"" + simpleFieldName + "\", " + parameterTypeDeclaration + ");" );
                    }
                }
            }
        }

        /* Resolve the remaining field types from the compile error of an invalid assignment */
        try {
            // Uses the first configured connection and logs in if needed before issuing any
            // compile request.
            final Collection<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
            final RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
            final ForceComApiClient client = connection.config().getClient();
            client.loginIfNecessary();

            List<String> objectFieldNamesList = new ArrayList<>(objectFieldNames);
            // Natural string order keeps the printed output stable across runs.
            objectFieldNamesList.sort(null);
            for (String objectFieldName : objectFieldNamesList) {
                final String typeDeclaration = StringUtil.substringBeforeLast(objectFieldName, ".");
                final String simpleFieldName = StringUtil.substringAfterLast(objectFieldName, ".");

                // Compiles anonymous Apex that declares a variable of the owner type and assigns a
                // new Account to the field; a concretely typed field rejects this with an error
                // naming its type, e.g. "Illegal assignment from Account to Foo" yields Foo.
                final String compileProblem = client.getApexApi().executeAnonymous(typeDeclaration + " foo;\n" + "foo." + simpleFieldName + " = new Account();\n", null, null, null, null, null, null, null).getCompileProblem();
                if (StringUtil.isNotEmpty(compileProblem) && compileProblem.startsWith("Illegal assignment from Account to ")) {
                    final String fieldType = StringUtil.substringAfter(compileProblem, "Illegal assignment from Account to ");

                    String regExpr = "\\b" + systemNamespace.getPreferredForm() + "\\.([\\w.]+)";
                    String systemNamespaceName = systemNamespace.name();

                    final String typeNameDeclaration = typeDeclaration.replaceFirst(regExpr, "createFullNameKey(" + systemNamespaceName + ", \"$1\")");
                    final String fieldTypeDeclaration = getPropertyAdjustmentFieldType(fieldType, regExpr, systemNamespaceName);

                    System.out.println("addPropertyAdjustment(" + typeNameDeclaration + ", \"" + simpleFieldName + "\", " + fieldTypeDeclaration + ");" );
                } else {
                    // Fields that accept an Account, or that fail with any other message, are
                    // reported only in verbose mode.
                    if (verbose) {
                        System.err.println("Failed to determine type for " + objectFieldName);
                    }
                }
            }

        } catch (Exception exception) {
            // Any exception, including a failed login, ends the whole lookup loop; adjustments
            // already printed stay printed.
            exception.printStackTrace(System.err);
        }
    }

    /**
     * Wraps the type in quotes so each pattern matches only a whole quoted name, then rewrites
     * containers before builtins, each replaceFirst acting once. E.g. Map<String, Integer> becomes
     * createMapName("String", "Integer"), then createMapName(STRING, "Integer"), then
     * createMapName(STRING, INTEGER); a namespaced N.Foo becomes createFullName(CONST, "Foo").
     */
    private static @NotNull String getPropertyAdjustmentFieldType(@NotNull final String fieldType, @NotNull final String namespacePrefixExpression, @NotNull final String namespaceConstant) {
        return ("\"" + fieldType + "\"")
                .replaceFirst("\"List<(.*)>\"", "createListName(\"$1\")")
                .replaceFirst("\"Set<(.*)>\"", "createSetName(\"$1\")")
                .replaceFirst("\"Map<(.*),\\s*(.*)>\"", "createMapName(\"$1\", \"$2\")")
                .replaceFirst("\"" + namespacePrefixExpression + "\"", "createFullName(" + namespaceConstant + ", \"$1\")")
                .replaceFirst("\"Id\"", "ID")
                .replaceFirst("\"String\"", "STRING")
                .replaceFirst("\"Decimal\"", "DECIMAL")
                .replaceFirst("\"Double\"", "DOUBLE")
                .replaceFirst("\"Integer\"", "INTEGER")
                .replaceFirst("\"Boolean\"", "BOOLEAN")
                .replaceFirst("\"Datetime\"", "DATETIME")
                .replaceFirst("\"Date\"", "DATE")
                .replaceFirst("\"SObjectType\"", "SOBJECTTYPE")
                ;
    }
}
