/*
 * Runs a command in a given working directory and returns everything it printed as one string in
 * the platform default charset, with standard error merged into standard output.
 */
package com.solvelor.balancer.launcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 在指定目录下执行命令，返回其输出（含错误输出）。
 */
final class CommandRunner {
    /**
     * Synchronized, so calls on one runner run their commands one after another.
     */
    synchronized String run(String[] cmd, String directory) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.directory(new File(directory));
        // With the streams merged, one read loop drains all output to end of stream before the
        // process is destroyed.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            process.destroy();
        }
        return out.toString();
    }
}
