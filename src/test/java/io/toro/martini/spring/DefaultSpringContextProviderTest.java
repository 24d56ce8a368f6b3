/*
 * Builds a parent context from context.xml and a child from child.xml with that parent. It then
 * checks that the child's "echo" bean gets "hello" from the parent's beans.
 */
package io.toro.martini.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.toro.martini.ipackage.TestPackages;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class DefaultSpringContextProviderTest {
    @Test
    public void refreshedPackageContextSeesTheParentsBeans() {
        SpringFeatureConfigReader reader = new SpringFeatureConfigReader();
        // Resources close in reverse order, so the child shuts down before its parent.
        try (ConfigurableApplicationContext parent = new DefaultSpringContextProvider(reader, null)
                .createSpringContext(TestPackages.create("context.xml"), true);
             ConfigurableApplicationContext child = new DefaultSpringContextProvider(reader, parent)
                     .createSpringContext(TestPackages.create("child.xml"), true)) {
            assertTrue(child.isActive());
            assertEquals("hello", child.getBean("echo"));
        }
    }
}
