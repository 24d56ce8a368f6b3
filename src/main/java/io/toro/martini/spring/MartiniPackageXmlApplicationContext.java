/*
 * A package-owned XML context that reports the owning package's name, required to be non-null at
 * construction, as its application name.
 */
package io.toro.martini.spring;

import java.util.Collection;
import java.util.Objects;

import org.springframework.context.ApplicationContext;

class MartiniPackageXmlApplicationContext extends MartiniXmlApplicationContext {
    private final String owningPackageName;

    MartiniPackageXmlApplicationContext(String owningPackageName, Collection<String> contextFiles,
                                        ClassLoader classloader, ApplicationContext parentContext) {
        super(contextFiles, classloader, parentContext);
        this.owningPackageName = Objects.requireNonNull(owningPackageName, "owningPackageName is null");
    }

    @Override
    public String getApplicationName() {
        return owningPackageName;
    }
}
