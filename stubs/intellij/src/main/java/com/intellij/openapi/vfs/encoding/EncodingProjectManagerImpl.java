// Stand-in for the IntelliJ Platform: the encoding manager, keeping the mappings in memory.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class EncodingProjectManagerImpl extends EncodingProjectManager {
    static final EncodingProjectManagerImpl INSTANCE = new EncodingProjectManagerImpl();
    private final Map<VirtualFilePointer, Charset> mappings = new HashMap<>();

    public Map<VirtualFilePointer, Charset> getAllPointersMappings() { return mappings; }

    /**
     * This stub matches the exact URL only and ignores useParentDefaults, so it never falls back
     * to a parent or project default as the platform does.
     */
    @Override
    public Charset getEncoding(VirtualFile file, boolean useParentDefaults) {
        for (Map.Entry<VirtualFilePointer, Charset> entry : mappings.entrySet()) if (entry.getKey().getUrl().equals(file.getUrl())) return entry.getValue();
        return null;
    }

    @Override
    public void setEncoding(VirtualFile file, Charset charset) {
        mappings.keySet().removeIf(pointer -> pointer.getUrl().equals(file.getUrl()));
        if (charset != null) {
            String url = file.getUrl();
            mappings.put(new VirtualFilePointer() {
                @Override public VirtualFile getFile() { return file.isValid() ? file : null; }
                @Override public String getUrl() { return url; }
            }, charset);
        }
    }
}
