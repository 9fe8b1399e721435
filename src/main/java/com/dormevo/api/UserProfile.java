package com.dormevo.api;

/**
 * Handed out by the session; the game calls none of its members yet.
 */
public class UserProfile {
}
