/*
 * Configures log4j once per process to write INFO and higher to obdatec.log in the app's files
 * directory.
 */
package com.obdatec.android.logs;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class LogConfig {
    static LogConfigurator logConfigurator;

    public static void config(Context context) {
        // Only the first call's context decides the file path; later calls change nothing.
        if (logConfigurator == null) {
            logConfigurator = new LogConfigurator();
            logConfigurator
                    .setFileName(context.getFilesDir().getAbsolutePath() + File.separator + "obdatec.log");
            logConfigurator.setRootLevel(Level.INFO);
            logConfigurator.configure();
        }
    }
}
