/*
 * Describes eleven global types of the SYSTEM namespace as Tooling API ApexClass objects. They are
 * six classes, one enum and four interfaces. The classes include an exception type, the Object
 * class with its overridable methods, and the Trigger class with its static context properties.
 * The interfaces are install and uninstall handlers together with their context interfaces. getAll
 * builds every entry with fresh fluent builders, ends each chain with getApexClass, and returns
 * all of them in one array. Some type names come from ApexDataType preferred forms and others from
 * string literals. A parameter or return type that points at another declared type does so by
 * namespace plus name.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.raldevo.intellij.ost.classBuilder.ConstructorBuilder;
import com.raldevo.intellij.ost.classBuilder.MethodBuilder;
import com.raldevo.intellij.ost.classBuilder.ParameterBuilder;
import com.raldevo.intellij.ost.classBuilder.PropertyBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

/**
 * No fields or state, so only the static getAll is used, from this package.
 * InstallHandler.onInstall and UninstallHandler.onUninstall take parameters typed by SYSTEM and
 * the strings InstallContext and UninstallContext. Those strings match the interfaces declared
 * just before each handler, so renaming either interface means changing the string too.
 * InstallContext.previousVersion names its SYSTEM return type Version the same way. The
 * AuraHandledException base is the string from EXCEPTION.getFullPreferredForm(), while the Page
 * and Object entry names use getPreferredForm().
 */
class SystemDeclarations {
    @NotNull
    static ApexClass[] getAll() {
        // ApplicationReadWriteMode has two constants. AuraHandledException has one constructor
        // taking a String message, plus seven methods. InstallContext has five methods and
        // UninstallContext has two. The Object entry has three methods marked VIRTUAL, so Apex
        // classes may override equals, hashCode and toString. Trigger has thirteen properties, all
        // STATIC so they are read as Trigger.isInsert and similar. Among them, new and old are
        // SObject lists, and newMap and oldMap are maps from ID to SObject. Page, Savepoint and
        // TrialTemplate get no members at all.
        return new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name(ApexDataType.PAGE.getPreferredForm())
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.ENUM)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("ApplicationReadWriteMode")
                        .enumConstants("DEFAULT", "READ_ONLY")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("AuraHandledException")
                        .baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm())
                        .constructors(
                                new ConstructorBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("message")
                                                .getParameter()
                                        ).getConstructor()
                        ).methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.EXCEPTION)
                                        .name("getCause")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.INTEGER)
                                        .name("getLineNumber")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.STRING)
                                        .name("getMessage")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.STRING)
                                        .name("getStackTraceString")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.STRING)
                                        .name("getTypeName")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("initCause")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.EXCEPTION)
                                                .name("cause")
                                                .getParameter()
                                        )
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setMessage")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("message")
                                                .getParameter()
                                        )
                                        .getMethod()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("InstallContext")
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.ID)
                                        .name("organizationId")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.ID)
                                        .name("installerId")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.BOOLEAN)
                                        .name("isUpgrade")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.BOOLEAN)
                                        .name("isPush")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexSystemNamespace.SYSTEM, "Version")
                                        .name("previousVersion")
                                        .getMethod()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("InstallHandler")
                        .methods(new MethodBuilder()
                                .visibility(SymbolVisibility.GLOBAL)
                                .returnType(ApexDataType.VOID)
                                .name("onInstall")
                                .parameters(new ParameterBuilder()
                                        .type(ApexSystemNamespace.SYSTEM, "InstallContext")
                                        .name("context")
                                        .getParameter()
                                )
                                .getMethod())
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name(ApexDataType.OBJECT.getPreferredForm())
                        .methods(new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.VIRTUAL)
                                        .returnType(ApexDataType.BOOLEAN)
                                        .name("equals")
                                        .parameters(
                                                new ParameterBuilder()
                                                        .type(ApexDataType.OBJECT)
                                                        .name("obj")
                                                        .getParameter()
                                        )
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.VIRTUAL)
                                        .returnType(ApexDataType.INTEGER)
                                        .name("hashCode")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.VIRTUAL)
                                        .returnType(ApexDataType.STRING)
                                        .name("toString")
                                        .getMethod()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("Savepoint")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("TrialTemplate")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("Trigger")
                        .properties(
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isExecuting")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isBefore")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isAfter")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isInsert")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isUpdate")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isDelete")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isUndelete")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .listType(ApexDataType.SOBJECT)
                                        .name("new")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .listType(ApexDataType.SOBJECT)
                                        .name("old")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .mapType(ApexDataType.ID, ApexDataType.SOBJECT)
                                        .name("newMap")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .mapType(ApexDataType.ID, ApexDataType.SOBJECT)
                                        .name("oldMap")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.TRIGGEROPERATION)
                                        .name("operationType")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .type(ApexDataType.INTEGER.getPreferredForm())
                                        .name("size")
                                        .getProperty()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("UninstallContext")
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.ID)
                                        .name("organizationId")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.ID)
                                        .name("uninstallerId")
                                        .getMethod()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("UninstallHandler")
                        .methods(new MethodBuilder()
                                .visibility(SymbolVisibility.GLOBAL)
                                .returnType(ApexDataType.VOID)
                                .name("onUninstall")
                                .parameters(new ParameterBuilder()
                                        .type(ApexSystemNamespace.SYSTEM, "UninstallContext")
                                        .name("context")
                                        .getParameter()
                                )
                                .getMethod())
                        .getApexClass()
        };
    }

}
