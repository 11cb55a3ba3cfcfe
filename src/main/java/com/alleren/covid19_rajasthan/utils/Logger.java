/*
 * Writes each log line both to Android's logcat and, appended, to a text file under AppData.PATH,
 * through one shared instance. The first getInstance call creates that instance and fixes the
 * file, named by Helper.getLoggerFileName() or by the name given then. Later calls return the same
 * instance and ignore any name. The five level methods i, e, d, w and v each pass a level label to
 * writeLog and then send the same tag and message to Log.
 */
package com.alleren.covid19_rajasthan.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * Gate checked by every level method; being a final true, it lets all calls through.
     */
    final boolean log_enabled = true;


    public File logFile = null;
    private static Logger logger;
    /**
     * Built with no pattern, so timestamps follow the default locale's short date and time format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat();
    /**
     * Set by createFile from the line.separator system property and written at the end of each
     * entry.
     */
    private String newLine = null;
    private char tab = '\t';
    /**
     * Stays null for the no-argument constructor; writeLog uses it to choose which createFile
     * overload to run again.
     */
    private String name;

    private Logger() {
        createFile();
    }

    private Logger(String name) {
        this.name = name;
        createFile(name);
    }


    public static Logger getInstance() {
        if (logger == null) {
            logger = new Logger();
        }
        return logger;
    }

    public static Logger getInstance(String name) {
        // When an instance already exists, name is ignored: getInstance("a.txt") followed by
        // getInstance("b.txt") gives one logger that writes to a.txt.
        if (logger == null) {
            logger = new Logger(name);
        }
        return logger;
    }

    private void createFile() {
        try {

            File dir = new File(AppData.PATH);

            // mkdirs also creates missing parent directories; its result is not checked, so a
            // failure shows up later as an exception when writeLog opens the stream, and that
            // exception is only printed.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            logFile = new File(dir, Helper.getLoggerFileName());

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            newLine = System.getProperty("line.separator");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File getLogFile() {
        return logFile;
    }

    /**
     * Same steps as createFile(), but the file takes the caller's name instead of Helper's.
     */
    private void createFile(String name) {
        try {

            File dir = new File(AppData.PATH);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            logFile = new File(dir, name);

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            newLine = System.getProperty("line.separator");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void i(String tag, String msg) {
        if (log_enabled == true) {
            writeLog("I : ", tag, msg);
            // Appending "" turns a null tag or message into the text "null", so logcat always gets
            // a string.
            Log.i(tag + "", msg + "");
        }
    }

    public void e(String tag, String msg) {
        if (log_enabled == true) {
            writeLog("E : ", tag, msg);
            Log.e(tag + "", msg + "");
        }
    }

    public void d(String tag, String msg) {
        if (log_enabled == true) {
            writeLog("D : ", tag, msg);
            Log.d(tag + "", msg + "");
        }
    }

    public void w(String tag, String msg) {
        if (log_enabled == true) {
            writeLog("W : ", tag, msg);
            Log.w(tag + "", msg + "");
        }
    }

    public void v(String tag, String msg) {
        if (log_enabled == true) {
            writeLog("V : ", tag, msg);
            Log.v(tag + "", msg + "");
        }
    }

    /**
     * Runs createFile again, with the instance's own name, before each write, so a deleted
     * directory or file is created again before appending.
     */
    private void writeLog(String type, String tag, String msg) {
        try {
            if (name == null) createFile(); else createFile(name);
            // Append mode (true), and the stream is closed after each line, even when a write
            // fails, so no file handle stays open between calls.
            try (BufferedWriter buf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)))) {
                // One line per entry: time, level label, tag and message, separated by tabs, for
                // example the time, then "I : ", then "Main", then "started".
                buf.write(sdf.format(new Date()));
                buf.write(tab);
                buf.write(type);
                buf.write(tab);
                buf.write(tag + "");
                buf.write(tab);
                buf.write(msg + "");
                buf.write(newLine);


                buf.flush();
                buf.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
