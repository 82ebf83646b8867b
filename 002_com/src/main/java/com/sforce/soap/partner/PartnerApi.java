/*
 * JAX-WS service endpoint interface for the partner SOAP operations: login, logout, query,
 * queryMore, getUserInfo, describeGlobal and describeSObjects. A runtime proxy turns each call
 * into a request element built from the class named in @RequestWrapper and unwraps the reply from
 * the @ResponseWrapper class, so the local names and namespaces here must match those wrapper
 * beans' root elements and property names. @XmlSeeAlso adds ObjectFactory to the JAXB context used
 * for these beans.
 */
package com.sforce.soap.partner;

import java.util.List;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:partner.soap.sforce.com", name = "PartnerApi")
@XmlSeeAlso({ObjectFactory.class})
public interface PartnerApi {

    // Sends username and password inside the Login wrapper and returns the LoginResult taken from
    // LoginResponse.result; a failed login surfaces as LoginFault or UnexpectedErrorFault.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:partner.soap.sforce.com")
    @RequestWrapper(localName = "login", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.Login")
    @ResponseWrapper(localName = "loginResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.LoginResponse")
    public LoginResult login(
        @WebParam(name = "username", targetNamespace = "urn:partner.soap.sforce.com")
        String username,
        @WebParam(name = "password", targetNamespace = "urn:partner.soap.sforce.com")
        String password)
        throws LoginFault, UnexpectedErrorFault;

    // Declares no @WebResult and returns nothing; the LogoutResponse wrapper has no fields to
    // unwrap.
    @WebMethod
    @RequestWrapper(localName = "logout", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.Logout")
    @ResponseWrapper(localName = "logoutResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.LogoutResponse")
    public void logout()
        throws UnexpectedErrorFault;

    // Places the query text in Query.queryString and returns the QueryResult unwrapped from
    // QueryResponse.result.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:partner.soap.sforce.com")
    @RequestWrapper(localName = "query", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.Query")
    @ResponseWrapper(localName = "queryResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.QueryResponse")
    public QueryResult query(
        @WebParam(name = "queryString", targetNamespace = "urn:partner.soap.sforce.com")
        String queryString)
        throws UnexpectedErrorFault;

    // Requests a further batch by sending a locator string, such as QueryResult.getQueryLocator
    // returns, in QueryMore.queryLocator; the batch comes back through QueryMoreResponse.result.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:partner.soap.sforce.com")
    @RequestWrapper(localName = "queryMore", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.QueryMore")
    @ResponseWrapper(localName = "queryMoreResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.QueryMoreResponse")
    public QueryResult queryMore(
        @WebParam(name = "queryLocator", targetNamespace = "urn:partner.soap.sforce.com")
        String queryLocator)
        throws UnexpectedErrorFault;

    // Takes no parameters, so the GetUserInfo request wrapper is empty; the result is read from
    // GetUserInfoResponse.result.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:partner.soap.sforce.com")
    @RequestWrapper(localName = "getUserInfo", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.GetUserInfo")
    @ResponseWrapper(localName = "getUserInfoResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.GetUserInfoResponse")
    public GetUserInfoResult getUserInfo()
        throws UnexpectedErrorFault;

    // Parameterless call whose reply is unwrapped from the describeGlobalResponse element into a
    // DescribeGlobalResult.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:partner.soap.sforce.com")
    @RequestWrapper(localName = "describeGlobal", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.DescribeGlobal")
    @ResponseWrapper(localName = "describeGlobalResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.DescribeGlobalResponse")
    public DescribeGlobalResult describeGlobal()
        throws UnexpectedErrorFault;

    // The type names go into DescribeSObjects.sObjectType, and the returned list is
    // DescribeSObjectsResponse.result, with one DescribeSObjectResult per result element in the
    // reply.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:partner.soap.sforce.com")
    @RequestWrapper(localName = "describeSObjects", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.DescribeSObjects")
    @ResponseWrapper(localName = "describeSObjectsResponse", targetNamespace = "urn:partner.soap.sforce.com", className = "com.sforce.soap.partner.DescribeSObjectsResponse")
    public List<DescribeSObjectResult> describeSObjects(
        @WebParam(name = "sObjectType", targetNamespace = "urn:partner.soap.sforce.com")
        List<String> sObjectType)
        throws UnexpectedErrorFault;

}
