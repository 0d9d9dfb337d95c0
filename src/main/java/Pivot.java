/*
 * Runs a Swing editor for a grid of values held in a MySpreadsheet, and applies the spreadsheet's
 * pivot, transpose, reduce, invert, optimize and dual operations from a toolbar and menus. main
 * parses the command line, shows a splash screen and builds the frame, whose widgets are created
 * lazily on the first setVisible(true). Every toolbar button, menu item and the cell editor report
 * to actionPerformed, which dispatches through doAction to a handler; the editing handlers call
 * the spreadsheet, fire a structure change on the SpreadsheetTM model and then call
 * resetLabelAndEditField. The current cell is kept 0-based in _currRow/_currCol and converted to
 * the spreadsheet's 1-based numbers at each call. The editor, location label, table selection and
 * RowHeader labels are all resynchronised from that pair.
 */
import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as the single ActionListener and FocusListener for its own widgets, so every menu item,
 * toolbar button and the cell editor route through actionPerformed, and the editor's focus changes
 * through focusGained.
 */
public class Pivot extends JFrame implements ActionListener, FocusListener
{
   private static final long serialVersionUID = 1L;

   /**
    * Used as the frame title and its prefix; once a file is named the title takes the form PROJECT
    * + " - " + file name.
    */
   public static final String PROJECT = "Pivot";
   public static final String VERSION = "3.01";
   public static final String AUTHOR = "Sam Carter";
   public static final String COPYRIGHT = "2010";

   public static final boolean UWW = true;              // UWM or UWW version
   public static final boolean REGISTERED = false;      // true for registered version of the software
   public static final String REGISTEREDTO = "";        // Organization/company to which copy of software is registered

   private static final int SPLASH_DURATION = 3000;     // delay, in msec, for displaying splash screen

   /**
    * Action commands set on the toolbar buttons and matched in doAction; they are lowercase, so
    * they never equal a menu item's default command, which is its capitalised label text.
    */
   private static final String NEW = "new";
   private static final String OPEN = "open";
   private static final String SAVE = "save";
   private static final String PRINT = "print";
   private static final String UNDO = "undo";
   private static final String REDO = "redo";
   private static final String PIVOT = "pivot";
   private static final String TRANSPOSE = "transpose";
   private static final String INVERT = "invert";
   private static final String REDUCE = "reduce";
   private static final String OPTIMIZE = "optimize";
   private static final String DUAL = "dual";

   /**
    * Defaults applied by initGUI and restored by the Standard Width and Standard Height commands;
    * STDFONTSIZE also seeds _fontSize, the baseline formatFonts uses to rescale the row height.
    */
   private static final int STDCOLWIDTH = 55;
   private static final int STDROWHEIGHT = 22;
   private static final int STDFONTSIZE = 14;

   /**
    * Data shared with SpreadsheetTM; every read and write through it uses 1-based row and column
    * numbers.
    */
   private MySpreadsheet _spreadsheet;

   /**
    * Created in main only after the frame is shown, so formatFonts and helpAboutPivot depend on
    * main having run first.
    */
   private static FontDemo _chooser;
   private static HelpAbout _helpAbout;

   /**
    * Guards initGUI so the widgets are built once, on the first setVisible(true).
    */
   private boolean _initialized;
   /**
    * Set by main before the frame is built; menu and toolbar construction read it to enable Open,
    * Save and Save As, and newFile and exitGUI read it to choose their confirmation prompts.
    */
   private static boolean _signed;

   // toolbar
   private JToolBar _toolBar;

   // menus
   private JMenuItem _newMI;
   private JMenuItem _openMI;
   private JMenuItem _saveMI;
   private JMenuItem _saveAsMI;
   private JMenuItem _printMI;
   private JMenuItem _printerSetupMI;
   private JMenuItem _exitMI;

   private JMenuItem _editUndoMI;
   private JMenuItem _editRedoMI;
   private JMenuItem _editCutMI;
   private JMenuItem _editCopyMI;
   private JMenuItem _editPasteMI;
   private JMenuItem _editInsertMI;
   private JMenuItem _editDeleteMI;
   private JMenuItem _editGotoMI;

   private JMenuItem _formatFontsMI;
   private JMenuItem _formatColumnWidthMI;
   private JMenuItem _formatRowHeightMI;
   private JMenuItem _formatStandardWidthMI;
   private JMenuItem _formatStandardHeightMI;

   private JMenuItem _toolsPivotMI;
   private JMenuItem _toolsTransposeMI;
   private JMenuItem _toolsReduceMI;
   private JMenuItem _toolsInvertMI;
   private JMenuItem _toolsOptimizeMI;
   private JMenuItem _toolsDualMI;
   private JMenuItem _toolsOptionsMI;

   private JMenuItem _helpContentsMI;
   private JMenuItem _helpSearchMI;
   private JMenuItem _helpAboutPivotMI;

   private JMenuItem _debugNoneMI;
   private JMenuItem _debugErrMI;
   private JMenuItem _debugWarnMI;
   private JMenuItem _debugAllMI;

   // cell editor, label, and selection members
   private JLabel _cellLabel;
   /**
    * Reused buffer for the location label text built in resetLabelAndEditField.
    */
   private StringBuilder _sb;
   /**
    * Single-line editor for the current cell; it shows the raw value, and Enter or a move key
    * writes it back.
    */
   private JTextField _cellEditor;
   /**
    * Set by the document listener whenever the editor text changes, cleared in doFocusGained, and
    * checked by saveCellValue so only edited text is written back to the spreadsheet.
    */
   private boolean _cellEditorIsDirty;
   /**
    * 0-based current cell; handlers add 1 before calling the spreadsheet, and
    * resetLabelAndEditField clamps both to at least 0.
    */
   private int _currRow;
   private int _currCol;

   /**
    * An empty name means the sheet has no file yet, which makes saveFile ask for one.
    */
   private String _fileName = "";
   /**
    * Starting directory for the file chooser, updated to the parent of each opened or saved file.
    */
   private String _currDir = ".";
   private String _title = PROJECT;

   private RowHeader _rowHeader;
   private JTable _table;
   private SpreadsheetTM _tableModel;
   private Font _cellFont;
   private Font _cellFontBold;
   /**
    * Point size that _rowHeight currently matches; formatFonts scales _rowHeight by newSize /
    * _fontSize.
    */
   private int _fontSize;
   private int _colWidth;
   private int _rowHeight;

   // scroll pane for table
   private JScrollPane _sp;

   /**
    * Only stores the data; widget construction waits for setVisible, so fields such as the file
    * name and title can be set first, as main does.
    */
   public Pivot (MySpreadsheet data)
   {
      super (PROJECT);

      _spreadsheet = data;
      _initialized = false;
   }

   /**
      Intercepts events from the interface and dispatches them to the 
      doAction method.
   */
   public void actionPerformed (ActionEvent ae)
   {
      // Any exception or error from a handler, such as a NumberFormatException from a format
      // dialog, is printed here and swallowed, so the event thread keeps running and that
      // handler's remaining steps are skipped.
      try {doAction (ae);}
      catch (Throwable t)
      {
         t.printStackTrace ();
      }
   }

   public void focusGained (FocusEvent fe)
   {
      try {doFocusGained (fe);}
      catch (Throwable t)
      {
         t.printStackTrace ();
      }
   }

   public void focusLost (FocusEvent fe)
   {
      try {doFocusLost (fe);}
      catch (Throwable t)
      {
         t.printStackTrace ();
      }
   }

   /**
    * Builds the GUI on the first call with true; later calls, and calls with false, just pass
    * through to JFrame.
    */
   public void setVisible (boolean visible)
   {
      if (visible && !_initialized)
      {
         initGUI ();

         _initialized = true;
      }

      super.setVisible (visible);
   }
   
   /**
    * Prints command-line help to standard error and ends the process with status 1; main calls it
    * for a trailing -f or any unknown argument.
    */
   public static void usage ()
   {
      System.err.println ("SpreadsheetGui usage:");
      System.err.println ("  javaSpreadsheetGui [-l] [-f fileName] ");
      System.err.println ("    -l turns on logging");
      System.err.println ("    -f fileName - loads the specified file");
      System.exit (1);
   }

   /**
    * The main entry point - creates the GUI
    * @param args
    * @throws IOException
    */
   public static void main (String[] args) throws IOException
   {
      MySpreadsheet sheet = new MySpreadsheet();
      File file = null;

      // Defaults to signed; only the argument "unsigned" clears it, which disables Open and Save
      // and changes the prompts in newFile and exitGUI.
      _signed = true;

      for (int i = 0; i < args.length; i++)
      {
         String arg = args[i];

         // logging option is accepted but ignored
         if (arg.equals ("-l"))
         {
         }

         else if (arg.equals ("unsigned"))
         {
            _signed = false;
         }

         else if (arg.equals ("-f"))
         {
            // Consumes the next argument as the file name; a -f with nothing after it goes to
            // usage, which exits before args is indexed.
            i++;
            if (i >= args.length)
               usage ();
            
            // Loads the data before any GUI exists; an IOException here leaves main through its
            // throws clause, so the frame is never shown.
            sheet.open (args[i]);
            // Kept as an absolute path so getParent gives a directory for the file chooser, the
            // same fields openFile records after a successful open.
            file = new File (args[i]).getAbsoluteFile ();
         }

            // unrecognized
            else
            usage ();
      }

      final String imgLocation = "images/pivot2.gif";
      // Resolved relative to the Pivot class on the class path.
      URL imageURL = Pivot.class.getResource (imgLocation);
      Image image = Toolkit.getDefaultToolkit ().getImage (imageURL);

      // The splash is shown before the frame is built; SPLASH_DURATION is passed in milliseconds.
      SplashScreen splash = new SplashScreen (SPLASH_DURATION);
      splash.showSplash ();

      Pivot gui = new Pivot(sheet);

      // Recorded as openFile does, so that Save writes back to the file and the title names it.
      if (file != null)
      {
         gui._fileName = file.getPath ();
         gui._currDir = file.getParent ();
         gui._title = PROJECT + " - " + file.getName ();
      }

      gui.setIconImage (image);

      // The first setVisible(true) runs initGUI, which reads _signed and _title, so the fields
      // above must be set before this call.
      gui.setVisible (true);

      // Built after the frame exists because each takes it as its constructor argument.
      _chooser = new FontDemo (gui);

      _helpAbout = new HelpAbout (gui);
   }

   /**
    * Builds widgets in an order later steps depend on: the menu bar, then the table and its model,
    * then RowHeader, which also sets _cellFont and _cellFontBold, then the main panel, which wires
    * table and row header into the scroll pane and creates the editor, label and toolbar that
    * resetLabelAndEditField uses.
    */
   protected void initGUI ()
   {
      // Must be set before makeTable and RowHeader, which read _rowHeight, _colWidth and
      // _fontSize.
      _fontSize = STDFONTSIZE;
      _rowHeight = STDROWHEIGHT;
      _colWidth = STDCOLWIDTH;

      setTitle (_title);
      setJMenuBar (makeMenuBar ());
      // Closing the window is routed through the Exit menu item so the unsaved-changes prompt in
      // exitGUI can cancel it.
      setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);

      addWindowListener (new WindowAdapter ()
      {
         public void windowClosing (WindowEvent we)
         {
            // doClick fires the item's action listeners, so this reaches exitGUI through
            // actionPerformed and doAction.
            _exitMI.doClick ();
         }
      }
      );

      _table = makeTable ();
      _rowHeader = new RowHeader (_table);

      final JPanel panel = makeMainPanel ();
      final Container contentPane = getContentPane ();
      contentPane.add (panel);
      pack ();

      // Needs the toolbar, editor and label from makeMainPanel, so it must come after it.
      gotoA1 ();
      _cellEditor.requestFocus ();
   }

   /**
    * Creates the model and a JTable subclass that right-aligns every cell and paints it in
    * _cellFont, installs mouse and key handlers that move the current cell, and sets each column
    * to _colWidth.
    */
   protected JTable makeTable ()
   {
      // make the table of cells
      _tableModel = new SpreadsheetTM (_spreadsheet);

      JTable table = new JTable (_tableModel)
      {
         private static final long serialVersionUID = 1L;

         public TableCellRenderer getCellRenderer (int row, int col)
         {
            // The cast holds for the default renderers, which are JLabel-based; installing a
            // renderer that is not a JLabel would throw ClassCastException here.
            TableCellRenderer renderer = super.getCellRenderer (row, col);

            // all right-aligned
            ((JLabel) renderer).setHorizontalAlignment (SwingConstants.RIGHT);

            return renderer;
         }

         public Component prepareRenderer (TableCellRenderer renderer, int rowIndex, int vColIndex)
         {
            Component c = super.prepareRenderer (renderer, rowIndex, vColIndex);

            // _cellFont is assigned in the RowHeader constructor, which initGUI runs right after
            // makeTable and before the frame is shown and painted.
            c.setFont (_cellFont);

            return c;
         }
      };

      // Auto-resize off keeps columns at their set widths and lets the always-shown horizontal
      // scroll bar scroll wide sheets.
      table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
      // Single selection with cell selection enabled highlights exactly one cell, matching the one
      // current cell in _currRow/_currCol.
      table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      table.setCellSelectionEnabled (true);
      JTableHeader header = table.getTableHeader ();

      Font font = header.getFont ();
      header.setFont (font.deriveFont (Font.BOLD));

      // Press and drag both move the current cell, so dragging walks the selection from cell to
      // cell; motion without a button only updates the tooltip.
      MouseInputAdapter mia = new MouseInputAdapter()
      {
         public void mousePressed (MouseEvent me)
         {
            handleTableMouseEvent (me);
         }

         public void mouseDragged (MouseEvent me)
         {
            handleTableMouseEvent (me);
         }

         public void mouseMoved (MouseEvent me)
         {
            handleTableMouseMoved (me);
         }
      };

      table.addMouseListener (mia);
      table.addMouseMotionListener (mia);
      table.addKeyListener (new KeyAdapter()
      {
         public void keyPressed (KeyEvent ke)
         {
            handleTableKeyEvent (ke);
         }
      }
      );

      table.setRowHeight (_rowHeight);
      table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);

      // Widths are set per column; SpreadsheetTM.fireTableStructureChanged repeats this because a
      // structure change makes the JTable rebuild its columns at their default width.
      for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
      {
         TableColumn col = table.getColumnModel().getColumn(i);
         col.setPreferredWidth (_colWidth);
      }

      return table;
   }

   /**
    * Adds the buttons in a fixed order; resetLabelAndEditField enables Undo and Redo by component
    * index 6 and 7, which count the separators as components, so adding or removing anything
    * before them shifts those indices.
    */
   protected void addButtons (JToolBar toolBar)
   {
      // first button group (no separator)
      makeToolbarButton ("new_document_16", NEW, "New pivot sheet", "New", toolBar, true);
      // Open and Save follow _signed, like their File menu items.
      makeToolbarButton ("open_document_16", OPEN, "Open pivot sheet", "Open", toolBar, _signed);
      makeToolbarButton ("save_16", SAVE, "Save pivot sheet", "Save", toolBar, _signed);

      // group separator
      toolBar.addSeparator ();

      makeToolbarButton ("print_16", PRINT, "Print pivot sheet", "Print", toolBar, true);

      // group separator
      toolBar.addSeparator ();

      makeToolbarButton ("undo_16", UNDO, "Undo last action", "Undo", toolBar, true);
      makeToolbarButton ("redo_16", REDO, "Redo last action", "Redo", toolBar, true);

      // group separator
      toolBar.addSeparator ();

      makeToolbarButton ("pivot", PIVOT, "Pivot", "P", toolBar, true);
      makeToolbarButton ("transpose", TRANSPOSE, "Transpose matrix", "T", toolBar, true);
      makeToolbarButton ("reduce", REDUCE, "Row-reduce matrix", "R", toolBar, true);
      makeToolbarButton ("invert", INVERT, "Invert matrix", " I ", toolBar, true);
      makeToolbarButton ("optimize", OPTIMIZE, "Optimize LP tableau", "O", toolBar, true);
      makeToolbarButton ("dual", DUAL, "Generate dual problem", "D", toolBar, true);
   }

   /**
    * Every button reports through actionPerformed with its action command, which doAction matches
    * against the constants above; the icon is looked up on the class path and the alternate text
    * becomes the button label when the image is missing.
    */
   protected JButton makeToolbarButton (String imageName,
                                        String actionCommand,
                                        String toolTipText,
                                        String altText,
                                        JToolBar toolBar,
                                        boolean enabled)
   {
      // Look for the image.
      String imgLocation = "images/" + imageName + ".gif";
      URL imageURL = Pivot.class.getResource (imgLocation);

      // Create and initialize the button.
      JButton button = new JButton ();
      button.setActionCommand (actionCommand);
      button.setToolTipText (toolTipText);
      button.addActionListener (this);
      button.setEnabled (enabled);

      if (imageURL != null)
      {
         // icon loaded successfully?
         button.setIcon (new ImageIcon (imageURL, altText));
      }

      else
      {
         // No image found.
         button.setText (altText);
      }

      toolBar.add (button);

      return button;
   }

   /**
    * Builds the editor row (location label and text field) above the scroll pane holding the
    * table, and adds the toolbar directly to the frame; the returned panel is added by initGUI.
    */
   protected JPanel makeMainPanel ()
   {
      final JPanel editPanel = new JPanel (new BorderLayout ());

      _cellEditor = new JTextField ();
      // A fixed action command, so typed text such as "new" never matches a toolbar command.
      _cellEditor.setActionCommand ("");
      // Enter in the editor fires an action whose source is _cellEditor, which doAction sends to
      // saveCellValue.
      _cellEditor.addActionListener (this);
      // Focus gain clears the dirty flag through doFocusGained.
      _cellEditor.addFocusListener (this);

      // mark the cell editor dirty on any text change
      _cellEditor.getDocument ().addDocumentListener (new DocumentListener()
      {
         // setText in resetLabelAndEditField also fires these events, so loading a cell's value
         // marks the editor dirty until it next gains focus.
         public void insertUpdate (DocumentEvent e)
         {
            _cellEditorIsDirty = true;
         }
         public void removeUpdate (DocumentEvent e)
         {
            _cellEditorIsDirty = true;
         }
         public void changedUpdate (DocumentEvent e)
         {}
      });

      MouseInputAdapter mia = new MouseInputAdapter()
      {
         public void mouseClicked (MouseEvent me)
         {
            handleEditorMouseEvent (me);
         }

         public void mouseMoved (MouseEvent me)
         {
            handleEditorMouseMoved (me);
         }
      };

      _cellEditor.addMouseListener (mia);
      _cellEditor.addMouseMotionListener (mia);
      _cellEditor.addKeyListener (new KeyAdapter()
      {
         public void keyPressed (KeyEvent ke) {handleEditorKeyEvent (ke);}
      }
      );

      // Clearing the default focus traversal keys lets Tab and Shift+Tab reach the key listeners,
      // which move the current cell instead of moving focus; the change applies to every component
      // that does not set its own keys.
      KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager ();
      kfm.setDefaultFocusTraversalKeys (KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.<AWTKeyStroke>emptySet ());
      kfm.setDefaultFocusTraversalKeys (KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.<AWTKeyStroke>emptySet ());

      editPanel.add (_cellEditor, BorderLayout.CENTER);

      // label for coordinate of current location
      _cellLabel = new JLabel ("     ");
      _cellLabel.setLabelFor (_cellEditor);
      editPanel.add (_cellLabel, BorderLayout.WEST);

      _sb = new StringBuilder (); // builds the cell location label

      JPanel panel = new JPanel (new BorderLayout ());
      panel.add (editPanel, BorderLayout.NORTH);

      _sp = new JScrollPane ();
      _sp.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      _sp.setHorizontalScrollBarPolicy (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      _sp.setViewportView (_table);
      // The row header sits in the scroll pane's row-header viewport, so it scrolls vertically in
      // step with the table.
      _sp.setRowHeader (_rowHeader);

      // toolbar along the top of the frame
      _toolBar = new JToolBar ("Pivot Tools");
      addButtons (_toolBar);
      // JFrame.add goes to the content pane, whose default BorderLayout places the toolbar above
      // the panel that initGUI adds at the center.
      add (_toolBar, BorderLayout.PAGE_START);

      panel.add (_sp, BorderLayout.CENTER);

      return panel;
   }

   /**
    * Program's menu bar
    * @return JMenuBar
    */
   protected JMenuBar makeMenuBar ()
   {
      JMenuBar mb = new JMenuBar ();

      // menu: File
      // menu: Edit
      // menu: Format
      // menu: Tools
      // menu: Help
      mb.add (makeFileMenu ());
      mb.add (makeEditMenu ());
      mb.add(makeFormatMenu());
      mb.add (makeToolsMenu ());
      mb.add (makeHelpMenu ());

      return mb;
   }

   /**
    * Keeps references to the items because doAction identifies menu events by their source object;
    * Open, Save and Save As are enabled only when _signed.
    */
   protected JMenu makeFileMenu ()
   {
      JMenu menu = makeMenu ("File", 'F');

      _newMI = makeMenuItem (menu, "New", 'N', true);
      _openMI = makeMenuItem (menu, "Open...", 'O', _signed);
      _saveMI = makeMenuItem (menu, "Save", 'S', _signed);
      _saveAsMI = makeMenuItem (menu, "SaveAs", 'A', _signed);
      menu.addSeparator ();
      _printMI = makeMenuItem (menu, "Print...", 'P', true);
      menu.addSeparator ();
      _exitMI = makeMenuItem (menu, "Exit", 'x', true);

      return menu;
   }

   protected JMenu makeEditMenu ()
   {
      JMenu menu = makeMenu ("Edit", 'E');

      _editUndoMI = makeMenuItem (menu, "Undo", 'U', true);
      _editRedoMI = makeMenuItem (menu, "Redo", 'R', true);

      menu.addSeparator ();

      _editGotoMI = makeMenuItem (menu, "Go To...", 'G', true);

      return menu;
   }

   protected JMenu makeFormatMenu()
   {
      JMenu menu = makeMenu ("Format", 'o');

      _formatFontsMI = makeMenuItem (menu, "Fonts...", 'F', true);

      menu.addSeparator ();

      _formatColumnWidthMI = makeMenuItem (menu, "Column Width...", 'C', true);
      _formatRowHeightMI = makeMenuItem (menu, "Row Height...", 'R', true);

      _formatStandardWidthMI = makeMenuItem (menu, "Standard Width", 'W', true);
      _formatStandardHeightMI = makeMenuItem (menu, "Standard Height", 'H', true);

      return menu;
   }

   protected JMenu makeToolsMenu ()
   {
      JMenu menu = makeMenu ("Tools", 'T');

      _toolsPivotMI = makeMenuItem (menu, "Pivot", 'P', true);
      _toolsTransposeMI = makeMenuItem (menu, "Transpose", 'T', true);
      _toolsReduceMI = makeMenuItem (menu, "Reduce", 'R', true);
      _toolsInvertMI = makeMenuItem (menu, "Invert", 'I', true);
      _toolsOptimizeMI = makeMenuItem (menu, "Optimize", 'O', true);
      _toolsDualMI = makeMenuItem (menu, "Dual", 'D', true);

      return menu;
   }

   protected JMenu makeHelpMenu ()
   {
      JMenu menu = makeMenu ("Help", 'H');

      _helpAboutPivotMI = makeMenuItem (menu, "About Pivot...", 'P', true);

      return menu;
   }

   /**
    * The radio items share one ButtonGroup so only one level shows as selected; doAction passes
    * the matching debug level to the spreadsheet.
    */
   protected JMenu makeDebugMenu ()
   {
      JMenu menu = makeMenu ("Debug", 'D');

      ButtonGroup bg = new ButtonGroup ();

      _debugNoneMI = makeRadioButtonMenuItem (menu, bg, "Off", 'O');
      _debugErrMI = makeRadioButtonMenuItem (menu, bg, "Error", 'E');
      _debugWarnMI = makeRadioButtonMenuItem (menu, bg, "Warning", 'W');
      _debugAllMI = makeRadioButtonMenuItem (menu, bg, "All", 'A');

      return menu;
   }

   protected JMenu makeMenu (String name, char mnemonic)
   {
      JMenu menu = new JMenu (name);
      menu.setMnemonic (mnemonic);

      return menu;
   }

   /**
    * Menu-bar items get a white background and the given enabled state; the popup overload below
    * sets neither.
    */
   protected JMenuItem makeMenuItem (JMenu menu, String name, char mnemonic, boolean enabled)
   {
      JMenuItem mi = makeMenuItem (name, mnemonic);
      mi.setBackground(Color.white);
      mi.setEnabled (enabled);
      menu.add (mi);

      return mi;
   }

   protected JMenuItem makeMenuItem (JPopupMenu menu, String name, char mnemonic)
   {
      JMenuItem mi = makeMenuItem (name, mnemonic);
      menu.add (mi);

      return mi;
   }

   /**
    * Every item built here reports to this frame's actionPerformed; with no explicit action
    * command, its command is its label text.
    */
   protected JMenuItem makeMenuItem (String name, char mnemonic)
   {
      JMenuItem mi = new JMenuItem (name, mnemonic);
      mi.addActionListener (this);

      return mi;
   }

   protected JCheckBoxMenuItem makeCheckBoxMenuItem (JMenu menu, String name, char mnemonic)
   {
      JCheckBoxMenuItem mi = new JCheckBoxMenuItem (name);
      mi.setMnemonic (mnemonic);
      mi.addActionListener (this);
      menu.add (mi);

      return mi;
   }

   protected JRadioButtonMenuItem makeRadioButtonMenuItem (JMenu menu, ButtonGroup bg, String name, char mnemonic)
   {
      JRadioButtonMenuItem mi = new JRadioButtonMenuItem (name);
      mi.setMnemonic (mnemonic);
      mi.addActionListener (this);
      menu.add (mi);
      bg.add (mi);

      return mi;
   }

   /**
    * Displays confirmation dialog with "Yes" and "No" buttons
    * @param title dialog title
    * @param message
    * @return Yes = true, No = false;
    */
   protected boolean getYesNo (String title, String message)
   {
      // An internal dialog shown over the content pane; any answer other than Yes, including
      // closing it, counts as No.
      final int answer = JOptionPane.showInternalConfirmDialog (getContentPane(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

      if (answer == JOptionPane.YES_OPTION)
         return true;

      return false;
   }

   protected void msgBox (String title, String message)
   {
      // Every message, errors included, is shown with the warning icon.
      JOptionPane.showMessageDialog (getContentPane(), message, title, JOptionPane.WARNING_MESSAGE);
   }

   /**
    * Displays confirmation dialog with "Yes", "No", and "Cancel" buttons
    * @param title dialog title
    * @param message
    * @return Yes = JOptionPane.YES_OPTION, No = JOptionPane.NO_OPTION, Cancel = JOptionPane.CANCEL_OPTION
    */
   protected int getYesNoCancel (String title, String message)
   {
      // Closing the dialog (JOptionPane.CLOSED_OPTION) counts as Cancel.
      final int answer = JOptionPane.showInternalConfirmDialog(getContentPane(), message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

      return (answer == JOptionPane.CLOSED_OPTION) ? JOptionPane.CANCEL_OPTION : answer;
   }

   /**
    * Simple input dialog box
    * @param title dialog title
    * @param message
    * @param initialValue
    * @return typed value (or null if cancelled)
    */
   protected String getInput (String title, String message, String initialValue)
   {
      // The answer comes back as typed, so callers parse or check it; a null parent places the
      // dialog independently of the frame.
      return (String) JOptionPane.showInputDialog (null, message, title, JOptionPane.PLAIN_MESSAGE, null, null, initialValue);
   }

   /**
    * Runs two independent if-chains: the first matches toolbar action commands, the second matches
    * the event source against the stored menu items and the cell editor. Menu items keep their
    * label text as command and the editor's command is empty, so none of them matches the first
    * chain and each event runs one handler; a constant equal to a menu label would make that menu
    * event run twice.
    */
   protected void doAction (ActionEvent ae) throws Exception
   {
      final String cmd = ae.getActionCommand ();

      if (NEW.equals (cmd))
         newFile ();

      else if (OPEN.equals (cmd))
         openFile ();

      else if (SAVE.equals (cmd))
         saveFile (false);

      else if (PRINT.equals (cmd))
         print ();

      else if (UNDO.equals (cmd))
         editUndo ();

      else if (REDO.equals (cmd))
         editRedo ();

      else if (PIVOT.equals (cmd))
         toolsPivot ();

      else if (TRANSPOSE.equals (cmd))
         toolsTranspose ();

      else if (OPTIMIZE.equals (cmd))
         toolsOptimize ();

      else if (INVERT.equals (cmd))
         toolsInvert ();

      else if (REDUCE.equals (cmd))
         toolsReduce ();

      else if (DUAL.equals (cmd))
         toolsDual ();

      // Toolbar buttons match none of these sources, so their events end after the first chain.
      final Object src = ae.getSource ();

      if (src == _newMI)
         newFile ();

      else if (src == _openMI)
         openFile ();

      else if (src == _saveMI)
         saveFile (false);
      
      else if (src == _saveAsMI)
         saveFile (true);

      else if (src == _printerSetupMI)
         printerSetup ();

      else if (src == _printMI)
         print ();

      else if (src == _exitMI)
         exitGUI ();

      else if (src == _editUndoMI)
         editUndo ();

      else if (src == _editRedoMI)
         editRedo ();

      else if (src == _editCutMI)
         editCut ();

      else if (src == _editCopyMI)
         editCopy ();

      else if (src == _editPasteMI)
         editPaste ();

      else if (src == _editInsertMI)
         editInsert ();

      else if (src == _editDeleteMI)
         editDelete ();

      else if (src == _editGotoMI)
         editGoto ();

      else if (src == _formatFontsMI)
         formatFonts ();

      else if (src == _formatColumnWidthMI)
         formatColumnWidth ();

      else if (src == _formatRowHeightMI)
         formatRowHeight ();

      else if (src == _formatStandardWidthMI)
         formatStandardWidth ();

      else if (src == _formatStandardHeightMI)
         formatStandardHeight ();

      else if (src == _toolsPivotMI)
         toolsPivot ();

      else if (src == _toolsTransposeMI)
         toolsTranspose ();

      else if (src == _toolsReduceMI)
         toolsReduce ();

      else if (src == _toolsInvertMI)
         toolsInvert ();

      else if (src == _toolsOptimizeMI)
         toolsOptimize ();

      else if (src == _toolsDualMI)
         toolsDual ();

      else if (src == _toolsOptionsMI)
         toolsOptions ();

      else if (src == _helpContentsMI)
         helpContents ();

      else if (src == _helpSearchMI)
         helpSearch ();

      else if (src == _helpAboutPivotMI)
         helpAboutPivot ();
      
      else if (src == _debugNoneMI)
         _spreadsheet.setDebug (Spreadsheet.DEBUG_NONE);

      else if (src == _debugErrMI)
         _spreadsheet.setDebug (Spreadsheet.DEBUG_ERR);
         
      else if (src == _debugWarnMI)
         _spreadsheet.setDebug (Spreadsheet.DEBUG_WARN);

      else if (src == _debugAllMI)
         _spreadsheet.setDebug (Spreadsheet.DEBUG_ALL);

      else if (src == _cellEditor)
         saveCellValue ();
   }

   protected void doTextAction (TextEvent te) throws Exception
   {
      _cellEditorIsDirty = true;
   }

   /**
    * Clears the flag each time the editor gains focus, so text loaded by resetLabelAndEditField
    * before that focus request is not taken as a user edit.
    */
   protected void doFocusGained (FocusEvent fe) throws Exception
   {
      _cellEditorIsDirty = false;
   }

   protected void doFocusLost (FocusEvent fe) throws Exception
   {
   }

   /**
    * File/New
    */
   private void newFile ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         // _signed?
         if (_signed)
         {
            final int answer = getYesNoCancel("Confirm", "Save changes to '" + _fileName + "'?");
            if (answer == JOptionPane.CANCEL_OPTION)
            {
               // Cancel re-selects the same cell; gotoCell takes 1-based numbers, hence the +1 on
               // the 0-based fields.
               gotoCell (_currRow + 1, _currCol + 1);
               return;
            }
             
            if (answer == JOptionPane.YES_OPTION)
            {
               if (saveFile (false) == false)
               {
                  // save cancelled
                  gotoCell (_currRow + 1, _currCol + 1);
                  return;
               }
            }
         }

         // not signed
         else
         {
            final boolean discard = getYesNo ("Confirm", "Discard existing data?");

            if (discard == false)
            {
               // operation cancelled
               gotoCell (_currRow + 1, _currCol + 1);
               return;
            }
         }
      }

      // DO IT!
      _spreadsheet.clear (true);
      _fileName = "";
      _title = PROJECT;
      setTitle (_title);
      // A structure change makes the JTable rebuild its columns and re-read the row and column
      // counts.
      _tableModel.fireTableStructureChanged ();

      // set the location label and selection
      resetLabelAndEditField ();
      gotoCell (1, 1);  // 1-based location of A1
   }

   /**
    * File/Open - called from event thread to test for dirty status and
    * prompt user to save changes.
    * @return false if the save prompt was cancelled or the file could not be opened
    * @throws IOException
    */
   private boolean openFile () throws IOException
   {
      // Runs the same save-or-cancel prompt as newFile regardless of _signed, then lets the user
      // pick a file. Returns true once the prompt has passed, even if the chooser is then
      // cancelled; false comes only from a cancelled prompt, a cancelled or failed save, or an
      // IOException while opening.
      boolean result = false;

      if (_spreadsheet.isDirty())
      {
         final int answer = getYesNoCancel("Confirm", "Save changes to '" + _fileName + "'?");

         if (answer == JOptionPane.CANCEL_OPTION)
         {
            // operation cancelled
            gotoCell (_currRow + 1, _currCol + 1);

            return result;
         }

         if (answer == JOptionPane.YES_OPTION)
         {
            if (saveFile (false) == false)
            {
               // save cancelled
               gotoCell (_currRow + 1, _currCol + 1);

               return result;
            }
         }
      }

      // A cancelled chooser gives null, which skips loading but still returns true.
      String fileName = selectFile ("Select file to open", true, _fileName);
      result = true;

      if (fileName != null && fileName.length() > 0)
      {
         try
         {
            // load the dataset from the file
            _spreadsheet.open (fileName);
            _fileName = fileName;

            File file = new File(_fileName);
            _currDir = file.getParent ();
            _title = PROJECT + " - " + file.getName ();
            setTitle (_title);

            // recompute row and column
            _currRow = _spreadsheet.getNumRows () - 1;
            _currCol = _spreadsheet.getNumCols () - 1;

            _tableModel.fireTableStructureChanged ();

            // set the location label and selection
            resetLabelAndEditField ();
            gotoA1 ();
         }

         catch (IOException e)
         {
            msgBox ("IO Error", "Unable to open file" + fileName + ": " + e);
            result = false;
         }
      }

      return result;
   }

   /**
    * File/Save or File/Save As - called from event thread
    * @return true if file saved
    */
   private boolean saveFile (boolean saveAs)
   {
      boolean result = true;

      String fileName = _fileName;

      if (saveAs || fileName == null || fileName.length() == 0)
         fileName = selectFile ("Select file name to save", false, fileName);

      if (fileName != null && fileName.length() > 0)
      {
         try
         {
            _spreadsheet.save (fileName, false);
            _fileName = fileName;

            File file = new File (_fileName);
            _currDir = file.getParent ();
            _title = PROJECT + " - " + file.getName ();
            setTitle (_title);
         }

         catch (IOException e)
         {
            msgBox ("IO Error", "Unable to save file" + fileName + ": " + e);
            result = false;
         }
      }

      else
         result = false;

      return result;
   }

   private void printerSetup ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         final boolean cont = getYesNo ("Exit " + PROJECT, "Data has not been saved. Continue?");

         if (cont == false)
            // quit cancelled
            return;
      }
   }

   private void print ()
   {
      if(_sp == null)
      {
    	  msgBox("error","null pointer");
    	  
      }
      else 
      {
      // Passes the scroll pane, which holds the table and the row header viewport, to
      // PrintUtilities.printComponent.
      PrintUtilities.printComponent(_sp);
      }
     
   } 

   /**
    * Only signed runs are asked about unsaved changes; unsigned runs, and signed runs after No or
    * a successful save, end the process with status 0. Cancel, or a failed or cancelled save,
    * keeps the window open and re-selects the current cell.
    */
   private void exitGUI ()
   {
      // test dirty
      if (_signed && _spreadsheet.isDirty())
      {
         final int answer = getYesNoCancel("Confirm", "Save changes to '" + _fileName + "'?");

         if (answer == JOptionPane.CANCEL_OPTION)
         {
            // quit cancelled
            gotoCell (_currRow + 1, _currCol + 1);
            return;
         }

         if (answer == JOptionPane.YES_OPTION)
         {
            if (saveFile (false) == false)
            {
               // save cancelled
               gotoCell (_currRow + 1, _currCol + 1);
               return;
            }
         }
      }

      // DO IT!
      System.exit(0);
   }

   private void editUndo ()
   {
      // test undo
      if (_spreadsheet.canUndo())
      {
         // DO IT!
         _spreadsheet.undo (true);
         // After the structure refresh, resetLabelAndEditField sets the Undo and Redo buttons and
         // menu items from canUndo and canRedo, so their enabled state follows the spreadsheet
         // after every command.
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();
      }
   }

   private void editRedo ()
   {
      // test redo
      if (_spreadsheet.canRedo())
      {
         // DO IT!
         _spreadsheet.redo ();
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();
      }
   }

   private void editCut ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         final boolean cont = getYesNo ("Exit " + PROJECT, "Data has not been saved. Continue?");

         if (cont == false)
            // quit cancelled
            return;
      }
   }

   private void editCopy ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         final boolean cont = getYesNo ("Exit " + PROJECT, "Data has not been saved. Continue?");

         if (cont == false)
            // quit cancelled
            return;
      }
   }

   private void editPaste ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         final boolean cont = getYesNo ("Exit " + PROJECT, "Data has not been saved. Continue?");

         if (cont == false)
            // quit cancelled
            return;
      }
   }

   private void editInsert ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         final boolean cont = getYesNo ("Exit " + PROJECT, "Data has not been saved. Continue?");

         if (cont == false)
            // quit cancelled
            return;
      }
   }

   private void editDelete ()
   {
      // test dirty
      if (_spreadsheet.isDirty())
      {
         final boolean cont = getYesNo ("Exit " + PROJECT, "Data has not been saved. Continue?");

         if (cont == false)
            // quit cancelled
            return;
      }
   }

   private void editGoto ()
   {
      // The spreadsheet turns the typed name into row and column numbers, which gotoCell takes as
      // 1-based; any result below 1 lands on row or column 0 after the clamp in
      // resetLabelAndEditField, and a cancelled or empty answer leaves the selection unchanged.
      String answer = getInput ("Goto Cell", "Go to which cell?", "A1");

      if (answer != null && answer.length() > 0)
         gotoCell (_spreadsheet.getRowNum (answer), _spreadsheet.getColNum (answer));
   }

   /**
    * Set font used for table cell display
    */
   private void formatFonts ()
   {
      // pass along currently set font
      _chooser.setFont (_cellFont);
      // The chooser is shown and then asked for its choice; a null choice keeps the current font
      // and sizes.
      _chooser.setVisible (true);

      Font font = _chooser.selectFont ();

      // user may have pressed Cancel button
      if (font == null)
         font = _cellFont;

      else
      {
         final int size = font.getSize ();
         // Row height scales with font size, multiplying before dividing so integer division loses
         // less: at the standard 22 pixels and size 14, choosing 28 gives 22 * 28 / 14 = 44, and
         // choosing 16 gives 352 / 14 = 25.
         _rowHeight = _rowHeight * size / _fontSize;
         _fontSize = size;
         _table.setRowHeight (_rowHeight);
         _cellFont = font;

         // update table and row header with new font
         _tableModel.fireTableStructureChanged ();
         _rowHeader.resize ();
         resetLabelAndEditField ();  // ensure editor has correct font
      }
   }

   private void formatColumnWidth ()
   {
      String answer = getInput ("Column Width", "New column width:", Integer.toString (_colWidth));

      if (answer != null && answer.length() > 0)
      {
         // Non-numeric text makes parseInt throw before _colWidth is assigned, so the width stays
         // as it was and actionPerformed prints the exception; a parsed width is kept in _colWidth
         // so later structure changes reapply it.
         _colWidth = Integer.parseInt (answer);

         for (int i = 0; i < _table.getColumnModel ().getColumnCount (); i++)
         {
            TableColumn col = _table.getColumnModel ().getColumn (i);
            col.setPreferredWidth (_colWidth);
         }

         // ensure all is good
         resetLabelAndEditField ();
      }
   }

   private void formatRowHeight ()
   {
      String answer = getInput ("Row Height", "New row height:", Integer.toString (_rowHeight));

      if (answer != null && answer.length() > 0)
      {
         // As for column width, parseInt throws on non-numeric text before anything changes;
         // JTable.setRowHeight throws IllegalArgumentException for values below 1, and
         // RowHeader.resize moves the row labels to the new row positions.
         _rowHeight = Integer.parseInt (answer);
         _table.setRowHeight (_rowHeight);

         // update table and row header with new row height
         _tableModel.fireTableStructureChanged ();
         _rowHeader.resize ();
         resetLabelAndEditField ();
      }
   }

   private void formatStandardWidth ()
   {
      // Same steps as formatColumnWidth with STDCOLWIDTH and no dialog.
      _colWidth = STDCOLWIDTH;

      for (int i = 0; i < _table.getColumnModel ().getColumnCount (); i++)
      {
         TableColumn col = _table.getColumnModel ().getColumn (i);
         col.setPreferredWidth (_colWidth);
      }

      // ensure all is good
      resetLabelAndEditField ();
   }

   private void formatStandardHeight ()
   {
      _rowHeight = STDROWHEIGHT;

      _table.setRowHeight (_rowHeight);

      // update table and row header with new row height
      _tableModel.fireTableStructureChanged ();
      _rowHeader.resize ();
      resetLabelAndEditField ();
   }

   private void toolsPivot ()
   {
      // Pivots on the current cell in 1-based numbers; return code 1 or 2 shows a message without
      // refreshing the table, any other code refreshes it. The error text names the cell as the
      // spreadsheet's column name followed by the row number.
      int pRow = _currRow + 1;
      int pCol = _currCol + 1;
      final int rc = _spreadsheet.pivot (pRow, pCol, true);

      // 1 = outside of table, 2 = pivot element is 0
      if (rc == 1)
         msgBox ("Illegal Pivot Element", "Cannot pivot outside of table (cell "
            + _spreadsheet.getColName (pCol) + Integer.toString (pRow) + ").");

      else if (rc == 2)
         msgBox ("Illegal Pivot Element", "Cannot pivot on 0.");

      else
      {
         // DO IT!
         // update the column headers
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();
      }
   }
      
   private void toolsTranspose ()
   {
      _spreadsheet.transpose (true);
      _tableModel.fireTableStructureChanged ();

      // swap row and col for current cell
      int temp = _currRow;
      // Swapping the indices keeps the selection on the same element, which moves from row r,
      // column c to row c, column r; for example the 0-based cell (1, 3) becomes (3, 1).
      _currRow = _currCol;
      _currCol = temp;

      // set the location label and selection
      resetLabelAndEditField ();
   }

   private void toolsReduce ()
   {
      // Row-reduces through the spreadsheet and refreshes; the current cell stays where it was.
      _spreadsheet.reduce (true);
      _tableModel.fireTableStructureChanged ();

      // set the location label and selection
      resetLabelAndEditField ();
   }

   private void toolsInvert ()
   {
      // Code 1 reports the sheet's size without touching the table, e.g. a sheet with 3 rows and 4
      // columns is reported as 3x4; codes 2 and 3 refresh the table as on success and then show
      // their message.
      final int rc = _spreadsheet.invert ();

      // 1 = not square, 2 = singular, 3 = zero dimension
      if (rc == 1)
      {
         // report problem
         final int r = _spreadsheet.getNumRows ();
         final int c = _spreadsheet.getNumCols ();
         msgBox ("Invalid Matrix", "Cannot invert - not a square matrix: "
                 + Integer.toString (r) + "x" + Integer.toString (c));
      }

      else if (rc == 2)
      {
         // refresh the table, reporting problem
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();

         msgBox ("Failed", "Cannot invert - appears to be singular.");
      }
      
      else if (rc == 3)
      {
         // refresh the table, reporting problem
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();

         msgBox ("Failed", "You were only kidding, right?");
      }   

      else
      {
         // DO IT!
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();
      }
   }

   private void toolsOptimize ()
   {
      // Any positive return code is treated as an invalid tableau; 0 and negative codes count as
      // success and refresh the table.
      final int rc = _spreadsheet.optimize ();

      if (rc >= 1)
         // report problem
         msgBox ("Invalid Tableau", "Cannot optimize - not a valid simplex tableau.");

      else
      {
         // refresh the table
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();
      }
   }

   /**
    * Tools/Dual
    */
   private void toolsDual ()
   {
      // After the dual is generated the selection returns to A1; the later resetLabelAndEditField
      // call ends with focus requested for the table rather than the editor.
      _spreadsheet.dualize ();
      _tableModel.fireTableStructureChanged ();

      // set the location label and selection
      gotoCell (1, 1);  // 1-based location of A1
      resetLabelAndEditField ();
   }

   private void toolsOptions ()
   {
      msgBox ("Not Available", "This feature is not yet available");
   }

   private void helpContents ()
   {
      msgBox ("Not Available", "This feature is not yet available");
   }

   private void helpSearch ()
   {
      msgBox ("Not Available", "This feature is not yet available");
   }

   private void helpAboutPivot ()
   {
      // Reuses the single dialog built in main.
      _helpAbout.setVisible (true);
   }

   /**
    * Shows an open or save chooser starting in _currDir and filtered to .csv files, and returns
    * the chosen file's absolute path exactly as selected, with no extension added.
    */
   private String selectFile (String title, boolean open, String fileName)
   {
      JFileChooser jfc = new JFileChooser ();

      jfc.setCurrentDirectory (new File (_currDir));
      jfc.setDialogTitle (title);
      jfc.setFileFilter (new MyFilter ("csv"));

      // The fileName argument only preselects a file; any result other than Approve returns null.
      if (fileName != null)
         jfc.setSelectedFile (new File (fileName));

      int result;

      if (open)
         result = jfc.showOpenDialog (this);

      else
         result = jfc.showSaveDialog (this);

      if (result == JFileChooser.APPROVE_OPTION)
         fileName = jfc.getSelectedFile ().getAbsolutePath();

      else
         fileName = null;

      return fileName;
   }

   private void saveCellValue ()
   {
      // Writes the trimmed editor text to the current cell in 1-based numbers, but only when the
      // editor is marked dirty; whitespace-only text is written as an empty string rather than
      // skipped.
      final String val = _cellEditor.getText ().trim ();

      // if dirty, update [currRow][currCol] and table
      if (_cellEditorIsDirty)
      {
         _spreadsheet.setCell (_currRow + 1, _currCol + 1, val);
         // A structure change rather than a cell update, so the JTable re-reads the row and column
         // counts and SpreadsheetTM reapplies the column widths.
         _tableModel.fireTableStructureChanged ();

         // set the location label and selection
         resetLabelAndEditField ();
      }
   }

   /**
    * Moves the current cell to the one under the mouse, first saving a pending edit, which still
    * belongs to the old cell. A point outside the cells gives -1, which resetLabelAndEditField
    * clamps to 0. Focus then returns to the editor with its text selected, so typing replaces the
    * value.
    */
   private void handleTableMouseEvent (MouseEvent me)
   {
      final Point mousePt = me.getPoint ();
      int row = _table.rowAtPoint (mousePt);
      int col = _table.columnAtPoint (mousePt);
      // View and model indices match here because RowHeader's constructor disables column
      // reordering; -1 passes through unchanged.
      col = _table.convertColumnIndexToModel (col);

      // if cell is different, then
      // react - otherwise, do nothing
      if (col != _currCol || row != _currRow)
      {
         // get pending value - editor still holds old location value
         if (_cellEditorIsDirty)
            saveCellValue ();

         // take care of new cell
         _currCol = col;
         _currRow = row;

         // cell location and editor
         resetLabelAndEditField ();
      }
      
      _cellEditor.requestFocus ();
      _cellEditor.selectAll ();
   }

   /**
    * Sets the table tooltip to the raw text of the cell under the pointer, as opposed to the
    * displayed value that getValueAt fetches.
    */
   private void handleTableMouseMoved (MouseEvent me)
   {
      // get raw text value corresponding to point
      final Point movePt = me.getPoint ();
      int row = _table.rowAtPoint (movePt);
      int col = _table.columnAtPoint (movePt);
      col = _table.convertColumnIndexToModel (col);

      String rawVal = getRawValue (row, col);
      _table.setToolTipText (rawVal);
   }

   private void handleEditorMouseEvent (MouseEvent me)
   {
   }

   private void handleEditorMouseMoved (MouseEvent me)
   {
   }

   /**
    * Converts 0-based view coordinates to the spreadsheet's 1-based ones; a missing cell gives an
    * empty string, so empty cells show an empty editor and tooltip.
    */
   private String getRawValue (int row, int col)
   {
      final Cell cell = _spreadsheet.getCell (row + 1, col + 1);

      // get raw text value corresponding to point
      return (cell == null) ? "" : cell.toString (false);
   }

   /**
    * Moves the current cell on Home, arrows and Tab while the table has focus; Shift makes arrows
    * jump to the first or last used row or column, Shift+Home go to the last used cell, and
    * Shift+Tab move left. Handled keys are consumed so JTable's own key bindings do not also move
    * its selection.
    */
   private void handleTableKeyEvent (KeyEvent ke)
   {
      final int code = ke.getKeyCode ();
      final boolean shifted = ke.isShiftDown ();
      boolean consumed = true;

      // Last used index from the spreadsheet's size; an empty sheet gives -1, which becomes 0
      // after the clamp. At row 0, Up gives -1, shown as row 1 after the clamp, and moves past the
      // end grow the model.
      final int lastRow = _spreadsheet.getNumRows () - 1;
      final int lastCol = _spreadsheet.getNumCols () - 1;

      if (code == KeyEvent.VK_HOME)
      {
         _currRow = shifted ? lastRow: 0;
         _currCol = shifted ? lastCol: 0;
      }

      else if (code == KeyEvent.VK_DOWN)
         _currRow = shifted ? lastRow: _currRow + 1;

      else if (code == KeyEvent.VK_UP)
         _currRow = shifted ? 0: _currRow - 1;

      else if (code == KeyEvent.VK_LEFT)
         _currCol = shifted ? 0: _currCol - 1;

      else if (code == KeyEvent.VK_RIGHT)
         _currCol = shifted ? lastCol: _currCol + 1;

      else if (code == KeyEvent.VK_TAB)
          _currCol = shifted ? _currCol -1: _currCol + 1;

      else
         consumed = false;

      if (consumed)
      {
         ke.consume ();

         // set the location label and selection
         resetLabelAndEditField ();
         _cellEditor.requestFocus ();
         _cellEditor.selectAll ();
      }
   }

   /**
    * Same moves as handleTableKeyEvent, but each handled key first saves the editor text to the
    * cell being left. Other keys, Enter included, fall through to the text field, where Enter
    * fires the action that doAction sends to saveCellValue.
    */
   private void handleEditorKeyEvent (KeyEvent ke)
   {
      final int code = ke.getKeyCode ();
      final boolean shifted = ke.isShiftDown ();
      boolean consumed = true;

      final int lastRow = _spreadsheet.getNumRows () - 1;
      final int lastCol = _spreadsheet.getNumCols () - 1;

      if (code == KeyEvent.VK_HOME)
      {
         saveCellValue ();
         _currRow = shifted ? lastRow: 0;
         _currCol = shifted ? lastCol: 0;
      }

      else if (code == KeyEvent.VK_DOWN)
      {
         saveCellValue ();
         _currRow = shifted ? lastRow: _currRow + 1;
      }

      else if (code == KeyEvent.VK_UP)
      {
         saveCellValue ();
         _currRow = shifted ? 0: _currRow - 1;
      }

      else if (code == KeyEvent.VK_LEFT)
      {
         saveCellValue ();
         _currCol = shifted ? 0: _currCol - 1;
      }

      else if (code == KeyEvent.VK_RIGHT)
      {
         saveCellValue ();
         _currCol = shifted ? lastCol: _currCol + 1;
      }

      else if (code == KeyEvent.VK_TAB)
      {
         saveCellValue ();
         _currCol = shifted ? _currCol -1: _currCol + 1;
      }

      else
         consumed = false;

      if (consumed)
      {
         ke.consume ();

         // set the location label and selection
         resetLabelAndEditField ();
         _cellEditor.requestFocus ();
         _cellEditor.selectAll ();
      }
   }

   private void gotoA1 ()
   {
      // Selects A1 and returns focus to the editor with its text selected.
      _currRow = 0;
      _currCol = 0;

      resetLabelAndEditField ();
      _cellEditor.requestFocus ();
      _cellEditor.selectAll ();
   }

   /**
    * Takes 1-based numbers, as the spreadsheet uses, and stores them 0-based; callers re-selecting
    * the current cell therefore pass _currRow + 1 and _currCol + 1.
    */
   private void gotoCell (int row, int col)
   {
      _currRow = row - 1;
      _currCol = col - 1;

      resetLabelAndEditField ();
      _cellEditor.requestFocus ();
      _cellEditor.selectAll ();
   }

   /**
    * Brings every view of the current cell up to date: clamps the indices, syncs Undo/Redo
    * enablement, grows the model and row header when the cell lies past the model's size, rebuilds
    * the location label, loads the raw value into the editor, and selects and scrolls to the cell.
    */
   private void resetLabelAndEditField ()
   {
      // validate current location
      _currRow = Math.max (0, _currRow);
      _currCol = Math.max (0, _currCol);

	  // enable/disable menu and toolbar options
	  _toolBar.getComponent (6).setEnabled (_spreadsheet.canUndo ());
      _toolBar.getComponent (7).setEnabled (_spreadsheet.canRedo ());

      _editUndoMI.setEnabled (_spreadsheet.canUndo ());
      _editRedoMI.setEnabled (_spreadsheet.canRedo ());

      // growIfNeeded fires its own structure change when it grows; the row header then adds labels
      // up to the model's new row count.
      if (_tableModel.growIfNeeded (_currRow, _currCol))
         _rowHeader.ensureCapacity (_tableModel.getRowCount ());

      // create and display col name + "X"
      _sb.setLength (0); // clear sb
      // For _currCol 0 and _currRow 4 the label becomes three spaces, the spreadsheet's name for
      // column 1, then 5, then three trailing spaces.
      _sb.append ("   " + _spreadsheet.getColName (_currCol + 1));

      // add row number + 3 spaces
      _sb.append (_currRow + 1);
      _cellLabel.setText (_sb.toString () + "   ");

      // and the raw value into the editor
      String rawVal = getRawValue (_currRow, _currCol);
      // setText fires the document listener and marks the editor dirty; doFocusGained clears that
      // when the editor next gains focus, and several callers request that focus right after this
      // method.
      _cellEditor.setText (rawVal);

      // Selection uses the model indices directly, since the view has no sorting or column
      // reordering.
      _table.setRowSelectionInterval (_currRow, _currRow);
      _table.setColumnSelectionInterval (_currCol, _currCol);
      // Scrolls so the cell is visible, including after a keyboard move past the visible area.
      _table.scrollRectToVisible (_table.getCellRect (_currRow, _currCol, true));
      _table.requestFocus ();
   }

   //**************************************************************************

   private class SpreadsheetTM extends AbstractTableModel
   {
      private static final long serialVersionUID = 1L;

      /**
       * The model reads cells from the spreadsheet and reports at least the default size, growing
       * in steps as the current cell moves outward, so the grid extends beyond the data.
       */
      private Spreadsheet _tmData;
      /**
       * Current reported size; only growIfNeeded raises these and nothing lowers them.
       */
      private int _maxRows;
      private int _maxCols;

      public SpreadsheetTM (Spreadsheet data)
      {
         // pass in the dataset
         _tmData = data;
         // The table never shows fewer than the default rows or columns, even for an empty
         // spreadsheet.
         _maxRows = Spreadsheet.DEFAULT_ROWS;
         _maxCols = Spreadsheet.DEFAULT_COLS;
      }

      /**
       * Reapplies _colWidth to every column after notifying, because the JTable rebuilds its
       * columns at default width on a structure change; every refresh in the frame goes through
       * this override.
       */
      public void fireTableStructureChanged ()
      {
         super.fireTableStructureChanged ();

         // adjust column widths - this is a parameterized component
         for (int i = 0; i < _table.getColumnModel ().getColumnCount (); i++)
         {
            TableColumn col = _table.getColumnModel ().getColumn (i);
            col.setPreferredWidth (_colWidth);
         }
      }

      public int getRowCount ()
      {
         // return rows along x
         return Math.max (_maxRows, Spreadsheet.DEFAULT_ROWS);
      }

      public int getColumnCount ()
      {
         // return cols along y
         return Math.max (_maxCols, Spreadsheet.DEFAULT_COLS);
      }

      public Object getValueAt (int row, int col)
      {
         // JTable asks with 0-based indices and the spreadsheet uses 1-based ones, so cell (0, 0)
         // reads spreadsheet row 1, column 1.
         row++;
         col++;

         // pass along the data retrieved from the Spreadsheet
         return _tmData.fetchCell (row, col, true);
      }

      /**
       * Returns true only when the model grew, after firing a structure change; the caller then
       * extends the row header to match.
       */
      public boolean growIfNeeded (int row, int col)
      {
         // TODO:  May want to allow for shrinking, too!
         boolean grow = false;
         // Rounds up to the next multiple of the default size (20) that is strictly greater than
         // the index, so there is always at least one row or column past it. For example, row 19
         // gives 20 * (39 / 20) = 20, and row 20 gives 20 * (40 / 20) = 40.
         final int newRows = Spreadsheet.DEFAULT_ROWS * ((row + Spreadsheet.DEFAULT_ROWS) / Spreadsheet.DEFAULT_ROWS);
         final int newCols = Spreadsheet.DEFAULT_COLS * ((col + Spreadsheet.DEFAULT_COLS) / Spreadsheet.DEFAULT_COLS);

         if (newRows > _maxRows)
         {
            _maxRows = newRows;
            grow = true;
         }

         if (newCols > _maxCols)
         {
            _maxCols = newCols;
            grow = true;
         }

         if (grow)
            fireTableStructureChanged ();

         return grow;
      }
   }

   //**************************************************************************

   private class RowHeader extends JViewport
   {
      private static final long serialVersionUID = 1L;

      /**
       * A panel with no layout manager holding one JLabel per table row, each placed by setBounds
       * to line up with that row's cell rectangle; this viewport shows it beside the table.
       */
      private JPanel _panel = new JPanel (null);
      private Border _border;
      private Color _background;
      private Color _foreground;
      /**
       * _rowWidth is the preferred width of the header strip; _numRows counts the labels already
       * added.
       */
      private int _rowWidth;
      private int _numRows;

      private static final int EXTRA = 9;   // for spacing

      /**
       * Copies the table header's look (font family, colours, border) onto the row labels and, as
       * a side effect, sets the frame's _cellFont and _cellFontBold at _fontSize, which
       * prepareRenderer uses for every cell; it must therefore run after _fontSize is set and
       * after the table and model exist.
       */
      public RowHeader (JTable table)
      {
         TableColumn column = table.getColumnModel ().getColumn (0);
         JTableHeader header = table.getTableHeader ();

         // Disabling reordering keeps view and model column indices equal for the mouse handlers
         // and selection code.
         header.setReorderingAllowed (false);

         TableCellRenderer renderer = header.getDefaultRenderer ();
         Component comp = renderer.getTableCellRendererComponent (table, column.getHeaderValue (), false, false, -1, 0);
         _cellFont = comp.getFont ();
         _cellFontBold = new Font (_cellFont.getName (), Font.BOLD, _fontSize);
         _cellFont = new Font (_cellFont.getName (), Font.PLAIN, _fontSize);

         // use Bold font
         comp.setFont (_cellFontBold);

         _background = comp.getBackground ();
         _foreground = comp.getForeground ();
         _border = (Border) UIManager.getDefaults ().get ("TableHeader.cellBorder");

         Insets insets = _border.getBorderInsets (header);

         final FontMetrics metrics = getFontMetrics (_cellFont);
         // Fits a four-digit row number with spacing in the plain font, plus the border's left and
         // right insets.
         _rowWidth = insets.left + metrics.stringWidth (" 9999  ") + insets.right;

         setView (_panel);

         // _numRows starts at 0, so this adds a label for every row the model currently reports.
         ensureCapacity (_tableModel.getRowCount ());
      }

      /**
       * Repositions the existing labels after a row-height or font change: sets the strip height
       * to the bottom of the last labelled row and moves each label to its row's current y and
       * height. It adds no labels; ensureCapacity does that.
       */
      public void resize ()
      {
         // pick last row of the table
         Rectangle rect = _table.getCellRect (_numRows - 1, 1, true);
         final Dimension newDim = new Dimension (_rowWidth, rect.y + rect.height);
         _panel.setPreferredSize (newDim);
         setViewSize (newDim);

         for (int rowNum = 0; rowNum < _panel.getComponentCount (); rowNum++)
         {
            // use second column of the table for row heights
            rect = _table.getCellRect (rowNum, 1, true);

            // get reference to label and set new bounds
            JLabel label = (JLabel) _panel.getComponent (rowNum);
            label.setFont (_cellFontBold);
            label.setBorder (_border);
            label.setBackground (_background);
            label.setForeground (_foreground);

            // use offset of table cell, with 1/2 width of column width
            label.setBounds (0, rect.y, rect.width/2 + EXTRA, rect.height);
         }
      }
      
      /**
       * Only grows: for a larger count it extends the strip to the bottom of the new last row and
       * adds labels for rows _numRows through newNumRows - 1, numbered from 1. A count at or below
       * _numRows does nothing.
       */
      public void ensureCapacity (int newNumRows)
      {
         if (newNumRows > _numRows)
         {
            // we're changing, so calculate pref size
            // pick last row of the table
            Rectangle rect = _table.getCellRect (newNumRows - 1, 1, true);
            final Dimension newDim = new Dimension (_rowWidth, rect.y + rect.height);
            _panel.setPreferredSize (newDim);
            setViewSize (newDim);

            // _numRows holds last known number of rows
            for (int i = _numRows; i < newNumRows; i++)
               addRow (i);

            // finally, new number of rows
            _numRows = newNumRows;
         }
      }

      /**
       * Places the label from the table's own cell rectangle for that row, so the model must
       * already report the row; column 1 supplies the row's y and height.
       */
      private void addRow (int rowNum)
      {
         // use second column of the table for row heights
         Rectangle rect = _table.getCellRect (rowNum, 1, true);

         // use row number for label
         JLabel label = new JLabel (Integer.toString (rowNum + 1), SwingConstants.CENTER);
         label.setFont (_cellFontBold);
         label.setBorder (_border);
         label.setBackground (_background);
         label.setForeground (_foreground);

         // use offset of table cell, with 1/2 width of column width
         label.setBounds (0, rect.y, rect.width/2 + EXTRA, rect.height);
         
         // The label's width, set just above, is half the second column's width plus EXTRA: a
         // 55-pixel column gives 27 + 9 = 36 pixels.
         _panel.add (label);
      }
   }
   //**************************************************************************

   /**
    * Generic file filter class. Used for file selection dialogs.
    */
   public class MyFilter extends FileFilter
   {
      /**
       * Compared against the lowercased file extension, so it must itself be lowercase to match
       * anything.
       */
      private String _extension;

      public MyFilter (String extension)
      {
         _extension = extension;
      }

      // Accept all directories and all files with the filter's extension.
      public boolean accept (File f)
      {
         // Directories are accepted so the user can navigate into them.
         if (f.isDirectory())
            return true;

         // A file with no usable extension gives null and is rejected.
         final String extension = getExtension (f);

         if (extension != null)
         {
            if (extension.equals(_extension))
               return true;

            else
               return false;
         }

         return false;
      }

      // The description of this filter
      public String getDescription ()
      {
         // For "csv" this reads ".csv files".
         return "." + _extension + " files";
      }

      /*
       * Get the lowercased extension of a file.
       */
      private String getExtension (File f)
      {
         // Takes the text after the last dot and lowercases it; a name whose only dot is its first
         // character, or that ends in a dot, has no extension. For example "Data.CSV" gives "csv",
         // while ".csv" and "notes." give null.
         String ext = null;
         String s = f.getName();
         int i = s.lastIndexOf('.');

         if (i > 0 &&  i < s.length() - 1)
            ext = s.substring(i+1).toLowerCase();

         return ext;
      }
   }
}
