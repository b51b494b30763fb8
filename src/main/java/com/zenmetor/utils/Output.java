/*
 * Takes a tag, message, level and optional exception; its body is empty, so nothing is written.
 */
package com.zenmetor.utils;

public class Output {

    public static void OutputToConsole(String method, String msg, int type, Exception ex) {
    }
}
