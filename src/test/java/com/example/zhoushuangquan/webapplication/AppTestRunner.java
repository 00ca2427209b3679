package com.example.zhoushuangquan.webapplication;

import com.example.stubs.LocalServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Robolectric with the app's local server stand-in started first, so that Const points at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            LocalServer.ensureStarted();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }
}
