/*
 * Stand-in for libffmpeg's LoadBinaryResponseHandler: the callbacks of FFmpeg.loadBinary, which
 * callers override.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
