/*
 * Maps item classes to delegates in two parallel lists whose shared index serves as the
 * RecyclerView view type. Registering a class again replaces its delegate but keeps its index, so
 * existing view types stay valid.
 */
package com.dalvevex.login.adapter;

import java.util.ArrayList;
import java.util.List;

public class DelegateRegistry {

    private List<Class> types;
    private List<ItemDelegate> delegates;

    public DelegateRegistry() {
        types = new ArrayList<>();
        delegates = new ArrayList<>();
    }

    /**
     * 注册ItemType和ItemDelegate
     */
    public void register(Class type, ItemDelegate delegate) {
        // A null class or delegate is rejected outright.
        if (type == null || delegate == null) {
            throw new RuntimeException("type is null");
        }
        if (types.contains(type)) {
            int index = types.indexOf(type);
            delegates.set(index, delegate);
        } else {
            types.add(type);
            delegates.add(delegate);
        }
    }

    /**
     * An exact class match is tried first. Otherwise the first registered supertype or interface
     * in registration order is used, and -1 is returned when none matches.
     */
    public int indexOfType(Class type) {
        int index = types.indexOf(type);
        if (index >= 0) {
            return index;
        } else {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).isAssignableFrom(type)) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * viewType is the index produced by indexOfType.
     */
    public ItemDelegate getDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public ItemDelegate getDelegateFor(Class type) {
        return delegates.get(indexOfType(type));
    }
}
