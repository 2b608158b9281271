/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.jaltelio.QDReader.ui.v3.view;

public abstract interface InteractionListener
{
}
