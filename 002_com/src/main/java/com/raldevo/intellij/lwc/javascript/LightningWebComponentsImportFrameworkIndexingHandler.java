/*
 * Supplies JavaScript types to the IDE's type evaluator inside LWC bundles for two kinds of
 * element: values imported from @salesforce/ modules, and fields or function parameters decorated
 * with @wire. addTypeFromResolveResult checks the product state and the bundle type, then hands
 * the resolved element to one of three helpers according to its PSI kind. Each helper builds type
 * text and parses it with JSTypeParser. The data type in that text comes from getWiredDataTypeInfo
 * and toJavaScriptType, which read the Apex method behind an import, a table of known wire
 * adapters, a JavaScript function's return type or a variable's type. Every helper result, null
 * included, is cached on its element with dependencies on the elements it was derived from.
 */
package com.raldevo.intellij.lwc.javascript;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Intercepts type evaluator requests for imported {@code @salesforce/*} variables and {@code @wire} decorated
 * fields and parameters.
 */
@SuppressWarnings("UnstableApiUsage")
public class LightningWebComponentsImportFrameworkIndexingHandler extends FrameworkIndexingHandler {
    /**
     * Used only by toJavaScriptType, to report at debug level the Apex types it failed to
     * translate.
     */
    private static final Logger LOG = Logger.getInstance(LightningWebComponentsImportFrameworkIndexingHandler.class);

    /**
     * Fallback type text wherever an Apex return type, a parameter type or a wired data type
     * cannot be determined; it also stands in for void returned by wire functions.
     */
    private static final String ANY_TYPE_NAME = "any";

    /**
     * Plain type names written into generated type text: the error of a wired result is typed as
     * FETCH_RESPONSE_CLASS_NAME, and FETCH_RESPONSE_AND_DATA_CLASS_NAME wraps a data type as its
     * generic argument.
     */
    private static final String FETCH_RESPONSE_CLASS_NAME = "FetchResponse";
    private static final String FETCH_RESPONSE_AND_DATA_CLASS_NAME = "FetchResponseAndData";
    private static final String FETCH_RESPONSE_AND_DATA_ERROR_PROPERTY_NAME = "error";
    private static final String FETCH_RESPONSE_AND_DATA_DATA_PROPERTY_NAME = "data";
    /**
     * Placeholder that getTypeForField replaces with the wired data type text.
     */
    private static final String FETCH_RESPONSE_AND_DATA_DATA_TYPE_TEMPLATE = "[[fetch-response-data-type]]";
    /**
     * Expands to { error: FetchResponse, data: [[fetch-response-data-type]] }, so a data type of
     * number[] yields { error: FetchResponse, data: number[] }.
     */
    private static final String DESTRUCTURED_FETCH_RESPONSE_AND_DATA_TEMPLATE = "{ " +
            FETCH_RESPONSE_AND_DATA_ERROR_PROPERTY_NAME + ": " + FETCH_RESPONSE_CLASS_NAME + ", " +
            FETCH_RESPONSE_AND_DATA_DATA_PROPERTY_NAME + ": " + FETCH_RESPONSE_AND_DATA_DATA_TYPE_TEMPLATE + " }";

    // The data type for known wire adapter functions
    private static final Map<String, String> WIRE_ADAPTER_FUNCTION_DATA_TYPES = new HashMap<String, String>() {
        {
            // An entry matches only when its key equals the text JSFunction.getQualifiedName()
            // returns for the adapter function. Values are parsed as type text exactly as written,
            // with each import('...') naming the module that declares the response type.
            put("module:lightning/analyticsWaveApi.executeQuery", "import('lightning/analyticsWaveApi').ExecuteQueryResponse");
            put("module:lightning/analyticsWaveApi.getActions", "import('lightning/analyticsWaveApi').ActionRepresentationCollection");
            put("module:lightning/analyticsWaveApi.getAnalyticsLimits", "import('lightning/analyticsWaveApi').GetAnalyticsLimitsResponse");
            put("module:lightning/analyticsWaveApi.getDataConnector", "import('lightning/analyticsWaveApi').DataConnectorRepresentation");
            put("module:lightning/analyticsWaveApi.getDataConnectors", "import('lightning/analyticsWaveApi').DataConnectorCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDataConnectorSourceFields", "import('lightning/analyticsWaveApi').SourceFieldCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDataConnectorSourceObject", "import('lightning/analyticsWaveApi').SourceObjectRepresentation");
            put("module:lightning/analyticsWaveApi.getDataConnectorSourceObjectPreviewWithFields", "import('lightning/analyticsWaveApi').SourceObjectDataRepresentation");
            put("module:lightning/analyticsWaveApi.getDataConnectorStatus", "import('lightning/analyticsWaveApi').DataConnectorStatusRepresentation");
            put("module:lightning/analyticsWaveApi.getDataConnectorTypes", "import('lightning/analyticsWaveApi').DataConnectorTypeCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDataflowJob", "import('lightning/analyticsWaveApi').DataflowJobRepresentation");
            put("module:lightning/analyticsWaveApi.getDataflowJobs", "import('lightning/analyticsWaveApi').DataflowJobsCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDataflowJobNode", "import('lightning/analyticsWaveApi').DataflowJobNodeRepresentation");
            put("module:lightning/analyticsWaveApi.getDataflowJobNodes", "import('lightning/analyticsWaveApi').DataflowJobNodeCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDataflows", "import('lightning/analyticsWaveApi').DataflowCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDataset", "import('lightning/analyticsWaveApi').DatasetRepresentation");
            put("module:lightning/analyticsWaveApi.getDatasets", "import('lightning/analyticsWaveApi').DatasetCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDatasetVersion", "import('lightning/analyticsWaveApi').DatasetVersionRepresentation");
            put("module:lightning/analyticsWaveApi.getDatasetVersions", "import('lightning/analyticsWaveApi').DatasetVersionCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getDependencies", "import('lightning/analyticsWaveApi').DependencyCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getRecipe", "import('lightning/analyticsWaveApi').RecipeRepresentation");
            put("module:lightning/analyticsWaveApi.getRecipes", "import('lightning/analyticsWaveApi').RecipeCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getRecipeNotification", "import('lightning/analyticsWaveApi').RecipeNotificationRepresentation");
            put("module:lightning/analyticsWaveApi.getReplicatedDataset", "import('lightning/analyticsWaveApi').ReplicatedDatasetRepresentation");
            put("module:lightning/analyticsWaveApi.getReplicatedDatasets", "import('lightning/analyticsWaveApi').ReplicatedDatasetCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getReplicatedFields", "import('lightning/analyticsWaveApi').ReplicatedFieldCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getSchedule", "import('lightning/analyticsWaveApi').ScheduleRepresentation");
            put("module:lightning/analyticsWaveApi.getSecurityCoverageDatasetVersion", "import('lightning/analyticsWaveApi').DatasetCoverageRepresentation");
            put("module:lightning/analyticsWaveApi.getWaveFolders", "import('lightning/analyticsWaveApi').WaveFolderCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getWaveTemplate", "import('lightning/analyticsWaveApi').TemplateRepresentation");
            put("module:lightning/analyticsWaveApi.getWaveTemplateConfig", "import('lightning/analyticsWaveApi').TemplateConfigurationRepresentation");
            put("module:lightning/analyticsWaveApi.getWaveTemplateReleaseNotes", "import('lightning/analyticsWaveApi').TemplateReleaseNotesRepresentation");
            put("module:lightning/analyticsWaveApi.getWaveTemplates", "import('lightning/analyticsWaveApi').TemplateCollectionRepresentation");
            put("module:lightning/analyticsWaveApi.getXmd", "import('lightning/analyticsWaveApi').XmdRepresentation");
            put("module:lightning/analyticsSmartDataDiscoveryApi.getStories", "import('lightning/analyticsSmartDataDiscoveryApi').StoryCollection");
            put("module:lightning/uiGraphQLApi.graphql", "import('lightning/uiGraphQLApi').GraphQlQueryResponse");
            put("module:lightning/messageService.MessageContext", "import('lightning/messageService').MessageContextType");
            put("module:lightning/uiAppsApi.getNavItems", "import('lightning/uiAppsApi').GetNavItemsResponse");
            put("module:lightning/uiListApi.getListUi", "import('lightning/uiListApi').ListUI");
            put("module:lightning/uiListsApi.getListInfoByName", "import('lightning/uiListsApi').ListInfo");
            put("module:lightning/uiListsApi.getListInfoByNames", "import('lightning/uiListsApi').ListInfoResultCollection");
            put("module:lightning/uiObjectInfoApi.getObjectInfo", "import('lightning/uiRecordApi').ObjectInfoRepresentation");
            put("module:lightning/uiObjectInfoApi.getObjectInfos", "import('lightning/uiObjectInfoApi').GetObjectInfosResponse");
            put("module:lightning/uiObjectInfoApi.getPicklistValues", "import('lightning/uiObjectInfoApi').PicklistValues");
            put("module:lightning/uiObjectInfoApi.getPicklistValuesByRecordType", "import('lightning/uiObjectInfoApi').GetPicklistValuesByRecordTypeResponse");
            put("module:lightning/uiRecordApi.getRecord", "import('lightning/uiRecordApi').RecordRepresentation");
            put("module:lightning/uiRecordApi.getRecords", "import('lightning/uiRecordApi').RecordCollectionRepresentation");
            put("module:lightning/uiRecordApi.getRecordCreateDefaults", "import('lightning/uiRecordApi').RecordDefaults");
            put("module:lightning/uiRecordApi.getRecordUi", "import('lightning/uiRecordApi').RecordUI");
            put("module:lightning/uiRelatedListApi.getRelatedListCount", "import('lightning/uiRelatedListApi').RelatedListRecordCount");
            put("module:lightning/uiRelatedListApi.getRelatedListInfo", "import('lightning/uiRelatedListApi').RelatedListInfo");
            put("module:lightning/uiRelatedListApi.getRelatedListInfoBatch", "import('lightning/uiRelatedListApi').SimplifiedBatchResults");
            put("module:lightning/uiRelatedListApi.getRelatedListRecords", "import('lightning/uiRelatedListApi').RelatedListRecordCollection");
            // Two adapters share this response type; values may repeat, but putting an existing
            // key again would replace the earlier entry.
            put("module:lightning/uiRelatedListApi.getRelatedListRecordsBatch", "import('lightning/uiRelatedListApi').SimplifiedBatchResults");
            put("module:lightning/uiRelatedListApi.getRelatedListsInfo", "import('lightning/uiRelatedListApi').RelatedListSummaryCollection");
            put("module:experience/cmsDeliveryApi.getContent", "import('experience/cmsDeliveryApi').GetContentResponse");
            put("module:experience/cmsEditorApi.getContent", "import('experience/cmsEditorApi').GetContentResponse");
            put("module:experience/cmsEditorApi.getContext", "import('experience/cmsEditorApi').GetContextResponse");
        }
    };
    /**
     * Live key-set view of the table above, so it always mirrors its entries; it is public so code
     * outside this class can test whether a qualified function name is a known wire adapter.
     */
    public static final Set<String> WIRE_ADAPTER_FUNCTION_NAMES = WIRE_ADAPTER_FUNCTION_DATA_TYPES.keySet();

    /**
     * Compute the {@link JSType} for an imported binding or a {@code @wire} decorated field or parameter.
     *
     * @param evaluator the {@link JSTypeEvaluator} to which the computed type is added
     * @param context   the {@link JSEvaluateContext} for the type evaluation
     * @param result    the resolved element
     * @return {@code true} if the {@code result} is handled by this handler and a type added, {@code false}
     * otherwise
     */
    @Override
    public boolean addTypeFromResolveResult(@NotNull JSTypeEvaluator evaluator, @NotNull JSEvaluateContext context, @NotNull PsiElement result) {
        // Abort if the product is disabled
        if (LicenseValidator.isProductDisabled()) {
            // Returning false means this handler added no type for the element.
            return false;
        }

        // Abort if not in a Lightning bundle
        Project project = result.getProject();
        // The bundle directory is looked up from the element's virtual file; an element outside
        // any Lightning bundle gets null and is skipped.
        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(result));
        if (lightningBundleDirectory == null) {
            return false;
        }

        // Only intercept resolve results in LWC bundles
        if (LightningBundleUtil.getLightningBundleType(project, lightningBundleDirectory) != LightningBundleType.LWC) {
            // Any bundle type other than LWC is skipped, because the imports and @wire shapes
            // handled here belong to LWC.
            return false;
        }

        // The element's PSI kind selects the helper. Each helper returns null for an element it
        // does not recognise, and the method then falls through to false.
        if (result instanceof ES6ImportedBinding) {
            // Compute the value from the import
            JSType type = getTypeForImportedBinding((ES6ImportedBinding) result);
            if (type != null) {
                // Adding the type and returning true reports that this handler supplied the
                // element's type.
                evaluator.addType(type);
                return true;
            }
        } else if (result instanceof JSField) {
            // Compute the value based on the @wire decorator data type

            JSType type = getTypeForField((JSField) result);
            if (type != null) {
                evaluator.addType(type);
                return true;
            }
        } else if (result instanceof JSParameter) {
            // Compute the value based on the @wire decorator data type

            JSType type = getTypeForParameter((JSParameter) result);
            // getTypeForParameter itself checks that the parameter belongs to a @wire-decorated
            // function.
            if (type != null) {
                evaluator.addType(type);
                return true;
            }
        }

        // Reached for other element kinds and whenever a helper could not build a type.
        return false;
    }


    // ImportedBinding

    /**
     * @param importedBinding the imported binding
     * @return the {@link JSType} for the {@code importedBinding} or {@code null} if it cannot be determined
     */
    @Nullable
    private static JSType getTypeForImportedBinding(@NotNull ES6ImportedBinding importedBinding) {
        // The computed type, or null, is cached per binding and dropped when a recorded dependency
        // changes; the null result at the end depends only on the binding itself.
        return CachedValuesManager.getCachedValue(importedBinding, () -> {
            // Abort if not an import statement with a from clause

            ES6ImportDeclaration importDeclaration = importedBinding.getDeclaration();
            // Each step tolerates a missing import declaration, from clause or reference text, so
            // any gap leaves moduleName null and ends in the cached null result.
            ES6FromClause fromClause = importDeclaration != null ? importDeclaration.getFromClause() : null;
            String referenceText = fromClause != null ? fromClause.getReferenceText() : null;
            // The reference text still carries its quotes; for example,
            // '@salesforce/apex/Ctrl.getItems' in quotes becomes @salesforce/apex/Ctrl.getItems
            // before the prefix checks.
            String moduleName = referenceText != null ? StringUtil.unquoteString(referenceText) : null;
            if (moduleName != null) {
                JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(importedBinding, true);
                // The dependencies cover the import declaration and whatever its from clause
                // resolves to, such as the Apex method, so editing that method refreshes the
                // imported function type.
                Object[] dependencies = getCacheDependencies(importDeclaration);
                // The prefix checks are exclusive and run in this order; a module under
                // @salesforce/ with any other prefix gets no type here.
                if (moduleName.startsWith("@salesforce/apex/")) {
                    // Compute the function signature from the Apex method declaration

                    String returnType = ANY_TYPE_NAME;
                    // Each entry has the form 'name: type'; the list stays empty when the Apex
                    // method is not found or takes no parameters.
                    List<String> params = new LinkedList<>();

                    // When no Apex method is found, the function still gets a Promise<any> return
                    // type and no parameters.
                    ApexMethodDeclaration methodDeclaration = getImportedMethodDeclaration(importedBinding);
                    if (methodDeclaration != null) {
                        ApexExpressionType expressionType = methodDeclaration.getExpressionType();
                        if (expressionType != null) {
                            returnType = toJavaScriptType(expressionType);
                        }
                        ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
                        List<ApexFormalParameter> apexFormalParameters = formalParameters != null ? formalParameters.getFormalParameterList() : Collections.<ApexFormalParameter>emptyList();
                        // For an Apex method getItems(String name, List<Integer> ids), this loop
                        // yields 'name: string' and 'ids: number[]'; a parameter without an
                        // expression type gets any.
                        for (ApexFormalParameter parameter : apexFormalParameters) {
                            String parameterName = parameter.getName();
                            ApexExpressionType parameterExpressionType = parameter.getExpressionType();
                            String parameterType = parameterExpressionType != null ? toJavaScriptType(parameterExpressionType) : ANY_TYPE_NAME;
                            String param = parameterName + ": " + parameterType;
                            params.add(param);
                        }
                    }

                    // Starts from a function type with no parameters or return type yet; each
                    // copyWith call returns the changed type, which is why functionType is
                    // reassigned.
                    JSFunctionType functionType = JSNamedTypeFactory.createFunctionType(typeSource);

                    // Function return type
                    JSType returnJsType = JSTypeParser.createType("Promise<" + returnType + ">", typeSource);
                    // Imported Apex functions return promises, so the Apex type is wrapped, e.g.
                    // an Integer method gives Promise<number>. If this text does not parse, the
                    // return type is left unset.
                    if (returnJsType != null) {
                        functionType = functionType.copyWithReturnType(returnJsType);
                    }

                    // Parameters
                    if (!params.isEmpty()) {
                        // All parameters are folded into one object literal type, e.g. { name:
                        // string, ids: number[] }, because the imported function takes its
                        // arguments as a single object.
                        String paramsType = "{ " + StringUtil.join(params, ", ") + " }";
                        JSType parametersJsType = JSTypeParser.createType(paramsType, typeSource);
                        if (parametersJsType != null) {
                            List<JSParameterTypeDecoratorImpl> parameterDecorators = new ArrayList<>(2);
                            // The function gets exactly one parameter, named params, whose type is
                            // the object literal above; if the literal fails to parse, the
                            // function keeps no parameters.
                            parameterDecorators.add(new JSParameterTypeDecoratorImpl("params", parametersJsType, false, false, true));
                            functionType = functionType.copyWithParameters(parameterDecorators);
                        }
                    }

                    // Cached with the import dependencies, so a change to the Apex method or its
                    // parameters rebuilds the signature.
                    return CachedValueProvider.Result.create(functionType, dependencies);
                } else if (moduleName.startsWith("@salesforce/schema/")) {
                    // Use ObjectId for objects and FieldId for fields
                    if (!moduleName.contains(".")) {
                        // A module path without a dot names an object and gets ObjectId, e.g.
                        // @salesforce/schema/Account; a dotted path such as
                        // @salesforce/schema/Account.Name gets FieldId.
                        return CachedValueProvider.Result.create(JSNamedTypeFactory.createType("import('@salesforce/schema').ObjectId", typeSource, JSContext.INSTANCE), dependencies);
                    } else {
                        return CachedValueProvider.Result.create(JSNamedTypeFactory.createType("import('@salesforce/schema').FieldId", typeSource, JSContext.INSTANCE), dependencies);
                    }
                } else if (moduleName.startsWith("@salesforce/contentAssetUrl/") ||
                        moduleName.startsWith("@salesforce/resourceUrl/") ||
                        moduleName.startsWith("@salesforce/label/")
                ) {
                    // Use string
                    return CachedValueProvider.Result.create(JSNamedTypeFactory.createType("string", typeSource, JSContext.INSTANCE), dependencies);
                } else if (moduleName.startsWith("@salesforce/messageChannel/")) {
                    // Use MessageChannelType
                    return CachedValueProvider.Result.create(JSNamedTypeFactory.createType("MessageChannelType", typeSource, JSContext.INSTANCE), dependencies);
                } else if (moduleName.startsWith("@salesforce/userPermission/") ||
                        moduleName.startsWith("@salesforce/customPermission/")
                ) {
                    // User and custom permission imports are typed as boolean.
                    return CachedValueProvider.Result.create(JSNamedTypeFactory.createType("boolean", typeSource, JSContext.INSTANCE), dependencies);
                }
            }

            // Every case not handled above, including a missing from clause or an unknown prefix,
            // caches null against the binding alone.
            return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(importedBinding));
        });
    }

    /**
     * Gathers the elements an imported-binding type depends on: the import declaration and each
     * element its from-clause references resolve to, skipping nulls and invalid resolve results.
     * The list is then passed to IcCacheUtil.getCacheDependencies.
     */
    @NotNull
    private static Object[] getCacheDependencies(@NotNull ES6ImportDeclaration importDeclaration) {
        List<PsiElement> dependencies = new LinkedList<>();

        // The declaration is always a dependency, so editing the import text invalidates the
        // cached type even when nothing resolves.
        dependencies.add(importDeclaration);

        ES6FromClause fromClause = importDeclaration != null ? importDeclaration.getFromClause() : null;
        if (fromClause != null) {
            // Add the resolved reference elements as dependencies
            for (PsiReference reference : fromClause.getReferences()) {
                // Poly-variant references add every valid target; the false argument tells
                // multiResolve not to treat the code as incomplete.
                if (reference instanceof PsiPolyVariantReference) {
                    for (ResolveResult resolveResult : ((PsiPolyVariantReference) reference).multiResolve(false)) {
                        if (resolveResult.isValidResult()) {
                            ContainerUtil.addIfNotNull(dependencies, resolveResult.getElement());
                        }
                    }
                } else {
                    // Single-target references add their target, or nothing when unresolved.
                    ContainerUtil.addIfNotNull(dependencies, reference.resolve());
                }
            }
        }

        Object[] cacheDependencies = IcCacheUtil.getCacheDependencies(dependencies.toArray());
        return cacheDependencies;
    }

    /**
     * @param field the field decorated with {@code @wire}
     * @return the return type of the wire function or {@code null} if not an expected @wire declaration
     */
    @SuppressWarnings("JSUnresolvedFunction")
    @Nullable
    private static JSType getTypeForField(@NotNull JSField field) {
        // Cached per field; a null result also stays cached until one of its dependencies changes.
        return CachedValuesManager.getCachedValue(field, () -> {
            // Abort if there is no wire decorator
            JSAttributeList attributeList = field != null ? field.getAttributeList() : null;
            // Only a decorator named exactly wire counts; without an attribute list the search
            // runs over an empty array and finds nothing.
            ES6Decorator wireDecorator = ContainerUtil.find(attributeList != null ? attributeList.getDecorators() : ES6Decorator.EMPTY_ARRAY, (ES6Decorator decorator) -> "wire".equals(decorator.getDecoratorName()));

            if (wireDecorator != null) {
                // Gives the data type text, the element that the first @wire argument resolved to,
                // and the elements that text depends on.
                Trinity<String, PsiElement, Set<PsiElement>> wiredDataTypeLabelInfo = getWiredDataTypeInfo(wireDecorator);
                if (wiredDataTypeLabelInfo != null) {
                    String dataTypeLabel = wiredDataTypeLabelInfo.getFirst();
                    PsiElement dataTypeDeclaration = wiredDataTypeLabelInfo.getSecond();
                    Set<PsiElement> dataTypeDependencies = wiredDataTypeLabelInfo.getThird();

                    String typeText;
                    // How the data type is wrapped depends on what the adapter argument resolved
                    // to. An imported Apex method gives the destructured form, e.g. { error:
                    // FetchResponse, data: number[] } for a method returning List<Integer>. A
                    // JavaScript function gives FetchResponseAndData<T>, and anything else, such
                    // as a variable, uses the label unwrapped.
                    if (dataTypeDeclaration instanceof ES6ImportedBinding) {
                        typeText = DESTRUCTURED_FETCH_RESPONSE_AND_DATA_TEMPLATE.replace(FETCH_RESPONSE_AND_DATA_DATA_TYPE_TEMPLATE, dataTypeLabel);
                    } else if (dataTypeDeclaration instanceof JSFunction) {
                        // For example, a function named module:lightning/uiRecordApi.getRecord
                        // yields
                        // FetchResponseAndData<import('lightning/uiRecordApi').RecordRepresentation>.
                        typeText = FETCH_RESPONSE_AND_DATA_CLASS_NAME + "<" + dataTypeLabel + ">";
                    } else {
                        typeText = dataTypeLabel;
                    }
                    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(field, true);
                    JSType type = JSTypeParser.createType(typeText, typeSource);
                    if (type != null) {
                        // The field comes first, then the data type's dependencies; addAllNotNull
                        // drops null members, such as an Apex method that was not found.
                        Set<PsiElement> dependencies = new LinkedHashSet<>();
                        dependencies.add(field);
                        ContainerUtil.addAllNotNull(dependencies, dataTypeDependencies);
                        return CachedValueProvider.Result.create(type, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
                    }
                }
            }

            // With no wire decorator, no resolvable adapter argument or unparsable type text, null
            // is cached against the field alone.
            return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(field));
        });
    }

    /**
     * @param parameter the parameter of a {@link JSFunction} decorated with {@code @wire}
     * @return the {@link JSType} for the decorated {@code parameter} or {@code null} if it cannot be determined
     */
    @Nullable
    private static JSType getTypeForParameter(@NotNull JSParameter parameter) {
        // Handles two parameter shapes of a @wire-decorated function: a destructuring parameter
        // such as ({ error, data }) and a single plain parameter.
        return CachedValuesManager.getCachedValue(parameter, () -> {
            // Abort if this result does not have a @wire decorator

            JSFunction function = IcPsiUtil.getParentOfType(parameter, JSFunction.class);
            JSAttributeList attributeList = function != null ? function.getAttributeList() : null;
            ES6Decorator wireDecorator = ContainerUtil.find(attributeList != null ? attributeList.getDecorators() : ES6Decorator.EMPTY_ARRAY, (ES6Decorator decorator) -> "wire".equals(decorator.getDecoratorName()));

            if (wireDecorator != null) {
                // Find the parent and compute based on sibling properties

                JSDestructuringObject destructuringObject = IcPsiUtil.getParentOfType(parameter, JSDestructuringObject.class);
                if (destructuringObject != null) {
                    // Abort if not the expected `error` and `data` properties
                    JSDestructuringProperty[] properties = destructuringObject.getProperties();
                    // Exactly two properties are required, so ({ data }) or ({ data, error, extra
                    // }) yield no type.
                    if (properties.length == 2) {
                        JSDestructuringProperty errorProperty = null;
                        JSDestructuringProperty dataProperty = null;
                        // Properties are matched by name; if both properties carried the same
                        // name, one of the two variables would stay null and the parameter would
                        // get no type.
                        for (JSDestructuringProperty property : properties) {
                            if (FETCH_RESPONSE_AND_DATA_ERROR_PROPERTY_NAME.equals(property.getName())) {
                                errorProperty = property;
                            } else if (FETCH_RESPONSE_AND_DATA_DATA_PROPERTY_NAME.equals(property.getName())) {
                                dataProperty = property;
                            }
                        }

                        // Abort if not the expected properties configuration (like: ({ data, error }) => {
                        if (errorProperty != null && dataProperty != null) {
                            // Return the appropriate type based on which property contains the field

                            JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(parameter, true);
                            // With strict set to true, the parameter must lie strictly inside the
                            // property; the error binding of ({ error, data }) gets FetchResponse.
                            if (PsiTreeUtil.isAncestor(errorProperty, parameter, true)) {
                                JSType errorType = JSTypeParser.createType(FETCH_RESPONSE_CLASS_NAME, typeSource);
                                if (errorType != null) {
                                    // The error type depends only on the parameter, since
                                    // FetchResponse does not vary with the adapter.
                                    return CachedValueProvider.Result.create(errorType, IcCacheUtil.getCacheDependencies(parameter));
                                }
                            } else if (PsiTreeUtil.isAncestor(dataProperty, parameter, true)) {
                                // The data binding gets the adapter's data type without any
                                // wrapper, because destructuring has already separated error from
                                // data.
                                Trinity<String, PsiElement, Set<PsiElement>> wiredDataTypeLabelInfo = getWiredDataTypeInfo(wireDecorator);

                                if (wiredDataTypeLabelInfo != null) {
                                    String dataTypeLabel = wiredDataTypeLabelInfo.getFirst();
                                    Set<PsiElement> dataTypeDependencies = wiredDataTypeLabelInfo.getThird();

                                    // For example, an Apex method returning List<Integer> makes
                                    // data a number[].
                                    JSType dataType = JSTypeParser.createType(dataTypeLabel, typeSource);
                                    if (dataType != null) {
                                        Set<PsiElement> dependencies = new LinkedHashSet<>();
                                        dependencies.add(parameter);
                                        ContainerUtil.addAllNotNull(dependencies, dataTypeDependencies);
                                        return CachedValueProvider.Result.create(dataType, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Abort if not the only parameter

                    JSParameterList parameterList = IcPsiUtil.getParentOfType(parameter, function, JSParameterList.class, true);
                    JSParameterListElement[] parameters = parameterList != null ? parameterList.getParameters() : JSParameterListElement.EMPTY_ARRAY;
                    if (parameters.length == 1 && parameters[0] == parameter) {
                        Trinity<String, PsiElement, Set<PsiElement>> wiredDataTypeLabelInfo = getWiredDataTypeInfo(wireDecorator);

                        if (wiredDataTypeLabelInfo != null) {
                            String dataTypeLabel = wiredDataTypeLabelInfo.getFirst();
                            Set<PsiElement> dataTypeDependencies = wiredDataTypeLabelInfo.getThird();

                            JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(parameter, true);
                            // A single plain parameter receives the whole response, e.g.
                            // FetchResponseAndData<number[]> for an Apex method returning
                            // List<Integer>.
                            JSType type = JSTypeParser.createType(FETCH_RESPONSE_AND_DATA_CLASS_NAME + "<" + dataTypeLabel + ">", typeSource);
                            if (type != null) {
                                Set<PsiElement> dependencies = new LinkedHashSet<>();
                                dependencies.add(parameter);
                                ContainerUtil.addAllNotNull(dependencies, dataTypeDependencies);
                                return CachedValueProvider.Result.create(type, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
                            }
                        }
                    }
                }
            }

            // Every failing path caches null against the parameter only.
            return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(parameter));
        });
    }

    /**
     * Extracts the data type reference from a {@code @wire} decorator.
     *
     * @param wireDecorator the {@code @wire} decorator (like:    {@code @wire(getAccountAddresses, { recordId: "$recordId" }) addresses;})
     * @return the data type text, its declaration and its cache dependencies, or {@code null} if it cannot be determined
     */
    @Nullable
    @SuppressWarnings({"JSUnresolvedFunction"})
    private static Trinity<String, PsiElement, Set<PsiElement>> getWiredDataTypeInfo(@NotNull ES6Decorator wireDecorator) {
        // Expects the decorator expression to be a call such as wire(adapter, config); a @wire
        // without a call or without arguments yields null.
        JSExpression wireCallExpression = wireDecorator.getExpression();
        JSArgumentList argumentList = wireCallExpression instanceof JSCallExpression ? ((JSCallExpression) wireCallExpression).getArgumentList() : null;
        // Only the first argument, the adapter, is examined; the config object does not affect the
        // type.
        JSExpression wireDataTypeExpression = ArrayUtil.getFirstElement(argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY);
        PsiReference[] references = wireDataTypeExpression != null ? wireDataTypeExpression.getReferences() : PsiReference.EMPTY_ARRAY;
        // The first reference that resolves to an imported binding, a function or a variable
        // decides the result; unresolved references and other targets are skipped.
        for (PsiReference reference : references) {
            PsiElement resolved = reference.resolve();
            if (resolved instanceof ES6ImportedBinding) {
                ES6ImportedBinding importedBinding = (ES6ImportedBinding) resolved;
                // When no Apex method is found, expressionType is null and toJavaScriptType
                // returns any.
                ApexMethodDeclaration functionDeclaration = getImportedMethodDeclaration(importedBinding);
                ApexExpressionType expressionType = functionDeclaration != null ? functionDeclaration.getExpressionType() : null;
                String dataTypeName = toJavaScriptType(expressionType);
                ApexTypeDeclaration typeDeclaration = expressionType != null ? expressionType.getTypeDeclaration() : null;
                // The Apex type declaration is included when known, so edits to a returned Apex
                // class refresh the type. functionDeclaration may be null here; callers add these
                // dependencies with addAllNotNull.
                Set<PsiElement> dataTypeDependencies = typeDeclaration != null ? CollectionUtil.set(importedBinding, functionDeclaration, typeDeclaration) : CollectionUtil.set(importedBinding, functionDeclaration);
                return Trinity.create(dataTypeName, importedBinding, dataTypeDependencies);
            } else if (resolved instanceof JSFunction) {
                // Use the known wire adapter data type or else the function's return type

                JSFunction function = (JSFunction) resolved;
                String dataTypeName = ANY_TYPE_NAME;
                // A known adapter takes precedence over the declared return type; for example,
                // module:lightning/uiGraphQLApi.graphql maps to
                // import('lightning/uiGraphQLApi').GraphQlQueryResponse.
                String wireAdapterDataType = WIRE_ADAPTER_FUNCTION_DATA_TYPES.get(function.getQualifiedName());
                if (wireAdapterDataType != null) {
                    dataTypeName = wireAdapterDataType;
                } else {
                    // Otherwise the resolved text of the declared return type is used, or any when
                    // the function declares none.
                    JSType returnType = function.getReturnType();
                    if (returnType != null) {
                        dataTypeName = returnType.getResolvedTypeText();
                    }
                }
                // NOTE: `void` isn't a usable data type, so use `any` instead
                if ("void".equals(dataTypeName)) {
                    dataTypeName = ANY_TYPE_NAME;
                }
                return Trinity.create(dataTypeName, function, Collections.singleton(function));
            } else if (resolved instanceof JSVariable) {
                // Use the variable's type

                JSVariable variable = (JSVariable) resolved;
                JSType type = variable.getJSType();
                // A variable without a known type gives any.
                String dataTypeName = type != null ? type.getResolvedTypeText() : ANY_TYPE_NAME;
                return Trinity.create(dataTypeName, variable, Collections.singleton(variable));
            }
        }
        // With no argument or no usable reference, callers cache a null type.
        return null;
    }

    /**
     * Finds the Apex method behind an imported binding by following its from-clause references.
     * The mapper keeps Apex method declarations and returns null for any other kind, and a missing
     * import declaration passes a null from clause.
     */
    @Nullable
    private static ApexMethodDeclaration getImportedMethodDeclaration(ES6ImportedBinding importedBinding) {
        ES6ImportDeclaration importDeclaration = importedBinding.getDeclaration();
        ES6FromClause importFromClause = importDeclaration != null ? importDeclaration.getFromClause() : null;
        return ApexDeclarationReference.findFirstReferencedDeclaration(importFromClause, (declaration) -> {
            return (declaration instanceof ApexMethodDeclaration) ? (ApexMethodDeclaration) declaration : null;
        });
    }


    // Utils

    /**
     * @param expressionType the {@link ApexExpressionType} to translate to a JavaScript type
     * @return the JavaScript type for the given {@code expressionType} or {@code any} if it cannot be determined
     */
    @NotNull
    private static String toJavaScriptType(@Nullable ApexExpressionType expressionType) {
        // Starting from any ensures that a thrown exception, which skips the assignment, still
        // returns any.
        String result = ANY_TYPE_NAME;

        try {
            if (expressionType != null) {
                // The guard key is the expression type itself. A re-entrant call with an equal
                // key, such as a class whose @AuraEnabled member has the same class type, makes
                // RecursionManager return null, and the final return maps that to any.
                result = RecursionManager.doPreventingRecursion(expressionType, true, () -> {
                    String jsType = ANY_TYPE_NAME;

                    if (expressionType != null) {
                        ApexDataType dataType = expressionType.getDataType();
                        if (dataType != null) {
                            // Boolean and String use their preferred form in lower case.
                            if (dataType == ApexDataType.BOOLEAN || dataType == ApexDataType.STRING) {
                                jsType = dataType.getPreferredForm().toLowerCase();
                            } else if (dataType == ApexDataType.BLOB || dataType == ApexDataType.EMAIL || dataType == ApexDataType.ID || dataType == ApexDataType.URL) {
                                jsType = "string";
                            } else if (dataType == ApexDataType.CURRENCY || dataType == ApexDataType.DECIMAL || dataType == ApexDataType.DOUBLE || dataType == ApexDataType.INTEGER || dataType == ApexDataType.LONG) {
                                jsType = "number";
                            } else if (dataType == ApexDataType.DATETIME) {
                                // Only Datetime maps to Date; any data type not listed in this
                                // chain keeps any.
                                jsType = "Date";
                            } else if (dataType == ApexDataType.SOBJECT) {
                                // The generic SObject type uses its preferred form as the type
                                // name.
                                jsType = dataType.getPreferredForm();
                            } else if (dataType == ApexDataType.LIST) {
                                // A list needs exactly one type argument. List<List<Integer>>
                                // recurses twice and gives number[][], while a list without type
                                // arguments stays any.
                                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                if (typeParameters != null && typeParameters.length == 1) {
                                    ApexExpressionType typeParameter = typeParameters[0];
                                    jsType = toJavaScriptType(typeParameter) + "[]";
                                }
                            }
                        } else {
                            // Without a built-in data type, the type declaration decides: SObject
                            // types give their name and Apex classes give an object literal.
                            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                            if (SObjectUtil.isSObjectType(typeDeclaration)) {
                                // Prefix the namespace unless it's the Schema namespace ('Schema.Foo__Event' -> 'Foo__Event')
                                String namespace = "";
                                String typeNamespace = typeDeclaration.getNamespace();
                                // For example, an SObject type Foo__c in namespace abc gives
                                // abc__Foo__c; in the Schema namespace, or with no namespace, it
                                // gives plain Foo__c.
                                if (StringUtil.isNotEmpty(typeNamespace) && !ApexSystemNamespace.SCHEMA.is(typeNamespace)) {
                                    namespace = typeNamespace + "__";
                                }
                                jsType = namespace + typeDeclaration.getName();
                            } else if (typeDeclaration instanceof ApexClassDeclaration) {
                                // Create an inline object type from the @AuraEnabled fields and properties
                                List<Pair<String, String>> nameTypeFormal = new LinkedList<>();
                                // Only declarations accessible from the reference site are
                                // visited, and of those only @AuraEnabled variables and properties
                                // are kept.
                                for (ApexDeclaration declaration : typeDeclaration.getAccessibleBodyDeclarations(expressionType.getReferenceElement())) {
                                    if (declaration instanceof ApexVariableDeclaration || declaration instanceof ApexPropertyDeclaration) {
                                        if (declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                                            String name = declaration.getName();
                                            // Member types convert recursively, so nested classes
                                            // become nested object literals.
                                            String type = toJavaScriptType(declaration.getExpressionType());
                                            nameTypeFormal.add(Pair.create(name, type));
                                        }
                                    }
                                }
                                // A class with @AuraEnabled members String name and Integer count
                                // gives { name: string, count: number}; a class without such
                                // members falls through to any.
                                if (!nameTypeFormal.isEmpty()) {
                                    String nameTypeFormalText = StringUtil.join(nameTypeFormal, (formal) -> formal.getFirst() + ": " + formal.getSecond(), ", ");
                                    return "{ " + nameTypeFormalText + "}";
                                }
                            }
                        }
                    }

                    return jsType;
                });

            }
        } catch (Exception e) {
            // Translation failures are swallowed, so a bad Apex type never breaks JavaScript type
            // evaluation; the debug check skips building the message when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to translate Apex expression type " + (expressionType == null ? "null" : "'" + expressionType.toString() + "'") + " to a JavaScript type.", e);
            }
        }

        // result is null when the recursion guard stopped the call, and this line turns that into
        // any.
        return result != null ? result : ANY_TYPE_NAME;
    }

}
