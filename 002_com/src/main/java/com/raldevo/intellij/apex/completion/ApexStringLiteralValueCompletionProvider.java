/*
 * Offers completion values inside Apex string literals in five contexts: JSON access annotation
 * parameters, function IDs in a function-get invocation, the configuration editor and icon name
 * parameters of an invocable method annotation, and DataWeave script names in a create-script
 * invocation. addCompletions first checks the license and that the caret sits in a string literal
 * token. It then calls every helper in a fixed order on the same result set. Each helper tests its
 * own context, and when it matches it adds prioritized lookup elements and usually calls stopHere,
 * which keeps other completion contributors out. The helpers called after it here still run.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationConfigurationEditorParam;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationIconNameParam;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationDeserializableParam;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationSerializableParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.aura.fileType.AuraDesignFileType;
import com.raldevo.intellij.css.util.SldsIconUtil;
import com.raldevo.intellij.dataweave.fileType.DataWeaveScriptFileType;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance fields, so one shared object serves every call. Implementing ApexTypes makes
 * element-type constants such as STRING_LITERAL usable without qualification.
 */
public class ApexStringLiteralValueCompletionProvider extends CompletionProvider<CompletionParameters> implements ApexTypes {
    private static final ApexStringLiteralValueCompletionProvider INSTANCE = new ApexStringLiteralValueCompletionProvider();

    public static ApexStringLiteralValueCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The license check comes first, so a disabled product offers nothing at all, not even JSON
     * access values.
     */
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {

        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        PsiElement stringLiteral = parameters.getPosition();
        // The completion position is the leaf token at the caret, so only carets inside a string
        // literal token go on to the helpers.
        if (IcPsiUtil.getElementType(stringLiteral) != STRING_LITERAL) {
            return;
        }

        // The helpers run unconditionally in this order. A stopHere from an earlier helper does
        // not skip the later ones, which rely only on their own context checks.
        addJsonAccessAnnotationParameterValueCompletions(stringLiteral, result);
        addSalesforceFunctionIdCompletions(stringLiteral, result);
        addInvocableMethodConfigurationEditorCompletions(stringLiteral, result);
        addInvocableMethodIconNameCompletions(stringLiteral, result);
        addDataWeaveScriptNameCompletions(stringLiteral, result);
    }

    private static void addJsonAccessAnnotationParameterValueCompletions(@NotNull PsiElement stringLiteral, @NotNull CompletionResultSet result) {
        ApexJsonAccessAnnotationSerializableParam serializableParam = IcPsiUtil.getParentOfType(stringLiteral, ApexJsonAccessAnnotationSerializableParam.class);
        // The identity check against the parameter's own literal means a string nested elsewhere
        // under the annotation parameter does not match.
        boolean isJsonAccessSerializableParam = serializableParam != null && serializableParam.getStringLiteral() == stringLiteral;

        boolean isJsonAccessDeserializableParam = false;
        // The deserializable parameter is looked up only when the serializable test has failed,
        // since a literal can be the direct value of only one of them.
        if (!isJsonAccessSerializableParam) {
            ApexJsonAccessAnnotationDeserializableParam deserializableParam = IcPsiUtil.getParentOfType(stringLiteral, ApexJsonAccessAnnotationDeserializableParam.class);
            isJsonAccessDeserializableParam = deserializableParam != null && deserializableParam.getStringLiteral() == stringLiteral;
        }

        if (isJsonAccessSerializableParam || isJsonAccessDeserializableParam) {
            // Each value is offered case-insensitively and in bold at priority 62, which sorts
            // below the 100 used by the other helpers.
            for (String jsonAccessParameterValue : JSON_ACCESS_PARAMETER_VALUES) {
                result.addElement(PrioritizedLookupElement.withPriority(
                        LookupElementBuilder.create(jsonAccessParameterValue)
                                .withCaseSensitivity(false)
                                .bold(),
                        62d
                ));
            }
            result.stopHere();
        }
    }

    private static void addSalesforceFunctionIdCompletions(@NotNull PsiElement stringLiteral, @NotNull CompletionResultSet result) {
        if (SalesforceFunctionsUtil.isFunctionGetInvocation(stringLiteral)) {
            Project project = stringLiteral.getProject();
            Module module = IcPsiUtil.findModuleForPsiElement(stringLiteral);
            VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
            // With no module, the SFDX project is resolved from the project base directory
            // instead.
            SfdxProject sfdxProject = module != null ? SfdxUtil.getSfdxProject(module) : SfdxUtil.getSfdxProject(baseDir);
            // Falls back to the IDE project name when there is no SFDX project or its name is
            // empty. For example, project name "acme" and function id "orders" give "acme.orders".
            String projectName = (sfdxProject != null && StringUtil.isNotEmpty(sfdxProject.name)) ? sfdxProject.name : project.getName();
            // Keyed by the full qualified ID, so two functions with the same ID collapse to the
            // last one read.
            Map<String, SalesforceFunction> sfFunctions = new HashMap<>();
            for (SalesforceFunction function : SalesforceFunctionsUtil.getFunctions(project).getAllFunctions()) {
                sfFunctions.put(projectName + "." + function.getId(), function);
            }
            // When no functions exist, stopHere is not called and other contributors may still
            // offer values.
            if (!sfFunctions.isEmpty()) {
                List<String> sfFunctionIds = new ArrayList<>(sfFunctions.keySet());
                // A null comparator sorts by the strings' natural, case-sensitive order.
                sfFunctionIds.sort(null);
                for (String sfFunctionId : sfFunctionIds) {
                    SalesforceFunction sfFunction = sfFunctions.get(sfFunctionId);
                    result.addElement(PrioritizedLookupElement.withPriority(
                            LookupElementBuilder.create(sfFunctionId)
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Function)
                                    .withTypeText(sfFunction.getLanguage().getName(), true),
                            100d
                    ));
                }
                result.stopHere();
            }
        }
    }

    private static void addInvocableMethodConfigurationEditorCompletions(@NotNull PsiElement stringLiteral, @NotNull CompletionResultSet result) {
        ApexInvocableMethodAnnotationConfigurationEditorParam configurationEditorParam = IcPsiUtil.getParentOfType(stringLiteral, ApexInvocableMethodAnnotationConfigurationEditorParam.class);
        if (configurationEditorParam != null) {
            // Component names are offered in the map's iteration order, with no explicit sort.
            Map<String, LightningWebComponent> lightningWebComponents = LightningWebComponentsUtil.getLightningWebComponents(stringLiteral.getProject(), stringLiteral);
            for (LightningWebComponent lightningWebComponent : lightningWebComponents.values()) {
                result.addElement(PrioritizedLookupElement.withPriority(
                        LookupElementBuilder.create(lightningWebComponent.name)
                                .withCaseSensitivity(true)
                                .withIcon(LightningWebComponentsUtil.LIGHTNING_WEB_COMPONENT_ICON),
                        100d
                ));
            }
            // Unlike the function-ID helper, this stops other contributors even when no components
            // were found.
            result.stopHere();
        }
    }

    private static void addInvocableMethodIconNameCompletions(@NotNull PsiElement stringLiteral, @NotNull CompletionResultSet result) {
        ApexInvocableMethodAnnotationIconNameParam iconNameParam = IcPsiUtil.getParentOfType(stringLiteral, ApexInvocableMethodAnnotationIconNameParam.class);
        if (iconNameParam != null) {
            for (Pair<VirtualFile, Icon> sldsIconInfo : SldsIconUtil.getSldsIconFiles()) {
                VirtualFile sldsIcon = sldsIconInfo.first;
                Icon icon = SldsIconUtil.adjustForTheme(sldsIcon, sldsIconInfo.second);
                result.addElement(PrioritizedLookupElement.withPriority(
                        LookupElementBuilder.create("slds:" + sldsIcon.getParent().getName() + ":" + sldsIcon.getNameWithoutExtension())
                                .withCaseSensitivity(true)
                                .withIcon((icon != null) ? icon : AuraDesignFileType.INSTANCE.getIcon()),
                        100d
                ));
            }

            // Static SVG resources are offered after the built-in icons, already sorted by file
            // name.
            List<Pair<VirtualFile, String>> svgStaticResources = getSvgStaticResources(stringLiteral);
            if (!ContainerUtil.isEmpty(svgStaticResources)) {
                Project project = stringLiteral.getProject();
                for (Pair<VirtualFile, String> svgStaticResource : svgStaticResources) {
                    VirtualFile svgFile = svgStaticResource.first;
                    String svgFileId = svgStaticResource.second;
                    String staticResourceName = svgFile.getNameWithoutExtension();
                    Module module = IcFileUtil.findModuleForFile(svgFile, project);
                    // A non-empty module namespace is joined with a double underscore. For
                    // example, namespace "ns", file logo.resource and svg id "main" give
                    // "resource:ns__logo:main".
                    String namespace = (module != null) ? NamespaceUtil.getNamespace(module) : null;
                    if (StringUtil.isNotEmpty(namespace)) {
                        staticResourceName = namespace + "__" + staticResourceName;
                    }
                    staticResourceName = "resource:" + staticResourceName + ":" + svgFileId;
                    Icon icon = SldsIconUtil.getLocalIcon(svgFile);
                    // An icon one pixel high or less is treated as unusable and replaced by the
                    // generic XML icon.
                    icon = (icon != null && icon.getIconHeight() > 1) ? icon : AllIcons.FileTypes.Xml;
                    result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(staticResourceName).withCaseSensitivity(true).withIcon(icon), 100d));
                }
            }
            // This helper stops other contributors whenever the caret is in an icon name
            // parameter, even if nothing was added.
            result.stopHere();
        }
    }

    @NotNull
    private static List<Pair<VirtualFile, String>> getSvgStaticResources(@NotNull PsiElement referenceElement) {
        List<Pair<VirtualFile, String>> result = new LinkedList<>();
        Module module = IcPsiUtil.findModuleForPsiElement(referenceElement);
        if (module != null) {
            Project project = module.getProject();
            Collection<VirtualFile> staticResources = FilenameIndex.getAllFilesByExt(
                    project,
                    SfdxUtil.isSfdxModule(module) ? "svg" : "resource",
                    IcPsiUtil.getSearchScope(referenceElement)
            );
            if (!ContainerUtil.isEmpty(staticResources)) {
                for (VirtualFile staticResource : staticResources) {
                    boolean isSvg = "resource".equals(staticResource.getExtension())
                            ? "image/svg+xml".equals(StaticResourceFileTypeDetector.getContentType(staticResource))
                            : StaticResourceFileTypeDetector.isInstance(staticResource);
                    if (isSvg) {
                        // Finding the PSI file needs read access, so the lookup is wrapped in a
                        // read action.
                        PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(staticResource));
                        XmlTag rootTag = (psiFile instanceof XmlFile) ? ((XmlFile) psiFile).getRootTag() : null;
                        String id = (rootTag != null && "svg".equals(rootTag.getName())) ? rootTag.getAttributeValue("id") : null;
                        if (StringUtil.isNotEmpty(id)) {
                            result.add(Pair.create(staticResource, id));
                        }
                    }
                }
            }
            // Sorted by file name without extension, so resources with equal names keep their
            // search order relative to each other.
            result.sort((o1, o2) -> o1.first.getNameWithoutExtension().compareTo(o2.first.getNameWithoutExtension()));
        }
        return result;
    }

    private static void addDataWeaveScriptNameCompletions(@NotNull PsiElement stringLiteral, @NotNull CompletionResultSet result) {
        // Scripts are taken from the literal's resolve scope and sorted by name. Each lookup
        // element carries the script's PSI file as its object.
        if (DataWeaveScriptFileType.isCreateScriptInvocation(stringLiteral)) {
            Project project = stringLiteral.getProject();
            Collection<VirtualFile> dataWeaveScripts = FilenameIndex.getAllFilesByExt(project, "dwl", stringLiteral.getResolveScope());
            if (!ContainerUtil.isEmpty(dataWeaveScripts)) {
                List<VirtualFile> sfFunctionIds = new ArrayList<>(dataWeaveScripts);
                sfFunctionIds.sort(Comparator.comparing(VirtualFile::getNameWithoutExtension));
                for (VirtualFile dataWeaveScript : sfFunctionIds) {
                    String dataWeaveScriptName = dataWeaveScript.getNameWithoutExtension();
                    result.addElement(PrioritizedLookupElement.withPriority(
                            LookupElementBuilder.create(PsiManager.getInstance(project).findFile(dataWeaveScript), dataWeaveScriptName)
                                    .withCaseSensitivity(true)
                                    .withIcon(DataWeaveScriptFileType.INSTANCE.getIcon()),
                            100d
                    ));
                }
                // Like the function-ID helper, it stops other contributors only when at least one
                // script was found.
                result.stopHere();
            }
        }
    }

    /**
     * The four JSON access values offered by addJsonAccessAnnotationParameterValueCompletions. The
     * companion set holds their upper-case forms for case-insensitive lookups.
     */
    public static final Set<String> JSON_ACCESS_PARAMETER_VALUES = CollectionUtil.set("always", "never", "sameNamespace", "samePackage");
    public static final Set<String> JSON_ACCESS_PARAMETER_VALUES_CI = new HashSet<>(JSON_ACCESS_PARAMETER_VALUES.size());

    static {
        // Builds each upper-case entry from the original value, so "sameNamespace" becomes
        // "SAMENAMESPACE".
        for (String jsonAccessParameterValue : JSON_ACCESS_PARAMETER_VALUES) {
            JSON_ACCESS_PARAMETER_VALUES_CI.add(jsonAccessParameterValue.toUpperCase());
        }
    }

    private static final String SVG_CONTENT_TYPE = "image/svg+xml";
    private static final String SVG_ROOT_TAG_NAME = "svg";
    private static final String SVG_ROOT_TAG_ID_ATTRIBUTE_NAME = "id";
}
