/*
 * Reacts to a controller connection by bringing the controller into line with the current
 * installation. First it resets the installation's output actions, then it pauses a running
 * program, then it switches the controller to real mode, and last it sends the installation
 * preamble as a set_controller_state script. The steps run in that fixed order on the calling
 * thread. The real-mode step can block for up to TIMEOUT while it polls the robot state.
 */
package com.ur.polyscope.pin.installation;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ResetIOsOnConnectionToController implements ControllerConnectionListener{
    private final static Logger LOG = LogFactory.createLogger(ResetIOsOnConnectionToController.class);
    /**
     * Given in milliseconds, since it is passed together with TimeUnit.MILLISECONDS, so the wait
     * lasts at most 1.5 s.
     */
    private final static int TIMEOUT = 1500;
    private final RobotInstallationSite lookupService;
    private ControllerInterface controllerInterface;
    
    @Inject
    public ResetIOsOnConnectionToController(RobotInstallationSite lookupService, ControllerInterface controllerInterface) {
        this.lookupService = lookupService;
        this.controllerInterface = controllerInterface;
    }
    
    @Override
    public void connectedToController() {
        lookupService.getInstallation().getComponent(IOService.class).resetOutputActions();
        pauseProgramIfRunning();
        setRealRobotBlocking();
        setControllerState();
    }

    /**
     * If sending "set real" fails, only a warning is logged and the wait still runs. If the robot
     * state does not report real within the timeout, every registered ControllerConnectionListener
     * receives failedToSendMessage("set real").
     */
    private void setRealRobotBlocking() {
        if (controllerInterface.isConnected()) {
            if (!controllerInterface.runScript("set real\n")) {
                LOG.warn("Failed to 'set real' on controller");
            }
            
            if (!Waiting.until(new Waiting.ItHappens() {
                    @Override
                    public boolean itHappened() {
                        // Reads the latest state on each poll, so the condition turns true as soon
                        // as a newer state reports real.
                        return RobotState.getLatestRobotState().real;
                    }
                }, TIMEOUT, TimeUnit.MILLISECONDS)) {
                EventNotificationService.notify(ControllerConnectionListener.class, new NotificationStrategy<ControllerConnectionListener>() {
                        @Override
                        public void notify(ControllerConnectionListener controllerConnectionListener) {
                            controllerConnectionListener.failedToSendMessage("set real");
                        }
                    });
            }
        }
    }
    
    /**
     * The preamble is wrapped in a secondary program named set_controller_state, and end() closes
     * that definition before the script text is generated. A false return from runScript only logs
     * a warning.
     */
    private void setControllerState() {
        ScriptWriter writer = new ScriptWriter();
        writer.defineSecondary("set_controller_state");
        lookupService.getInstallation().generatePreambleScript(writer);
        writer.end();
        
        if (!controllerInterface.runScript(writer.generateScript())) {
            LOG.warn("Failed to 'set_controller_state' on controller");
        }
    }

    @Override
    public void failedToSendMessage(String message) {
        
    }

    @Override
    public void disconnectedFromController() {
    }
    
    /**
     * Uses the last known robot state, and it does not wait for the pause to take effect.
     */
    private void pauseProgramIfRunning() {
        if (RobotState.getLatestRobotState().programRunning) {
            if (!controllerInterface.runScript("pause program\n")) {
                LOG.warn("Failed to 'pause program' on controller");
            }
        }
    }
    
}
