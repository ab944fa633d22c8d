/*
 * Key handling on QuickLookup's part field that steers its suggestion popup. While the popup is
 * visible, Enter accepts the selection, Up and Down move it, and Right expands it. Escape hides
 * the popup. Up, Right and Space have their key code zeroed, while Down is consumed.
 */
package ingen.oasis.pricing.plu.dc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class QuickLookup_KeyListener implements KeyListener
{
  QuickLookup cellP;

  public QuickLookup_KeyListener(QuickLookup cell)
  {
    super();
    cellP = cell;
  }

  public void keyPressed(KeyEvent e)
  {
    // With no popup built yet, every key passes through untouched.
    if ( cellP.popup != null )
    {
      if ( e.getKeyCode() == KeyEvent.VK_ENTER )
      {
        if ( cellP.popup.isVisible() )
        {
          cellP.popup.acceptSelected();
        }
      }
      else if ( e.getKeyCode() == KeyEvent.VK_DOWN )
      {
        if ( cellP.popup.isVisible() )
        {
          cellP.popup.selectNext();
          // Consuming the key hides it from listeners that run later.
          e.consume();
        }
      }
      else if ( e.getKeyCode() == KeyEvent.VK_UP )
      {
        if ( cellP.popup.isVisible() )
        {
          cellP.popup.selectPrev();
          // Zeroing the key code keeps later listeners from treating the key as Up.
          e.setKeyCode(0);
        }
      }
      else if ( e.getKeyCode() == KeyEvent.VK_RIGHT )
      {
        if ( cellP.popup.isVisible() )
        {
          cellP.popup.expandSelected();
          e.setKeyCode(0);
        }
      }
      else if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
      {
        cellP.popup.setVisible(false);
      }
      else if ( e.getKeyCode() == KeyEvent.VK_SPACE )
      {
        e.setKeyCode(0);
      }
    }
  }

  public void keyReleased(KeyEvent ke) { }
  public void keyTyped(KeyEvent ke) { }
}
