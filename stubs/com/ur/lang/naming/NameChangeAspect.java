// Stand-in for PolyScope's NameChangeAspect: the around advice of @NameChange methods; it proceeds.
package com.ur.lang.naming;

import org.aspectj.lang.ProceedingJoinPoint;

public final class NameChangeAspect {
    private static final NameChangeAspect INSTANCE = new NameChangeAspect();

    public static NameChangeAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundAnnotatedMethod(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
