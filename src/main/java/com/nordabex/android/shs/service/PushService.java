/*
 * Declares an empty class with no members or behaviour.
 */
package com.nordabex.android.shs.service;

public class PushService {
}
