/*
 * Internal command the analyser sends the editor after decoding a result.
 */
package com.peldadex.btlibrary.btble.impl.tmm.callback;

public enum TmmCommand
{
	RECEIVED
}
