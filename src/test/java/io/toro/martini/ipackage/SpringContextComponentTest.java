/*
 * Drives SpringContextComponent through its factory with a listener that records each life-cycle
 * event. It checks the package's SpringFeature and context across start, stop, restart and a
 * failed start.
 */
package io.toro.martini.ipackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.toro.martini.spring.DefaultSpringContextProvider;
import io.toro.martini.spring.SpringFeature;
import io.toro.martini.spring.SpringFeatureConfigReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.context.ConfigurableApplicationContext;

public class SpringContextComponentTest {
    /**
     * JUnit creates a new test instance per method, so each test starts with an empty event list.
     */
    private final List<String> events = new ArrayList<>();

    private SpringContextComponent createComponent(MartiniPackage martiniPackage) {
        SpringContextComponentFactory factory = new SpringContextComponentFactory(
                new DefaultSpringContextProvider(new SpringFeatureConfigReader(), null));
        // The factory hands this listener to the component it creates, so every start and stop of
        // that component is recorded.
        factory.setComponentLifeCycleListener(Collections.singletonList(new ComponentLifeCycleListener() {
            @Override
            public void started(PackageComponent component) {
                events.add("started");
            }

            @Override
            public void stopped(PackageComponent component) {
                events.add("stopped");
            }
        }));
        return factory.createComponent(martiniPackage);
    }

    private static ConfigurableApplicationContext springContext(MartiniPackage martiniPackage) {
        // get() throws when the feature is absent, so call this only while the component is
        // started.
        return martiniPackage.getFeature(SpringFeature.class).get().getSpringContext();
    }

    @Test
    public void startAddsARunningPackageContextAndStopClosesIt() {
        MartiniPackage martiniPackage = TestPackages.create("context.xml");
        SpringContextComponent component = createComponent(martiniPackage);

        component.start();
        ConfigurableApplicationContext context = springContext(martiniPackage);
        assertTrue(context.isRunning());
        // The application name is the package name, "pkg" from TestPackages.
        assertEquals("pkg", context.getApplicationName());
        assertEquals("hello", context.getBean("greeting"));

        component.stop();
        assertFalse(martiniPackage.getFeature(SpringFeature.class).isPresent());
        assertFalse(context.isActive());

        component.start();
        // A restart builds a fresh context rather than reusing the closed one.
        assertNotSame(context, springContext(martiniPackage));
        component.stop();
        assertEquals(Arrays.asList("started", "stopped", "started", "stopped"), events);
    }

    @Test
    public void failedStartThrowsAndLeavesNoFeature() {
        // absent.xml does not exist under the package home, so reading it fails during start.
        MartiniPackage martiniPackage = TestPackages.create("context.xml", "absent.xml");
        SpringContextComponent component = createComponent(martiniPackage);

        assertThrows(BeanDefinitionStoreException.class, component::start);
        assertFalse(martiniPackage.getFeature(SpringFeature.class).isPresent());
        // The listener stays silent because a failed start never reaches the notification step.
        assertTrue(events.isEmpty());
    }
}
