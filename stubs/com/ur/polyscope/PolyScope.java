// Stand-in for PolyScope, the host program that loads the bundle: it starts an embedded Felix framework, starts the
// bundle's activator, takes the ServicesBinder that it registered, builds the injector from the host's bindings plus
// the bundle's, loads the bundle, and runs the installation life cycle. It holds the controller stand-in. Its look
// and feel gives DigitalNamedIO one plain size (DigitalNamedIO.dimensions) that fits a default pin name beside the LED.
package com.ur.polyscope;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.util.Types;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.resources.LocaleProvider;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.VersionMetaData;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.polyscope.installation.domain.PreCreateInstallation;
import com.ur.polyscope.installation.domain.PreSetInstallation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.io.tool.ToolIOSettings;
import com.ur.polyscope.pin.ConfigurableName;
import com.ur.polyscope.pin.PersistIOPart;
import com.ur.polyscope.pin.actions.ProgramActionInvocation;
import com.ur.polyscope.pin.service.IOInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.program.ProgramRunner;
import com.ur.polyscope.security.accessmode.AccessModeService;
import com.ur.polyscope.version.urversion.URVersion;
import com.ur.util.event.EventNotificationService;

import java.awt.Dimension;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.UIManager;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

public class PolyScope {
    public final ControllerInterface controller = new ControllerInterface();
    public final RobotInstallationSite site = new RobotInstallationSite();
    public final AccessModeService accessModeService = new AccessModeService();
    public final ProgramModeHolder programModeHolder = new ProgramModeHolder();
    private final Felix framework;
    private final Injector injector;

    private PolyScope(Felix framework, List<ServicesBinder> servicesBinders) {
        this.framework = framework;
        injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(ControllerInterface.class).toInstance(controller);
                bind(RobotInstallationSite.class).toInstance(site);
                bind(InstallationComponentLookup.class).toInstance(site);
                bind(Installation.class).toProvider(site::getInstallation);
                bind(AccessModeService.class).toInstance(accessModeService);
                bind(ProgramModeHolder.class).toInstance(programModeHolder);
                bind(LocaleProvider.class).toInstance(() -> Locale.ROOT);
                bind(ProgramActionInvocation.class).to(ProgramRunner.class);
                bind(ConfigurableName.class).to(ConfigurableName.Template.class);
                Multibinder.newSetBinder(binder(), IOInterface.class);
                Multibinder.newSetBinder(binder(), PersistIOPart.class);
                for (ServicesBinder each : servicesBinders) {
                    each.bind(new Binder(binder()));
                }
            }
        });
        for (ServicesBinder each : servicesBinders) {
            each.load(new Builder(injector));
        }
    }

    /**
     * Starts the bundle as the host does: Felix, the bundle's activator, its ServicesBinder service.
     * The host's own extra binders (tests') are bound and loaded after it.
     */
    public static PolyScope start(BundleActivator activator, ServicesBinder... hostBinders) throws Exception {
        UIManager.put("DigitalNamedIO.dimensions", new Dimension(150, 28));
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Felix framework = new Felix(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        activator.start(context);
        ServicesBinder bundle = context.getService(context.getServiceReference(ServicesBinder.class));
        List<ServicesBinder> binders = new ArrayList<>(List.of(bundle));
        binders.addAll(List.of(hostBinders));
        return new PolyScope(framework, binders);
    }

    public Injector getInjector() {
        return injector;
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> getExtensionPoint(Class<T> type) {
        return (Set<T>) injector.getInstance(Key.get(Types.setOf(type)));
    }

    public Installation newInstallation() {
        return newInstallation(URVersion.CURRENT);
    }

    public Installation newInstallation(URVersion createdInVersion) {
        getExtensionPoint(PreCreateInstallation.class).forEach(PreCreateInstallation::preCreate);
        return new Installation(List.of(injector.getInstance(IOService.class), new ToolIOSettings()),
                List.of(new VersionMetaData(createdInVersion)));
    }

    public void setInstallation(Installation next) {
        Installation old = site.getInstallation();
        getExtensionPoint(PreSetInstallation.class).forEach(each -> each.preLoad(old, next));
        site.setInstallation(next);
        getExtensionPoint(PostSetInstallation.class).forEach(each -> each.postLoad(next));
        EventNotificationService.notify(InstallationStateListener.class, listener -> listener.installationLoaded(next));
    }

    public void stop() throws BundleException, InterruptedException {
        controller.disconnect();
        controller.rtde.close();
        framework.stop();
        framework.waitForStop(10_000);
    }
}
