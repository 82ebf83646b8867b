/*
 * Builds a content-based file index whose keys are the group names written after the group tag in
 * doc comments of Apex source files, and reads them back for a whole project. The input filter
 * decides which files get indexed. The data indexer scans each accepted file's text with a regular
 * expression and turns every match into a key with no value. getGroupNames asks the platform for
 * every key stored under INDEX_ID. The indexer, filter and key descriptor are single shared
 * instances held in fields and returned by the getters.
 */
package com.raldevo.intellij.apex.apexdoc.index;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ApexDocGroupNameIndex extends ScalarIndexExtension<String> {

    public static final ApexDocGroupNameIndex INSTANCE = new ApexDocGroupNameIndex();
    /**
     * The index is registered under the class's simple name, so renaming the class changes the
     * index identity.
     */
    public static final ID<String, Void> INDEX_ID = ID.create(ApexDocGroupNameIndex.class.getSimpleName());

    /**
     * Changing this number makes the platform discard and rebuild the stored index, which is
     * needed whenever the pattern or the key format changes.
     */
    private static final int INDEX_VERSION = 2023051600;

    private final MyDataIndexer dataIndexer = new MyDataIndexer();
    private final MyInputFilter inputFilter = new MyInputFilter();
    private final EnumeratorStringDescriptor keyDescriptor = new EnumeratorStringDescriptor();

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @NotNull
    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
        return dataIndexer;
    }

    @NotNull
    @Override
    public KeyDescriptor<String> getKeyDescriptor() {
        return keyDescriptor;
    }

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        return inputFilter;
    }

    @Override
    public boolean dependsOnFileContent() {
        // True because the keys come from the file text rather than only from the file name or
        // type.
        return true;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    @NotNull
    public Set<String> getGroupNames(@NotNull Project project) {
        Collection<String> allGroups = FileBasedIndex.getInstance().getAllKeys(getName(), project);
        // Copying into a LinkedHashSet collapses duplicate keys while keeping the order in which
        // the index returned them.
        return new LinkedHashSet<>(allGroups);
    }

    static class MyDataIndexer implements DataIndexer<String, Void, FileContent> {

        // Matches a doc comment line holding the group tag and captures the rest of that line
        private static final Pattern APEX_DOC_GROUP_NAME_PATTERN
                = Pattern.compile("(?mis)[ \t]*\\*[ \t]+" + ApexDocTag.GROUP.getTagForm() + "[ \t]+([^\n]+)\n");

        @NotNull
        @Override
        public Map<String, Void> map(@NotNull FileContent inputData) {
            return IndexMonitor.index(() -> {
                Map<String, Void> map = new HashMap<>();
                CharSequence text = inputData.getContentAsText();
                Matcher matcher = APEX_DOC_GROUP_NAME_PATTERN.matcher(text);
                while(matcher.find()) {
                    String group = matcher.group(1).trim();
                    // Trimming drops the padding around the name, so "  Shared Utils  " after the
                    // tag becomes the key "Shared Utils". A name repeated within one file
                    // collapses into a single key.
                    map.put(group, null);
                }
                return map;
            });
        }

    }

    static class MyInputFilter implements FileBasedIndex.InputFilter {

        @Override
        public boolean acceptInput(@NotNull VirtualFile file) {
            // Both checks must pass, so other file types never reach the indexer.
            return ApexSourceFileType.isInstance(file.getFileType())
                    && IcIndexUtil.getInstance().isSourceFile(file, false);
        }

    }

}
