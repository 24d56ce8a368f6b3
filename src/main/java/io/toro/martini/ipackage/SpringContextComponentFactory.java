/*
 * Builds one SpringContextComponent per package. Each component shares the provider given at
 * construction and gets every listener in the current listener collection. The collection starts
 * empty, and the setter replaces a null argument with an empty list, so createComponent iterates
 * it without a null check.
 */
package io.toro.martini.ipackage;

import io.toro.martini.spring.SpringContextProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

final class SpringContextComponentFactory implements PackageComponentFactory<SpringContextComponent> {
    public static final String COMPONENT_NAME = "Spring Context Component";
    private final SpringContextProvider contextProvider;
    public Collection<ComponentLifeCycleListener> componentLifeCycleListener;

    public void setComponentLifeCycleListener(Collection<ComponentLifeCycleListener> componentLifeCycleListener) {
        if(componentLifeCycleListener==null){
            this.componentLifeCycleListener = Collections.emptyList();
            return;
        }
        // The collection is stored as given, not copied, so later changes to it affect components
        // created afterwards.
        this.componentLifeCycleListener = componentLifeCycleListener;
    }

    public SpringContextComponentFactory(SpringContextProvider contextProvider) {
        this.contextProvider = Objects.requireNonNull(contextProvider, "contextProvider is null");
        this.componentLifeCycleListener = Collections.emptyList();
    }

    @Override
    public SpringContextComponent createComponent(MartiniPackage martiniPackage) {
        SpringContextComponent component = new SpringContextComponent(martiniPackage, contextProvider);
        // Listeners are attached in the collection's iteration order before the component is
        // returned.
        componentLifeCycleListener.forEach(component::addLifeCycleListener);
        return component;
    }
}
