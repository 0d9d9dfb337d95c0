/*
 * Drives Pivot's windows on a real display, calling them as Pivot does and checking what a user
 * would see. A modal dialog blocks the thread that shows it, so the tests show dialogs or click
 * buttons with invokeLater, then reach the dialog from the test thread by polling. waitFor and
 * waitUntilShowing retry every 20 ms for up to 5 seconds, and find searches a component tree for
 * the control to press. Each change a test makes to a component goes through invokeAndWait, so it
 * runs on the event thread and is done before the next assertion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The windows of Pivot, used the way Pivot uses them. Needs a display (xvfb-run).
 */
public class PivotWindowsTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder ();

   /** @return the first component of the given type, and of the given text when one is given */
   private static <T extends Component> T find (Container c, Class<T> type, String text)
   {
      // Searches depth-first; a given text is compared as a button's text, so pass text only when
      // type is a button type.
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
      // 250 tries of 20 ms limit the wait to 5 seconds, after which the assertion fails.
      for (int i = 0; i < 250 && !w.isShowing (); i++)
         Thread.sleep (20);
      assertTrue (w.isShowing ());
   }

   /** @return what found gives once it gives something, within 5 seconds */
   private static <T> T waitFor (Supplier<T> found) throws InterruptedException
   {
      for (int i = 0; i < 250; i++)
      {
         T t = found.get ();
         if (t != null)
            return t;
         Thread.sleep (20);
      }
      throw new AssertionError ("nothing shown");
   }

   /** @return the file chooser of the dialog now showing */
   private static JFileChooser fileChooser () throws InterruptedException
   {
      return waitFor (() -> {
         // Returns the search result of the first showing dialog even when it holds no chooser
         // yet; that null makes waitFor try again on its next round.
         for (Window w : Window.getWindows ())
            if (w.isShowing () && w instanceof JDialog)
               return find ((JDialog) w, JFileChooser.class, null);
         return null;
      });
   }

   /** Answers the Yes/No/Cancel prompt now showing inside the frame. */
   private static void answerPrompt (Pivot gui, int answer) throws Exception
   {
      // The prompt is searched for among the components of the frame's layered pane, not among the
      // windows.
      JOptionPane shown = waitFor (() -> {
         // a prompt answered before may still be there, hidden
         for (Component c : gui.getLayeredPane ().getComponents ())
         {
            JOptionPane prompt = (c.isShowing () && c instanceof Container) ? find ((Container) c, JOptionPane.class, null) : null;
            if (prompt != null)
               return prompt;
         }
         return null;
      });
      // Setting the option pane's value stands for the user's answer.
      SwingUtilities.invokeAndWait (() -> shown.setValue (answer));
   }

   /** Clicks later on the event thread, since the click may wait on a modal dialog. */
   private static CompletableFuture<Void> clickLater (AbstractButton button)
   {
      CompletableFuture<Void> done = new CompletableFuture<Void> ();
      // doClick may not return until a modal dialog it opened is hidden; the future completes
      // then, so the test can wait on it with a time limit.
      SwingUtilities.invokeLater (() -> {
         button.doClick ();
         done.complete (null);
      });
      return done;
   }

   /** Runs Format/Fonts as Pivot does: setFont, setVisible, then selectFont. */
   private static Font chooseFont (FontDemo chooser, Font current, int size, String button) throws Exception
   {
      CompletableFuture<Font> chosen = new CompletableFuture<Font> ();
      // setVisible on the modal chooser blocks until OK or Cancel hides it, so selectFont is read
      // after the choice; the work is queued, which leaves the test thread free to press the
      // buttons.
      SwingUtilities.invokeLater (() -> {
         chooser.setFont (current);
         chooser.setVisible (true);
         chosen.complete (chooser.selectFont ());
      });
      waitUntilShowing (chooser);
      SwingUtilities.invokeAndWait (() -> {
         // The spinner is set before the click, so OK builds the font from the family and style
         // given by setFont together with the new size.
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

      // Serif bold at 14 with the size set to 20 gives serif bold 20; the second run reuses the
      // chooser, whose setFont clears the earlier choice, so Cancel gives null.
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
      // showSplash returns only after about 200 ms, when the window is neither showing nor
      // displayable.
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
      // A new TYPE_INT_RGB image starts black, so any pixel the print does not reach stays black.
      BufferedImage page = new BufferedImage ((int) pf.getWidth (), (int) pf.getHeight (), BufferedImage.TYPE_INT_RGB);
      PrintUtilities printer = new PrintUtilities (panel);

      // The 50 by 50 panel fits in the imageable area, so the scale stays 1 and the panel's middle
      // lies 25 pixels right of and below the imageable origin, while 5 pixels up and left of that
      // origin is outside the printed area.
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
      // A one-element array lets the lambda on the event thread hand the frame back to the test
      // thread.
      Pivot[] gui = new Pivot[1];
      SwingUtilities.invokeAndWait (() -> {
         gui[0] = new Pivot (sheet);
         gui[0].setVisible (true);
      });

      try
      {
         JTable table = find (gui[0].getContentPane (), JTable.class, null);
         // Pivoting 2,4 / 1,3 on its first cell halves row 1 to 1,2 and subtracts it from row 2 to
         // give 0,1; the table shows these values as text.
         SwingUtilities.invokeAndWait (() -> find (gui[0].getContentPane (), AbstractButton.class, "P").doClick ());

         assertEquals ("1.0", table.getValueAt (0, 0));
         assertEquals ("2.0", table.getValueAt (0, 1));
         assertEquals ("0.0", table.getValueAt (1, 0));
         assertEquals ("1.0", table.getValueAt (1, 1));
      }
      finally
      {
         // The frame is disposed in finally, so a failed assertion does not leave it open.
         SwingUtilities.invokeAndWait (() -> gui[0].dispose ());
      }
   }

   @Test
   public void cancelledOrClosedDialogsKeepTheFileAndTheEdits () throws Exception
   {
      File file = folder.newFile ("sheet.csv");
      Files.writeString (file.toPath (), "1,2\n3,4\n");
      // main starts the application as a user would; its frame is found among all frames because
      // main does not return it.
      Pivot.main (new String[0]);
      Pivot gui = (Pivot) waitFor (() -> {
         for (Frame f : Frame.getFrames ())
            if (f instanceof Pivot && f.isShowing ())
               return f;
         return null;
      });

      try
      {
         JTable table = find (gui.getContentPane (), JTable.class, null);
         // Open blocks on its file chooser, so the click is queued and the chooser is answered
         // from the test thread.
         CompletableFuture<Void> open = clickLater (find (gui.getContentPane (), AbstractButton.class, "Open"));
         JFileChooser chooser = fileChooser ();
         SwingUtilities.invokeAndWait (() -> {
            chooser.setSelectedFile (file);
            chooser.approveSelection ();
         });
         open.get (5, TimeUnit.SECONDS);
         // Transposing 1,2 / 3,4 puts 3 in row 1, column 2; after this edit, the later Open and
         // New each show a prompt to save.
         SwingUtilities.invokeAndWait (() -> find (gui.getContentPane (), AbstractButton.class, "T").doClick ());
         assertEquals ("3.0", table.getValueAt (0, 1));

         // Save As, then Cancel: the file is not written
         CompletableFuture<Void> saveAs = clickLater (find (gui.getJMenuBar ().getMenu (0).getPopupMenu (), AbstractButton.class, "SaveAs"));
         JFileChooser saveChooser = fileChooser ();
         SwingUtilities.invokeAndWait (() -> saveChooser.cancelSelection ());
         saveAs.get (5, TimeUnit.SECONDS);
         assertEquals ("1,2\n3,4\n", Files.readString (file.toPath ()));

         // Open, No to saving, then Cancel: the file is not read back over the edits
         open = clickLater (find (gui.getContentPane (), AbstractButton.class, "Open"));
         // No skips saving, yet the cancelled chooser must still leave the edited table as it is.
         answerPrompt (gui, JOptionPane.NO_OPTION);
         JFileChooser openChooser = fileChooser ();
         SwingUtilities.invokeAndWait (() -> openChooser.cancelSelection ());
         open.get (5, TimeUnit.SECONDS);
         assertEquals ("3.0", table.getValueAt (0, 1));

         // New, and the prompt closed as Escape closes it: that is Cancel, not No
         CompletableFuture<Void> newSheet = clickLater (find (gui.getContentPane (), AbstractButton.class, "New"));
         // CLOSED_OPTION is what the prompt reports when Escape closes it.
         answerPrompt (gui, JOptionPane.CLOSED_OPTION);
         newSheet.get (5, TimeUnit.SECONDS);
         assertEquals ("3.0", table.getValueAt (0, 1));
      }
      finally
      {
         SwingUtilities.invokeAndWait (() -> gui.dispose ());
      }
   }
}
