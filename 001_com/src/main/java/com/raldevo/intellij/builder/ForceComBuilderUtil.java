/*
 * Turns Salesforce metadata deploy results and selections into the objects the builder needs. It
 * has three public helpers: one converts a metadata-API deploy message into a tooling-API one, one
 * builds a package manifest and serializes it to XML, and one lists the org's metadata files over
 * the Metadata API. The listing helper queries plain types in batches of three, then folder-based
 * types folder by folder, and falls back to one query at a time when a batch fails. It then
 * renames Flow entries by version through a Tooling query. Cancellation is checked between stages
 * through a progress indicator and surfaces as a ProcessCanceledException.
 */
package com.raldevo.intellij.builder;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.sobject.Flow;
import com.sforce.soap.tooling.sobject.FlowDefinition;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.google.common.collect.Lists.partition;
import static com.raldevo.util.ContainerUtil.addAllNotNull;
import static com.raldevo.util.ContainerUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.join;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public final class ForceComBuilderUtil
{
    /**
     * Package-visible so other builder classes in this package can share the same logger category.
     */
    static final Logger LOG = Logger.getInstance( ForceComBuilderUtil.class );

    private ForceComBuilderUtil()
    {

    }

    /**
     * Copies each field of a metadata-API deploy message into a new tooling-API DeployMessage so
     * compile failures can be reported through one type. Aura bundle failures with a problem text
     * are passed on to LightningBundleUtil, which may adjust the copy in place.
     */
    @NotNull
    public static DeployMessage adaptDeployMessage( @NotNull final Project project,
                                                    @Nullable final Module module,
                                                    @NotNull final com.sforce.soap.metadata.DeployMessage metadataComponentFailure )
    {
        final DeployMessage deployCompileFailure;

        deployCompileFailure = new DeployMessage();

        deployCompileFailure.setChanged( metadataComponentFailure.isChanged() );
        // A missing column becomes -1, while a missing line becomes 1 below, so a failure without
        // a position still points at the first line.
        deployCompileFailure.setColumnNumber( metadataComponentFailure.getColumnNumber() != null
                                                      ? metadataComponentFailure.getColumnNumber()
                                                      : -1 );
        deployCompileFailure.setComponentType( metadataComponentFailure.getComponentType() );
        deployCompileFailure.setFileName( metadataComponentFailure.getFileName() );
        deployCompileFailure.setFullName( metadataComponentFailure.getFullName() );
        deployCompileFailure.setId( metadataComponentFailure.getId() );
        deployCompileFailure.setLineNumber( metadataComponentFailure.getLineNumber() != null
                                                    ? metadataComponentFailure.getLineNumber()
                                                    : 1 );
        deployCompileFailure.setProblem( metadataComponentFailure.getProblem() );
        // The problem type is matched by enum constant name. valueOf throws
        // IllegalArgumentException if the tooling enum has no constant with the same name.
        deployCompileFailure.setProblemType( DeployProblemType.valueOf( metadataComponentFailure.getProblemType()
                                                                                                .name() ) );
        deployCompileFailure.setSuccess( metadataComponentFailure.isSuccess() );

        // Compared case-insensitively against the simple class name, so a component type of
        // "AuraDefinitionBundle" in any casing takes this path, but only when a problem message is
        // present.
        if ( AuraDefinitionBundle.class.getSimpleName()
                                       .equalsIgnoreCase( deployCompileFailure.getComponentType() ) &&
                StringUtil.isNotEmpty( deployCompileFailure.getProblem() ) )
        {
            LightningBundleUtil.adaptLightningFailure( project, module, deployCompileFailure );
        }

        return deployCompileFailure;
    }

    /**
     * Serializes the package to the package.xml form with JAXB. Any marshalling error is thrown to
     * the caller as JAXBException.
     */
    @NotNull
    public static String createPackageXml( @NotNull final com.sforce.soap.metadata.Package metadataPackage )
            throws JAXBException
    {
        final JAXBContext jc;
        final Marshaller marshaller;
        final QName qName;
        final JAXBElement<com.sforce.soap.metadata.Package> metadataPackageJaxbElement;
        final StringWriter writer;

        // A new JAXBContext is built on every call, so each call pays the context setup cost.
        jc = JAXBContext.newInstance( com.sforce.soap.metadata.Package.class );

        marshaller = jc.createMarshaller();
        // Formatted output makes the XML indented across lines rather than written on a single
        // line.
        marshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, true );

        // Package has no root element of its own here, so it is wrapped in a JAXBElement named
        // Package in the metadata namespace to give the document its root tag.
        qName = new QName( "http://soap.sforce.com/2006/04/metadata",
                           com.sforce.soap.metadata.Package.class.getSimpleName() );

        metadataPackageJaxbElement = new JAXBElement<com.sforce.soap.metadata.Package>( qName,
                                                                                        com.sforce.soap.metadata.Package.class,
                                                                                        metadataPackage );
        writer = new StringWriter();

        marshaller.marshal( metadataPackageJaxbElement, writer );

        //noinspection ConstantConditions
        return writer.toString();
    }

    /**
     * Builds a package manifest from the user's selections, or, when there are none, asks the
     * module's registered builder for its default package. If no builder is registered either, an
     * empty Package is returned.
     */
    public static @NotNull com.sforce.soap.metadata.Package createMetadataPackage( @NotNull final Module module,
                                                                                   @Nullable final Collection<BuildSelection> buildSelections )
    {
        com.sforce.soap.metadata.Package metadataPackage = new com.sforce.soap.metadata.Package();

        // Both null and empty selections lead to the builder-supplied package in the else branch.
        if ( !isEmpty( buildSelections ) )
        {
            final MultiMap<String, String> elementsForTypes;
            final List<PackageTypeMembers> types;

            // Collects member names under their metadata type name so that each type becomes one
            // PackageTypeMembers entry below.
            elementsForTypes = new LinkedSetBasedMultiMap<String, String>();

            //noinspection ConstantConditions
            for ( final BuildSelection buildSelection : buildSelections )
            {
                final BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType;

                // A selection with a child type, such as a field under an object, is filed under
                // the child type's name instead of the describe's type.
                if ( ( childMetadataType = buildSelection.getChildMetadataType() ) != null )
                {
                    elementsForTypes.putValue( childMetadataType.getName(), buildSelection.getName() );
                }
                else
                {
                    final DescribeMetadataObject metadataDescribe;
                    final String typeName;

                    metadataDescribe = buildSelection.getMetadataDescribe();
                    typeName = metadataDescribe.getXmlName();
                    // Folder-based types need the folder itself and each item as "folder/name".
                    // For example, folder "Sales" and name "Q1" add both "Sales" and "Sales/Q1"
                    // under the same type.
                    if ( metadataDescribe.isInFolder() )
                    {
                        final String folder;
                        final String name;

                        folder = buildSelection.getSubDirName();
                        name = buildSelection.getName();

                        elementsForTypes.putValue( typeName, folder );
                        elementsForTypes.putValue( typeName, folder + "/" + name );
                    }
                    else
                    {
                        elementsForTypes.putValue( typeName, buildSelection.getName() );
                    }
                }
            }

            // The types list is taken from the package and filled in place, so adding to it
            // changes metadataPackage directly.
            types = metadataPackage.getTypes();

            //noinspection ConstantConditions
            for ( final Map.Entry<String, Collection<String>> entry : elementsForTypes.entrySet() )
            {
                final String type;
                final Collection<String> value;

                type = entry.getKey();
                value = entry.getValue();
                // Types that ended up with no members are left out rather than written as empty
                // entries.
                if ( !isEmpty( value ) )
                {
                    final PackageTypeMembers typeElements;

                    typeElements = new PackageTypeMembers();

                    typeElements.setName( type );
                    typeElements.getMembers()
                                .addAll( value );

                    types.add( typeElements );
                }
            }
        }
        else
        {
            final ForceComBuilder forceComBuilder;

            forceComBuilder = ForceComBuilderManager.getForceComBuilder( module );

            if ( forceComBuilder != null )
            {
                // Replaces the fresh empty package with the builder's own, so the empty one is
                // returned only when no builder exists.
                metadataPackage = forceComBuilder.createMetadataPackage( module );
            }
        }

        return metadataPackage;
    }

    /**
     * Call listMetadata on the collection of metadata types and return the list of metadata objects/files.
     *
     * @see DescribeMetadataObject
     */
    @NotNull
    public static List<FileProperties> getFileProperties( @Nullable final Project project,
                                                          @NotNull final RaldeVoConnection connection,
                                                          @NotNull final Collection<DescribeMetadataObject> metadataDescribes,
                                                          @NotNull final ProgressIndicator progressIndicator )
    {
        // Works in stages. It sorts types into plain and folder-based, then lists plain types,
        // then lists each folder type's folders and their contents, and finally renames Flow
        // entries. Between stages it checks for cancellation.
        final ForceComApiClient client;
        final List<String> types;
        final List<String> folderTypes;
        final Map<String, DescribeMetadataObject> describeMetadataObjectByName;
        final List<FileProperties> fileProperties;
        final Double apiVersion;

        // One client serves every call in this method, including the anonymous computations below,
        // which capture it.
        client = connection.getClient();

        progressIndicator.setText( "Listing metadata types." );

        // collect our types so that it can be passed into the list metadata call
        types = new LinkedList<String>();
        folderTypes = new LinkedList<String>();
        describeMetadataObjectByName = new HashMap<String, DescribeMetadataObject>();

        //noinspection ConstantConditions
        for ( final DescribeMetadataObject describeMetadataObject : metadataDescribes )
        {
            final String type;

            type = describeMetadataObject.getXmlName();
            // The key is upper-cased so the later Flow lookup can use "FLOW" no matter how the
            // describe spells the name.
            describeMetadataObjectByName.put( type.toUpperCase(), describeMetadataObject );
            // Folder types cannot be listed in one query without a folder, so they go to a
            // separate list that is handled per folder after the plain types.
            if ( describeMetadataObject.isInFolder() )
            {
                folderTypes.add( type );
            }
            else
            {
                types.add( type );
            }

            // Child type names, such as those nested under an object type, are always listed as
            // plain types, even when their parent is folder-based.
            addAllNotNull( types, describeMetadataObject.getChildXmlNames() );
        }

        // A cancellation here throws before any list call is made.
        checkCanceled( project, progressIndicator );

        {
            final List<String> allTypes;

            allTypes = new LinkedList<String>();

            addAllNotNull( allTypes, types );
            addAllNotNull( allTypes, folderTypes );
        }

        progressIndicator.setText( "Listing metadata objects." );

        // create our list of query objects based on our passed in type objects
        fileProperties = new LinkedList<FileProperties>();

        // Parsed once and shared by every listMetadata call below. A non-numeric version string
        // makes valueOf throw NumberFormatException before any query runs.
        apiVersion = Double.valueOf( connection.getApiVersion() );

        //noinspection ConstantConditions
        for ( final List<String> listMetadataTypes : partition( types, 3 ) )
        {
            final List<ListMetadataQuery> queries;
            final List<FileProperties> typeProperties;

            // Guava's partition splits the types into consecutive groups of three. For example,
            // seven types become groups of 3, 3 and 1, which means three listMetadata calls. No
            // types means no calls.
            queries = new ArrayList<ListMetadataQuery>( listMetadataTypes.size() );

            //noinspection ConstantConditions
            for ( final String type : listMetadataTypes )
            {
                final ListMetadataQuery query;

                query = new ListMetadataQuery();
                query.setType( type );

                queries.add( query );
            }

            // print it out
            if ( LOG.isDebugEnabled() )
            {
                LOG.debug(
                        new StringBuilder().append( "Listing metadata for the following types: " )
                                           .append( join( queries, new Function<ListMetadataQuery, String>()
                                           {
                                               @Override
                                               public String fun( final ListMetadataQuery query )
                                               {
                                                   return query.getType();
                                               }
                                           }, ", " ) )
                                           .toString() );
            }

            // The computation returns either the whole batch's result or, on failure, whatever the
            // single-type retries produced. A type whose retry also fails is logged and left out,
            // so its files are missing from the result.
            typeProperties = client.runWithClient( new ThrowableComputable<List<FileProperties>, Exception>()
            {
                @Override
                public List<FileProperties> compute()
                {
                    try
                    {
                        return client.getMetadataApi().listMetadata( queries, apiVersion );
                    }
                    catch ( final Exception e )
                    {
                        // If the batch call fails, each query is retried on its own so that one
                        // bad type does not lose the other types in its group.
                        LOG.warn( "Failed to list metadata. Trying again one at a time.", e );

                        final List<FileProperties> individualTypeProperties = new LinkedList<FileProperties>();

                        //noinspection ConstantConditions
                        for ( final ListMetadataQuery query : queries )
                        {
                            try
                            {
                                final List<FileProperties> fileProperties;

                                fileProperties = client.getMetadataApi()
                                                       .listMetadata( Collections.singletonList( query ), apiVersion );

                                if ( LOG.isDebugEnabled() )
                                {
                                    LOG.debug( new StringBuilder().append( "Listed metadata for " )
                                                                  .append( query.getType() )
                                                                  .toString() );
                                }

                                addAllNotNull( individualTypeProperties, fileProperties );
                            }
                            catch ( final Exception e2 )
                            {
                                LOG.error( new StringBuilder().append( "Failed to list metadata for " )
                                                              .append( query.getType() )
                                                              .toString(), e2 );
                            }
                        }

                        return individualTypeProperties;
                    }
                }
            } );

            // A null or empty result adds nothing. Each entry is filtered before it joins the
            // shared result list.
            if ( !isEmpty( typeProperties ) )
            {
                //noinspection ConstantConditions
                for ( final FileProperties fileProperty : typeProperties )
                {
                    final ManageableState manageableState;

                    // Keeps a file when it has no manageable state, or when the state is neither
                    // DELETED nor INSTALLED. Null entries are dropped.
                    if ( fileProperty != null &&
                            ( ( manageableState = fileProperty.getManageableState() ) == null ||
                                    ( manageableState != ManageableState.DELETED && manageableState !=
                                    ManageableState.INSTALLED ) ) )
                    {
                        fileProperties.add( fileProperty );
                    }
                }
            }

            // Checked once per batch of three, so cancellation takes effect between list calls,
            // not during one.
            checkCanceled( project, progressIndicator );
        }

        if ( !isEmpty( folderTypes ) )
        {
            // Folder-based types are listed per folder: first list the folders of each type, then list the
            // contents of every folder.
            //noinspection ConstantConditions
            for ( final String folderType : folderTypes )
            {
                try
                {
                    final ListMetadataQuery listFolderQuery;
                    final List<FileProperties> folders;

                    listFolderQuery = new ListMetadataQuery();
                    // The folders of a type are themselves listed as metadata of a separate folder
                    // type, whose name ForceComBuilder supplies for this folder type.
                    listFolderQuery.setType( ForceComBuilder.getFolderMetadataTypeName( folderType ) );

                    // Unlike the plain-type batches, this call has no retry. Any exception goes to
                    // the catch below and skips the whole folder type.
                    folders = client.runWithClient( new ThrowableComputable<List<FileProperties>, Exception>()
                    {
                        @Override
                        public List<FileProperties> compute()
                        {
                            return client.getMetadataApi()
                                         .listMetadata( Collections.singletonList( listFolderQuery ), apiVersion );
                        }
                    } );

                    if ( !isEmpty( folders ) )
                    {
                        final List<ListMetadataQuery> queries;

                        queries = new ArrayList<ListMetadataQuery>( folders.size() );

                        //noinspection ConstantConditions
                        for ( final FileProperties folder : folders )
                        {
                            final ManageableState manageableState;
                            final ListMetadataQuery query;

                            // Folders that are DELETED or INSTALLED are skipped, so their contents
                            // are never queried. A folder with no state is kept.
                            if ( ( manageableState = folder.getManageableState() ) != null &&
                                    ( manageableState == ManageableState.DELETED ||
                                            manageableState == ManageableState.INSTALLED ) )
                            {
                                continue;
                            }

                            // One query per remaining folder, carrying the folder type and the
                            // folder's full name.
                            query = new ListMetadataQuery();
                            query.setType( folderType );
                            query.setFolder( folder.getFullName() );

                            queries.add( query );
                        }

                        if ( LOG.isDebugEnabled() )
                        {
                            LOG.debug(
                                    new StringBuilder().append( "Listing metadata for the following folders: " )
                                                       .append(
                                                               join( queries, new Function<ListMetadataQuery, String>()
                                                               {
                                                                   @Override
                                                                   public String fun( final ListMetadataQuery query )
                                                                   {
                                                                       return query.getType() + ' ' + query.getFolder();
                                                                   }
                                                               }, ", " ) )
                                                       .toString() );
                        }

                        //noinspection ConstantConditions
                        for ( final List<ListMetadataQuery> folderQueries : partition( queries, 3 ) )
                        {
                            final List<FileProperties> folderFileProperties;

                            // Folder queries are batched three at a time and fall back to one
                            // query at a time, in the same way as the plain types above.
                            folderFileProperties = client.runWithClient( new ThrowableComputable<List<FileProperties>, Exception>()
                            {
                                @Override
                                public List<FileProperties> compute()
                                {
                                    try
                                    {
                                        return client.getMetadataApi().listMetadata( folderQueries, apiVersion );
                                    }
                                    catch ( final Exception e )
                                    {
                                        LOG.warn( "Failed to list metadata. Trying again one at a time.", e );

                                        List<FileProperties> individualFolderFileProperties = new LinkedList<FileProperties>();

                                        //noinspection ConstantConditions
                                        for ( final ListMetadataQuery folderQuery : folderQueries )
                                        {
                                            try
                                            {
                                                List<FileProperties> folderQueryFileProperties = client.getMetadataApi()
                                                                                                       .listMetadata( Collections.singletonList( folderQuery ),
                                                                                                                      apiVersion );
                                                if ( LOG.isDebugEnabled() )
                                                {
                                                    LOG.debug( new StringBuilder().append( "Listed metadata for " )
                                                                                  .append( folderQuery.getType() )
                                                                                  .append( ' ' )
                                                                                  .append( folderQuery.getFolder() )
                                                                                  .toString() );
                                                }

                                                addAllNotNull( individualFolderFileProperties, folderQueryFileProperties );
                                            }
                                            catch ( Exception e2 )
                                            {
                                                LOG.error(
                                                        new StringBuilder().append( "Failed to list metadata for " )
                                                                           .append( folderQuery.getType() )
                                                                           .append( ' ' )
                                                                           .append( folderQuery.getFolder() )
                                                                           .toString(), e2 );
                                            }
                                        }

                                        return individualFolderFileProperties;
                                    }
                                }
                            } );

                            // Entries found in the folders are filtered with the same
                            // manageable-state rule as the plain types.
                            if ( !isEmpty( folderFileProperties ) )
                            {
                                //noinspection ConstantConditions
                                for ( final FileProperties fileProperty : folderFileProperties )
                                {
                                    final ManageableState manageableState;

                                    if ( fileProperty != null &&
                                            ( ( manageableState = fileProperty.getManageableState() ) == null ||
                                                    ( manageableState != ManageableState.DELETED && manageableState !=
                                                    ManageableState.INSTALLED ) ) )
                                    {
                                        fileProperties.add( fileProperty );
                                    }
                                }
                            }
                        }
                    }

                    // The folder records from the first query are added as well, without the state
                    // filter applied to the other entries, so each listed folder appears in the
                    // result next to its contents.
                    addAllNotNull( fileProperties, folders );
                }
                catch ( final Exception e )
                {
                    // Stack traces are logged only when debug logging is on. Otherwise a one-line
                    // warning names the folder type, and the loop moves on to the next type.
                    if ( LOG.isDebugEnabled() )
                    {
                        LOG.debug( new StringBuilder().append( "Failed to query the metadata for folder type " )
                                                      .append( folderType )
                                                      .toString(), e );
                    }
                    else
                    {
                        LOG.warn( new StringBuilder().append( "Failed to query the metadata for folder type " )
                                                     .append( folderType )
                                                     .toString() );
                    }
                }
            }
        }

        // Checked once more before the Flow lookup makes further remote calls.
        checkCanceled( project, progressIndicator );

        // Flow entries are renamed with their definition name and version number, using a separate
        // Tooling query by record id.
        if ( !isEmpty( fileProperties ) )
        {
            final Map<String, FileProperties> flowsById;
            final DescribeMetadataObject flowDescribeMetadataObject;
            final String flowFileExtension;

            // Keyed by record id so that the Tooling query results can be matched back to the
            // entries they update.
            flowsById = new HashMap<String, FileProperties>();

            //noinspection ConstantConditions
            for ( final FileProperties fileProperty : fileProperties )
            {
                // Matches entries whose type equals "Flow" in any casing.
                if ( fileProperty != null &&
                        Flow.class.getSimpleName().equalsIgnoreCase( fileProperty.getType() ) )
                {
                    flowsById.put( fileProperty.getId(), fileProperty );
                }
            }

            if ( !flowsById.isEmpty() )
            {
                // The file suffix comes from the Flow describe when one was passed in.
                flowDescribeMetadataObject = describeMetadataObjectByName.get( Flow.class.getSimpleName()
                                                                                         .toUpperCase() );
                if ( flowDescribeMetadataObject != null )
                {
                    flowFileExtension = flowDescribeMetadataObject.getSuffix();
                }
                else
                {
                    // Without a Flow describe, the suffix falls back to "flow", the class's simple
                    // name in lower case.
                    flowFileExtension = Flow.class.getSimpleName().toLowerCase();
                }

                final ToolingQueryResultProcessor flowProcessor;

                flowProcessor = new ToolingQueryResultProcessor( client );

                // Builds an IN list from the collected ids. For example, ids a1 and b2 give "WHERE
                // Id IN ('a1','b2')".
                flowProcessor.process(
                        new StringBuilder().append(
                                "SELECT Id, Definition.DeveloperName, VersionNumber FROM Flow WHERE Id IN ('" )
                                           .append( join( flowsById.keySet(), "','" ) )
                                           .append( "')" )
                                           .toString(),
                        new ToolingQueryResultBatchProcessor<Flow>()
                        {
                            // Left empty because the total count is not used here.
                            @Override
                            public void setTotalSize( final int totalSize )
                            {
                            }

                            @Override
                            public void process( @NotNull final List<Flow> flows )
                            {
                                //noinspection ConstantConditions
                                for ( final Flow flow : flows )
                                {
                                    final FlowDefinition definition;

                                    // A Flow without a definition is skipped and keeps the name
                                    // and file name that listMetadata gave it.
                                    if ( ( definition = flow.getDefinition() ) != null )
                                    {
                                        final String fullName;
                                        final String fileName;
                                        final FileProperties fileProperties;

                                        // For example, a definition named "Onboard" at version 3
                                        // gives full name "Onboard-3" and, with suffix "flow",
                                        // file name "Onboard-3.flow".
                                        fullName = new StringBuilder().append( definition.getDeveloperName() )
                                                                      .append( '-' )
                                                                      .append( flow.getVersionNumber() )
                                                                      .toString();
                                        fileName = new StringBuilder().append( fullName )
                                                                      .append( '.' )
                                                                      .append( flowFileExtension )
                                                                      .toString();

                                        // The entry already in the result list is changed in
                                        // place, so the returned list reflects the new names.
                                        fileProperties = flowsById.get( flow.getId() );
                                        if ( fileProperties != null )
                                        {
                                            fileProperties.setFullName( fullName );
                                            fileProperties.setFileName( fileName );
                                        }
                                    }
                                }

                                // Cancellation is checked after each list of Flow records is
                                // handled.
                                checkCanceled( project, progressIndicator );
                            }
                        } );
            }
        }

        // Plain-type entries come first, then folder contents and folder records in folder-type
        // order.
        return fileProperties;
    }

    /**
     * Turns cancellation into a thrown ProcessCanceledException and passes any other Throwable to
     * RaldeVoExceptionUtil.handleError for the given project, which may be null.
     */
    private static void checkCanceled( @Nullable final Project project,
                                       @NotNull final ProgressIndicator progressIndicator )
    {
        final ProcessCanceledException canceledException;

        // A cancellation is rethrown; any other error is handled.

        //noinspection TryWithIdenticalCatches
        try
        {
            checkCanceled( progressIndicator, null );
        }
        catch ( final ProcessCanceledException e )
        {
            // The caught exception is rethrown unchanged, so callers see the original
            // cancellation.
            canceledException = e;

            throw canceledException;
        }
        catch ( Throwable e )
        {
            // Any other failure is handled here instead of being thrown, and the caller carries
            // on.
            RaldeVoExceptionUtil.handleError( project, e );
        }
    }

    /**
     * If the indicator is canceled, runs the optional onCancel computation and then throws
     * ProcessCanceledException. An exception from onCancel is thrown as E before the cancellation
     * exception can be raised.
     */
    private static <T, E extends Throwable> void checkCanceled( @NotNull final ProgressIndicator progressIndicator,
                                                                @Nullable final ThrowableComputable<T, E> onCancel )
            throws E
    {
        // When the indicator is not canceled this returns at once, and onCancel is never run.
        if ( progressIndicator.isCanceled() )
        {
            if ( onCancel != null )
            {
                onCancel.compute();
            }

            // Thrown on every canceled path, with or without onCancel.
            throw new ProcessCanceledException();
        }
    }
}
