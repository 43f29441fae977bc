import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UI extends JFrame implements ActionListener, ItemListener {

    protected static final long serialVersionUID = 58;
    
    public static final ImageIcon PLAY = new ImageIcon(Utils.getFileURL("Images/play.gif"));
    public static final ImageIcon STEP = new ImageIcon(Utils.getFileURL("Images/step.gif"));
    public static final ImageIcon PAUSE = new ImageIcon(Utils.getFileURL("Images/pause.gif"));
    
    public static final double VERSION = 2.00;
    
    public static final String SEPARATOR = System.getProperty("file.separator");
    
    private int verbosity = 0;

    private World world = null;
    
	// Used to allow the menu bar to add more windows. These strings are what show up in the menu!
	private Vector<JFrame> windows;
	private Vector<String> windowTitles;
		
	// The standard buttons.
	private JButton runButton, stepButton, reinitButton, changePropsButton, quitButton;
		
	// The standard menus.
	private JMenu mw = new JMenu("Windows"), mbh = new JMenu("Behavior");
		
	private JMenuItem verboseMI = new JMenuItem("Increase verbosity (=0)"), 
	                    quietMI = new JMenuItem("Decrease verbosity (=0)");
	
	public JCheckBoxMenuItem showPopFMI = new JCheckBoxMenuItem("Show genomes frame?", false);
	public JCheckBoxMenuItem showStatsFMI = new JCheckBoxMenuItem("Show strengths frame?", false);
	
    private boolean verbose = false;
    public JCheckBoxMenuItem showMFMI = new JCheckBoxMenuItem("Show message frame?", true);
    public JCheckBoxMenuItem learnMI = new JCheckBoxMenuItem("Learn?", true);
    
    public JCheckBoxMenuItem evolveMI = new JCheckBoxMenuItem("Evolve?", true);
    public JCheckBoxMenuItem decideMI = new JCheckBoxMenuItem("Decide using genes", true);
    public JCheckBoxMenuItem genomeMI = new JCheckBoxMenuItem("Init with perfect genomes", false);
    
    private MessageFrame messageFrame;
    public boolean isGA = false;
    
	/**
	 * Constructor.
	 */
	public UI(String paramFile) {
	    
	    Container c = getContentPane(); // The content pane of the frame.
	    JMenuBar menuBar = new JMenuBar(); // Makes the menu across the top
	    JMenu mo = new JMenu("Options"); // The main options menu.
		JPanel northButtons = new JPanel(), // At the top.
				centerButtons = new JPanel();
		// A parameter file whose name ends in "ga" switches the whole frame to evolution mode.
		// This decides which behaviour items and frame toggles are built and listened to.
		if (paramFile != null && paramFile.substring(paramFile.length() - 2).equals("ga")) {
		    isGA = true;
		}
		
		// Listen for actions on the menus.
        verboseMI.addActionListener(this);
        quietMI.addActionListener(this);
        showMFMI.addItemListener(this);
        showPopFMI.addItemListener(this);
        showStatsFMI.addItemListener(this);
        
        if (isGA) {
            evolveMI.addItemListener(this);
            decideMI.addItemListener(this);
            genomeMI.addItemListener(this);
            mbh.add(evolveMI);
            mbh.add(decideMI);
            mbh.add(genomeMI);
            
            mo.add(showStatsFMI);
            mo.add(showPopFMI);
        } else {
            learnMI.addItemListener(this);
            mbh.add(learnMI);
        }
        
        mo.add(showMFMI);
        mo.add(verboseMI);
        mo.add(quietMI);
                
        // So we can use these in actionPerformed()
        windowTitles = new Vector<String>();
        windows = new Vector<JFrame>(); // The JFrames for the windows.
												
        c.setLayout(new BorderLayout());
        menuBar.add(mbh);
        menuBar.add(mo);
        menuBar.add(mw);
		setJMenuBar(menuBar);
		
		northButtons.setLayout(new FlowLayout());
		centerButtons.setLayout(new FlowLayout());
		
		runButton = new JButton(PLAY);
		runButton.addActionListener(this);
		
		stepButton = new JButton(STEP);
		stepButton.addActionListener(this);
					
		quitButton = new JButton("Quit");
		quitButton.addActionListener(this);
		
		reinitButton = new JButton("Reinitialize");
		reinitButton.addActionListener(this);
		
		changePropsButton = new JButton("Change params");
		changePropsButton.addActionListener(this);
		
		northButtons.add(runButton);
		northButtons.add(stepButton);
		northButtons.add(quitButton);
		
		centerButtons.add(reinitButton);
		centerButtons.add(changePropsButton);
		
		c.add(northButtons, BorderLayout.NORTH);
		c.add(centerButtons, BorderLayout.CENTER);
		
		setTitle(isGA ? "Smarts Evolution" : "Smarts Learning");
		
		// pack sizes the frame to its buttons before it is shown. Resizing is disabled only
		// afterwards.
		pack();
		setVisible(true);
		setResizable(false);
	
		// The message frame must exist before writeStartup, because every write goes through its
		// text area.
		messageFrame = new MessageFrame(this);
		createWorld(paramFile);

		writeStartup();
	}

	/**
	 * Starts with the parameter file named on the command line, or world.rl.
	 */
	public static void main(String[] args) {
		new UI(args.length > 0 ? args[0] : "world.rl");
	}

	/**
	 * Gets the world.
	 */
	private World getWorld() {
	    return world;
	}
	
	/**
	 * Gets the message frame.
	 */
	private MessageFrame getMF() {
		return messageFrame;
	}
	
	/**
	 * Gets the verbosity.
	 */
	public int getVerbosity() {
	    return verbosity;
	}
	
	/**
	 * Is the frame verbose (used for debugging stuff)?
	 */
	public boolean isVerbose() {
	    return verbose;
	}
	
	/**
	 * Sets the frame to be verbose.
	 */
	public void beVerbose() {
	    verbose = true;
	}
	
	/**
	 * Gets the message frame's text area.
	 */
	private JTextArea getTA() {
		return getMF().getTA();
	}
	
	/**
	 * Gets the run button.
	 */
	public JButton getRunButton() {
	    return runButton;
	}
	
	/**
	 * Gets the i^{th} frame.
	 */
	private JFrame getWindow( int i ) {
		return windows.elementAt(i);
	}
	
	/**
	 * Creates the world and adds its frame to the window list.
	 */
	private void createWorld( String paramFile ) {
	    world = new World(this, paramFile);
		addWindow(world.frame);
	}

	/**
	 * Adds the window to the menu.
	 */
	public void addWindow( JFrame newWindow ) {
		String title = newWindow.getTitle();
		JMenuItem mi;
		
		// Make a menu item for it.
		mi = new JMenuItem(title);
		mi.addActionListener(this);

		// Both vectors must be added to and removed from together, because actionPerformed and
		// getWindow rely on equal indices.
		windowTitles.addElement(title);
		windows.addElement(newWindow);
		mw.add(mi); // Add a menu item that'll bring that frame to the front.
	}
	
	/**
	 * Removes a window.
	 */
	public void removeWindow( JFrame win ) {
		String title = win.getTitle();
		
	    JMenuItem mi;
		
	    // removeElement drops the first entry equal to the title, and disposing the frame ends it.
	    windowTitles.removeElement(title);
		windows.removeElement(win);
		
		// Remove from the menu.
		for (int i = 0; i < mw.getItemCount(); i++) {
			mi = mw.getItem(i);
			if (mi.getText().equals(title)) mw.remove(mi);
		}
		// Make it go away.
		win.dispose();
	}
	
	/**
	 * Removes all windows of a class.
	 */
	public void removeWindows( String s ) {
		try {
			// s must be a full class name. If the class is not found, only an error is printed and
			// no window is removed.
			Class thisClass = Class.forName(s);
			JFrame thisWindow;
			for (int i = 0; i < windows.size(); i++) {
				thisWindow = getWindow(i);
				if (thisClass.isInstance(thisWindow)) {
					removeWindow(thisWindow);
					i--; // The next window has moved into this slot.
				}
			}
		}
		catch (ClassNotFoundException e) {
			System.err.println("UI: removeWindows: " + e);
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
	    ItemSelectable target = e.getItemSelectable();
	    if (target.equals(showMFMI)) {
	        if (showMFMI.getState()) {
	            getMF().setVisible(true);
	            addWindow(getMF());
	        } else {
	            getMF().setVisible(false);
	            removeWindow(getMF()); 
	        }
	    } else if (target.equals(showPopFMI)) {
	        if (showPopFMI.getState()) {
	            world.getPopFrame().setVisible(true);
	            addWindow(world.getPopFrame());
	        } else {
	            world.getPopFrame().setVisible(false);
	            removeWindow(world.getPopFrame()); 
	        }
	    } else if (target.equals(showStatsFMI)) {
	        if (showStatsFMI.getState()) {
	            world.getStatsFrame().setVisible(true);
	            addWindow(world.getStatsFrame());
	        } else {
	            world.getStatsFrame().setVisible(false);
	            removeWindow(world.getStatsFrame()); 
	        }
	    } else if (target.equals(evolveMI)) {
	        if (evolveMI.getState()) {
	            Critter.evolve = true;
	        } else {
	            Critter.evolve = false;
	        }
	    } else if (target.equals(learnMI)) {
	        if (learnMI.getState()) {
	            Critter.learn = true;
	        } else {
	            Critter.learn = false;
	        }
	    } else if (target.equals(genomeMI)) {
	        if (genomeMI.getState()) {
	            Genome.perfect = true;
	        } else {
	            Genome.perfect = false;
	        }
	    } else if (target.equals(decideMI)) {
	        // This item is inverted: checked means decisions come from genes, so decideRandomly is
	        // false.
	        if (decideMI.getState()) {
	            Animal.decideRandomly = false;
	        } else {
	            Animal.decideRandomly = true;
	        }
	    }
	}
	
	/**
	 * Handle button presses and all those menu actions.
	 */
	public void actionPerformed( ActionEvent e ) {

		Object target = e.getSource(); // The source of the action.

		if (target instanceof JButton) { // It was a button!
			if (target.equals(quitButton)) {
				System.exit(0);
			} else if (target.equals(stepButton)) {

				world.step(true);

			} else if (target.equals(reinitButton)) {

			    world.reinit();

			} else if (target.equals(changePropsButton)) {

			    new ParamFrame(this, world);

			} else if (target.equals(runButton)) {

			    world.go();

			} else {
				write("Don't know how to do this action!");
			}
		} else if (target instanceof JMenuItem) { // It was a menu item!

			if (target.equals(verboseMI)) {
			    verbosity ++;
			    verboseMI.setText("Increase verbosity (=" + verbosity + ")");
			    quietMI.setText("Decrease verbosity (=" + verbosity + ")");
			} else if (target.equals(quietMI)) {
			    verbosity--;
			    // Verbosity never drops below 0. When it is clamped the labels are left alone,
			    // since the value did not change.
			    if (verbosity < 0) verbosity = 0;
			    else {
			        verboseMI.setText("Increase verbosity (=" + verbosity + ")");
			        quietMI.setText("Decrease verbosity (=" + verbosity + ")");
			    }
			} else {
				String windowTitle = e.getActionCommand();
				// Menu items that are not verbosity controls are window entries, matched by their
				// text. windowTitles and windows are parallel, so the title's index also indexes
				// the frame. With duplicate titles, the first match wins.
				int i = windowTitles.indexOf(windowTitle);

				if (i != -1) getWindow(i).toFront();
			}

		} else {
			write("Don't know how to handle this sort of action!");
		}
	}

	/**
	 * Does all the work to initialize the buttons.
	 */
	public void setButtonProps() {
		if (decideMI.getState()) {
			Animal.decideRandomly = false;
		} else {
			Animal.decideRandomly = true;
		}
		
		if (genomeMI.getState()) {
			Genome.perfect = true;
		} else {
			Genome.perfect = false;
		}
	}
	
	/**
	 * Write a string to the default text area.
	 */
	public void writeString( String s, int verbMin ) {
		// Unlike write, this appends no newline and no indentation.
		if (verbosity >= verbMin) getTA().append(s);
	}
			
	/**
	 * Write a line to the default text area, if verbose is big enough.
	 */
	public void write( String s, int verbMin ) {
	    // The line is indented by verbMin spaces, so more detailed messages appear further to the
	    // right.
	    if (verbosity >= verbMin) getTA().append(Utils.nSpaces(verbMin) + s + "\n");
	}
	
	/**
	 * Write a line to the default text area.
	 */
	public void write(String s) {
		write(s, 0);
	}
	
	/**
	 * Writes a double array into matrix layout in the text area.
	 */
	public void write2DArray( double[][] arr, String decStr, String str, String spaces,
	        int verbMin ) {
	    if (verbosity >= verbMin) {
    	    int len1 = arr.length;
    	    int len2 = arr[0].length;
    	    int len3 = spaces.length();
    	    // Each matrix cell is 7 characters wide, so len4 is the horizontal centre. For
    	    // example, with a 2-character row label and 4 columns, len4 = 2 + 14 = 16, and a
    	    // 6-character title is indented 13 spaces.
    	    int len4 = len3 + len2 * 7 / 2;
    	    
    	    getTA().append("\n"
    	            + Utils.nSpaces(len4 - decStr.length() / 2) + decStr + "\n");
    	    getTA().append(Utils.nSpaces(len4 - str.length() / 2) + str + "\n");
    	    for (int i = 0; i < len1; i++) {
    	        // Only the middle row carries the spaces label. The other rows get blanks of the
    	        // same width so that the columns line up. arr must have at least one row, because
    	        // arr[0] is read.
    	        if (i == len1 / 2) {
    	            getTA().append(spaces + "  ");
    	        } else {
    	            getTA().append(Utils.nSpaces(len3 + 2));
    	        }
    	        for (int j = 0; j < len2; j++) {
    	            getTA().append(Utils.padDouble(arr[i][j], 7));
    	        }
    	        getTA().append("\n");
    	    }
    	    getTA().append("\n");
	    }
	}

	/**
	 * Write opening message.
	 */
	public void writeStartup() {
	    write("This is Smarts (version " + VERSION + ").\n");   
	}
}
