/*
 * Collects SObject metadata used by completion and references: field sets read from one SObject
 * XML file, and custom labels read from every labels file of a module. Labels files are found
 * through FilenameIndex by extension, and their URLs are cached per module name in a shared map
 * whose scans and removals hold the map's monitor. A virtual file listener, set up in the static
 * initializer, drops a module's entry when a labels file is created, deleted, moved, renamed or
 * copied, so the next lookup scans again. Label results are fullName text elements, which
 * createCustomLabelReferences wraps into a single reference.
 */
package com.raldevo.intellij.metadata.completion;

import com.raldevo.intellij.metadata.fileType.LabelsFileType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileCopyEvent;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetadataCompletionUtil {
    private static final Logger LOG = Logger.getInstance(MetadataCompletionUtil.class);

    private MetadataCompletionUtil() {
    }

    /**
     * Retrieves all field sets for specified SObject type.
     *
     * @param sobjectTypeName Name of the SObject type.
     * @param referenceElement Reference element.
     * @return Collection of field sets, represented as XML tag elements, indexed by their names.
     */
    @NotNull
    public static Map<String, PsiElement> getFieldSets(@Nullable String sobjectTypeName, @Nullable PsiElement referenceElement) {
        // Keyed by trimmed fullName; if two fieldSets tags share a name, the later tag in document
        // order replaces the earlier one.
        Map<String, PsiElement> fieldSets = new HashMap<>();

        // A null or empty type name, or a missing reference element, returns the empty map without
        // touching the index.
        if ((StringUtil.isNotEmpty(sobjectTypeName)) && (referenceElement != null)) {

            Project project = referenceElement.getProject();

            String simpleSobjectTypeName = NamespaceUtil.toNamespaceRelativeName(project, sobjectTypeName);
            // findModuleForPsiElement may return null, and that value is passed on to
            // getSobjectFilename as it is.
            String sobjectFilename = SobjectFileType.getSobjectFilename(ModuleUtilCore.findModuleForPsiElement(referenceElement), simpleSobjectTypeName);

            GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(referenceElement);
            PsiFile[] sobjectFiles = FilenameIndex.getFilesByName(project, sobjectFilename, searchScope);
            // Only a single XML match is used; no match, a non-XML match, or several same-named
            // files in scope all give an empty map.
            if ((sobjectFiles != null) && (sobjectFiles.length == 1) && (sobjectFiles[0] instanceof XmlFile)) {
                XmlFile sobjectFile = (XmlFile) sobjectFiles[0];
                XmlTag customObjectTag = sobjectFile.getRootTag();
                if (customObjectTag != null) {
                    XmlTag[] fieldSetTags = customObjectTag.findSubTags("fieldSets");
                    if ((fieldSetTags != null) && (fieldSetTags.length > 0)) {
                        for (XmlTag fieldSetTag : fieldSetTags) {
                            // A fieldSets tag without a fullName sub-tag, or whose trimmed value
                            // is empty, is skipped.
                            XmlTag fullNameTag = fieldSetTag.findFirstSubTag("fullName");
                            if (fullNameTag != null) {
                                XmlTagValue fieldSetNameValue = fullNameTag.getValue();
                                if (fieldSetNameValue != null) {
                                    String fieldSetName = fieldSetNameValue.getTrimmedText();
                                    if (StringUtil.isNotEmpty(fieldSetName)) {
                                        fieldSets.put(fieldSetName, fieldSetTag);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return fieldSets;
    }

    /**
     * Retrieves all custom labels for the specified module that contains the reference element
     * provided.
     *
     * @param referenceElement Reference element.
     * @return Collection of custom labels, represented as XML tag elements, indexed by their names.
     */
    @NotNull
    public static MultiMap<String, PsiElement> getCustomLabels(@Nullable PsiElement referenceElement) {
        // A multimap because the same label name can appear in more than one labels file; each
        // name keeps every definition.
        MultiMap<String, PsiElement> customLabels = MultiMap.createLinkedSet();

        // Each failed step (no element, no module, no labels files) ends with the empty multimap
        // and, when debug logging is on, a message naming that step.
        if (referenceElement != null) {

            Project project = referenceElement.getProject();
            Module module = ModuleUtilCore.findModuleForPsiElement(referenceElement);
            if (module != null) {

                Set<VirtualFile> customLabelsFiles = getCustomLabelsFiles(module);
                if (!ContainerUtil.isEmpty(customLabelsFiles)) {

                    for (VirtualFile customLabelsFile : customLabelsFiles) {
                        // Each file's per-name lists are appended under the same key; the
                        // linked-set multimap keeps insertion order and stores an identical text
                        // element once. For example, label Greeting in files A and B gives
                        // Greeting -> [text from A, text from B].
                        for (Map.Entry<String, Collection<XmlText>> entry : getCustomLabels(project, customLabelsFile).entrySet()) {
                            customLabels.putValues(entry.getKey(), entry.getValue());
                        }
                    }
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("No custom labels files found for module " + module.getName() + ".");
                }
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("No module found.");
            }
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("No reference element provided.");
        }

        return customLabels;
    }

    /**
     * The custom labels defined in one labels file, by name. Each label is represented by the text
     * of its fullName tag.
     */
    @NotNull
    public static Map<String, Collection<XmlText>> getCustomLabels(@NotNull Project project, @NotNull VirtualFile customLabelsFile) {
        // A LinkedHashMap keeps labels in file order; a name used by several labels tags of the
        // same file collects one text element per tag in its list.
        Map<String, Collection<XmlText>> customLabels = new LinkedHashMap<>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for labels in file " + customLabelsFile.getPath() + ".");
        }

        // findFile can return null or a non-XML PSI file; both fall into the not-an-XML-file
        // branch below, since null fails instanceof.
        PsiFile file = PsiManager.getInstance(project).findFile(customLabelsFile);
        if (file instanceof XmlFile) {
            XmlFile customLabelsXmlFile = (XmlFile) file;
            XmlTag customLabelsTag = customLabelsXmlFile.getRootTag();
            if (customLabelsTag != null) {
                XmlTag[] labelsTags = customLabelsTag.findSubTags("labels");
                if ((labelsTags != null) && (labelsTags.length > 0)) {
                    for (XmlTag labelsTag : labelsTags) {
                        XmlTag fullNameTag = labelsTag.findFirstSubTag("fullName");
                        if (fullNameTag != null) {
                            XmlTagValue customLabelNameValue = fullNameTag.getValue();
                            if (customLabelNameValue != null) {
                                String customLabelName = customLabelNameValue.getTrimmedText();
                                // Only the first text element of the value is kept as the label's
                                // target, and a value with no text elements is skipped.
                                XmlText[] customLabelNameTexts = customLabelNameValue.getTextElements();
                                if (StringUtil.isNotEmpty(customLabelName) && customLabelNameTexts.length > 0) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Adding label " + customLabelName + ".");
                                    }
                                    // For two labels tags both named Greeting, the map ends as
                                    // Greeting -> [first text, second text].
                                    customLabels.computeIfAbsent(customLabelName, name -> new ArrayList<>()).add(customLabelNameTexts[0]);
                                } else if (LOG.isDebugEnabled()) {
                                    LOG.debug("No custom label name found for full name sub-tag.");
                                }
                            }
                        } else if (LOG.isDebugEnabled()) {
                            LOG.debug("No full name sub-tag found for label tag.");
                        }
                    }
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("No label tags found in file " + file.getName() + ".");
                }
            }
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("File " + customLabelsFile.getPath() + " is not an XML file.");
        }

        return customLabels;
    }

    /**
     * The namespace of the module that defines the custom label, or null.
     */
    @Nullable
    public static String getCustomLabelNamespace(@Nullable PsiElement customLabelElement) {
        return NamespaceUtil.getNamespace(customLabelElement);
    }

    /**
     * The namespace of the module that defines the field set, or null.
     */
    @Nullable
    public static String getFieldSetNamespace(@Nullable PsiElement fieldSetElement) {
        return NamespaceUtil.getNamespace(fieldSetElement);
    }

    /**
     * One reference from the range of the element to the given label definitions; none when no
     * definition is a label's fullName text.
     */
    @NotNull
    public static List<PsiReference> createCustomLabelReferences(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull Collection<? extends PsiElement> customLabels) {
        // Only XmlText definitions become targets; any other kind of PSI element in the collection
        // is left out.
        List<XmlText> targets = new ArrayList<>();
        for (PsiElement customLabel : customLabels) {
            if (customLabel instanceof XmlText) {
                targets.add((XmlText) customLabel);
            }
        }
        // All targets go to one CustomLabelReference over the given range; with no targets an
        // immutable empty list is returned.
        return targets.isEmpty() ? Collections.emptyList() : Collections.singletonList(new CustomLabelReference(element, textRange, targets));
    }

    /**
     * Returns the labels files of a module, found by the module's labels extension within its
     * search scope. The index is scanned only when the module name has no cache entry, and the
     * check is repeated inside the synchronized block so that two threads do not both scan. The
     * cache holds URLs, which are turned back into VirtualFiles on every call.
     */
    @NotNull
    public static Set<VirtualFile> getCustomLabelsFiles(@NotNull Module module) {
        Set<VirtualFile> customLabelsFiles = new HashSet<>();

        Set<String> customLabelsFileUrls = CUSTOM_LABELS_FILE_URLS.get(module.getName());
        if (customLabelsFileUrls == null) {
            synchronized (CUSTOM_LABELS_FILE_URLS) {
                customLabelsFileUrls = CUSTOM_LABELS_FILE_URLS.get(module.getName());
                if (customLabelsFileUrls == null) {
                    Project project = module.getProject();
                    GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(module);
                    // On a miss the scanned files go straight into the result; the URL loop below
                    // adds them again, and the HashSet absorbs the duplicates.
                    ContainerUtil.addAllNotNull(customLabelsFiles, FilenameIndex.getAllFilesByExt(project, LabelsFileType.getDefaultExtension(module), searchScope));

                    customLabelsFileUrls = new HashSet<>();
                    if (!ContainerUtil.isEmpty(customLabelsFiles)) {
                        for (VirtualFile customLabelsFile : customLabelsFiles) {
                            ContainerUtil.addIfNotNull(customLabelsFileUrls, customLabelsFile.getUrl());
                        }
                    }
                    // An empty set is cached too, so a module without labels files is not scanned
                    // again until the listener clears its entry.
                    CUSTOM_LABELS_FILE_URLS.put(module.getName(), customLabelsFileUrls);
                }
            }
        }

        for (String customLabelsFileUrl : customLabelsFileUrls) {
            // findFileByUrl gives null for a URL that no longer resolves, and addIfNotNull skips
            // it, so stale URLs drop out of the result without being removed from the cache.
            ContainerUtil.addIfNotNull(customLabelsFiles, VirtualFileManager.getInstance().findFileByUrl(customLabelsFileUrl));
        }

        return customLabelsFiles;
    }

    /**
     * Module name to labels file URLs; keyed by name, so modules with equal names share one entry.
     */
    private static final Map<String, Set<String>> CUSTOM_LABELS_FILE_URLS = new HashMap<>();

    // Invalidate the cached labels file URLs whenever a labels file is created, removed, moved, renamed or copied
    static {
        // Registered once, on class initialization. Content edits are not handled, which is
        // consistent with labels being read again from PSI on every getCustomLabels call.
        VirtualFileManager.getInstance().addVirtualFileListener(new VirtualFileAdapter() {
            @Override
            public void fileCreated(@NotNull VirtualFileEvent event) {
                clearCustomLabelsFileUrlsCache(event.getFile());
            }

            @Override
            public void beforeFileDeletion(@NotNull VirtualFileEvent event) {
                // Deletion and movement are handled before they happen, while the file still sits
                // in its old module, so that module's entry can still be found.
                clearCustomLabelsFileUrlsCache(event.getFile());
            }

            @Override
            public void beforeFileMovement(@NotNull VirtualFileMoveEvent event) {
                clearCustomLabelsFileUrlsCache(event.getFile());
            }

            @Override
            public void beforePropertyChange(@NotNull VirtualFilePropertyEvent event) {
                String propertyName = event.getPropertyName();
                // Only name changes count, and only when the name really differs; other property
                // changes leave the cache as it is.
                if (VirtualFile.PROP_NAME.equals(propertyName)) {
                    if (!Comparing.equal(event.getOldValue(), event.getNewValue())) {
                        clearCustomLabelsFileUrlsCache(event.getFile());
                    }
                }
            }

            @Override
            public void fileCopied(@NotNull VirtualFileCopyEvent event) {
                // The event's file is the new copy, so the entry of the module that receives it is
                // cleared.
                clearCustomLabelsFileUrlsCache(event.getFile());
            }
        });
    }

    private static void clearCustomLabelsFileUrlsCache(@Nullable VirtualFile file) {
        if (LabelsFileType.isInstance(file)) {
            // A file can belong to several open projects; the module holding it in each project
            // loses its entry, and a project where it lies in no module is skipped.
            Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(file);
            for (Project project : projects) {
                Module module = ModuleUtilCore.findModuleForFile(file, project);
                if (module != null) {
                    synchronized (CUSTOM_LABELS_FILE_URLS) {
                        CUSTOM_LABELS_FILE_URLS.remove(module.getName());
                    }
                }
            }
        }
    }
}
