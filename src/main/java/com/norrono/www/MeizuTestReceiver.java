/*
 * Subclasses MeizuPushReceiver without adding or overriding any behaviour.
 */
package com.norrono.www;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver{
}
