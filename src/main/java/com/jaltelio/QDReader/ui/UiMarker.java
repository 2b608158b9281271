/*
 * Empty interface with no members, so implementing it adds only a type.
 */
package com.jaltelio.QDReader.ui;

public interface UiMarker {
}
