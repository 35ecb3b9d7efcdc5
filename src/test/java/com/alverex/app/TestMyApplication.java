package com.alverex.app;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's Application in every test (robolectric.properties): when a test ends, while its
 * screens are still alive, its calls are ended and their answers handled (Backend.finish), so
 * none reaches the next test.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    /**
     * Required by the interface; nothing is needed before a test.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Only the end of a test needs handling here.
        Backend.finish();
    }
}
