/*
 * Implementers render themselves as a single string through toLog.
 */
package com.nordabex.android.shs.interfaces;

public interface ILoggable {
    String toLog();
}
