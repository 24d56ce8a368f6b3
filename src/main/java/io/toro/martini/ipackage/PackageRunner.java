/*
 * Command-line entry point. It builds a package from the home and context file arguments on this
 * class's own loader, then creates and starts the package's Spring context component.
 */
package io.toro.martini.ipackage;

import io.toro.martini.ipackage.fs.PackagePath;
import io.toro.martini.spring.DefaultSpringContextProvider;
import io.toro.martini.spring.SpringFeatureConfigReader;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the Spring context of one package and keeps it up until the JVM is stopped, which closes
 * the context again.
 */
public final class PackageRunner {
    private static final Logger logger = LoggerFactory.getLogger(PackageRunner.class);

    private PackageRunner() {
    }

    public static void main(String[] args) throws InterruptedException {
        // Without a home there is nothing to run, so it exits with status 1 before args[0] is
        // read.
        if (args.length == 0) {
            System.err.println("Usage: PackageRunner <package-home> [spring-context-file ...]");
            System.exit(1);
        }
        // The package name comes from the last path element. For example, "./pkgs/orders/" becomes
        // the absolute path ending in pkgs/orders, named "orders".
        Path home = Paths.get(args[0]).toAbsolutePath().normalize();
        PackageConfig config = new PackageConfig(
                new SpringFeatureConfig(Arrays.asList(args).subList(1, args.length)));
        MartiniPackage martiniPackage = new MartiniPackage(
                new PackageInfo(new PackagePath(home.getFileName().toString(), home), config),
                PackageRunner.class.getClassLoader());

        SpringContextComponentFactory factory = new SpringContextComponentFactory(
                new DefaultSpringContextProvider(new SpringFeatureConfigReader(), null));
        SpringContextComponent component = factory.createComponent(martiniPackage);
        component.start();
        logger.info("Package '{}' started", martiniPackage.getName());
        // Registered only after a successful start, so a failed start simply throws out of main
        // with nothing to stop.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            component.stop();
            logger.info("Package '{}' stopped", martiniPackage.getName());
        }));

        // Waits for good: only Ctrl-C or SIGTERM ends the JVM, and with it the package.
        Thread.currentThread().join();
    }
}
