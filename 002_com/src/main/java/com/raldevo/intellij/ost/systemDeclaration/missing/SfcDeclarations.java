/*
 * Declares three Apex types of the SFC namespace as Tooling API ApexClass objects: an enum of
 * download contexts, a class holding a download decision, and an interface whose single method
 * takes that enum as a parameter. getAll builds each type with a fresh ApexClassBuilder and ends
 * each chain with getApexClass. It then returns the three results together in one array. Members
 * are described the same way, through nested property, method and parameter builders that each end
 * in their own getter.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.raldevo.intellij.ost.classBuilder.MethodBuilder;
import com.raldevo.intellij.ost.classBuilder.ParameterBuilder;
import com.raldevo.intellij.ost.classBuilder.PropertyBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields. Its one static method is package-private like the class, so only code in this
 * package can reach it.
 */
class SfcDeclarations {

    @NotNull
    static ApexClass[] getAll() {
        // The enum gets eight constants and the handler class gets three global properties, two
        // String and one Boolean. The factory's ids parameter is a list of ID. Its context
        // parameter names its type by namespace and the string ContentDownloadContext rather than
        // by a data-type constant. That type matches the enum declared first here only while that
        // string equals the enum's .name().
        return new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.ENUM)
                        .namespace(ApexSystemNamespace.SFC)
                        .name("ContentDownloadContext")
                        .enumConstants("CHATTER", "CONTENT", "DELIVERY", "MOBILE", "REST_API", "RETRIEVE", "S1", "SOQL")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SFC)
                        .name("ContentDownloadHandler")
                        .properties(
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .type(ApexDataType.STRING)
                                        .name("downloadErrorMessage")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .type(ApexDataType.BOOLEAN)
                                        .name("isDownloadAllowed")
                                        .getProperty(),
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .type(ApexDataType.STRING)
                                        .name("redirectUrl")
                                        .getProperty()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SFC)
                        .name("ContentDownloadHandlerFactory")
                        .methods(new MethodBuilder()
                                .visibility(SymbolVisibility.GLOBAL)
                                .returnType(ApexDataType.ID)
                                .name("getContentDownloadHandler")
                                .parameters(
                                        new ParameterBuilder()
                                                .listType(ApexDataType.ID)
                                                .name("ids")
                                                .getParameter(),
                                        new ParameterBuilder()
                                                .type(ApexSystemNamespace.SFC, "ContentDownloadContext")
                                                .name("context")
                                                .getParameter()
                                ).getMethod())
                        .getApexClass()
        };
    }

}
