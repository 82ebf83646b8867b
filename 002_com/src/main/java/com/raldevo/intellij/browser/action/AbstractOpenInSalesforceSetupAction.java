/*
 * Opens the Salesforce setup page for the metadata item behind a single selected source file in
 * the browser. The update method shows the action only for exactly one source file, and
 * doActionPerformed then resolves the file's module and builder. A cancellable background task
 * works out the metadata type and name from the builder's describe index, logs in, and lists
 * metadata to find the IDs of the item and of any parent item. It checks those IDs, then builds a
 * setup URL: some types have fixed rules here, and the rest go to the subclass's getUrl. Each
 * failure to find metadata, an ID or a URL is logged and, apart from IDs that were found but
 * rejected, reported as a warning notification rather than thrown to the caller.
 */
package com.raldevo.intellij.browser.action;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.metadata.util.ChildDescribeMetadataObject;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.metadata.util.SalesforceIdUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.CustomField;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for the open-in-setup actions: a subclass supplies the setup type label through the
 * constructor and builds URLs for metadata types not handled in doActionPerformed by implementing
 * getUrl.
 */
abstract class AbstractOpenInSalesforceSetupAction extends AbstractRaldeVoAction {

    /**
     * Package-private so that subclasses and helpers in this package log under the same category.
     */
    static final Logger LOG = Logger.getInstance(AbstractOpenInSalesforceSetupAction.class);
    /**
     * Relative path prefix for Lightning setup pages, shared with subclasses; each URL built here
     * is a path like this, passed with the connection config to IcBrowserUtil.showInBrowser.
     */
    protected static final String LIGHTNING_SETUP_URL_PREFIX = "lightning/setup/";

    /**
     * The type of page in Salesforce setup that this action will open.
     */
    final String setupType;

    /**
     * Creates a new instance of this action.
     *
     * @param setupType
     *     The type of page in Salesforce setup that this action will open.
     */
    protected AbstractOpenInSalesforceSetupAction(@NotNull String setupType) {
        super();
        this.setupType = setupType;
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        // The parent update runs first so that a presentation it has already disabled or hidden is
        // left alone by the check below.
        super.update(event);
        Presentation presentation = event.getPresentation();
        // in case visibility has already been disabled by a parent
        if (presentation.isEnabled() && presentation.isVisible()) {
            // Starts as false so that a selection of zero or several files hides and disables the
            // action.
            boolean enabled = false;
            List<VirtualFile> contextFiles = getContextFiles(event);
            if (contextFiles.size() == 1) {
                VirtualFile file = ContainerUtil.getFirstItem(contextFiles);
                // Only a single file the index reports as a source file enables the action; the
                // second argument is passed as false.
                enabled = IcIndexUtil.getInstance().isSourceFile(file, false);
            }
            // Enabled and visible are set together, so an unsupported selection hides the action
            // instead of greying it out.
            presentation.setEnabledAndVisible(enabled);
        }
    }

    @Override
    protected void doActionPerformed() {
        // Only the first context file is used, which matches update, where the action is enabled
        // only for exactly one file; an empty selection gives null and nothing happens.
        VirtualFile contextFile = ContainerUtil.getFirstItem(getContextFiles());
        if (contextFile != null) {
            Project project = getProject();
            // The module may be null for a file outside any module, and then no builder is looked
            // up and only a warning is logged.
            Module module = IcFileUtil.findModuleForFile(contextFile, project);
            // Replaces an SFDX object directory with its object metadata file before any lookup,
            // so the rest of the work sees a file rather than a folder.
            contextFile = adjustContextFile(contextFile, module);
            ForceComBuilder builder = module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
            if (builder != null) {
                // A separate variable is needed because contextFile is reassigned above, and the
                // anonymous task class can only capture effectively final locals.
                VirtualFile finalContextFile = contextFile;
                // The task is cancellable and always runs in the background, so the network calls
                // below never block the UI thread.
                ProgressManager.getInstance().run(new Task.Backgroundable(project, "Opening '" + finalContextFile.getName()
                        + "' in Salesforce", true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        // Progress is reported as determinate fractions (0.33 after login starts,
                        // 0.50 before the query, 0.67 after it, 1.0 at the end).
                        progressIndicator.setIndeterminate(false);
                        try {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Trying to determine the metadata type and name for file '" +
                                        finalContextFile.getPath() + "'.");
                            }
                            progressIndicator.setText("Getting metadata type and name for file");
                            // The same describe index is used for the file lookup here and for the
                            // parent type lookup further down.
                            MetadataDescribeIndex describeIndex = builder.getMetadataDescribeIndex();
                            Pair<DescribeMetadataObject, String> metadataDescribeAndName =
                                    IcMetadataUtil.getMetadataDescribeAndName(module, finalContextFile, describeIndex);
                            if (metadataDescribeAndName != null) {
                                DescribeMetadataObject metadataDescribe = metadataDescribeAndName.getFirst();
                                String metadataName = metadataDescribeAndName.getSecond();
                                // For in-folder types the name is replaced by the path relative to
                                // the type directory, which later supplies the folder for the
                                // query.
                                if (metadataDescribe.isInFolder()) {
                                    // Use the metadata type path relative path because the file name and the metadata
                                    // item name are sometimes different.
                                    metadataName = builder.getMetadataTypeDirRelativePath(module, finalContextFile);
                                }
                                RaldeVoConnectionConfig config = builder.getConnection().config();
                                String metadataType = metadataDescribe.getXmlName();
                                // Custom labels have a single fixed setup page, so no login or ID
                                // lookup is done, and the task returns before the final fraction
                                // is set.
                                if ("CustomLabels".equals(metadataType)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Opening the Salesforce setup page for custom labels.");
                                    }
                                    progressIndicator.setText("Opening custom labels in Salesforce " + setupType +
                                            " setup");
                                    IcBrowserUtil.showInBrowser(project, module, config, LIGHTNING_SETUP_URL_PREFIX +
                                            "ExternalStrings/home");
                                    return;
                                } else if ("CustomFieldTranslation".equals(metadataType)) {
                                    // Thrown on purpose so that the generic catch below turns it
                                    // into a warning notification that carries this message.
                                    throw new IllegalArgumentException("Failed to determine the metadata ID for " +
                                            "file '" + finalContextFile.getName() + "'");
                                } else {
                                    progressIndicator.setFraction(0.33);
                                    // Each checkCanceled throws ProcessCanceledException if the
                                    // user cancelled, and the catch below rethrows it so the
                                    // platform can end the task.
                                    progressIndicator.checkCanceled();
                                    progressIndicator.setText("Logging in as " + config.getUsername());
                                    ForceComApiClient client = config.getClient();
                                    // Login comes before any metadata API call, since listMetadata
                                    // below runs through the same client.
                                    client.loginIfNecessary();
                                    progressIndicator.setFraction(0.50);
                                    progressIndicator.checkCanceled();
                                    progressIndicator.setText("Querying metadata object ID");
                                    // Capacity two: one query for the item's own type and at most
                                    // one for its parent type, both sent in a single listMetadata
                                    // call.
                                    List<ListMetadataQuery> queries = new ArrayList<>(2);
                                    ListMetadataQuery query = new ListMetadataQuery();
                                    query.setType(metadataType);
                                    if (metadataDescribe.isInFolder()) {
                                        // For example a name of "MyFolder/MyReport" gives the
                                        // folder "MyFolder", so the listing is limited to that
                                        // folder.
                                        query.setFolder(PathUtil.getParentPath(metadataName));
                                    }
                                    queries.add(query);
                                    // only child metadata types have a parent metadata type
                                    DescribeMetadataObject parentMetadataDescribe =
                                            metadataDescribe instanceof ChildDescribeMetadataObject ?
                                                    describeIndex.getParentByChildXmlName(metadataType) : null;
                                    // The parent type name and the parent item name are each
                                    // derived only when the step before gave a value, so a
                                    // non-child type leaves all parent values null.
                                    String parentMetadataType = parentMetadataDescribe != null ?
                                            parentMetadataDescribe.getXmlName() : null;
                                    String parentMetadataName = parentMetadataType != null ?
                                            IcMetadataUtil.getParentMetadataName(metadataName) : null;
                                    // The parent query is added only when both parent type and
                                    // name are known, and findFileProperties later filters by
                                    // type, so both result sets can share one list.
                                    if (parentMetadataType != null && parentMetadataName != null) {
                                        ListMetadataQuery parentQuery = new ListMetadataQuery();
                                        parentQuery.setType(parentMetadataType);
                                        queries.add(parentQuery);
                                    }
                                    // The child name is worked out only for items with a parent
                                    // name and is used below to spot standard fields, which have
                                    // no ID.
                                    String childMetadataName = parentMetadataName != null ?
                                            IcMetadataUtil.getChildMetadataName(metadataName) : null;
                                    // drop a trailing "Id" from the child name unless the name is just "Id"
                                    if (childMetadataName != null && StringUtil.endsWithIgnoreCase(childMetadataName, "Id") &&
                                            !StringUtil.equalsIgnoreCase("Id", childMetadataName)) {
                                        // For example a child name of "OwnerId" becomes "Owner",
                                        // while "Id" itself is kept.
                                        childMetadataName = childMetadataName.substring(0, childMetadataName.length() - 2);
                                    }
                                    // The configured API version must parse as a number; if it
                                    // does not, NumberFormatException is caught below and shown as
                                    // a warning.
                                    double apiVersion = Double.parseDouble(config.getApiVersion());
                                    List<FileProperties> allFileProperties = client.runWithClient(() ->
                                            client.getMetadataApi().listMetadata(queries, apiVersion));
                                    // The lookup matches on type and on the name or folder path
                                    // and returns null when nothing matches or the match is
                                    // ambiguous.
                                    FileProperties metadataProperties = findFileProperties(allFileProperties,
                                            metadataType, metadataName);
                                    // The parent properties are searched only when both parent
                                    // type and name exist, so parentMetadataProperties stays null
                                    // for items without a parent.
                                    FileProperties parentMetadataProperties = parentMetadataType != null &&
                                            parentMetadataName != null ? findFileProperties(allFileProperties,
                                            parentMetadataType, parentMetadataName) : null;
                                    progressIndicator.setFraction(0.67);
                                    progressIndicator.checkCanceled();
                                    // An empty or missing ID is allowed to fall through to the
                                    // name-based fallbacks below for standard objects and fields.
                                    String metadataId = metadataProperties != null ? metadataProperties.getId() : null;
                                    if (StringUtil.isEmpty(metadataId)) {
                                        // The object fallback needs the listing to have found the
                                        // item, whereas the field fallback applies only when it
                                        // did not, so a standard field missing from the listing
                                        // still gets its child name as ID.
                                        if (metadataProperties != null && IcMetadataUtil.isMetadataType(CustomObject.class, metadataType)
                                                && !SObjectUtil.isCustomSObjectName(metadataName)) {
                                            // standard objects have no ID, so their name is used instead
                                            metadataId = metadataName;
                                        } else if (metadataProperties == null && IcMetadataUtil.isMetadataType(CustomField.class, metadataType)
                                                && StringUtil.isNotEmpty(childMetadataName) &&
                                                !SObjectUtil.isCustomSObjectFieldName(childMetadataName)) {
                                            // standard fields have no ID, so their name is used instead
                                            metadataId = childMetadataName;
                                        }
                                    }
                                    // The parent ID follows the same rule as the item ID: a
                                    // standard parent object with no ID uses its name.
                                    String parentMetadataId = parentMetadataProperties != null ? parentMetadataProperties.
                                            getId() : null;
                                    if (StringUtil.isEmpty(parentMetadataId) && parentMetadataProperties != null &&
                                            IcMetadataUtil.isMetadataType(CustomObject.class, parentMetadataType) &&
                                            !SObjectUtil.isCustomSObjectName(parentMetadataName)) {
                                        // For example a field on the standard Account object has
                                        // parent name "Account", and that name stands in for the
                                        // parent ID.
                                        parentMetadataId = parentMetadataName;
                                    }
                                    // the IDs must be Salesforce IDs or, for standard objects and fields, their names
                                    if (StringUtil.isNotEmpty(metadataId) &&
                                            (IcMetadataUtil.isMetadataType(CustomObject.class, metadataType) &&
                                                    !SObjectUtil.isCustomSObjectName(metadataId) &&
                                                    StringUtil.equals(metadataName, metadataId) ||
                                                    IcMetadataUtil.isMetadataType(CustomField.class, metadataType) &&
                                                            !SObjectUtil.isCustomSObjectFieldName(metadataId) &&
                                                            StringUtil.equals(childMetadataName, metadataId) ||
                                                    SalesforceIdUtil.SALESFORCE_ID_PATTERN.matcher(metadataId).matches()) &&
                                            (StringUtil.isEmpty(parentMetadataId) ||
                                                    IcMetadataUtil.isMetadataType(CustomObject.class, parentMetadataType) &&
                                                            !SObjectUtil.isCustomSObjectName(parentMetadataId) &&
                                                            StringUtil.equals(parentMetadataName, parentMetadataId) ||
                                                    SalesforceIdUtil.SALESFORCE_ID_PATTERN.matcher(parentMetadataId).matches())) {
                                        // Because && binds tighter than ||, the item ID passes if
                                        // it is a standard object name equal to metadataName, a
                                        // standard field name equal to childMetadataName, or a
                                        // string matching the ID pattern; the parent ID passes if
                                        // it is empty, a standard object name equal to
                                        // parentMetadataName, or an ID.
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Opening the Salesforce setup page for metadata ID '" +
                                                    metadataId + "'" + (parentMetadataId != null ?
                                                    " / parent metadata ID '" + parentMetadataId + "'" : "") + ".");
                                        }
                                        // Stays null only if a branch sets nothing, and an empty
                                        // result from getUrl is treated the same way by the check
                                        // after the switch.
                                        String url = null;
                                        switch (metadataType) {
                                            // The uiType of the application file chooses between
                                            // the app builder and the navigation menu setup page.
                                            case "CustomApplication":
                                                // Lightning apps open in the app builder, others in the navigation menus
                                                if ("Lightning".equalsIgnoreCase(VfsUtil.loadText(finalContextFile).
                                                        replaceFirst("(?mis).*<uiType>(.*?)</uiType>.*", "$1"))) {
                                                    // Reading the file can throw an IOException, which
                                                    // the generic catch turns into a warning
                                                    // notification.
                                                    url = "visualEditor/appBuilder.app?id=" + metadataId;
                                                } else {
                                                    url = LIGHTNING_SETUP_URL_PREFIX + "NavigationMenus/page?address=" +
                                                            "/" + metadataId;
                                                }
                                                break;
                                            case "Dashboard":
                                                // The dashboard URL is just the bare ID, resolved
                                                // like every other relative path by showInBrowser.
                                                url = metadataId;
                                                break;
                                            case "EmailServicesFunction":
                                                // The target page address is passed already
                                                // URL-encoded, with the ID appended as the last
                                                // encoded query parameter.
                                                url = LIGHTNING_SETUP_URL_PREFIX + "EmailToApexFunction/page?address=" +
                                                        "%2Femail-admin%2Fservices%2FdetailEmailServicesFunction."
                                                        + "apexp%3Fid%3D" + metadataId;
                                                break;
                                            case "ExternalServiceRegistration":
                                                url = LIGHTNING_SETUP_URL_PREFIX + "ExternalServices/" + metadataId +
                                                        "/view";
                                                break;
                                            case "ExperienceBundle":
                                                // Experience bundles all open the same list page, so
                                                // the resolved ID is not used here.
                                                url = LIGHTNING_SETUP_URL_PREFIX + "SetupNetworks/home";
                                                break;
                                            case "Layout":
                                                // layouts are shown under their object, which for custom objects is
                                                // addressed by its ID
                                                String layoutObjName = StringUtil.substringBefore(metadataName, "-");
                                                // Standard objects are addressed by name, so the
                                                // name is kept as the path segment unless a custom
                                                // object ID is found below.
                                                String layoutObjId = layoutObjName;
                                                if (SObjectUtil.isCustomSObjectName(layoutObjName)) {
                                                    // Custom objects need their ID, which takes an extra
                                                    // listMetadata call over all custom objects using
                                                    // the same client and API version.
                                                    progressIndicator.setText("Querying custom object ID");
                                                    ListMetadataQuery objectQuery = new ListMetadataQuery();
                                                    objectQuery.setType(CustomObject.class.getSimpleName());
                                                    FileProperties objectProperties = findFileProperties(
                                                            client.runWithClient(() -> client.getMetadataApi().
                                                                    listMetadata(Collections.singletonList(objectQuery),
                                                                            apiVersion)), CustomObject.class.
                                                                    getSimpleName(), layoutObjName);
                                                    if (objectProperties != null) {
                                                        // If the object is not in the listing the object
                                                        // name is kept, so the URL is still built but with
                                                        // the name in place of the ID.
                                                        layoutObjId = objectProperties.getId();
                                                    }
                                                }
                                                // Layouts of custom metadata types open on the
                                                // custom metadata page for the object, without the
                                                // layout ID.
                                                if (StringUtil.endsWithIgnoreCase(layoutObjName, "__mdt")) {
                                                    url = LIGHTNING_SETUP_URL_PREFIX + "CustomMetadata/page?address=" +
                                                            "/" + layoutObjId;
                                                } else {
                                                    url = LIGHTNING_SETUP_URL_PREFIX + "ObjectManager/" + layoutObjId +
                                                            "/PageLayouts/" + metadataId + "/view";
                                                }
                                                break;
                                            default:
                                                // All other types are handed to the subclass
                                                // together with the checked IDs, which lets each
                                                // setup type build its own page address.
                                                url = getUrl(client, metadataName, metadataType, metadataId,
                                                        parentMetadataName, parentMetadataType, parentMetadataId,
                                                        progressIndicator);
                                                break;
                                        }
                                        // Empty and null URLs are treated alike, giving a warning
                                        // notification instead of opening a browser.
                                        if (StringUtil.isNotEmpty(url)) {
                                            progressIndicator.setText("Opening '" + metadataName +
                                                    "' in Salesforce " + setupType + " setup");
                                            IcBrowserUtil.showInBrowser(project, module, config, url);
                                        } else {
                                            // Logged at debug level only, since the user already
                                            // gets the warning notification just below.
                                            LOG.debug("No URL found for file '" + finalContextFile.getPath() + "'.");
                                            IcNotificationUtil.notify(project, "URL Not Found", "Failed to determine a " +
                                                    "setup URL for file '" + finalContextFile.getName() + "'",
                                                    NotificationType.WARNING, IcNotificationUtil.EVENT_LOG);
                                        }
                                    } else {
                                        // An ID that was found but failed the checks above is only
                                        // logged at debug level, with no notification.
                                        LOG.debug("Invalid metadata ID " + (StringUtil.isNotEmpty(metadataId) ? "'" + metadataId + "'" :
                                                "null") + (StringUtil.isNotEmpty(parentMetadataId) ? " / parent metadata ID '" +
                                                        parentMetadataId + "'" : "") + " for file '" +
                                                finalContextFile.getPath() + "'.");
                                        // only notify when no ID was found at all
                                        if (StringUtil.isEmpty(metadataId)) {
                                            IcNotificationUtil.notify(project, "ID Not Found", "Failed to determine the" +
                                                    " metadata ID for file '" + finalContextFile.getName() + "'",
                                                    NotificationType.WARNING, IcNotificationUtil.EVENT_LOG);
                                        }
                                    }
                                }
                            } else {
                                // A file that cannot be mapped to metadata is logged at warn level
                                // as well as reported to the user.
                                LOG.warn("Failed to determine the metadata type and name for file '" +
                                        finalContextFile.getPath() + "'.");
                                IcNotificationUtil.notify(project, "Metadata Information Not Found",
                                        "Failed to determine the metadata type and name for file '" +
                                                finalContextFile.getName() + "'", NotificationType.WARNING,
                                        IcNotificationUtil.EVENT_LOG);
                            }
                            // Reached on every path but the custom labels return and thrown
                            // exceptions, marking the task complete.
                            progressIndicator.setFraction(1.0);
                        } catch (ProcessCanceledException e) {
                            // Cancellation must reach the platform, so it is rethrown before the
                            // generic catch can swallow it.
                            throw e;
                        } catch (Exception e) {
                            // Every other failure, including the IllegalArgumentException above,
                            // login or listing errors and a bad API version, is logged and shown
                            // as a warning with the exception's message.
                            LOG.warn(e);
                            IcNotificationUtil.notify(project, "Metadata Information Not Found", e.getMessage(),
                                    NotificationType.WARNING, IcNotificationUtil.EVENT_LOG);
                        }
                    }
                });
            } else {
                // Reached when the file has no module or its module has no builder; nothing is
                // shown to the user.
                LOG.warn("Failed to find a builder for file '" + contextFile.getPath() + "'.");
            }
        }
    }

    /**
     * Adjusts the 1st item in the list of selected files to make sure it's the file the action is expecting to work on.
     *
     * @param contextFile
     *     The 1st item in the list of selected files.
     * @param module
     *     The 1st selected file's module. Can be null.
     *
     * @return The file that should be opened in Salesforce setup.
     */
    @NotNull
    private static VirtualFile adjustContextFile(@NotNull VirtualFile contextFile, @Nullable Module module) {
        // in SFDX projects an object is a directory under "objects"; use its *.object-meta.xml file instead
        if (SfdxUtil.isSfdxModule(module) && contextFile.isDirectory() && contextFile.getParent() != null &&
                "objects".equals(contextFile.getParent().getName())) {
            // For example the directory "objects/Account" becomes
            // "objects/Account/Account.object-meta.xml".
            VirtualFile objectMetaFile = contextFile.findChild(contextFile.getName() + ".object-meta.xml");
            // If the metadata file is missing the directory is returned unchanged, and the
            // metadata lookup may then fail and report it.
            if (objectMetaFile != null) {
                contextFile = objectMetaFile;
            }
        }
        // Files that are not SFDX object directories, including every file when the module is null
        // or not SFDX, come back as passed in.
        return contextFile;
    }

    /**
     * Finds the {@link FileProperties} instance for the provided metadata type and name.
     *
     * @param allFileProperties
     *     A list of {@link FileProperties} instances.
     * @param metadataType
     *     The type of the {@link FileProperties} instance to find
     * @param metadataName
     *     The name of the {@link FileProperties} instance to find.
     *
     * @return The single {@link FileProperties} instance in allFileProperties that has the matching metadataType and
     * metadataName, or null if there is no match or the match is ambiguous. Names are first matched by containment
     * and then, if more than one matches, exactly.
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    static FileProperties findFileProperties(@NotNull List<FileProperties> allFileProperties,
                                             @NotNull String metadataType, @NotNull String metadataName) {
        // The first pass keeps every entry of the given type whose full name contains the
        // requested name, ignoring case; for example "Account" keeps both "Account" and
        // "AccountTeam".
        List<FileProperties> matches = ContainerUtil.findAll(allFileProperties, properties ->
                StringUtil.equalsIgnoreCase(properties.getType(), metadataType) &&
                        StringUtil.containsIgnoreCase(properties.getFullName(), metadataName));
        // try to do an exact match so that members whose names contain the requested name aren't also matched
        if (matches.size() > 1) {
            // With several candidates only exact case-insensitive matches are kept, so the example
            // above narrows to "Account"; a lone containment match is never narrowed and is
            // returned even if it is not exact.
            matches.removeIf(properties -> !StringUtil.equalsIgnoreCase(properties.getFullName(), metadataName));
        }
        // Exactly one match is needed, so an empty list, or two entries left by the exact pass,
        // gives null.
        if (matches.size() == 1) {
            return ContainerUtil.getFirstItem(matches);
        }
        // A null result lets the caller fall back to names for standard objects and fields or
        // report that no ID was found.
        return null;
    }

    /**
     * Generates the URL to open in the browser.
     *
     * @param client
     *     An authenticated instance of a Force.com API client.
     * @param metadataName
     *     The name of the metadata item to open. This name may not correspond exactly to the file name.
     * @param metadataType
     *     The type of the metadata item.
     * @param metadataId
     *     The ID of the metadata item.
     * @param parentMetadataName
     *     The name of the parent metadata item. Can be null.
     * @param parentMetadataType
     *     The type of the parent metadata item. Can be null.
     * @param parentMetadataId
     *     The id of the parent metadata item or null if the metadata ID can't be found.
     * @param progressIndicator
     *     A UI indicator of the current progress of long running tasks.
     *
     * @return A NotNull URL String.
     */
    @NotNull
    protected abstract String getUrl(@NotNull ForceComApiClient client, @NotNull String metadataName,
                                     @NotNull String metadataType, @NotNull String metadataId,
                                     @Nullable String parentMetadataName, @Nullable String parentMetadataType,
                                     @Nullable String parentMetadataId, @NotNull ProgressIndicator progressIndicator);

}
