/*
 * Creates dynamic proxies for any listener interface. Each proxy appends the name of every call it
 * receives to names and that call's argument array to args at the same index. Both lists are
 * synchronized, so callbacks arriving from the main looper or from other threads are recorded in
 * the order they arrive.
 */
package testing;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the calls a listener interface gets, in order, with their arguments.
 */
public final class Events {

    public final List<String> names = Collections.synchronizedList(new ArrayList<>());
    public final List<Object[]> args = Collections.synchronizedList(new ArrayList<>());

    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            // equals, hashCode and toString are answered directly and not recorded, so storing or
            // printing a listener adds no events.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == arguments[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Events";
            }
            names.add(method.getName());
            // For a method with no parameters the proxy receives null here, so the recorded entry
            // is null rather than an empty array.
            args.add(arguments);
            // Every recorded call returns null, so only interfaces whose methods return void or a
            // reference type can be recorded; a primitive return type fails on unboxing.
            return null;
        }));
    }

    public void clear() {
        names.clear();
        args.clear();
    }

    public Object[] last(String name) {
        // lastIndexOf gives -1 for a name never called, so get then throws
        // IndexOutOfBoundsException instead of returning null.
        return args.get(names.lastIndexOf(name));
    }
}
