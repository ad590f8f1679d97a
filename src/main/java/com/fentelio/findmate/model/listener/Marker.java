/*
 * An empty interface that requires nothing of the types implementing it.
 */
package com.fentelio.findmate.model.listener;

public interface Marker{
}
