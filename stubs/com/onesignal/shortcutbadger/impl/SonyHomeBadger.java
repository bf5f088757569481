/*
 * Stand-in for OneSignal's SonyHomeBadger (not served): a type only, since the app names it and
 * calls nothing of it.
 */
package com.onesignal.shortcutbadger.impl;

public class SonyHomeBadger {
}
