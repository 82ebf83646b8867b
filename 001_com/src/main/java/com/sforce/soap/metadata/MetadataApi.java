/*
 * Declares the SOAP operations of the metadata service as a JAX-WS service endpoint interface; a
 * client obtains a proxy implementing it from MetadataService.getMetadataApi and calls these
 * methods like local ones. Every operation uses wrapped style. The runtime packs the arguments
 * into the request wrapper class named in @RequestWrapper, each under the element name from its
 * @WebParam. It then unpacks the child element named result from the response wrapper. All element
 * names live in the one namespace shown. Some operations return per-item result lists directly;
 * others return AsyncResult, beside check operations that take an asyncProcessId.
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
@XmlSeeAlso({ObjectFactory.class})
public interface MetadataApi {

    // The type string is sent once and applies to the whole list. Each String in fullNames becomes
    // its own repeated fullNames element, and each result element in the response becomes one
    // DeleteResult in the returned list.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "deleteMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeleteMetadata")
    @ResponseWrapper(localName = "deleteMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeleteMetadataResponse")
    public List<DeleteResult> deleteMetadata(
        @WebParam(name = "type", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String type,
        @WebParam(name = "fullNames", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<String> fullNames);

    // Takes a list of ids, each sent as a separate asyncProcessId element. It returns AsyncResult
    // items, the same type that create, delete, update, retrieve and deploy return.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "checkStatus", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckStatus")
    @ResponseWrapper(localName = "checkStatusResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckStatusResponse")
    public List<AsyncResult> checkStatus(
        @WebParam(name = "asyncProcessId", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<String> asyncProcessId);

    // Returns a single SaveResult rather than a list, since one component, identified by type and
    // oldFullName, is renamed per call. The two names travel as separate elements, so swapping the
    // Java arguments swaps them on the wire with no error on the client side.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "renameMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.RenameMetadata")
    @ResponseWrapper(localName = "renameMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.RenameMetadataResponse")
    public SaveResult renameMetadata(
        @WebParam(name = "type", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String type,
        @WebParam(name = "oldFullName", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String oldFullName,
        @WebParam(name = "newFullName", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String newFullName);

    // The request wrapper class is UpdateMetadata2 while the XML element is updateMetadata. The
    // class UpdateMetadata in this package is already the item type that update() takes, so the
    // two classes must stay distinct. Only localName decides what appears in the SOAP body.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "updateMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpdateMetadata2")
    @ResponseWrapper(localName = "updateMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpdateMetadataResponse")
    public List<SaveResult> updateMetadata(
        @WebParam(name = "metadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<Metadata> metadata);

    // asOfVersion is a primitive double, so the caller must always supply a number. That number is
    // always written into the request; the element cannot be left out.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "describeMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DescribeMetadata")
    @ResponseWrapper(localName = "describeMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DescribeMetadataResponse")
    public DescribeMetadataResult describeMetadata(
        @WebParam(name = "asOfVersion", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        double asOfVersion);

    // Unlike checkStatus, this takes one id and returns one DeployResult. includeDetails is a
    // primitive boolean, so false is sent as an explicit value rather than by omitting the
    // element.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "checkDeployStatus", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckDeployStatus")
    @ResponseWrapper(localName = "checkDeployStatusResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckDeployStatusResponse")
    public DeployResult checkDeployStatus(
        @WebParam(name = "asyncProcessId", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String asyncProcessId,
        @WebParam(name = "includeDetails", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        boolean includeDetails);

    // Takes the same List<Metadata> argument as createMetadata but returns AsyncResult items
    // instead of SaveResult items. The two are separate operations on the wire, so switching
    // between them changes the result handling the caller needs.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "create", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Create")
    @ResponseWrapper(localName = "createResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CreateResponse")
    public List<AsyncResult> create(
        @WebParam(name = "metadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<Metadata> metadata);

    // Takes a single asyncProcessId and returns one RetrieveResult. includeZip is a primitive
    // boolean, so it is always sent, whether true or false.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "checkRetrieveStatus", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckRetrieveStatus")
    @ResponseWrapper(localName = "checkRetrieveStatusResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CheckRetrieveStatusResponse")
    public RetrieveResult checkRetrieveStatus(
        @WebParam(name = "asyncProcessId", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String asyncProcessId,
        @WebParam(name = "includeZip", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        boolean includeZip);

    // The whole request is one RetrieveRequest object marshalled under retrieveRequest. What comes
    // back is a single AsyncResult, not the retrieved content itself.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "retrieve", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Retrieve")
    @ResponseWrapper(localName = "retrieveResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.RetrieveResponse")
    public AsyncResult retrieve(
        @WebParam(name = "retrieveRequest", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        RetrieveRequest retrieveRequest);

    // The Java parameter is called asyncProcessId, but the XML element written for it is named
    // String, taken from @WebParam. The service sees only the element name, so renaming the Java
    // parameter has no effect on the request.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "cancelDeploy", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CancelDeploy")
    @ResponseWrapper(localName = "cancelDeployResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CancelDeployResponse")
    public CancelDeployResult cancelDeploy(
        @WebParam(name = "String", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String asyncProcessId);

    // validationId is the only child of the request wrapper. The response is read back as a plain
    // String from the result element rather than as a structured result object.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "deployRecentValidation", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeployRecentValidation")
    @ResponseWrapper(localName = "deployRecentValidationResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeployRecentValidationResponse")
    public String deployRecentValidation(
        @WebParam(name = "validationId", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String validationId);

    // Takes one type name and returns one DescribeValueTypeResult. Unlike describeMetadata, it has
    // no version argument.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "describeValueType", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DescribeValueType")
    @ResponseWrapper(localName = "describeValueTypeResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DescribeValueTypeResponse")
    public DescribeValueTypeResult describeValueType(
        @WebParam(name = "type", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String type);

    // Has the same argument shape as updateMetadata and upsertMetadata. Each list entry is
    // marshalled as a metadata element whose xsi:type names its concrete subclass. That works only
    // for classes known to the JAXB context through the @XmlSeeAlso lists.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "createMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CreateMetadata")
    @ResponseWrapper(localName = "createMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.CreateMetadataResponse")
    public List<SaveResult> createMetadata(
        @WebParam(name = "metadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<Metadata> metadata);

    // Takes full Metadata objects rather than the type plus names that deleteMetadata takes, and
    // returns AsyncResult items instead of DeleteResult items.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "delete", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Delete")
    @ResponseWrapper(localName = "deleteResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeleteResponse")
    public List<AsyncResult> delete(
        @WebParam(name = "metadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<Metadata> metadata);

    // JAXB writes the byte array as base64 text under the capitalized element ZipFile, and
    // DeployOptions is capitalized the same way. The whole array is encoded into the request body,
    // so its size directly sets the message size.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "deploy", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Deploy")
    @ResponseWrapper(localName = "deployResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.DeployResponse")
    public AsyncResult deploy(
        @WebParam(name = "ZipFile", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        byte[] zipFile,
        @WebParam(name = "DeployOptions", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        DeployOptions deployOptions);

    // Takes the same inputs as deleteMetadata, but the response comes back as a single ReadResult
    // instead of a list with one result per name.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "readMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.ReadMetadata")
    @ResponseWrapper(localName = "readMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.ReadMetadataResponse")
    public ReadResult readMetadata(
        @WebParam(name = "type", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        String type,
        @WebParam(name = "fullNames", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<String> fullNames);

    // Returns UpsertResult items, a different type from the SaveResult items that createMetadata
    // and updateMetadata return for the same argument.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "upsertMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpsertMetadata")
    @ResponseWrapper(localName = "upsertMetadataResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpsertMetadataResponse")
    public List<UpsertResult> upsertMetadata(
        @WebParam(name = "metadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<Metadata> metadata);

    // The items are UpdateMetadata objects sent under the element UpdateMetadata, not Metadata
    // subclasses. Compare updateMetadata, which takes the components directly and returns
    // SaveResult items instead of AsyncResult items.
    @WebMethod
    @WebResult(name = "result", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
    @RequestWrapper(localName = "update", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.Update")
    @ResponseWrapper(localName = "updateResponse", targetNamespace = "http://soap.sforce.com/2006/04/metadata", className = "com.sforce.soap.metadata.UpdateResponse")
    public List<AsyncResult> update(
        @WebParam(name = "UpdateMetadata", targetNamespace = "http://soap.sforce.com/2006/04/metadata")
        List<UpdateMetadata> updateMetadata);

    // Each ListMetadataQuery becomes a repeated queries element, and all of them share the one
    // asOfVersion value. As a primitive double, that value is always sent. The result is a single
    // flat list of FileProperties.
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
