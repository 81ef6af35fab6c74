// Stand-in for mobile-ffmpeg's FFmpeg (not served here): runs Debian's ffmpeg with the same arguments.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final int RETURN_CODE_CANCEL = 255;

    private static final List<Process> running = new ArrayList<>();
    private static volatile boolean cancelled;

    /** Runs ffmpeg synchronously, feeds every line it prints to Config's log callback and returns its exit code. */
    public static int execute(String[] arguments) {
        // Unlike the library, which runs ffmpeg inside the app process, this starts a separate
        // ffmpeg program found on the system path; if that program cannot start, the error message
        // is logged and 1 is returned.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        Process process;
        synchronized (running) {
            cancelled = false;
            try {
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
            } catch (IOException e) {
                Config.log(e.getMessage());
                return 1;
            }
            running.add(process);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its progress lines with '\r', the others with '\n'.
            while ((c = reader.read()) != -1) {
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        Config.log(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                Config.log(line.toString());
            }
            int rc = process.waitFor();
            return cancelled ? RETURN_CODE_CANCEL : rc;
        } catch (IOException | InterruptedException e) {
            return cancelled ? RETURN_CODE_CANCEL : 1;
        } finally {
            synchronized (running) {
                running.remove(process);
            }
        }
    }

    /** Splits the command on spaces, keeping quoted parts together, as mobile-ffmpeg does. */
    public static int execute(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == ' ') {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        return execute(arguments.toArray(new String[0]));
    }

    /** Stops the running executions. */
    public static void cancel() {
        synchronized (running) {
            cancelled = !running.isEmpty();
            for (Process process : running) {
                process.destroy();
            }
        }
    }
}
