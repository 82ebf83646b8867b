// Stand-in for the IntelliJ Platform: an object that carries user data.
package com.intellij.openapi.util;

public interface UserDataHolder {
    <T> T getUserData(Key<T> key);
    <T> void putUserData(Key<T> key, T value);
}
