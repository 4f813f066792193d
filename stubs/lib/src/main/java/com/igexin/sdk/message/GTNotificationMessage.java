package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's notification message. */
public class GTNotificationMessage {
}
