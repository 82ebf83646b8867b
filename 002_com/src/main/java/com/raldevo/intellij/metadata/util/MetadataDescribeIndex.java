/*
 * Builds lookup tables over a collection of Metadata API type describes, keyed by directory name,
 * XML name and file suffix, plus tables that link child types to their parent types. The
 * constructor does all the work: one pass indexes each supplied describe and its known children,
 * then a fixed set of types (feature parameters, bot, DataWeave, Wave) is added when absent, and
 * some fields of the DataWeave and custom page web link describes are corrected. The list is then
 * sorted by XML name. Static tables hold the child describes and the "pseudo-decomposed"
 * parent/child pairs, which count as decomposed even outside SFDX modules. The query methods only
 * read the instance tables, and the decomposition checks also ask whether the module is an SFDX
 * module.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.dataweave.fileType.DataWeaveScriptFileType;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DigitalExperience;
import com.sforce.soap.metadata.DigitalExperienceBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A utility class for working with metadata describes.
 */
public class MetadataDescribeIndex {
    private static final Logger LOG = Logger.getInstance(MetadataDescribeIndex.class);

    /**
     * Maps a parent XML name to the child XML names treated as pseudo-decomposed. It is a
     * linked-set multimap, so adding the same pair twice keeps a single entry and child names keep
     * insertion order.
     */
    @NotNull
    private static final MultiMap<String, String> PSEUDO_DECOMPOSED_METADATA_TYPES;
    private static final String CUSTOM_OBJECT_TRANSLATION_XML_NAME = "CustomObjectTranslation";
    private static final String CUSTOM_FIELD_TRANSLATION_XML_NAME = "CustomFieldTranslation";
    private static final String CUSTOM_FIELD_TRANSLATION_SUFFIX = "fieldTranslation";
    /**
     * Worked value: "." + "fieldTranslation" + "-meta.xml" gives ".fieldTranslation-meta.xml".
     */
    public static final String CUSTOM_FIELD_TRANSLATION_SFDX_SUFFIX = "." + CUSTOM_FIELD_TRANSLATION_SUFFIX + "-meta.xml";
    /**
     * Maps a child XML name to one static child describe. These instances are shared by every
     * index, and the constructor sets their parent, so the index built last decides which parent
     * each of them points to.
     */
    @NotNull
    private static final Map<String, ChildDescribeMetadataObject> CHILD_XML_NAMES_TO_SUFFIXES;
    private static final String FEATURE_PARAMETER_BASE_XML_NAME = "FeatureParameter";
    private static final String FEATURE_PARAMETERS_DIRECTORY_NAME = "featureParameters";
    private static final String FEATURE_PARAMETER_BASE_SUFFIX = "featureParameter";
    /**
     * Three feature parameter describes, added only when the supplied describes have none with the
     * same XML name.
     */
    @NotNull
    private static final DescribeMetadataObject[] FEATURE_PARAMETER_METADATA_DESCRIBES;
    /**
     * Default bot describe, with BotVersion as its only child name, used only when no Bot describe
     * was supplied.
     */
    @NotNull
    private static final DescribeMetadataObject BOT_METADATA_DESCRIBE;
    private static final String CUSTOM_PAGE_WEB_LINK_XML_NAME = "CustomPageWebLink";
    private static final String CUSTOM_PAGE_WEB_LINK_SUFFIX = "custompageweblink";

    /**
     * Owned copy of the input plus any types the constructor adds, sorted case-insensitively by
     * XML name at the end of the constructor.
     */
    @NotNull
    private final List<DescribeMetadataObject> metadataDescribes;
    /**
     * Linked-set multimap, so a describe appears at most once per directory name and keeps
     * insertion order; several types may share one directory.
     */
    @NotNull
    private final MultiMap<String, DescribeMetadataObject> metadataDescribesByDirectoryName;
    /**
     * Holds top-level describes and the static child describes in one map. A later put under the
     * same XML name replaces the earlier one.
     */
    @NotNull
    private final Map<String, DescribeMetadataObject> metadataDescribesByXmlName;
    /**
     * Besides top-level types, holds decomposed child describes under their own suffixes, so one
     * suffix can resolve to several describes.
     */
    @NotNull
    private final MultiMap<String, DescribeMetadataObject> metadataDescribesBySuffix;
    /**
     * Parents with at least one decomposed child, keyed by the parent's XML name; putIfAbsent
     * keeps the first describe put for that name.
     */
    @NotNull
    private final Map<String, DescribeMetadataObject> decomposedMetadataDescribesByXmlName;
    /**
     * Child XML name to parent describe; if two parents list the same child name, the parent
     * indexed last wins.
     */
    @NotNull
    private final Map<String, DescribeMetadataObject> parentMetadataDescribesByChildXmlName;

    /**
     * The describes passed in are changed in place: child name lists gain or lose entries, and
     * DataWeave and custom page web link fields may be rewritten. The order matters, because the
     * default types are added only after the main pass, so they are checked against the supplied
     * types already in the XML table.
     */
    public MetadataDescribeIndex(@NotNull final Collection<? extends DescribeMetadataObject> metadataDescribes) {
        this.metadataDescribesByDirectoryName = MultiMap.createLinkedSet();
        this.metadataDescribesByXmlName = new HashMap<>();
        this.metadataDescribesBySuffix = MultiMap.createLinkedSet();
        this.decomposedMetadataDescribesByXmlName = new HashMap<>();
        this.parentMetadataDescribesByChildXmlName = new HashMap<>();

        // Copied so that adding default types and sorting never touch the caller's collection. The
        // describe objects themselves are still shared with the caller.
        this.metadataDescribes = new ArrayList<>(metadataDescribes);
        for (final DescribeMetadataObject metadataDescribe : metadataDescribes) {
            final String metadataXmlName = metadataDescribe.getXmlName();

            // ignore digital experiences
            if (IcMetadataUtil.isMetadataType(DigitalExperience.class, metadataXmlName)) {
                continue;
            }

            // ignore the digital experience child xml name
            if (IcMetadataUtil.isMetadataType(DigitalExperienceBundle.class, metadataXmlName)) {
                // Removed before the child loop below, because DigitalExperience has no entry in
                // the static child table and would otherwise be logged as a missing child.
                metadataDescribe.getChildXmlNames().remove(DigitalExperience.class.getSimpleName());
            }

            // For a pseudo-decomposed parent, its pseudo children are appended to its child names
            // so the child loop registers them. For example, Territory2Model gains Territory2 and
            // Territory2Rule, and both resolve to static child describes. A supplied describe for
            // a pseudo child is skipped by the else branch, so its XML name resolves to the static
            // child describe instead.
            if (isPseudoDecomposedParentMetadataType(metadataXmlName)) {
                final Collection<String> pseudoDecomposedChildXmlNames = PSEUDO_DECOMPOSED_METADATA_TYPES
                    .get(metadataXmlName);
                if (!ContainerUtil.isEmpty(pseudoDecomposedChildXmlNames)) {
                    final List<String> childXmlNames = metadataDescribe.getChildXmlNames();

                    for (final String pseudoDecomposedChildXmlName : pseudoDecomposedChildXmlNames) {
                        // The contains check keeps a name from being added twice when the describe
                        // already lists it.
                        if (!childXmlNames.contains(pseudoDecomposedChildXmlName)) {
                            childXmlNames.add(pseudoDecomposedChildXmlName);
                        }
                    }
                }
            } else if (isPseudoDecomposedChildMetadataType(metadataXmlName)) {
                // pseudo-decomposed child types are not indexed on their own
                continue;
            }

            // Empty directory names, XML names and suffixes are not indexed, so lookups with an
            // empty key never hit these entries.
            final String directoryName = metadataDescribe.getDirectoryName();
            if (StringUtil.isNotEmpty(directoryName)) {
                this.metadataDescribesByDirectoryName.putValue(directoryName, metadataDescribe);
            }
            if (StringUtil.isNotEmpty(metadataXmlName)) {
                this.metadataDescribesByXmlName.put(metadataXmlName, metadataDescribe);
            }
            final String suffix = metadataDescribe.getSuffix();
            if (StringUtil.isNotEmpty(suffix)) {
                this.metadataDescribesBySuffix.putValue(suffix, metadataDescribe);
            }

            // Children are linked only when the parent has an XML name, because the decomposed
            // table is keyed by it.
            if (StringUtil.isNotEmpty(metadataXmlName)) {
                for (final String childXmlName : metadataDescribe.getChildXmlNames()) {
                    final ChildDescribeMetadataObject childDescribe = CHILD_XML_NAMES_TO_SUFFIXES.get(childXmlName);
                    if (childDescribe != null) {
                        // Runs for every known child, decomposed or not, so both the XML table and
                        // the parent table know the child.
                        childDescribe.setParentMetadataDescribe(metadataDescribe);
                        // Overwrites any describe indexed earlier under the same XML name, and is
                        // itself overwritten if a supplied describe with that name comes later in
                        // the input.
                        this.metadataDescribesByXmlName.put(childXmlName, childDescribe);
                        this.parentMetadataDescribesByChildXmlName.put(childXmlName, metadataDescribe);

                        // Only decomposed children go into the suffix table, and only they mark
                        // their parent as decomposed.
                        if (childDescribe.isDecomposed()) {
                            this.metadataDescribesBySuffix.putValue(childDescribe.getSuffix(), childDescribe);
                            this.decomposedMetadataDescribesByXmlName.putIfAbsent(metadataXmlName, metadataDescribe);
                        }
                    } else {
                        // An unknown child name is only logged. The parent stays indexed and the
                        // remaining children are still processed.
                        LOG.warn("Failed to find a child metadata describe for " + metadataXmlName + "." + childXmlName);
                    }
                }
            }
        }

        // add missing feature parameter types
        for (final DescribeMetadataObject featureParameterMetadataDescribe : FEATURE_PARAMETER_METADATA_DESCRIBES) {
            // A supplied describe with the same XML name always takes precedence over the default.
            if (!this.metadataDescribesByXmlName.containsKey(featureParameterMetadataDescribe.getXmlName())) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding missing feature parameter metadata type information for "
                        + featureParameterMetadataDescribe.getXmlName() + ".");
                }

                // Appended after the copy; the sort at the end of the constructor puts it in
                // place.
                this.metadataDescribes.add(featureParameterMetadataDescribe);
                this.metadataDescribesByXmlName.put(featureParameterMetadataDescribe.getXmlName(),
                    featureParameterMetadataDescribe);
                if (StringUtil.isNotEmpty(featureParameterMetadataDescribe.getSuffix())) {
                    this.metadataDescribesBySuffix.putValue(featureParameterMetadataDescribe.getSuffix(),
                        featureParameterMetadataDescribe);
                }
                // Indexed without an emptiness check, since all three defaults use the non-empty
                // constant directory name.
                this.metadataDescribesByDirectoryName.putValue(featureParameterMetadataDescribe.getDirectoryName(),
                    featureParameterMetadataDescribe);
            }
        }

        // add missing bot types
        if (!this.metadataDescribesByXmlName.containsKey((BOT_METADATA_DESCRIBE.getXmlName()))) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding missing bot metadata type information for " + BOT_METADATA_DESCRIBE.getXmlName() + ".");
            }

            // The default Bot describe is indexed under its suffix and directory with no emptiness
            // checks, because all of its values are constants set in the static block.
            this.metadataDescribes.add(BOT_METADATA_DESCRIBE);
            this.metadataDescribesByXmlName.put(BOT_METADATA_DESCRIBE.getXmlName(), BOT_METADATA_DESCRIBE);
            this.metadataDescribesBySuffix.putValue(BOT_METADATA_DESCRIBE.getSuffix(), BOT_METADATA_DESCRIBE);
            this.metadataDescribesByDirectoryName.putValue(BOT_METADATA_DESCRIBE.getDirectoryName(),
                BOT_METADATA_DESCRIBE);
        }

        // add missing data weave types
        final DescribeMetadataObject dataWeaveMetadataDescribe = this.metadataDescribesByXmlName
            .get(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE.getXmlName());
        // When DataWeave is missing, the whole default describe is added. When it is present, only
        // its empty suffix or directory, its folder flag and its meta-file flag are corrected.
        if (dataWeaveMetadataDescribe == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding missing DataWeave script metadata type information.");
            }

            this.metadataDescribes.add(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE);
            this.metadataDescribesByXmlName.put(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE.getXmlName(),
                DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE);
            this.metadataDescribesBySuffix.putValue(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE.getSuffix(),
                DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE);
            this.metadataDescribesByDirectoryName
                .putValue(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE.getDirectoryName(),
                    DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE);
        } else {
            // check to make sure the suffix was set correctly
            if (StringUtil.isEmpty(dataWeaveMetadataDescribe.getSuffix())) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Correcting DataWeave script suffix.");
                }

                // The supplied describe was skipped by the suffix table in the main pass because
                // its suffix was empty, so it is indexed here after being set.
                dataWeaveMetadataDescribe.setSuffix(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE.getSuffix());
                this.metadataDescribesBySuffix
                    .putValue(dataWeaveMetadataDescribe.getSuffix(), dataWeaveMetadataDescribe);
            }

            // check to make sure directory name is correct
            if (StringUtil.isEmpty(dataWeaveMetadataDescribe.getDirectoryName())) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Correcting DataWeave script directory name.");
                }

                // Same as for the suffix: the main pass skipped the empty directory name, so the
                // describe is indexed under the corrected one.
                dataWeaveMetadataDescribe
                    .setDirectoryName(DataWeaveScriptFileType.DATAWEAVE_METADATA_DESCRIBE.getDirectoryName());
                this.metadataDescribesByDirectoryName
                    .putValue(dataWeaveMetadataDescribe.getDirectoryName(), dataWeaveMetadataDescribe);
            }

            // check to make sure folder status is correct
            if (dataWeaveMetadataDescribe.isInFolder()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Correcting DataWeave script foldered status.");
                }

                // The flags are not table keys, so changing them needs no re-indexing.
                dataWeaveMetadataDescribe.setInFolder(false);
            }

            // check to make sure meta.xml status is correct
            if (!dataWeaveMetadataDescribe.isMetaFile()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Correcting DataWeave script meta.xml file status.");
                }

                dataWeaveMetadataDescribe.setMetaFile(true);
            }
        }

        // correct the suffix of the custom page web link describe
        final DescribeMetadataObject customPageWebLinkMetadataDescribe = this.metadataDescribesByXmlName
            .get(CUSTOM_PAGE_WEB_LINK_XML_NAME);
        // Only the describe's suffix is rewritten here; it is not put into the suffix table under
        // the new value.
        if (customPageWebLinkMetadataDescribe != null) {
            // make sure the suffix is set properly for the custom page web link metadata type
            final String customPageWebLinkMetadataDescribeSuffix = customPageWebLinkMetadataDescribe.getSuffix();
            if (!CUSTOM_PAGE_WEB_LINK_SUFFIX.equals(customPageWebLinkMetadataDescribeSuffix)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Correcting reported suffix for custom page web link metadata type from "
                        + customPageWebLinkMetadataDescribeSuffix + " to " + CUSTOM_PAGE_WEB_LINK_SUFFIX + ".");
                }

                customPageWebLinkMetadataDescribe.setSuffix(CUSTOM_PAGE_WEB_LINK_SUFFIX);
            }
        }

        // add missing Wave metadata types
        for (final DescribeMetadataObject waveMetadataDescribe : WaveUtil.WAVE_METADATA_DESCRIBES) {
            // Same precedence rule as for feature parameters: only Wave types absent from the XML
            // table are added.
            if (!this.metadataDescribesByXmlName.containsKey(waveMetadataDescribe.getXmlName())) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding missing Wave metadata type information for " + waveMetadataDescribe.getXmlName() + ".");
                }

                this.metadataDescribes.add(waveMetadataDescribe);
                this.metadataDescribesByXmlName.put(waveMetadataDescribe.getXmlName(), waveMetadataDescribe);
                // Wave defaults with an empty suffix are kept out of the suffix table, but they
                // are still indexed by directory name.
                if (StringUtil.isNotEmpty(waveMetadataDescribe.getSuffix())) {
                    this.metadataDescribesBySuffix.putValue(waveMetadataDescribe.getSuffix(), waveMetadataDescribe);
                }
                this.metadataDescribesByDirectoryName.putValue(waveMetadataDescribe.getDirectoryName(),
                    waveMetadataDescribe);
            }
        }

        // re-sort the metadata describes since we may have added things after loading them
        this.metadataDescribes.sort((describe1, describe2) -> StringUtil.compare(describe1.getXmlName(),
            describe2.getXmlName(), false));
    }

    /**
     * Convenience form with no child names; the private overload does the work.
     */
    @NotNull
    public static DescribeMetadataObject createMetadataDescribe(@NotNull final String xmlName,
        @NotNull final String directoryName, @Nullable final String suffix, final boolean metaFile,
        final boolean inFolder) {
        return createMetadataDescribe(xmlName, directoryName, suffix, metaFile,
            inFolder, Collections.emptySet());
    }

    @NotNull
    private static DescribeMetadataObject createMetadataDescribe(@NotNull final String xmlName,
        @NotNull final String directoryName, @Nullable final String suffix, final boolean metaFile,
        final boolean inFolder, @NotNull final Set<String> childXmlNames) {
        final DescribeMetadataObject describe = new DescribeMetadataObject();
        describe.setXmlName(xmlName);
        describe.setDirectoryName(directoryName);
        describe.setSuffix(suffix);
        describe.setMetaFile(metaFile);
        describe.setInFolder(inFolder);
        // Appends to the describe's own child list and skips null elements of the set.
        ContainerUtil.addAllNotNull(describe.getChildXmlNames(), childXmlNames);
        return describe;
    }

    @NotNull
    public List<DescribeMetadataObject> getMetadataDescribes() {
        // Read-only view of the live list; the describes inside it can still be changed.
        return Collections.unmodifiableList(this.metadataDescribes);
    }

    @NotNull
    public MultiMap<String, DescribeMetadataObject> getMetadataDescribesByDirectoryName() {
        // Returns the live table, so changes made by a caller affect this index.
        return this.metadataDescribesByDirectoryName;
    }

    @NotNull
    public MultiMap<String, DescribeMetadataObject> getMetadataDescribesByDirectoryNameWithDecomposedChildTypes() {
        final MultiMap<String, DescribeMetadataObject> metadataDescribesByDirectoryName = MultiMap
            .createLinkedSet();
        metadataDescribesByDirectoryName.putAllValues(getMetadataDescribesByDirectoryName());
        for (final DescribeMetadataObject decomposedMetadataDescribe : this.decomposedMetadataDescribesByXmlName
            .values()) {
            for (final String decomposedChildXmlName : decomposedMetadataDescribe.getChildXmlNames()) {
                final DescribeMetadataObject decomposedChildDescribe = this.metadataDescribesByXmlName
                    .get(decomposedChildXmlName);
                if (decomposedChildDescribe != null) {
                    final String decomposedDirectoryName = decomposedChildDescribe.getDirectoryName();
                    if (StringUtil.isNotEmpty(decomposedDirectoryName)) {
                        metadataDescribesByDirectoryName.putValue(decomposedDirectoryName, decomposedChildDescribe);
                    }
                }
            }
        }
        return metadataDescribesByDirectoryName;
    }

    @NotNull
    public Collection<DescribeMetadataObject> getByDirectoryName(@Nullable final String directoryName) {
        // A null or empty directory name gives an empty set and does not query the map.
        return StringUtil.isNotEmpty(directoryName)
            ? this.metadataDescribesByDirectoryName.get(directoryName)
            : Collections.emptySet();
    }

    @Nullable
    public DescribeMetadataObject getByXmlName(@Nullable final String xmlName) {
        // Returns null for a null or empty name, and for any name that was never indexed.
        return StringUtil.isNotEmpty(xmlName) ? this.metadataDescribesByXmlName.get(xmlName) : null;
    }

    @NotNull
    public Collection<DescribeMetadataObject> getBySuffix(@Nullable final String suffix) {
        // The null check covers the empty-key branch, so callers always get a collection and never
        // null.
        final Collection<DescribeMetadataObject> describes = StringUtil.isNotEmpty(suffix)
            ? this.metadataDescribesBySuffix.get(suffix)
            : null;
        return describes != null ? describes : Collections.emptySet();
    }

    /**
     * The SFDX check needs a non-null module and name. The pseudo-decomposed check needs neither,
     * so for example Territory2Model returns true even with a null module.
     */
    public boolean isDecomposedParentMetadataType(@Nullable final Module module, @Nullable final String xmlName) {
        return (module != null && xmlName != null && SfdxUtil.isSfdxModule(module)
            && this.decomposedMetadataDescribesByXmlName.containsKey(xmlName)) ||
            isPseudoDecomposedParentMetadataType(xmlName);
    }

    /**
     * Static, so it depends only on the fixed pseudo-decomposed table and not on any index
     * instance.
     */
    public static boolean isPseudoDecomposedParentMetadataType(@Nullable final String xmlName) {
        return (xmlName != null && PSEUDO_DECOMPOSED_METADATA_TYPES.containsKey(xmlName));
    }

    @Nullable
    public DescribeMetadataObject getParentByChildXmlName(@Nullable final String childXmlName) {
        // Resolves only children that some supplied parent listed during construction.
        return StringUtil.isNotEmpty(childXmlName) ? this.parentMetadataDescribesByChildXmlName.get(childXmlName) : null;
    }

    /**
     * In an SFDX module, a child counts as decomposed when it has a describe, a recorded parent
     * and a non-empty suffix. Otherwise only the pseudo-decomposed list is used. A null module
     * returns false, so isDecomposedChildMetadataType(null, "Territory2") is false while the
     * parent check for Territory2Model is true.
     */
    public boolean isDecomposedChildMetadataType(@Nullable final Module module, @Nullable final String xmlName) {
        if (module != null && xmlName != null) {
            if (SfdxUtil.isSfdxModule(module)) {
                final DescribeMetadataObject describe = getByXmlName(xmlName);
                final DescribeMetadataObject parentDescribe = getParentByChildXmlName(xmlName);
                return describe != null && parentDescribe != null && StringUtil.isNotEmpty(describe.getSuffix());
            } else {
                return isPseudoDecomposedChildMetadataType(xmlName);
            }
        }
        return false;
    }

    public static boolean isPseudoDecomposedChildMetadataType(@Nullable final String xmlName) {
        // Searches every child name across all parents of the pseudo-decomposed table.
        return xmlName != null && PSEUDO_DECOMPOSED_METADATA_TYPES.values().contains(xmlName);
    }

    static {
        // Territory2Model gets two children, so the multimap holds three pairs under two keys.
        PSEUDO_DECOMPOSED_METADATA_TYPES = MultiMap.createLinkedSet();
        PSEUDO_DECOMPOSED_METADATA_TYPES
            .putValue(CUSTOM_OBJECT_TRANSLATION_XML_NAME, CUSTOM_FIELD_TRANSLATION_XML_NAME);
        PSEUDO_DECOMPOSED_METADATA_TYPES
            .putValue("Territory2Model", "Territory2");
        PSEUDO_DECOMPOSED_METADATA_TYPES
            .putValue("Territory2Model", "Territory2Rule");

        // Each key repeats the first constructor argument, so a child describe is found under its
        // own XML name. The initializer block creates an anonymous HashMap subclass.
        CHILD_XML_NAMES_TO_SUFFIXES = new HashMap<String, ChildDescribeMetadataObject>() {{
            put("AssignmentRule", new ChildDescribeMetadataObject("AssignmentRule", "assignmentRule", null, null));
            put("AutoResponseRule", new ChildDescribeMetadataObject("AutoResponseRule", "autoResponseRule", null, null));
            put("BotVersion", new ChildDescribeMetadataObject("BotVersion", "botVersions", null, "botVersion"));
            put("CustomFieldTranslation",
                new ChildDescribeMetadataObject("CustomFieldTranslation", null, null, CUSTOM_FIELD_TRANSLATION_SUFFIX));
            put("CustomLabel", new ChildDescribeMetadataObject("CustomLabel", "labels", null, null));

            put("BusinessProcess", new ChildDescribeMetadataObject("BusinessProcess", "businessProcesses",
                "businessProcesses", "businessProcess"));
            put("CompactLayout",
                new ChildDescribeMetadataObject("CompactLayout", "compactLayouts", "compactLayouts", "compactLayout"));
            put("CustomField", new ChildDescribeMetadataObject("CustomField", "fields", "fields", "field"));
            put("FieldSet", new ChildDescribeMetadataObject("FieldSet", "fieldSets", "fieldSets", "fieldSet"));
            put("Index", new ChildDescribeMetadataObject("Index", "indexes", "indexes", "index"));
            put("ListView", new ChildDescribeMetadataObject("ListView", "listViews", "listViews", "listView"));
            put("RecordType",
                new ChildDescribeMetadataObject("RecordType", "recordTypes", "recordTypes", "recordType"));
            put("SharingReason",
                new ChildDescribeMetadataObject("SharingReason", "sharingReasons", "sharingReasons", "sharingReason"));
            put("ValidationRule", new ChildDescribeMetadataObject("ValidationRule", "validationRules",
                "validationRules", "validationRule"));
            put("WebLink", new ChildDescribeMetadataObject("WebLink", "webLinks", "webLinks", "webLink"));

            put("EscalationRule", new ChildDescribeMetadataObject("EscalationRule", "escalationRule", null, null));
            put("MatchingRule", new ChildDescribeMetadataObject("MatchingRule", "matchingRules", null, null));
            put("SharingCriteriaRule", new ChildDescribeMetadataObject("SharingCriteriaRule", "sharingCriteriaRules",
                "sharingCriteriaRules", "sharingCriteriaRule"));
            put("SharingOwnerRule", new ChildDescribeMetadataObject("SharingOwnerRule", "sharingOwnerRules", null,
                null));
            put("SharingTerritoryRule",
                new ChildDescribeMetadataObject("SharingTerritoryRule", "sharingTerritoryRules", null, null));
            put("Territory2", new ChildDescribeMetadataObject("Territory2", "territories", "territories",
                "territory2"));
            put("Territory2Rule", new ChildDescribeMetadataObject("Territory2Rule", "rules", "rules",
                "territory2Rule"));
            put("WorkflowAlert", new ChildDescribeMetadataObject("WorkflowAlert", "alerts", null, null));
            put("WorkflowChatterPost",
                new ChildDescribeMetadataObject("WorkflowChatterPost", "chatterPosts", null, null));
            put("WorkflowFieldUpdate",
                new ChildDescribeMetadataObject("WorkflowFieldUpdate", "fieldUpdates", null, null));
            put("WorkflowFlowAction",
                new ChildDescribeMetadataObject("WorkflowFlowAction", "flowActions", null, null));
            put("WorkflowKnowledgePublish", new ChildDescribeMetadataObject("WorkflowKnowledgePublish",
                "knowledgePublishes", null, null));
            put("WorkflowOutboundMessage", new ChildDescribeMetadataObject("WorkflowOutboundMessage",
                "outboundMessages", null, null));
            put("WorkflowQuickCreate",
                new ChildDescribeMetadataObject("WorkflowQuickCreate", "quickCreates", null, null));
            put("WorkflowRule", new ChildDescribeMetadataObject("WorkflowRule", "rules", null, null));
            put("WorkflowSend", new ChildDescribeMetadataObject("WorkflowSend", "sends", null, null));
            put("WorkflowTask", new ChildDescribeMetadataObject("WorkflowTask", "tasks", null, null));
        }};

        // Worked value: "FeatureParameter" + "Boolean" gives the XML name FeatureParameterBoolean,
        // with suffix featureParameterBoolean and directory featureParameters; the Date and
        // Integer describes follow the same pattern.
        FEATURE_PARAMETER_METADATA_DESCRIBES =
            new DescribeMetadataObject[] {
                createMetadataDescribe(FEATURE_PARAMETER_BASE_XML_NAME + "Boolean", FEATURE_PARAMETERS_DIRECTORY_NAME,
                    FEATURE_PARAMETER_BASE_SUFFIX + "Boolean", false, false),
                createMetadataDescribe(FEATURE_PARAMETER_BASE_XML_NAME + "Date", FEATURE_PARAMETERS_DIRECTORY_NAME,
                    FEATURE_PARAMETER_BASE_SUFFIX + "Date", false, false),
                createMetadataDescribe(FEATURE_PARAMETER_BASE_XML_NAME + "Integer", FEATURE_PARAMETERS_DIRECTORY_NAME,
                    FEATURE_PARAMETER_BASE_SUFFIX + "Integer", false, false)
            };

        // Set.of gives an immutable set, but it is only read; the names are copied into the
        // describe's own child list.
        BOT_METADATA_DESCRIBE = createMetadataDescribe("Bot", "bots", "bot", false, false,
            Set.of("BotVersion"));
    }
}
