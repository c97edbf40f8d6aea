package com.minovex.business.route.msg;

import java.io.Serializable;

/**
 * A message that opens the game screen (MainActivity); it travels as the "msg" extra of the
 * intent and in the saved instance state.
 */
public interface MainMsg extends Serializable {
}
