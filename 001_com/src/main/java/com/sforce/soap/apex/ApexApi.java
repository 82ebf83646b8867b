/*
 * Declares the JAX-WS client contract for the Apex SOAP service, with six operations. Callers do
 * not implement it: ApexService.getApexApi returns a proxy that turns each call into a SOAP
 * message. For each call the runtime packs the body argument into the class named by
 * RequestWrapper, such as CompileAndTest around a CompileAndTestRequest. It then unwraps the
 * result field of the class named by ResponseWrapper, such as CompileAndTestResponse. Parameters
 * marked header=true travel as SOAP headers rather than in the body. A Holder<DebuggingInfo>
 * marked OUT is filled from a response header once the call returns, so session, debugging and
 * call-option headers are per-call arguments, not stored state.
 */
package com.sforce.soap.apex;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name matches the local part of the ApexApi port QName in ApexService, which getPort uses to
 * bind this interface. With no SOAPBinding annotation, the default document-literal wrapped style
 * applies, which is why every method names its wrapper classes. Only executeAnonymous accepts the
 * truncation and feed-tracking headers. executeAnonymous, compileAndTest and runTests return
 * DebuggingInfo through a Holder. wsdlToApex takes only the session and call-option headers.
 * compileTriggers and compileClasses take a List<String> of scripts and return the result list
 * read from their response wrappers, CompileTriggersResponse and CompileClassesResponse.
 */
@WebService(targetNamespace = "http://soap.sforce.com/2006/08/apex", name = "ApexApi")
@XmlSeeAlso({
    // Listing ObjectFactory makes JAXB add it, and the classes it refers to, to the context built
    // for this port. Types reachable from the factory are then known to the marshaller even where
    // no method signature names them, so they can be written into requests and read back from
    // responses.
    ObjectFactory.class
})
public interface ApexApi {

    /**
     * @return
     *     returns com.sforce.soap.apex.ExecuteAnonymousResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/08/apex")
    @RequestWrapper(localName = "executeAnonymous", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.ExecuteAnonymous")
    @ResponseWrapper(localName = "executeAnonymousResponse", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.ExecuteAnonymousResponse")
    public ExecuteAnonymousResult executeAnonymous(
        @WebParam(name = "String", targetNamespace = "http://soap.sforce.com/2006/08/apex")
        String string,
        @WebParam(name = "SessionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        SessionHeader sessionHeader,
        @WebParam(name = "DebuggingHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        DebuggingHeader debuggingHeader,
        @WebParam(name = "PackageVersionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        PackageVersionHeader packageVersionHeader,
        @WebParam(name = "CallOptions", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        CallOptions callOptions,
        @WebParam(name = "AllowFieldTruncationHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        AllowFieldTruncationHeader allowFieldTruncationHeader,
        @WebParam(name = "DisableFeedTrackingHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        DisableFeedTrackingHeader disableFeedTrackingHeader,
        @WebParam(name = "DebuggingInfo", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true, mode = WebParam.Mode.OUT)
        Holder<DebuggingInfo> debuggingInfo);

    /**
     * @return
     *     returns java.util.List<com.sforce.soap.apex.CompileTriggerResult>
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/08/apex")
    @RequestWrapper(localName = "compileTriggers", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.CompileTriggers")
    @ResponseWrapper(localName = "compileTriggersResponse", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.CompileTriggersResponse")
    public List<CompileTriggerResult> compileTriggers(
        @WebParam(name = "scripts", targetNamespace = "http://soap.sforce.com/2006/08/apex")
        List<String> scripts,
        @WebParam(name = "SessionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        SessionHeader sessionHeader,
        @WebParam(name = "PackageVersionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        PackageVersionHeader packageVersionHeader,
        @WebParam(name = "CallOptions", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        CallOptions callOptions);

    /**
     * @return
     *     returns com.sforce.soap.apex.CompileAndTestResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/08/apex")
    @RequestWrapper(localName = "compileAndTest", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.CompileAndTest")
    @ResponseWrapper(localName = "compileAndTestResponse", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.CompileAndTestResponse")
    public CompileAndTestResult compileAndTest(
        @WebParam(name = "CompileAndTestRequest", targetNamespace = "http://soap.sforce.com/2006/08/apex")
        CompileAndTestRequest compileAndTestRequest,
        @WebParam(name = "SessionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        SessionHeader sessionHeader,
        @WebParam(name = "DebuggingHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        DebuggingHeader debuggingHeader,
        @WebParam(name = "PackageVersionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        PackageVersionHeader packageVersionHeader,
        @WebParam(name = "CallOptions", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        CallOptions callOptions,
        @WebParam(name = "DebuggingInfo", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true, mode = WebParam.Mode.OUT)
        Holder<DebuggingInfo> debuggingInfo);

    /**
     * @return
     *     returns com.sforce.soap.apex.WsdlToApexResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/08/apex")
    @RequestWrapper(localName = "wsdlToApex", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.WsdlToApex")
    @ResponseWrapper(localName = "wsdlToApexResponse", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.WsdlToApexResponse")
    public WsdlToApexResult wsdlToApex(
        @WebParam(name = "info", targetNamespace = "http://soap.sforce.com/2006/08/apex")
        WsdlToApexInfo info,
        @WebParam(name = "SessionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        SessionHeader sessionHeader,
        @WebParam(name = "CallOptions", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        CallOptions callOptions);

    /**
     * @return
     *     returns com.sforce.soap.apex.RunTestsResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/08/apex")
    @RequestWrapper(localName = "runTests", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.RunTests")
    @ResponseWrapper(localName = "runTestsResponse", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.RunTestsResponse")
    public RunTestsResult runTests(
        @WebParam(name = "RunTestsRequest", targetNamespace = "http://soap.sforce.com/2006/08/apex")
        RunTestsRequest runTestsRequest,
        @WebParam(name = "SessionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        SessionHeader sessionHeader,
        @WebParam(name = "DebuggingHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        DebuggingHeader debuggingHeader,
        @WebParam(name = "CallOptions", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        CallOptions callOptions,
        @WebParam(name = "DebuggingInfo", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true, mode = WebParam.Mode.OUT)
        Holder<DebuggingInfo> debuggingInfo);

    /**
     * @return
     *     returns java.util.List<com.sforce.soap.apex.CompileClassResult>
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/08/apex")
    @RequestWrapper(localName = "compileClasses", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.CompileClasses")
    @ResponseWrapper(localName = "compileClassesResponse", targetNamespace = "http://soap.sforce.com/2006/08/apex", className = "com.sforce.soap.apex.CompileClassesResponse")
    public List<CompileClassResult> compileClasses(
        @WebParam(name = "scripts", targetNamespace = "http://soap.sforce.com/2006/08/apex")
        List<String> scripts,
        @WebParam(name = "SessionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        SessionHeader sessionHeader,
        @WebParam(name = "PackageVersionHeader", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        PackageVersionHeader packageVersionHeader,
        @WebParam(name = "CallOptions", targetNamespace = "http://soap.sforce.com/2006/08/apex", header = true)
        CallOptions callOptions);

}
