/*
 * Stand-in for the push client's logger type, under the name the app calls.
 */
package com.xiaomi.b.a.c;

public interface a_2 {
    void a(String message);

    void a(String message, Throwable throwable);
}
