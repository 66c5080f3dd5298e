/*
 * Relays AWT mouse drag events to the MeuCanvas handler; plain mouse moves use
 * MouseMotionAdapter's empty default.
 */
package eltemex;

import java.awt.event.MouseEvent;

class MeuCanvas_this_mouseMotionAdapter extends java.awt.event.MouseMotionAdapter {
  MeuCanvas adaptee;

  MeuCanvas_this_mouseMotionAdapter(MeuCanvas adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseDragged(MouseEvent e) {
    adaptee.this_mouseDragged(e);
  }
}
