package com.cloud.game.agent.sdk;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * GameSDK keeps its state in statics for the life of the process, and Robolectric keeps one process for many
 * tests: each test that initializes it starts from an SDK that never was.
 */
public final class SdkReset {
    public static void gameSdk() throws ReflectiveOperationException {
        for (String name : new String[]{"sAgentConnector", "sInitInfoSyncer", "sdkRepository"}) {
            Field field = GameSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field handlers = EventHandlerRegister.class.getDeclaredField("HANDLERS");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(null)).clear();
    }
}
