/*
 * Fills a panel supplied by the caller with the program's splash or about content: a centred label
 * that combines text with a logo image, a licence notice and, for the about variant only, an OK
 * button. The instance keeps the panel so that the OK button's action handler can later find and
 * hide the container holding it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>
 *   Title: PivotUtilities </p>
 * <p>
 *   Description: Content panes for Pivot</p>
 */
public class PivotUtilities implements ActionListener {
    private JPanel content;
    /**
     * Each static helper builds a throwaway instance for the given panel; the splash variant
     * passes false and gets no button.
     */
    public static void getSplashContent(JPanel c) {
        new PivotUtilities(c).fill(false);
    }

    public static void getAboutContent(JPanel c) {
        new PivotUtilities(c).fill(true);
    }

    public PivotUtilities(JPanel c) {
        content=c;
    }

    public void fill(boolean button) {
        content.setBackground(Color.white);
        Font font = new Font("Sans-Serif", Font.BOLD, 12);
        String labelText=
	        "<html>Pivot Version 3.01<P><P>Copyright &copy; 2010, Jane Doe<br>All rights reserved";
        String imgLocation = "images/pivot2.gif";
        // The image path is resolved as a classpath resource relative to the Pivot class's
        // package.
        URL imageURL = Pivot.class.getResource(imgLocation);
        JLabel image = new JLabel(labelText,
                new ImageIcon(imageURL, "Pivot Logo"), SwingConstants.CENTER);
        content.add(image, BorderLayout.NORTH);

        JLabel license = new JLabel(
	        "<html><hr>This product is licensed to: The Example Institute.  Pivot may be used free-of-charge by Example Institute students and faculty.<hr>Please report problems to the author at author@mail.example. No product support is available at this time.<hr>",
	        SwingConstants.CENTER);
        license.setFont(font);
        content.add(license);

        // The button registers this object as its listener, so a click reaches actionPerformed
        // with the action command "OK".
        if (button) {
            JButton ok = new JButton("OK");
            ok.setSize(20, 15);
            ok.addActionListener(this);
            ok.setActionCommand("OK");
            Dimension d = new Dimension(20, 15);
            ok.setMaximumSize(d);
            content.add(ok, BorderLayout.SOUTH);
        }

        // insert blank border
        Color white = new Color(255, 255, 255, 255);
        // A 10-pixel white line border acts as a blank margin around the content.
        content.setBorder(BorderFactory.createLineBorder(white, 10));

    }

    /**
     * Walks up from the panel and stops at the ancestor whose parent is a Pivot instance, or at
     * the topmost ancestor if there is none. It hides that ancestor, not the Pivot itself.
     */
    public void actionPerformed(ActionEvent e) {
        Container c=content;
        while(!(c.getParent() instanceof Pivot) && c.getParent()!=null) c=c.getParent();
        c.setVisible(false);
    }
}
