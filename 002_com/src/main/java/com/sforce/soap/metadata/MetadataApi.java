/*
 * Declares the client-side JAX-WS contract for the SOAP metadata service, one method per remote
 * operation. On each call, the arguments are packed into the named request-wrapper class and
 * serialized into the shared namespace, and the matching response wrapper's "result" element is
 * unwrapped into the return value. deploy and retrieve return an AsyncResult, while
 * checkDeployStatus, checkRetrieveStatus and cancelDeploy each take an asyncProcessId string.
 * describeMetadata, listMetadata, readMetadata and updateMetadata return their results directly
 * from a single call.
 */
package com.sforce.soap.metadata;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://soap.sforce.com/2006/04/metadata", name = "MetadataApi")
@XmlSeeAlso({ ObjectFactory.class })
public interface MetadataApi {

    /**
     * 
     * @param asyncProcessId
     * @return
     *     returns CancelDeployResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "cancelDeploy", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CancelDeploy")
    @ResponseWrapper(localName = "cancelDeployResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CancelDeployResponse")
    public CancelDeployResult cancelDeploy(
            @WebParam(name = "String", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
            String asyncProcessId);

    /**
     * 
     * @param metadata
     * @return
     *     returns List<SaveResult>
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "updateMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpdateMetadata")
    @ResponseWrapper(localName = "updateMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpdateMetadataResponse")
    public List<SaveResult> updateMetadata(
            @WebParam(name = "metadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    List<Metadata> metadata);

    /**
     * 
     * @param asOfVersion
     * @return
     *     returns DescribeMetadataResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "describeMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DescribeMetadata")
    @ResponseWrapper(localName = "describeMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DescribeMetadataResponse")
    public DescribeMetadataResult describeMetadata(
            @WebParam(name = "asOfVersion", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    double asOfVersion);

    /**
     * 
     * @param includeDetails
     * @param asyncProcessId
     * @return
     *     returns DeployResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "checkDeployStatus", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckDeployStatus")
    @ResponseWrapper(localName = "checkDeployStatusResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckDeployStatusResponse")
    public DeployResult checkDeployStatus(
            @WebParam(name = "asyncProcessId", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    String asyncProcessId,
            @WebParam(name = "includeDetails", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    boolean includeDetails);

    /**
     * 
     * @param zipFile
     * @param deployOptions
     * @return
     *     returns AsyncResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "deploy", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Deploy")
    @ResponseWrapper(localName = "deployResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeployResponse")
    public AsyncResult deploy(
            @WebParam(name = "ZipFile", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    byte[] zipFile,
            @WebParam(name = "DeployOptions", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    DeployOptions deployOptions);

    /**
     * 
     * @param type
     * @param fullNames
     * @return
     *     returns ReadResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "readMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.ReadMetadata")
    @ResponseWrapper(localName = "readMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.ReadMetadataResponse")
    public ReadResult readMetadata(
            @WebParam(name = "type", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    String type,
            @WebParam(name = "fullNames", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    List<String> fullNames);

    /**
     * 
     * @param includeZip
     * @param asyncProcessId
     * @return
     *     returns RetrieveResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "checkRetrieveStatus", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckRetrieveStatus")
    @ResponseWrapper(localName = "checkRetrieveStatusResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckRetrieveStatusResponse")
    public RetrieveResult checkRetrieveStatus(
            @WebParam(name = "asyncProcessId", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    String asyncProcessId,
            @WebParam(name = "includeZip", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    boolean includeZip);

    /**
     * 
     * @param retrieveRequest
     * @return
     *     returns AsyncResult
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "retrieve", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Retrieve")
    @ResponseWrapper(localName = "retrieveResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.RetrieveResponse")
    public AsyncResult retrieve(
            @WebParam(name = "retrieveRequest", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    RetrieveRequest retrieveRequest);

    /**
     * 
     * @param queries
     * @param asOfVersion
     * @return
     *     returns List<FileProperties>
     */
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "listMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.ListMetadata")
    @ResponseWrapper(localName = "listMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.ListMetadataResponse")
    public List<FileProperties> listMetadata(
            @WebParam(name = "queries", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    List<ListMetadataQuery> queries,
            @WebParam(name = "asOfVersion", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
                    double asOfVersion);

}
