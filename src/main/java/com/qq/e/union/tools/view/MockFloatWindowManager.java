package com.qq.e.union.tools.view;

/**
 * Keeps whether mock is on for the tool's floating mock indicator.
 */
public class MockFloatWindowManager {
    private static final MockFloatWindowManager INSTANCE = new MockFloatWindowManager();

    public boolean mockOn;

    public static MockFloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void changeState(boolean on) {
        mockOn = on;
    }
}
