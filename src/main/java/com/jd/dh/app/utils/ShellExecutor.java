/*
 * Runs shell commands by starting su or sh and feeding each command, newline-terminated, into its
 * standard input, followed by exit. Every execute and executeCapturing overload converts its input
 * to a String array and ends in the array form of executeCapturing; the execute overloads always
 * capture output. That method drains standard output and then standard error, waits for the exit
 * code, closes the streams, destroys the process and packs everything into a CommandResult.
 */
package com.jd.dh.app.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 执行 Shell 命令
 */
public final class ShellExecutor {

    private ShellExecutor() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static CommandResult execute(String command, boolean isRooted) {
        return executeCapturing(new String[]{command}, isRooted, true);
    }

    public static CommandResult execute(List<String> commands, boolean isRooted) {
        return executeCapturing(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
    }

    public static CommandResult execute(final String[] commands, final boolean isRooted) {
        return executeCapturing(commands, isRooted, true);
    }

    public static CommandResult executeCapturing(String command, boolean isRooted, boolean captureOutput) {
        return executeCapturing(new String[]{command}, isRooted, captureOutput);
    }

    public static CommandResult executeCapturing(List<String> commands, boolean isRooted, boolean captureOutput) {
        return executeCapturing(commands == null ? null : commands.toArray(new String[]{}), isRooted, captureOutput);
    }

    public static CommandResult executeCapturing(final String[] commands, final boolean isRooted, final boolean captureOutput) {
        int result = -1;
        // Null or empty input, including a null list from the List overloads, returns exit code -1
        // with null outputs and starts no process.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        try {
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. Commands are encoded with the platform default
                // charset, while output is decoded as UTF-8.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Ending the shell lets the readers below reach end of stream and lets waitFor return;
            // the exit status is that of the last command run.
            os.writeBytes("exit\n");
            os.flush();
            // Output is read before waiting for the exit (and dropped unless captureOutput), so a
            // command that fills the pipe buffer does not block before exiting.
            if (captureOutput) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
            }
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            // Lines are appended without separators, so output lines a and b come back as ab.
            String s;
            while ((s = successResult.readLine()) != null) if (captureOutput) successMsg.append(s);
            while ((s = errorResult.readLine()) != null) if (captureOutput) errorMsg.append(s);
            result = process.waitFor();
        } catch (Exception e) {
            // On failure exitCode stays -1.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike; the process is destroyed even after it has
            // exited.
            StreamCloser.closeAll(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        // Outputs are null when captureOutput is false or when the failure came before the
        // builders were created; a later failure keeps whatever was already read.
        return new CommandResult(result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Plain mutable result. exitCode -1 marks empty input or an exception, and either output may
     * be null.
     */
    public static class CommandResult {
        public int exitCode;
        public String output;
        public String errorOutput;

        public CommandResult(int exitCode, String output, String errorOutput) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = errorOutput;
        }
    }
}
