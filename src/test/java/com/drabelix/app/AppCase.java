package com.drabelix.app;

import com.drabelix.app.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A test class of the app from its start: a new stand-in server with its starting data for the
 * class (the classes before it leave theirs behind), and a new process of the app for each test.
 */
public abstract class AppCase {

    protected static StandInServer server;

    @BeforeClass
    public static void startFreshServer() {
        server = AppRunner.freshServer();
    }

    @Before
    public void startNewProcess() {
        AppRunner.newProcess();
    }
}
