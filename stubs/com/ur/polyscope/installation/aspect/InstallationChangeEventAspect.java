// Stand-in for PolyScope's InstallationChangeEventAspect: the around advice of @InstallationChangedEvent methods;
// it proceeds, then tells the InstallationStateListeners that the installation was modified.
package com.ur.polyscope.installation.aspect;

import com.ur.lang.naming.NameChangeAspect;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.util.event.EventNotificationService;

import org.aspectj.lang.ProceedingJoinPoint;

public final class InstallationChangeEventAspect {
    private static final InstallationChangeEventAspect INSTANCE = new InstallationChangeEventAspect();

    public static InstallationChangeEventAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundAnnotatedMethod(ProceedingJoinPoint joinPoint) {
        Object result = NameChangeAspect.aspectOf().aroundAnnotatedMethod(joinPoint);
        EventNotificationService.notify(InstallationStateListener.class, InstallationStateListener::installationModified);
        return result;
    }
}
