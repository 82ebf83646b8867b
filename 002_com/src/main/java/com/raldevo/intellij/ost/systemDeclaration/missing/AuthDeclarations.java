/*
 * Builds symbol descriptions for the Apex Auth namespace types, so that code in this package can
 * treat them as system declarations. Each type is assembled by chaining setters on an
 * ApexClassBuilder, such as visibility, declaration kind, namespace, name, constructors,
 * properties and methods, and then calling getApexClass. Constructors, methods, properties and
 * parameters come from their own builders in the same way, and each is finished with its
 * getConstructor, getMethod, getProperty or getParameter call. The finished ApexClass objects are
 * collected into one array, which getAll returns.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexTypes;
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
 * Holds no state and has package-private access, so only code in this package can reach it, and
 * only through the static getAll.
 */
class AuthDeclarations {

    /**
     * Returns the Auth declarations as a new array, rebuilt on every call. Each call runs every
     * builder chain again, so callers that need the array more than once should keep the result.
     * Because the array comes from an initializer, it is never null; the annotation records this
     * for callers and for IDE nullness checks.
     */
    @NotNull
    static ApexClass[] getAll() {
        // Every entry uses GLOBAL visibility and the AUTH namespace, and every entry starts from a
        // new ApexClassBuilder. Entries refer to one another only by namespace and simple name,
        // never by object. For example, AuthProviderPluginClass names AuthProviderPlugin as its
        // interface, and SessionManagement uses SessionLevel, LoginDiscoveryMethod and
        // VerificationPolicy as parameter or return types. Types are written in three ways:
        // ApexDataType constants for built-ins, namespace-plus-name pairs, or a bare type name
        // string. Overloads, such as the two authorize methods on ConnectedAppPlugin or the two
        // finishLoginFlow methods on SessionManagement, are separate MethodBuilder entries that
        // share a name but take different parameter lists. Exception types set only a base class
        // name, taken from the preferred full form of the Exception data type. Enums list their
        // constants as plain strings, in the order given.
        ApexClass[] acs = {new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                .name("AuthConfiguration")
                .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("communityOrCustomDomainUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter()).getConstructor())
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getAllowInternalUserLoginEnabled")		.getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType("AuthConfig").name("getAuthConfig").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).listReturnType("AuthConfigProviders").name("getAuthConfigProviders").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).listReturnType("AuthProvider").name("getAuthProviders").getMethod(),
                        new MethodBuilder().modifiers(ApexSymbolModifier.STATIC).visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAuthProviderSsoDomainUrl")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("communityUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("developerName").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAuthProviderSsoUrl")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("communityOrCustomDomainUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("developerName").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getBackgroundColor").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getCertificateLoginEnabled")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("domainUrl").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getCertificateLoginUrl")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("domainUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getDefaultProfileForRegistration").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getFooterText").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getForgotPasswordUrl").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getHeadlessForgotPasswordEnabled").getMethod(),
                        new MethodBuilder().annotations(ApexTypes.DEPRECATED).visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getHeadlessFrgtPswEnabled").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getHeadlessPasswordlessLoginEnabled").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getHeadlessRegistrationEnabled").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getLogoUrl").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getRightFrameUrl").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).listReturnType("SamlSsoConfig").name("getSamlProviders").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getSamlSSoUrl")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("communityOrCustomDomainUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("developerName").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getSelfRegistrationEnabled").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getSelfRegistrationUrl").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getStartUrl").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("getUsernamePasswordEnabled").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("isCommunityUsingSiteAsContainer").getMethod())
                .getApexClass(),


                // class AuthProviderCallbackState
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("AuthProviderCallbackState")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("headers").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("body").getParameter(),
                                        new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("queryParameters").getParameter())
                                .getConstructor())
                        .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).mapType(ApexDataType.STRING, ApexDataType.STRING).name("headers").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("body").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).mapType(ApexDataType.STRING, ApexDataType.STRING).name("queryParameters")
                                        .getProperty())
                        .getApexClass(),

                // interface AuthProviderPlugin
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                        .name("AuthProviderPlugin")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getCustomMetadataType").getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.AUTH, "UserData").name("getUserInfo")
                                        .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("authProviderConfiguration").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "AuthProviderTokenResponse").name("response").getParameter()).getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.AUTH, "AuthProviderTokenResponse").name("handleCallback")
                                        .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("authProviderConfiguration").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "AuthProviderCallbackState").name("callbackState").getParameter()).getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.PAGEREFERENCE).name("initiate")
                                        .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("authProviderConfiguration").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("stateToPropagate").getParameter()).getMethod()).getApexClass(),


                // class AuthProviderPluginClass
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("AuthProviderPluginClass").implementedInterfaceName(ApexSystemNamespace.AUTH, "AuthProviderPlugin")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.VIRTUAL).returnType(ApexSystemNamespace.AUTH, "OAuthRefreshResult").name("refresh")
                                .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("authProviderConfiguration").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("refreshToken").getParameter()).getMethod()).getApexClass(),

                // class AuthProviderPluginException
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("AuthProviderPluginException").baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm()).getApexClass(),

                // class AuthProviderTokenResponse
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                .name("AuthProviderTokenResponse")
                .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("provider").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("oauthToken").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("oauthSecretOrRefreshToken").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("state").getParameter()).getConstructor())
                .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("oauthToken").getProperty(),
                        new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("oauthSecretOrRefreshToken").getProperty(),
                        new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("provider").getProperty(),
                        new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("state").getProperty()).getApexClass(),


                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("AuthToken")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("getAccessToken")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter())
                                        .getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING)
                                        .name("getAccessTokenMap")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter())
                                        .getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING)
                                        .name("refreshAccessToken")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("oldAccessToken").getParameter())
                                        .getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("revokeAccess")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("authProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("providerName").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("userId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("remoteIdentifier").getParameter())
                                        .getMethod())
                        .getApexClass(),



                // class CommunitiesUtil
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("CommunitiesUtil")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("getLogoutUrl").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("getUserDisplayName").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("isGuestUser").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN).name("isInternalUser").getMethod())
                        .getApexClass(),

                // ConfigurableSelfRegHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                .name("ConfigurableSelfRegHandler")
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.ID).name("createUser")
                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("accountId").getParameter(),
                                new ParameterBuilder().type(ApexDataType.ID).name("profileId").getParameter(),
                                new ParameterBuilder().mapType(ApexDataType.SOBJECTFIELD, ApexDataType.STRING).name("registrationAttributes").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("password").getParameter()).getMethod()).getApexClass(),


                // ConfirmUserRegistrationHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                        .name("ConfirmUserRegistrationHandler")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.ID).name("confirmUser")
                                .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.ID).name("tpalId").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                        new ParameterBuilder().type(ApexSystemNamespace.AUTH, "UserData").name("userData").getParameter()).getMethod()).getApexClass(),


                // class ConnectedAppPlugin
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("ConnectedAppPlugin")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("authorize")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter(), new ParameterBuilder().type(ApexDataType.BOOLEAN).name("isAdminApproved").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "InvocationContext").name("context").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.BOOLEAN).name("authorize")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(), new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter(), new ParameterBuilder().type(ApexDataType.BOOLEAN).name("isAdminApproved").getParameter())
                                        .getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).mapReturnType(ApexDataType.STRING, ApexDataType.STRING).name("customAttributes")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(), new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter(),
                                                new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("formulaDefinedAttributes").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "InvocationContext").name("context").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).mapReturnType(ApexDataType.STRING, ApexDataType.STRING).name("customAttributes")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(), new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter(),
                                                new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("formulaDefinedAttributes").getParameter()).getMethod(),


                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.DOM, "XmlNode").name("modifySamlResponse")
                                        .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("authSession").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.DOM, "XmlNode").name("samlResponse").getParameter()).getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("refresh")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(), new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "InvocationContext").name("context").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("refresh")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(), new ParameterBuilder().type(ApexDataType.ID).name("connectedAppId").getParameter()).getMethod()).getApexClass(),


                // class ConnectedAppPluginException
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                .name("ConnectedAppPluginException").baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm())
                .getApexClass(),

                // class DiscoveryCustomErrorException
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("DiscoveryCustomErrorException").baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm()).getApexClass(),


                // interface HeadlessSelfRegistrationHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                .name("HeadlessSelfRegistrationHandler")
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.USER).name("createUser")
                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("profileId").getParameter(), new ParameterBuilder().type(ApexSystemNamespace.AUTH, "UserData").name("data").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("customUserDataMap").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("experienceId").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("password").getParameter()).getMethod()).getApexClass(),


                // enum InvocationContext
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.ENUM).namespace(ApexSystemNamespace.AUTH)
                .name("InvocationContext")
                .enumConstants("ASSET_TOKEN",
                        "OAUTH1",
                        "OAUTH2_JWT_BEARER_TOKEN",
                        "OAUTH2_SAML_ASSERTION",
                        "OAUTH2_SAML_BEARER_ASSERTION",
                        "OAUTH2_USERNAME_PASSWORD",
                        "OAUTH2_USER_AGENT_ID_TOKEN",
                        "OAUTH2_USER_AGENT_TOKEN",
                        "OAUTH2_WEB_SERVER",
                        "OAUTH2_WEB_SERVER_ID_TOKEN",
                        "OPENIDCONNECT",
                        "REFRESH_TOKEN",
                        "SAML_ASSERTION",
                        "UNKNOWN",
                        "USERID_ENDPOINT")
                .getApexClass(),



                // JWS
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                .name("JWS")
                .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                        .parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "JWT").name("jwt").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("certDevName").getParameter()).getConstructor(),
                        new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("payload").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("certDevName").getParameter()).getConstructor())
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getCompactSerialization").getMethod()).getApexClass(),


                // JWT
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("JWT")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).mapReturnType(ApexDataType.STRING, ApexDataType.OBJECT).name("getAdditionalClaims").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAud").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getIss").getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.INTEGER).name("getNbfClockSkew").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getSub").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.INTEGER).name("getValidityLength").getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setAdditionalClaims")
                                        .parameters(new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.OBJECT).name("additionalClaims").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setAud")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("aud").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setIss")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("iss").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setNbfClockSkew")
                                        .parameters(new ParameterBuilder().type(ApexDataType.INTEGER).name("nbfClockSkew").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setSub")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("sub").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setValidityLength")
                                        .parameters(new ParameterBuilder().type(ApexDataType.INTEGER).name("validityLength").getParameter()).getMethod(),

                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("toJSONString").getMethod()).getApexClass(),


                // JWTBearerTokenExchange
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("JWTBearerTokenExchange")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("tokenEndpoint").getParameter(),
                                                new ParameterBuilder().type(ApexSystemNamespace.AUTH, "JWS").name("jws").getParameter()).getConstructor(),
                                new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL).getConstructor())
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getAccessToken").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getGrantType").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "HttpResponse").name("getHttpResponse").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.AUTH, "JWS").name("getJWS").getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.STRING).name("getTokenEndpoint").getMethod(),


                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setGrantType")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("grantType").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setJWS")
                                        .parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "JWS").name("jws").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("setTokenEndpoint")
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("tokenEndpoint").getParameter()).getMethod()).getApexClass(),


                // class JWTBearerTokenExchangeException
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("JWTBearerTokenExchangeException").baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm()).getApexClass(),


                // enum LightningLoginEligibility
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.ENUM).namespace(ApexSystemNamespace.AUTH)
                .name("LightningLoginEligibility").enumConstants("ELIGIBLE",
                        "ORG_AUTHENTICATOR_NOT_ENABLED",
                        "ORG_PREF_NOT_ENABLED",
                        "USER_AUTHENTICATOR_NOT_CONNECTED",
                        "USER_NOT_ALLOWED",
                        "USER_NOT_ENROLLED",
                        "USER_PERM_NOT_ENABLED").getApexClass(),

                // class LoginDiscoveryException
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("LoginDiscoveryException").baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm()).getApexClass(),

                // interface LoginDiscoveryHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                .name("LoginDiscoveryHandler")
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.PAGEREFERENCE).name("login")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("identifier").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                        new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("requestAttributes").getParameter()).getMethod()).getApexClass(),


                // enum LoginDiscoveryMethod
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.ENUM).namespace(ApexSystemNamespace.AUTH)
                .name("LoginDiscoveryMethod").enumConstants("LIGHTNING_LOGIN", "PASSWORD").getApexClass(),


                // interface MyDomainLoginDiscoveryHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                .name("MyDomainLoginDiscoveryHandler")
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.PAGEREFERENCE).name("login")
                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("identifier").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter(),
                                new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("requestAttributes").getParameter()).getMethod()).getApexClass(),


                // class OAuthRefreshResult
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("OAuthRefreshResult")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("accessToken").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("refreshToken").getParameter()).getConstructor(),
                                new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                        .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("accessToken").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("refreshToken").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("error").getParameter()).getConstructor())
                                .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("accessToken").getProperty(),
                                        new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("error").getProperty(),
                                        new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("refreshToken").getProperty()).getApexClass(),


                // interface RegistrationHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                        .name("RegistrationHandler")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "User").name("createUser")
                                .parameters(new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(), new ParameterBuilder().type(ApexSystemNamespace.AUTH, "UserData").name("userData").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("updateUser")
                                .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                        new ParameterBuilder().type(ApexSystemNamespace.AUTH, "UserData").name("userData").getParameter()).getMethod()).getApexClass(),


                // interface SamlJitHandler
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.INTERFACE).namespace(ApexSystemNamespace.AUTH)
                        .name("SamlJitHandler")
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexSystemNamespace.SYSTEM, "User").name("createUser")
                                .parameters(new ParameterBuilder().type(ApexDataType.ID).name("samlSsoProviderId").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.ID).name("communityId").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("federationIdentifier").getParameter(),
                                        new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributes").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("assertion").getParameter()).getMethod(),
                                new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.VOID).name("updateUser")
                                        .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("samlSsoProviderId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("communityId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.ID).name("portalId").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("federationIdentifier").getParameter(),
                                                new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributes").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("assertion").getParameter()).getMethod()).getApexClass(),


                // enum SessionLevel
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.ENUM).namespace(ApexSystemNamespace.AUTH)
                .name("SessionLevel").enumConstants("LOW", "STANDARD", "HIGH_ASSURANCE").getApexClass(),

                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                .name("SessionManagement")
                .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.PAGEREFERENCE).name("finishLoginDiscovery")
                                .parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "LoginDiscoveryMethod").name("method").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.PAGEREFERENCE).name("finishLoginFlow")
                                .getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.PAGEREFERENCE).name("finishLoginFlow")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("startUrl").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.STRING).name("generateVerificationUrl")
                                .parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "VerificationPolicy").name("policy").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("description").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("destinationUrl").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING)
                                .name("getCurrentSession").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexSystemNamespace.AUTH, "LightningLoginEligibility")
                                .name("getLightningLoginEligibility")
                                .parameters(new ParameterBuilder().type(ApexDataType.ID).name("userId").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING)
                                .name("getQrCode").getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexSystemNamespace.AUTH, "SessionLevel")
                                .name("getRequiredSessionLevelForProfile")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("profileId").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).mapReturnType(ApexDataType.STRING, ApexDataType.STRING)
                                .name("ignoreForConcurrentSessionLimit")
                                .parameters(new ParameterBuilder().type(ApexDataType.OBJECT).name("sessions").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN)
                                .name("inOrgNetworkRange")
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("ipAddress").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN)
                                .name("isIpAllowedForProfile").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("profileId").getParameter(),
                                new ParameterBuilder().type(ApexDataType.STRING).name("ipAddress").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.VOID)
                                .name("setSessionLevel").parameters(new ParameterBuilder().type(ApexSystemNamespace.AUTH, "SessionLevel").name("sessionLevel").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN)
                                .name("validateTotpTokenForKey").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("sharedKey").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("totpCode").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN)
                                .name("validateTotpTokenForKey").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("sharedKey").getParameter(), new ParameterBuilder().type(ApexDataType.STRING).name("totpCode").getParameter(),new ParameterBuilder().type(ApexDataType.STRING).name("description").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN)
                                .name("validateTotpTokenForUser").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("totpCode").getParameter()).getMethod(),
                        new MethodBuilder().visibility(SymbolVisibility.GLOBAL).modifiers(ApexSymbolModifier.STATIC).returnType(ApexDataType.BOOLEAN)
                                .name("validateTotpTokenForUser").parameters(new ParameterBuilder().type(ApexDataType.STRING).name("totpCode").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("description").getParameter()).getMethod()).getApexClass(),


                // class UserData
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("UserData")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                .parameters(new ParameterBuilder().type(ApexDataType.STRING).name("identifier").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("firstName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("lastName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("fullName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("email").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("link").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("userName").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("locale").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("provider").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("siteLoginUrl").getParameter(),
                                        new ParameterBuilder().mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributeMap").getParameter()).getConstructor())
                        .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("identifier").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("firstName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("lastName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("fullName").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("email").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("link").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("username").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("locale").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("provider").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("siteLoginUrl").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).mapType(ApexDataType.STRING, ApexDataType.STRING).name("attributeMap").getProperty()).getApexClass(),

                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                .name("VerificationException").baseClassName(ApexDataType.EXCEPTION.getFullPreferredForm()).getApexClass(),

                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.ENUM).namespace(ApexSystemNamespace.AUTH)
                .name("VerificationMethod").enumConstants("EMAIL", "PASSWORD", "SALESFORCE_AUTHENTICATOR", "SMS", "TOTP", "U2F").getApexClass(),

                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.ENUM).namespace(ApexSystemNamespace.AUTH)
                .name("VerificationPolicy").enumConstants("HIGH_ASSURANCE").getApexClass(),


                // class VerificationResult
                new ApexClassBuilder().visibility(SymbolVisibility.GLOBAL).declarationType(DeclarationType.CLASS).namespace(ApexSystemNamespace.AUTH)
                        .name("VerificationResult")
                        .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL)
                                .parameters(new ParameterBuilder().type(ApexDataType.PAGEREFERENCE).name("redirect").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.BOOLEAN).name("success").getParameter(),
                                        new ParameterBuilder().type(ApexDataType.STRING).name("message").getParameter()).getConstructor())
                        .properties(new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.STRING).name("message").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.PAGEREFERENCE).name("redirect").getProperty(),
                                new PropertyBuilder().visibility(SymbolVisibility.GLOBAL).type(ApexDataType.BOOLEAN).name("success").getProperty())
                        .methods(new MethodBuilder().visibility(SymbolVisibility.GLOBAL).returnType(ApexDataType.OBJECT).name("clone").getMethod()).getApexClass()

                };
        // Returns the array just built; no other reference to it is kept, so a caller can change
        // its contents without affecting later calls.
        return acs;
    }
}
