/*
 * Pairs item classes with delegates in two parallel lists. A class's index is its RecyclerView
 * view type, and register keeps both lists the same length.
 */
package com.dalvevex.app.common.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * use to register view delegate type.
 * Get delegate for RecyclerView
 */
public class ViewDelegateRegistry {

    private List<Class> types;
    private List<ItemViewDelegate> delegates;

    public ViewDelegateRegistry() {
        this.types = new ArrayList<>();
        this.delegates = new ArrayList<>();
    }

    public void register(Class clazz, ItemViewDelegate delegate) {
        if(clazz==null||delegate==null) {
            throw new RuntimeException("type is null");
        }

        if(types.contains(clazz)) {
            int i = types.indexOf(clazz);
            delegates.set(i, delegate);
        } else {
            types.add(clazz);
            delegates.add(delegate);
        }
    }

    /**
     * Tries an exact class match first, then the first registered supertype in registration order,
     * and otherwise returns -1. Example: with Object at 0 and String at 1, a String gives 1 and an
     * Integer gives 0.
     */
    public int indexOfType(Class clazz) {
        int i = types.indexOf(clazz);
        if (i >= 0){
            return i;
        }

        for (int j = 0; j<types.size(); j++) {
            Class<?> registedType = types.get(j);
            if (registedType.isAssignableFrom(clazz)){
                return j;
            }
        }

        return i;
    }

    /**
     * Throws IndexOutOfBoundsException for -1 or for any index that was not registered.
     */
    public ItemViewDelegate getDelegateAt(int viewType) {
        return this.delegates.get(viewType);
    }

    public ItemViewDelegate getDelegate(Class clz) {
        return getDelegateAt(indexOfType(clz));
    }

}
