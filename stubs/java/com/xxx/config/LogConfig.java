// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): its stored logs, kept in
// memory.
package com.xxx.config;

import java.util.HashMap;
import java.util.Map;

public class LogConfig {
    private static final LogConfig INSTANCE = new LogConfig();
    private final Map<String, String> values = new HashMap<>();

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public synchronized String read(String file, String key) {
        String value = values.get(file + "/" + key);
        return value == null ? "" : value;
    }

    public synchronized void remove(String file, String key) {
        values.remove(file + "/" + key);
    }
}
