/*
 * Supplies a g implementation whose four a overloads all do nothing, so every outcome reported to
 * it is dropped; it only keeps the given FacebookManager.
 */
package com.fentelio.findmate.api;

import de.tomgrill.gdxfacebook.b.g;
import de.tomgrill.gdxfacebook.b.i;
import de.tomgrill.gdxfacebook.b.p;

public final class EmptyGraphListener implements g
{
  final FacebookManager manager;

  public EmptyGraphListener(FacebookManager manager) { this.manager = manager; }

  @Override public final void a() { }
  @Override public final void a(i err) { }
  @Override public final void a(Throwable err) { }
  @Override public final void a(p res) { }
}
