/*
 * Declares four global Apex types of the CommercePayments namespace as Tooling API ApexClass
 * objects, each made by one ApexClassBuilder chain that ends in getApexClass. Constructors,
 * properties, methods and parameters each come from their own builder, finished with
 * getConstructor, getProperty, getMethod or getParameter, and are then handed to the class builder
 * as argument lists. Built-in types are given as ApexDataType constants, while CommercePayments
 * types (base classes and one parameter type) are given as a namespace plus a name string. getAll
 * creates new builders and a new array on every call, so callers never share the returned objects
 * through this code.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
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
 * Holds no state; its single static method returns the declarations in the order written:
 * AuthorizationReversalRequest, AuthorizationReversalResponse, GatewayResponse, then
 * PaymentGatewayRequest. Adding a type means appending one more builder chain to that array
 * literal, and its position in the array follows where it is placed.
 */
class CommercePaymentsDeclarations {
    /**
     * Never returns null, since the result is always a freshly built array literal. The first
     * entry, AuthorizationReversalRequest, extends CommercePayments BaseRequest and has one global
     * constructor whose parameters keep the order passed to parameters(), a Double amount then a
     * String authorizationId. It also has three global properties (accountId as String, amount as
     * Double, paymentAuthorizationId as String) and three global methods: equals taking an Object
     * and returning Boolean, hashCode returning Integer and toString returning String, with no
     * parameters on the last two.
     */
    @NotNull
    static ApexClass[] getAll() {
        // AuthorizationReversalResponse extends CommercePayments AbstractTransactionResponse and
        // declares no constructor or property, only nine global void setters. Each setter takes
        // one parameter named after its suffix with the first letter lowered, so setGatewayDate
        // takes gatewayDate. Three of the parameters differ from String: amount is Double,
        // gatewayDate is Datetime, and salesforceResultCodeInfo is the CommercePayments
        // SalesforceResultCodeInfo type, named by string. The other six, the AVS code, message,
        // reference details, reference number, result code and result code description, are all
        // String. GatewayResponse and PaymentGatewayRequest are built as global interfaces with
        // only visibility, kind, namespace and name set, so they declare no members and no base
        // type.
        return new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.COMMERCEPAYMENTS)
                        .name("AuthorizationReversalRequest")
                        .baseClassName(ApexSystemNamespace.COMMERCEPAYMENTS, "BaseRequest")
                        .constructors(
                                new ConstructorBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .parameters(new ParameterBuilder()
                                                        .type(ApexDataType.DOUBLE).name("amount").getParameter(),
                                                new ParameterBuilder()
                                                        .type(ApexDataType.STRING).name("authorizationId").getParameter())
                                        .getConstructor()
                        )
                        .properties(
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .type(ApexDataType.STRING)
                                        .name("accountId")
                                        .getProperty()
                                ,
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .type(ApexDataType.DOUBLE)
                                        .name("amount")
                                        .getProperty()
                                ,
                                new PropertyBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .type(ApexDataType.STRING)
                                        .name("paymentAuthorizationId")
                                        .getProperty()

                        )
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.BOOLEAN)
                                        .name("equals")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.OBJECT)
                                                .name("obj")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.INTEGER)
                                        .name("hashCode")
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.STRING)
                                        .name("toString")
                                        .getMethod()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.COMMERCEPAYMENTS)
                        .name("AuthorizationReversalResponse")
                        .baseClassName(ApexSystemNamespace.COMMERCEPAYMENTS, "AbstractTransactionResponse")
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setAmount")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.DOUBLE)
                                                .name("amount")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayAvsCode")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("gatewayAvsCode")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayDate")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.DATETIME)
                                                .name("gatewayDate")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayMessage")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("gatewayMessage")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayReferenceDetails")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("gatewayReferenceDetails")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayReferenceNumber")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("gatewayReferenceNumber")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayResultCode")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("gatewayResultCode")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setGatewayResultCodeDescription")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexDataType.STRING)
                                                .name("gatewayResultCodeDescription")
                                                .getParameter())
                                        .getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .returnType(ApexDataType.VOID)
                                        .name("setSalesforceResultCodeInfo")
                                        .parameters(new ParameterBuilder()
                                                .type(ApexSystemNamespace.COMMERCEPAYMENTS, "SalesforceResultCodeInfo")
                                                .name("salesforceResultCodeInfo")
                                                .getParameter())
                                        .getMethod()

                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.COMMERCEPAYMENTS)
                        .name("GatewayResponse")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.COMMERCEPAYMENTS)
                        .name("PaymentGatewayRequest")
                        .getApexClass()
        };
    }
}
