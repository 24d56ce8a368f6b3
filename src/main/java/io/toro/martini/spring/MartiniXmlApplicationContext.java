/*
 * A base XML context that takes its config locations from a collection and reports a given,
 * required class loader as its own.
 */
package io.toro.martini.spring;

import java.util.Collection;
import java.util.Objects;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

class MartiniXmlApplicationContext extends AbstractXmlApplicationContext {
    private final ClassLoader classloader;

    MartiniXmlApplicationContext(Collection<String> contextFiles,
                                 ClassLoader classloader, ApplicationContext parentContext) {
        super(parentContext);
        this.classloader = Objects.requireNonNull(classloader, "classloader is null");
        // The locations are copied into a new array once, so later changes to the collection do
        // not affect this context.
        setConfigLocations(contextFiles.toArray(new String[0]));
    }

    @Override
    public ClassLoader getClassLoader() {
        return classloader;
    }


    /**
     * Locations without a URL prefix are read as file-system paths, relative to the working
     * directory unless absolute, instead of being looked up on the classpath.
     */
    @Override
    protected Resource getResourceByPath(String path) {
        return new FileSystemResource(path);
    }
}
