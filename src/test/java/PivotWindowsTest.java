import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The windows of Pivot, used the way Pivot uses them. Needs a display (xvfb-run).
 */
public class PivotWindowsTest
{
   /** @return the first component of the given type, and of the given text when one is given */
   private static <T extends Component> T find (Container c, Class<T> type, String text)
   {
      for (Component child : c.getComponents ())
      {
         if (type.isInstance (child) && (text == null || text.equals (((AbstractButton) child).getText ())))
            return type.cast (child);

         if (child instanceof Container)
         {
            T found = find ((Container) child, type, text);
            if (found != null)
               return found;
         }
      }
      return null;
   }

   private static void waitUntilShowing (Window w) throws InterruptedException
   {
      for (int i = 0; i < 250 && !w.isShowing (); i++)
         Thread.sleep (20);
      assertTrue (w.isShowing ());
   }

   /** Runs Format/Fonts as Pivot does: setFont, setVisible, then selectFont. */
   private static Font chooseFont (FontDemo chooser, Font current, int size, String button) throws Exception
   {
      CompletableFuture<Font> chosen = new CompletableFuture<Font> ();
      SwingUtilities.invokeLater (() -> {
         chooser.setFont (current);
         chooser.setVisible (true);
         chosen.complete (chooser.selectFont ());
      });
      waitUntilShowing (chooser);
      SwingUtilities.invokeAndWait (() -> {
         find (chooser, JSpinner.class, null).setValue (size);
         find (chooser, AbstractButton.class, button).doClick ();
      });
      return chosen.get (5, TimeUnit.SECONDS);
   }

   @Test
   public void fontChooserReturnsThePickedFontAfterOkAndNullAfterCancel () throws Exception
   {
      FontDemo chooser = new FontDemo (new Pivot (new MySpreadsheet ()));
      Font current = new Font (Font.SERIF, Font.BOLD, 14);

      Font font = chooseFont (chooser, current, 20, "OK");
      assertEquals (new Font (Font.SERIF, Font.BOLD, 20), font);

      assertNull (chooseFont (chooser, current, 18, "Cancel"));
   }

   @Test
   public void aboutOkButtonHidesTheDialog () throws Exception
   {
      HelpAbout about = new HelpAbout (new Pivot (new MySpreadsheet ()));
      SwingUtilities.invokeAndWait (() -> about.setVisible (true));
      waitUntilShowing (about);

      SwingUtilities.invokeAndWait (() -> find (about, AbstractButton.class, "OK").doClick ());
      assertFalse (about.isVisible ());
   }

   @Test
   public void splashIsGoneWhenShowSplashReturns ()
   {
      SplashScreen splash = new SplashScreen (200);
      splash.showSplash ();
      assertFalse (splash.isShowing ());
      assertFalse (splash.isDisplayable ());
   }

   @Test
   public void printDrawsPageZeroOnlyInTheImageableArea ()
   {
      JPanel panel = new JPanel ();
      panel.setBackground (Color.RED);
      panel.setSize (50, 50);
      PageFormat pf = new PageFormat ();
      BufferedImage page = new BufferedImage ((int) pf.getWidth (), (int) pf.getHeight (), BufferedImage.TYPE_INT_RGB);
      PrintUtilities printer = new PrintUtilities (panel);

      assertEquals (Printable.PAGE_EXISTS, printer.print (page.createGraphics (), pf, 0));
      final int x = (int) pf.getImageableX ();
      final int y = (int) pf.getImageableY ();
      assertEquals (Color.RED.getRGB (), page.getRGB (x + 25, y + 25));
      assertEquals (Color.BLACK.getRGB (), page.getRGB (x - 5, y - 5));

      assertEquals (Printable.NO_SUCH_PAGE, printer.print (page.createGraphics (), pf, 1));
   }

   @Test
   public void pivotButtonPivotsTheTableOnTheCurrentCell () throws Exception
   {
      MySpreadsheet sheet = new MySpreadsheet ();
      sheet.addRow ("2,4");
      sheet.addRow ("1,3");
      Pivot[] gui = new Pivot[1];
      SwingUtilities.invokeAndWait (() -> {
         gui[0] = new Pivot (sheet);
         gui[0].setVisible (true);
      });

      try
      {
         JTable table = find (gui[0].getContentPane (), JTable.class, null);
         SwingUtilities.invokeAndWait (() -> find (gui[0].getContentPane (), AbstractButton.class, "P").doClick ());

         assertEquals ("1.0", table.getValueAt (0, 0));
         assertEquals ("2.0", table.getValueAt (0, 1));
         assertEquals ("0.0", table.getValueAt (1, 0));
         assertEquals ("1.0", table.getValueAt (1, 1));
      }
      finally
      {
         SwingUtilities.invokeAndWait (() -> gui[0].dispose ());
      }
   }
}
