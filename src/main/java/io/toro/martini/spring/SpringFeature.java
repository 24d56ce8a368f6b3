/*
 * Exposes a package's Spring context as a package feature. Its lookups return an empty Optional
 * when no matching bean definition exists; other bean creation failures are not caught and reach
 * the caller.
 */
package io.toro.martini.spring;

import io.toro.martini.ipackage.Feature;
import io.toro.martini.ipackage.MartiniPackage;

import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ConfigurableApplicationContext;

public class SpringFeature implements Feature {
    private final ConfigurableApplicationContext applicationContext;
    private final MartiniPackage owningPackage;

    public SpringFeature(MartiniPackage owningPackage, ConfigurableApplicationContext applicationContext) {
        this.applicationContext = Objects.requireNonNull(applicationContext, "applicationContext is null");
        this.owningPackage = Objects.requireNonNull(owningPackage, "owningPackage is null");
    }

    public ConfigurableApplicationContext getSpringContext() {
        return applicationContext;
    }

    public MartiniPackage getOwningPackage() {
        return owningPackage;
    }

    public <T> Optional<T> bean(String name) {
        try {
            // The cast is unchecked, so a bean of the wrong type shows up as a ClassCastException
            // where the caller uses the value, not here.
            return Optional.of((T) applicationContext.getBean(name));
        } catch (NoSuchBeanDefinitionException e) {
            return Optional.empty();
        }
    }

    public <T> Optional<T> bean(Class<T> clazz) {
        try {
            // NoUniqueBeanDefinitionException extends NoSuchBeanDefinitionException, so finding
            // several beans of the type also yields empty.
            return Optional.of(applicationContext.getBean(clazz));
        } catch (NoSuchBeanDefinitionException e) {
            return Optional.empty();
        }
    }

    public <T> Optional<T> bean(String name, Class<T> clazz) {
        try {
            // A bean with this name but a different type throws BeanNotOfRequiredTypeException,
            // which is not caught here.
            return Optional.of(applicationContext.getBean(name, clazz));
        } catch (NoSuchBeanDefinitionException e) {
            return Optional.empty();
        }
    }
}
