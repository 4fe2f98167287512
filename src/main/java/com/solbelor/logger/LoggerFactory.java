/*
 * Shared logger that writes errors to the Android log, tagged with the simple name of the source
 * class.
 */
package com.solbelor.logger;

import android.util.Log;

public class LoggerFactory {

    public static final Logger logger = new Logger();

    public static class Logger {
        public void error(Class<?> source, String message) {
            Log.e(source.getSimpleName(), message);
        }
    }
}
