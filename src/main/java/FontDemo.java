import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Modal font chooser of Format/Fonts: family, style and size, with a sample
 * of the font. setFont gives the font it opens on; selectFont returns the
 * font chosen with OK, or null when the dialog was cancelled or closed.
 */
public class FontDemo extends JDialog implements ActionListener
{
   private static final long serialVersionUID = 1L;

   // indexed by the Font style constants PLAIN, BOLD, ITALIC and BOLD | ITALIC
   private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};

   private JComboBox<String> _family;
   private JComboBox<String> _style;
   private JSpinner _size;
   private JLabel _sample;
   private JButton _ok;
   private Font _selected;

   /**
    * @param owner the Pivot frame
    */
   public FontDemo (JFrame owner)
   {
      super (owner, "Fonts", true);

      _family = new JComboBox<String> (GraphicsEnvironment.getLocalGraphicsEnvironment ().getAvailableFontFamilyNames ());
      _style = new JComboBox<String> (STYLES);
      _size = new JSpinner (new SpinnerNumberModel (12, 4, 96, 1));
      _family.addActionListener (this);
      _style.addActionListener (this);
      _size.addChangeListener (ce -> _sample.setFont (getChosenFont ()));

      JPanel choices = new JPanel ();
      choices.add (_family);
      choices.add (_style);
      choices.add (_size);

      _sample = new JLabel ("1.0  -2.5  A1", SwingConstants.CENTER);

      _ok = new JButton ("OK");
      _ok.addActionListener (this);
      JButton cancel = new JButton ("Cancel");
      cancel.addActionListener (this);
      JPanel buttons = new JPanel ();
      buttons.add (_ok);
      buttons.add (cancel);

      add (choices, BorderLayout.NORTH);
      add (_sample, BorderLayout.CENTER);
      add (buttons, BorderLayout.SOUTH);
      setSize (480, 200);
      setLocationRelativeTo (owner);
   }

   /**
    * Sets the font the chooser opens on, and forgets the last choice.
    * @param font current font
    */
   public void setFont (Font font)
   {
      // kept as the dialog's font too, so that showing the dialog does not set a default one
      super.setFont (font);
      _selected = null;
      _family.setSelectedItem (font.getFamily ());
      _style.setSelectedIndex (font.getStyle ());
      _size.setValue (font.getSize ());
      _sample.setFont (getChosenFont ());
   }

   /**
    * @return the font chosen with OK, or null if the chooser was cancelled or closed
    */
   public Font selectFont ()
   {
      return _selected;
   }

   public void actionPerformed (ActionEvent ae)
   {
      final Object src = ae.getSource ();

      if (src == _family || src == _style)
         _sample.setFont (getChosenFont ());

      else
      {
         // OK keeps the chosen font; Cancel leaves null
         if (src == _ok)
            _selected = getChosenFont ();

         setVisible (false);
      }
   }

   private Font getChosenFont ()
   {
      return new Font ((String) _family.getSelectedItem (), _style.getSelectedIndex (), (Integer) _size.getValue ());
   }
}
