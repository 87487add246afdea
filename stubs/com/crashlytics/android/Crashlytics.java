package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, a service no registry here serves: App hands
 * it to Fabric.with and nothing more.
 */
public class Crashlytics {
}
