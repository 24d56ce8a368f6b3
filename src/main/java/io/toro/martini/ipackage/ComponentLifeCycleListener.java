/*
 * Callback that PackageComponent invokes on each registered listener after every completed start
 * or stop.
 */
package io.toro.martini.ipackage;

/**
 * Told after a component has started and after it has stopped; a failed start tells nothing.
 */
public interface ComponentLifeCycleListener {
    void started(PackageComponent component);

    void stopped(PackageComponent component);
}
