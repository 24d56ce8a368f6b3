/*
 * Base for package parts with a start and stop life cycle. Listeners hear of a start only after
 * startInternal returns normally, and of a stop only after stopInternal does.
 */
package io.toro.martini.ipackage;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A part of a package that is started and stopped with it. Subclasses do the work in the
 * *Internal methods; start and stop run them and tell the listeners.
 */
public abstract class PackageComponent {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    private final MartiniPackage martiniPackage;
    private final String name;
    /**
     * Copy-on-write, so a listener added while others are being told does not disturb the
     * iteration.
     */
    private final List<ComponentLifeCycleListener> lifeCycleListeners = new CopyOnWriteArrayList<>();

    protected PackageComponent(MartiniPackage martiniPackage, String name) {
        this.martiniPackage = Objects.requireNonNull(martiniPackage, "martiniPackage is null");
        this.name = Objects.requireNonNull(name, "name is null");
    }

    public String getName() {
        return name;
    }

    public MartiniPackage getMartiniPackage() {
        return martiniPackage;
    }

    public void addLifeCycleListener(ComponentLifeCycleListener listener) {
        lifeCycleListeners.add(Objects.requireNonNull(listener, "listener is null"));
    }

    /**
     * A failed start is rolled back and rethrown, and the listeners hear nothing of it.
     */
    public void start() {
        try {
            startInternal();
        } catch (Throwable e) {
            internalRollback();
            throw e;
        }
        // Outside the try, so a listener that throws here triggers no rollback and keeps the
        // listeners after it from being told.
        lifeCycleListeners.forEach(listener -> listener.started(this));
    }

    public void stop() {
        stopInternal();
        lifeCycleListeners.forEach(listener -> listener.stopped(this));
    }

    protected abstract void startInternal();

    protected abstract void stopInternal();

    /**
     * Undoes what a failed startInternal left behind.
     */
    protected abstract void internalRollback();
}
