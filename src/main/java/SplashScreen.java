import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Start-up window of Pivot: an undecorated window, centred on the screen,
 * holding the splash content of PivotUtilities.
 */
public class SplashScreen extends JWindow
{
   private static final long serialVersionUID = 1L;

   private int _duration;

   /**
    * @param duration time, in msec, that showSplash keeps the window on screen
    */
   public SplashScreen (int duration)
   {
      _duration = duration;

      JPanel content = new JPanel (new BorderLayout ());
      PivotUtilities.getSplashContent (content);
      setContentPane (content);
      pack ();

      // a null component centres the window on the screen
      setLocationRelativeTo (null);
   }

   /**
    * Shows the window for the duration given to the constructor, then hides
    * and disposes it. Returns only once the window is gone.
    */
   public void showSplash ()
   {
      setVisible (true);

      try {Thread.sleep (_duration);}
      catch (InterruptedException ie)
      {
         Thread.currentThread ().interrupt ();
      }

      setVisible (false);
      dispose ();
   }
}
