// Stand-in for the IntelliJ Platform: the SDKs known to the application (kept in memory).
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectJdkTable {
    private static final ProjectJdkTable INSTANCE = new ProjectJdkTable();
    private final List<Sdk> sdks = new CopyOnWriteArrayList<>();

    public static ProjectJdkTable getInstance() { return INSTANCE; }

    public Sdk findJdk(String name, String type) {
        for (Sdk sdk : sdks) if (sdk.getName().equals(name) && sdk.getSdkType().getName().equals(type)) return sdk;
        return null;
    }

    public Sdk findJdk(String name) {
        for (Sdk sdk : sdks) if (sdk.getName().equals(name)) return sdk;
        return null;
    }

    public List<Sdk> getSdksOfType(SdkTypeId type) {
        List<Sdk> result = new ArrayList<>();
        for (Sdk sdk : sdks) if (sdk.getSdkType().getName().equals(type.getName())) result.add(sdk);
        return result;
    }

    public Sdk createSdk(String name, SdkTypeId type) { return new SdkImpl(name, type); }

    /**
     * Added without a write action or listener events, unlike the platform.
     */
    public void addJdk(Sdk sdk) { sdks.add(sdk); }

    public void removeJdk(Sdk sdk) { sdks.remove(sdk); }

    private static final class SdkImpl implements Sdk, SdkModificator, RootProvider {
        private final SdkTypeId type;
        private String name;
        private String homePath;
        private String versionString;
        private final Map<OrderRootType, List<VirtualFile>> roots = new EnumMap<>(OrderRootType.class);

        SdkImpl(String name, SdkTypeId type) {
            this.name = name;
            this.type = type;
        }

        @Override public String getName() { return name; }
        @Override public SdkTypeId getSdkType() { return type; }
        @Override public String getHomePath() { return homePath; }
        @Override public String getVersionString() { return versionString; }
        @Override public RootProvider getRootProvider() { return this; }
        /**
         * The SDK is its own modificator, so each setter changes it at once and commitChanges does
         * nothing; the platform edits a copy and applies it only on commit.
         */
        @Override public SdkModificator getSdkModificator() { return this; }
        @Override public void setName(String name) { this.name = name; }
        @Override public void setHomePath(String path) { this.homePath = path; }
        @Override public void setVersionString(String versionString) { this.versionString = versionString; }
        @Override public VirtualFile[] getRoots(OrderRootType rootType) { return getFiles(rootType); }
        @Override public VirtualFile[] getFiles(OrderRootType rootType) { return roots.getOrDefault(rootType, List.of()).toArray(VirtualFile.EMPTY_ARRAY); }
        @Override public void addRoot(VirtualFile root, OrderRootType rootType) { roots.computeIfAbsent(rootType, k -> new ArrayList<>()).add(root); }
        @Override public void removeAllRoots() { roots.clear(); }
        @Override public void commitChanges() {}
    }
}
