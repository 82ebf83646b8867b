// Stand-in for the IntelliJ Platform: an in-memory virtual file holding text.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
    private final String name;
    private final Language language;
    private final FileType fileType;
    private CharSequence content;

    public LightVirtualFile(String name, Language language, CharSequence text) {
        this(name, null, language, text);
    }

    public LightVirtualFile(String name, FileType fileType, CharSequence text) {
        this(name, fileType, null, text);
    }

    public LightVirtualFile(String name, CharSequence text) { this(name, null, null, text); }

    public LightVirtualFile(String name) { this(name, ""); }

    private LightVirtualFile(String name, FileType fileType, Language language, CharSequence text) {
        this.name = name;
        this.fileType = fileType;
        this.language = language;
        this.content = text;
    }

    public Language getLanguage() { return language; }
    @Override public FileType getFileType() { return fileType != null ? fileType : super.getFileType(); }
    public CharSequence getContent() { return content; }
    /**
     * requestor and fireEvent are ignored: no change event is sent and no modification stamp
     * moves, unlike the platform file.
     */
    public void setContent(Object requestor, CharSequence content, boolean fireEvent) { this.content = content; }

    @Override public String getName() { return name; }
    @Override public String getPath() { return "/" + name; }
    @Override public boolean isDirectory() { return false; }
    @Override public boolean isValid() { return true; }
    @Override public boolean isWritable() { return true; }
    @Override public VirtualFile getParent() { return null; }
    @Override public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
    /**
     * Always encodes as UTF-8, where the platform file uses its charset.
     */
    @Override public byte[] contentsToByteArray() { return content.toString().getBytes(StandardCharsets.UTF_8); }
    @Override public long getLength() { return contentsToByteArray().length; }
    @Override public String getUrl() { return "mock://" + getPath(); }
}
