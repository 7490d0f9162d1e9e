/*
 * Shared user-facing text; the private constructor keeps the class from being instantiated.
 */
package com.fennoria.p2p.tnp2p.util;

/**
 * Messages shown to the user by more than one screen.
 */
public final class AppMessage {

    public static final String MSG_SERVER_FAILED = "与服务器通信失败, 请稍后再试";

    private AppMessage() {
    }
}
