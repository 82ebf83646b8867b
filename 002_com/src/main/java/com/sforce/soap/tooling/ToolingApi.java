/*
 * Declares a JAX-WS service endpoint interface in which each method becomes one SOAP operation,
 * called through a proxy that a JAX-WS runtime builds. Each call is wrapped: the arguments are
 * marshalled into the request wrapper class named on the method, and the return value is taken
 * from the result element of the response wrapper. @XmlSeeAlso adds ObjectFactory to the JAXB
 * context so the types it knows can be bound. Paging takes two steps: call query first, then call
 * queryMore with the locator string from the previous QueryResult.
 */
package com.sforce.soap.tooling;

import java.util.List;
import com.sforce.soap.tooling.sobject.SObject;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:tooling.soap.sforce.com", name = "ToolingApi")
@XmlSeeAlso({ObjectFactory.class})
public interface ToolingApi {

    // Sends the query text as the queryString element and returns a single QueryResult. Its
    // queryLocator field has the same name as the argument of queryMore.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "query", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.Query")
    @ResponseWrapper(localName = "queryResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.QueryResponse")
    public QueryResult query(
        @WebParam(name = "queryString", targetNamespace = "urn:tooling.soap.sforce.com")
        String queryString);

    // Takes the locator string from an earlier QueryResult rather than a new query, and returns
    // another QueryResult of the same shape.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "queryMore", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.QueryMore")
    @ResponseWrapper(localName = "queryMoreResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.QueryMoreResponse")
    public QueryResult queryMore(
        @WebParam(name = "queryLocator", targetNamespace = "urn:tooling.soap.sforce.com")
        String queryLocator);

    // Sends the entries as the sObjects element. The wildcard lets a List of any SObject subclass
    // be passed, and the reply is a list of SaveResult, each with an id, a success flag and
    // message lists.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "create", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.Create")
    @ResponseWrapper(localName = "createResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.CreateResponse")
    public List<SaveResult> create(
        @WebParam(name = "sObjects", targetNamespace = "urn:tooling.soap.sforce.com")
        List<? extends SObject> sObjects);

    // Same wire shape as create; only the wrapper classes, Update and UpdateResponse, differ.
    // UpdateResponse holds the returned SaveResult list.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "update", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.Update")
    @ResponseWrapper(localName = "updateResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.UpdateResponse")
    public List<SaveResult> update(
        @WebParam(name = "sObjects", targetNamespace = "urn:tooling.soap.sforce.com")
        List<? extends SObject> sObjects);

    // Takes ids as plain strings rather than SObject instances, and returns DeleteResult entries
    // instead of SaveResult.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "delete", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.Delete")
    @ResponseWrapper(localName = "deleteResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.DeleteResponse")
    public List<DeleteResult> delete(
        @WebParam(name = "ids", targetNamespace = "urn:tooling.soap.sforce.com")
        List<String> ids);

    // The single argument goes on the wire as an element named String, while the Java parameter is
    // named string.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "executeAnonymous", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.ExecuteAnonymous")
    @ResponseWrapper(localName = "executeAnonymousResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.ExecuteAnonymousResponse")
    public ExecuteAnonymousResult executeAnonymous(
        @WebParam(name = "String", targetNamespace = "urn:tooling.soap.sforce.com")
        String string);

    // Has no parameters and returns a single GetServerTimestampResult taken from the response
    // wrapper.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "getServerTimestamp", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.GetServerTimestamp")
    @ResponseWrapper(localName = "getServerTimestampResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.GetServerTimestampResponse")
    public GetServerTimestampResult getServerTimestamp();

    // Also takes no arguments and returns one DescribeGlobalResult.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "describeGlobal", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.DescribeGlobal")
    @ResponseWrapper(localName = "describeGlobalResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.DescribeGlobalResponse")
    public DescribeGlobalResult describeGlobal();

    // Takes a list of type names sent under the element name sObjectType, singular even though it
    // is a list, and returns a list of DescribeSObjectResult.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "urn:tooling.soap.sforce.com")
    @RequestWrapper(localName = "describeSObjects", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.DescribeSObjects")
    @ResponseWrapper(localName = "describeSObjectsResponse", targetNamespace = "urn:tooling.soap.sforce.com", className = "com.sforce.soap.tooling.DescribeSObjectsResponse")
    public List<DescribeSObjectResult> describeSObjects(
        @WebParam(name = "sObjectType", targetNamespace = "urn:tooling.soap.sforce.com")
        List<String> sObjectType);

}
