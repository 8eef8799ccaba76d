package com.garvotor.epassself.bean;

/**
 * The reply to a session logout. Nothing in it is read.
 */
public class LogoutSessionResponse {
}
