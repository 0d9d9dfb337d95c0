import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Help/About dialog of Pivot, holding the about content of PivotUtilities.
 * Its OK button hides it through PivotUtilities.actionPerformed, which looks
 * for the window whose parent is the Pivot frame: this dialog.
 */
public class HelpAbout extends JDialog
{
   private static final long serialVersionUID = 1L;

   /**
    * @param owner the Pivot frame
    */
   public HelpAbout (JFrame owner)
   {
      super (owner, "About " + Pivot.PROJECT);

      JPanel content = new JPanel (new BorderLayout ());
      PivotUtilities.getAboutContent (content);
      setContentPane (content);
      pack ();

      setLocationRelativeTo (owner);
   }
}
