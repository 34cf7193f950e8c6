/*
 * Builds the controller component from the application component, then, for each public inject
 * method of ControllerComponent whose parameter type is concrete, allocates a bare instance,
 * injects it, and walks the class chain collecting every @Inject field that is still null. The
 * test passes only if more than 80 classes were injected and no field was left unset.
 */
package com.jd.dh.app.internal.di.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** The app's whole Dagger graph: each class the controller component injects gets every one of its @Inject fields. */
@RunWith(RobolectricTestRunner.class)
public class ControllerComponentTest {

    @Test
    public void everyInjectedClassGetsAllItsInjectFields() throws Exception {
        TestSession.consented();
        ControllerComponent component = DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule());
        // Unsafe is reached by reflection through its static theUnsafe field, so allocateInstance
        // can create targets without running constructors or supplying their arguments.
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Method allocate = unsafe.getClass().getMethod("allocateInstance", Class.class);
        int injected = 0;
        List<String> unset = new ArrayList<>();
        // getMethods returns every public method, inherited ones included; the name check below
        // keeps only the inject overloads.
        for (Method inject : ControllerComponent.class.getMethods()) {
            Class<?> type = inject.getParameterTypes().length == 1 ? inject.getParameterTypes()[0] : null;
            if (!inject.getName().equals("inject") || Modifier.isAbstract(type.getModifiers())) continue;
            // an instance with no constructor run: only what the injector sets is there
            Object target = allocate.invoke(unsafe, type);
            inject.invoke(component, target);
            injected++;
            // Climbs through the superclasses, stopping before Object, so @Inject fields declared
            // on base classes are checked too.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(Inject.class)) continue;
                    f.setAccessible(true);
                    // Records the field as the injected type's simple name plus the field name, so
                    // a field from a superclass is reported under the subclass.
                    if (f.get(target) == null) unset.add(type.getSimpleName() + "." + f.getName());
                }
            }
        }
        // Without this floor, a run that matched no inject method would pass with an empty list.
        assertTrue(injected > 80);
        // Comparing with an empty list makes a failure print every unset field name.
        assertEquals(new ArrayList<String>(), unset);
    }
}
