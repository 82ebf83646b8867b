package com.raldevo.intellij.apex.debugger.offline.checkpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance in a heap dump extent: its address, the symbols that refer to it and its value.
 */
public class HeapAddress {
    private String address;
    private List<String> symbols;
    private Object value;

    public String getAddress() {
        return address;
    }

    public List<String> getSymbols() {
        if(symbols == null) {
            symbols = new ArrayList<>();
        }
        return symbols;
    }

    public Object getValue() {
        return value;
    }
}
