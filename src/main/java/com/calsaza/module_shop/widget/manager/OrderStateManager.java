/*
 * Acts as a process-wide broadcaster for order-state codes: listeners register and unregister
 * through static methods, and stateUpdate passes one code to every listener registered at that
 * time. No instance is needed, and all callers share the same list.
 */
package com.calsaza.module_shop.widget.manager;

import com.calsaza.module_shop.widget.listener.OrderStateListener;

import java.util.ArrayList;
import java.util.List;

public class OrderStateManager {
    /**
     * The list is a static ArrayList, so it lives as long as the class does; a listener that is
     * never removed stays reachable, and adding it twice means it is called twice.
     */
    private static List<OrderStateListener> listenerList = new ArrayList<>();

    public static void addOrderStateListener(OrderStateListener listener) {
        listenerList.add(listener);
    }

    public static void removeOrderStateListener(OrderStateListener listener) {
        // Removes only the first match, and does nothing if the listener is not in the list.
        listenerList.remove(listener);
    }

    public static void stateUpdate(int code) {
        // Listeners run in the order they were added, on the caller's thread; adding or removing a
        // listener during this loop changes the ArrayList while it is being iterated, which the
        // ArrayList iterator reports with ConcurrentModificationException.
        for (OrderStateListener listener : listenerList) {
            listener.stateChange(code);
        }
    }
}
