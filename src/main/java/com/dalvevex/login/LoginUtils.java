/*
 * Exposes a static prepare hook whose body is empty.
 */
package com.dalvevex.login;

public class LoginUtils {
    public static void prepare() {
    }
}
