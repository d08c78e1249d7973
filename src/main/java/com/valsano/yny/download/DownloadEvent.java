/*
 * Declares an empty event type with no fields or behaviour.
 */
package com.valsano.yny.download;

public class DownloadEvent {
}
