package com.dormevo.messages.payload;

import java.io.Serializable;

/**
 * How the SDK is integrated into the game; no field is carried yet.
 */
public class IntegrationInfo implements Serializable {
}
