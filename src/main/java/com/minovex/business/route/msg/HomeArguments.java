/*
 * Empty serializable base type for arguments attached to HomeBackMsg.
 */
package com.minovex.business.route.msg;

import java.io.Serializable;

public class HomeArguments implements Serializable {
}
