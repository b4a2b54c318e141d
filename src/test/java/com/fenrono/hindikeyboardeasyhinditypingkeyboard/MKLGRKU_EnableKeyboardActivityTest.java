/*
 * Robolectric tests of the enable screen and its polling task. Each test sets the shadow
 * InputMethodManager's enabled list and the secure default-input-method setting to reach one
 * state: not enabled, enabled but not default, or enabled and default. A proxy around the system
 * input method service records calls, so the picker request can be seen.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.internal.view.IInputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class MKLGRKU_EnableKeyboardActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    final ComponentName keyboard = new ComponentName(app, MKLGRKU_KeyboardIME.class);

    @Before
    public void anotherKeyboardIsTheDefault() {
        // Another package's keyboard is the default, so the screen does not see setup as done
        // unless a test says so.
        setDefault("com.example.other/.OtherKeyboard");
    }

    void setDefault(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /**
     * Lists this package's keyboard as enabled; the polling task detects it by the package name in
     * the list's text.
     */
    void enable() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(keyboard.getPackageName(), keyboard.getClassName(), "Hindi Keyboard", null)));
    }

    MKLGRKU_EnableKeyboardActivity show() {
        ActivityController<MKLGRKU_EnableKeyboardActivity> controller =
                Robolectric.buildActivity(MKLGRKU_EnableKeyboardActivity.class).setup();
        // Gives the window focus, as the system does once the screen shows, before the buttons are
        // checked.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void notEnabledOffersTheEnableStep() {
        MKLGRKU_EnableKeyboardActivity screen = show();
        assertTrue(screen.enblkbd.isEnabled());
        assertFalse(screen.swtchkbd.isEnabled());

        screen.enblkbd.performClick();
        // The click schedules polling on the shared timer; cancelling it keeps that thread from
        // running into later tests.
        MKLGRKU_Utills.timer.cancel();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void enabledOffersTheSwitchStepWhichOpensThePicker() throws Exception {
        List<String> calls = new ArrayList<>();
        // Wraps the cached service behind InputMethodManager in a proxy that records each method
        // name and forwards the call, so the test can see which requests reach the service.
        Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        Object service = ReflectionHelpers.callStaticMethod(invoker, "getService");
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IInputMethodManager.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(service, args);
                }));
        enable();
        MKLGRKU_EnableKeyboardActivity screen = show();
        assertFalse(screen.enblkbd.isEnabled());
        assertTrue(screen.swtchkbd.isEnabled());
        assertFalse(screen.isFinishing());

        screen.swtchkbd.performClick();
        // The switch button should ask the service to show the input method picker.
        assertTrue(calls.contains("showInputMethodPickerFromClient"));
    }

    @Test
    public void enabledAndDefaultFinishesWithOk() {
        enable();
        // The default setting holds the keyboard's flattened component name, in the form the
        // system stores it.
        setDefault(keyboard.flattenToString());
        MKLGRKU_EnableKeyboardActivity screen = show();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void receiverBringsTheScreenBackOnceEnabledAndStops() {
        MKLGRKU_InputMethodChangedReceiver receiver = new MKLGRKU_InputMethodChangedReceiver(app, true);
        Timer timer = new Timer();
        // Scheduled an hour ahead so the timer thread never runs it; the test calls run directly
        // instead.
        timer.schedule(receiver, 3600000);

        receiver.run();
        assertNull(shadowOf(app).getNextStartedActivity());

        enable();
        receiver.run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MKLGRKU_EnableKeyboardActivity.class.getName(), started.getComponent().getClassName());
        // TimerTask.cancel returns false when the task was already cancelled, which proves run
        // stopped the polling.
        assertFalse("already cancelled", receiver.cancel());
        timer.cancel();
    }
}
