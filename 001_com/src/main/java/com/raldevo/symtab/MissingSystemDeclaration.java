/*
 * Builds, once when the class is loaded, a fixed list of Tooling API ApexClass symbol declarations
 * for platform types, and hands that list out through a single static accessor. The static
 * initializer chains the class, constructor, method, property and parameter builders into one
 * ApexClass per type and appends them all to one shared list, in source order. The entries cover
 * classes, interfaces and one enum. Two entries set no namespace; the rest sit in the Auth,
 * Database, Schema and System namespaces. Entries point at one another only by namespace and name
 * strings, never by object reference.
 */
package com.raldevo.symtab;

import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds only static state, and the class has no instance members. Everything it exposes is built
 * in the static initializer. Java runs that initializer before any call to getAll can complete, so
 * callers never see a partly filled list.
 */
public class MissingSystemDeclaration {
    /**
     * Holds the one list of declarations for the life of the class loader, kept in insertion
     * order. It is filled once by the static block below and never cleared there. getAll returns
     * this same instance rather than a copy, so whatever one caller adds or removes is seen by
     * every other caller.
     */
    private static final List<ApexClass> MISSING_SYSTEM_DECLARATIONS = new LinkedList<>();

    static {

        // Appends 28 declarations in the order they are written here, and getAll keeps that order.
        // Every entry is marked GLOBAL, and each builder chain ends in getApexClass. The two
        // exception types and SamlSsoConfig take their base class from the full preferred form of
        // an ApexDataType, and the Page and Object entries take their names from a preferred form.
        // Cross-references are plain strings, so renaming an entry also means updating every
        // string that names it: JWS takes Auth JWT, JWTBearerTokenExchange takes Auth JWS, and the
        // handlers take Auth UserData and System InstallContext or UninstallContext. Static
        // members carry the ApexSymbolModifier STATIC modifier.
        MISSING_SYSTEM_DECLARATIONS.addAll(Arrays.asList(
                // the preferred form of Page
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .name(ApexDataType.PAGE.getPreferredForm())
                        .getApexClass(),

                // SamlSsoConfig
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .name("SamlSsoConfig")
                        .baseClassName(ApexDataType.SOBJECT.getFullPreferredForm())
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL).getConstructor())
                        .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.SYSTEM, "User").name("CreatedBy").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.ID).name("CreatedById").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.DATETIME).name("CreatedDate").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.ID).name("Id").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.BOOLEAN).name("IsDeleted").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("Name").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.SYSTEM, "User").name("LastModifiedBy").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.ID).name("LastModifiedById").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.DATETIME).name("LastModifiedDate").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.SOBJECTTYPE).name("SObjectType").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.DATETIME).name("SystemModstamp").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("AttributeFormat").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("AttributeName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("Audience").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("DeveloperName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("ErrorUrl").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("ExecutionUserId").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("IdentityLocation").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("IdentityMapping").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("Issuer").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("Language").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("LoginUrl").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("LogoutUrl").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("MasterLabel").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("NamespacePrefix").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.BOOLEAN).name("OptionsSpInitBinding").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.BOOLEAN).name("OptionsUserProvisioning").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("RequestSignatureMethod").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("SamlJitHandlerId").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("ValidationCert").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("Version").getProperty()
                        )
                        .getApexClass(),

                // AuthConfiguration
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("AuthConfiguration")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL).parameters(
                                new ParameterBuilder().type(ApexDataType.STRING).name("communityOrCustomDomainUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter()
                        ).getConstructor())
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType("AuthConfig").name("getAuthConfig").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).listReturnType("AuthConfigProviders").name("getAuthConfigProviders").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).listReturnType("AuthProvider").name("getAuthProviders").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAuthProviderSsoUrl").parameters(
                                        new ParameterBuilder().type(ApexDataType.STRING).name("communityOrCustomDomainUrl").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("developerName").getParameter()
                                        ).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getBackgroundColor").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getDefaultProfileForRegistration").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getFooterText").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getLogoUrl").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).listReturnType("SamlSsoConfig").name("getSamlProviders").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getSamlSSoUrl").parameters(
                                        new ParameterBuilder().type(ApexDataType.STRING).name("communityOrCustomDomainUrl").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("developerName").getParameter()
                                ).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getSelfRegistrationEnabled").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getSelfRegistrationUrl").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getStartUrl").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getUsernamePasswordEnabled").getMethod()
                        )
                        .getApexClass(),

                // Auth token
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("AuthToken")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("getAccessToken")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter())
                                        .getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING).name("getAccessTokenMap")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter())
                                        .getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING).name("refreshAccessToken")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("oldAccessToken").getParameter())
                                        .getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("revokeAccess")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("userId").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("remoteIdentifier").getParameter())
                                        .getMethod()
                        )
                        .getApexClass(),

                // Communities utils
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("CommunitiesUtil")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("getLogoutUrl").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("getUserDisplayName").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("isGuestUser").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("isInternalUser").getMethod()
                        )
                        .getApexClass(),

                // Connected app plugin exception
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("ConnectedAppPluginException")
                        .baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm())
                        .getApexClass(),

                // JWS
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("JWS")
                        .constructors(
                                new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                        .parameters(
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "JWT").name("jwt").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("certDevName").getParameter()
                                        )
                                        .getConstructor(),
                                new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.STRING).name("payload").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("certDevName").getParameter()
                                        )
                                        .getConstructor()
                        )
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getCompactSerialization").getMethod()
                        )
                        .getApexClass(),

                // JWT
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("JWT")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).mapReturnType(ApexDataType.STRING, ApexDataType.OBJECT).name("getAdditionalClaims").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAud").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getIss").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.INTEGER).name("getNbfClockSkew").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getSub").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.INTEGER).name("getValidityLength").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setAdditionalClaims").parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.OBJECT).name("additionalClaims").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setAud").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("aud").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setIss").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("iss").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setNbfClockSkew").parameters(new ParameterBuilder().type(ApexDataType.INTEGER).name("nbfClockSkew").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setSub").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("sub").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setValidityLength").parameters(new ParameterBuilder().type(ApexDataType.INTEGER).name("validityLength").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("toJSONString").getMethod()
                        )
                        .getApexClass(),

                // JWT Bearer Token exchange
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("JWTBearerTokenExchange")
                        .constructors(
                                new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.STRING).name("tokenEndpoint").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "JWS").name("jws").getParameter()
                                        )
                                        .getConstructor(),
                                new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL).getConstructor()
                        )
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAccessToken").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getGrantType").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "HttpResponse").name("getHttpResponse").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.AUTH, "JWS").name("getJWS").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getTokenEndpoint").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setGrantType").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("grantType").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setJWS").parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "JWS").name("jws").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setTokenEndpoint").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("tokenEndpoint").getParameter()).getMethod()
                        )
                        .getApexClass(),

                // JWT Bearer Token exchange exception
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("JWTBearerTokenExchangeException")
                        .baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm())
                        .getApexClass(),

                // Registration handler
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("RegistrationHandler")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "User").name("createUser")
                                    .parameters(
                                            new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                            new ParameterBuilder().type(ApexSystemNamespace.AUTH, "UserData").name("userData").getParameter()
                                    ).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("updateUser")
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "UserData").name("userData").getParameter()
                                        ).getMethod()
                        )
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("SamlJitHandler")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "User").name("createUser")
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.ID).name("samlSsoProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("communityId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("federationIdentifier").getParameter(),
                                                new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributes").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("assertion").getParameter()
                                        ).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("updateUser")
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("samlSsoProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("communityId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("federationIdentifier").getParameter(),
                                                new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributes").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("assertion").getParameter()
                                        ).getMethod()
                        )
                        .getApexClass(),

                // Session levels
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("SessionLevel")
                        .properties(
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.AUTH, "SessionLevel").name("LOW").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.AUTH, "SessionLevel").name("STANDARD").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.AUTH, "SessionLevel").name("HIGH_ASSURANCE").getProperty()
                        )
                        .getApexClass(),

                // Session management
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("SessionManagement")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING).name("getCurrentSession").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING).name("getQrCode").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("inOrgNetworkRange").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("ipAddress").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.VOID).name("setSessionLevel").parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "SessionLevel").name("sessionLevel").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("validateTotpTokenForKey").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("sharedKey").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("totpCode").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("validateTotpTokenForUser").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("totpCode").getParameter()).getMethod()
                        )
                        .getApexClass(),

                // User data
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.AUTH)
                        .name("UserData")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                .parameters(
                                        new ParameterBuilder().type(ApexDataType.STRING).name("identifier").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("firstName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("lastName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("fullName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("email").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("link").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("userName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("locale").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("provider").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("siteLoginUrl").getParameter(),
                                        new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributeMap").getParameter()
                                )
                                .getConstructor()
                        )
                        .properties(
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("identifier").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("firstName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("lastName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("fullName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("email").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("link").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("username").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("locale").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("provider").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("siteLoginUrl").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributeMap").getProperty()
                        )
                        .getApexClass(),

                // Database namespace
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.DATABASE)
                        .name("AllowsCallouts")
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.DATABASE)
                        .name("Stateful")
                        .getApexClass(),

                // Schema

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SCHEMA)
                        .name("SObjectTypeFields")
                        .methods(new MethodBuilder()
                                .visibility(SymbolVisibility.GLOBAL)
                                .mapReturnType(ApexSystemNamespace.SYSTEM, ApexDataType.STRING.getPreferredForm(), ApexSystemNamespace.SCHEMA, "DescribeFieldResult")
                                .name("getMap")
                                .getMethod())
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SCHEMA)
                        .name("SObjectTypeFieldSets")
                        .methods(new MethodBuilder()
                                .visibility(SymbolVisibility.GLOBAL)
                                .mapReturnType(ApexSystemNamespace.SYSTEM, ApexDataType.STRING.getPreferredForm(), ApexSystemNamespace.SCHEMA, "FieldSet")
                                .name("getMap")
                                .getMethod())
                        .getApexClass(),


                // system

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.ENUM)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("ApplicationReadWriteMode")
                        .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.SYSTEM, "ApplicationReadWriteMode").name("DEFAULT").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexSystemNamespace.SYSTEM, "ApplicationReadWriteMode").name("READ_ONLY").getProperty()
                        )
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("InstallContext")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.ID).name("organizationId").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.ID).name("installerId").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("isUpgrade").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("isPush").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "Version").name("previousVersion").getMethod()
                        )
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("InstallHandler")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("onInstall").parameters(new ParameterBuilder().type(ApexSystemNamespace.SYSTEM, "InstallContext").name("context").getParameter()).getMethod()
                        )
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name(ApexDataType.OBJECT.getPreferredForm())
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("equals").parameters(new ParameterBuilder().type(ApexDataType.OBJECT).name("obj").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.INTEGER).name("hashCode").getMethod()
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
                        .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isExecuting").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isBefore").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isAfter").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isInsert").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isUpdate").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isDelete").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.BOOLEAN).name("isUndelete").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).listType(ApexDataType.SOBJECT).name("new").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).listType(ApexDataType.SOBJECT).name("old").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapType(ApexDataType.ID,ApexDataType.SOBJECT).name("newMap").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapType(ApexDataType.ID, ApexDataType.SOBJECT).name("oldMap").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).type(ApexDataType.INTEGER.getPreferredForm()).name("size").getProperty())
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("UninstallContext")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.ID).name("organizationId").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.ID).name("uninstallerId").getMethod()
                        )
                        .getApexClass(),

                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name("UninstallHandler")
                        .methods(
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("onUninstall").parameters(new ParameterBuilder().type(ApexSystemNamespace.SYSTEM, "UninstallContext").name("context").getParameter()).getMethod()
                        )
                        .getApexClass()
        ));
    }

    /**
     * Returns the shared static list itself, with all 28 declarations in the order the static
     * block added them. The result is never null and never empty. Because it is the same mutable
     * LinkedList on every call, a caller that needs its own changes should copy the list before
     * editing it.
     */
    public static List<ApexClass> getAll() {
        return MISSING_SYSTEM_DECLARATIONS;
    }
}
