/*
 * Stand-in for libffmpeg's FFmpeg class, which no reachable registry serves. It does the real
 * work with Debian's ffmpeg program: each command runs off the main thread with the given
 * arguments, and the handler hears of it on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static final String PROGRAM = "ffmpeg";
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    /**
     * The context is ignored here, whereas the library uses it to find its binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks that the ffmpeg program runs here: onSuccess when it does, onFailure when not.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // This never throws FFmpegNotSupportedException, unlike the library, which throws it on an
        // unsupported CPU; it only checks that ffmpeg runs.
        new Thread(new Runnable() {
            public void run() {
                final boolean ok = FFmpeg.this.run(new String[]{"-version"}, null) == 0;
                mainHandler.post(new Runnable() {
                    public void run() {
                        handler.onStart();
                        if (ok) {
                            handler.onSuccess();
                        } else {
                            handler.onFailure();
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs ffmpeg with these arguments: onStart, onProgress for each line it prints, then
     * onSuccess or onFailure by its exit status (with all it printed), then onFinish.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            running = true;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            public void run() {
                final StringBuilder output = new StringBuilder();
                final int status = FFmpeg.this.run(cmd, new LineListener() {
                    public void onLine(final String line) {
                        output.append(line).append('\n');
                        mainHandler.post(new Runnable() {
                            public void run() {
                                handler.onProgress(line);
                            }
                        });
                    }
                });
                running = false;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (status == 0) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    interface LineListener {
        void onLine(String line);
    }

    /** Runs the program and returns its exit status, or -1 when it cannot run. */
    private int run(String[] args, LineListener listener) {
        List<String> command = new ArrayList<String>();
        command.add(PROGRAM);
        for (String arg : args) {
            command.add(arg);
        }
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (listener != null) {
                    listener.onLine(line);
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            if (listener != null) {
                listener.onLine(String.valueOf(e));
            }
            return -1;
        }
    }
}
