/*
 * Dumps the device log once, keeping only the Logger and chromium tags, and returns it as
 * newline-joined text, or an empty string on any failure.
 */
package cn.calsaza.hncourierlibrary.function.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Description: 获取log日志
 */
public class LogCatUtil {

    public static String getLog(){
        Process process = null;
        try {
            // -d prints the current buffer and exits, so the read loop below ends; -s hides every
            // tag not listed.
            process = Runtime.getRuntime().exec("logcat -d -s Logger chromium");

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            StringBuilder log = new StringBuilder();
            String line ;
            while( (line = bufferedReader.readLine()) != null ){
                log.append(line).append("\n");
            }
            return log.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (process != null) {
                // Runs after the return value is built, on both success and failure.
                process.destroy();
            }
        }
    }
}
