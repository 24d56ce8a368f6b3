/*
 * Ties a package's lifecycle to a Spring context. On start it asks the injected provider for an
 * unrefreshed context, publishes it on the package as a SpringFeature, then refreshes and starts
 * it. On stop it removes that feature and closes the context if it is running. Rollback runs the
 * same stop path but logs any failure instead of throwing, so a component can be torn down even
 * when start did not finish. The context field is the only state shared between start and stop,
 * and it is set back to null at the end of stop.
 */
package io.toro.martini.ipackage;

import io.toro.martini.spring.SpringContextProvider;
import io.toro.martini.spring.SpringFeature;

import java.util.Objects;

import org.springframework.context.ConfigurableApplicationContext;

final class SpringContextComponent extends PackageComponent {
    private static final String COMPONENT_NAME = "Spring Component";

    private final SpringContextProvider contextProvider;

    private ConfigurableApplicationContext springContext;

    public SpringContextComponent(MartiniPackage martiniPackage, SpringContextProvider contextProvider) {
        super(martiniPackage, COMPONENT_NAME);
        this.contextProvider = Objects.requireNonNull(contextProvider, "contextProvider is null");
    }

    @Override
    protected void internalRollback() {
        try {
            stopInternal();
        } catch (Throwable e) {
            logger.warn("There was a problem in closing Component '{}'. Memory leak may occur.", getName(), e);
        }
    }


    @Override
    protected void startInternal() {
        // Passing false defers refresh, so the feature is already on the package before refresh
        // loads and creates the beans.
        springContext = contextProvider.createSpringContext(getMartiniPackage(), false);
        getMartiniPackage().addFeature(new SpringFeature(getMartiniPackage(), springContext));
        springContext.refresh();
        springContext.start();
    }

    @Override
    protected void stopInternal() {
        // The feature is removed first, even when no context was ever created.
        getMartiniPackage().removeFeature(SpringFeature.class);
        if (springContext != null) {
            try {
                // Close is attempted only for a running context; otherwise the reference is just
                // dropped below.
                if (springContext.isRunning()) {
                    springContext.close();
                }
            } catch (IllegalStateException e) {
                // The ApplicationContext might have already been closed
            } catch (Throwable e) {
                logger.warn("There was a problem in closing Martini Package '{}' spring context. Memory leak may occur.",
                        getMartiniPackage().getName(), e);
            }
        }
        springContext = null;
    }
}
