import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * Prints a component on one page of the system's printer.
 */
public class PrintUtilities implements Printable
{
   private Component _component;

   /**
    * Shows the print dialog and, when it is confirmed, prints the component.
    * @param c component to print
    */
   public static void printComponent (Component c)
   {
      PrinterJob job = PrinterJob.getPrinterJob ();
      job.setPrintable (new PrintUtilities (c));

      if (job.printDialog ())
      {
         try {job.print ();}
         catch (PrinterException pe)
         {
            JOptionPane.showMessageDialog (c, "Unable to print: " + pe, "Print Error", JOptionPane.WARNING_MESSAGE);
         }
      }
   }

   public PrintUtilities (Component c)
   {
      _component = c;
   }

   /**
    * Draws the component into the imageable area of page 0, scaled down
    * where it is larger than that area.
    * @return PAGE_EXISTS for page 0, NO_SUCH_PAGE for any other page
    */
   public int print (Graphics g, PageFormat pf, int pageIndex)
   {
      if (pageIndex > 0)
         return NO_SUCH_PAGE;

      Graphics2D g2 = (Graphics2D) g;
      g2.translate (pf.getImageableX (), pf.getImageableY ());

      final double scale = Math.min (1.0, Math.min (pf.getImageableWidth () / _component.getWidth (),
                                                    pf.getImageableHeight () / _component.getHeight ()));
      g2.scale (scale, scale);

      _component.printAll (g2);

      return PAGE_EXISTS;
   }
}
