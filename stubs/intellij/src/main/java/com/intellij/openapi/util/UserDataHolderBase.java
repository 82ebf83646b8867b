// Stand-in for the IntelliJ Platform: a map-backed UserDataHolder.
package com.intellij.openapi.util;

import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolder {
    private final ConcurrentHashMap<Key<?>, Object> userData = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getUserData(Key<T> key) { return (T) userData.get(key); }

    @Override
    public <T> void putUserData(Key<T> key, T value) {
        if (value == null) userData.remove(key); else userData.put(key, value);
    }
}
