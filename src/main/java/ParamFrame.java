import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lets the user edit the settable parameters (World.gaSettable or World.rlSettable) and applies
 * them to the world.
 */
class ParamFrame extends JFrame implements ActionListener
{
	protected static final long serialVersionUID = 51L;
	private UI ui;
	private World world;
	private Object[][] settable; // Rows of { props key, label }
	private JTextField[] fields;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	ParamFrame(UI ui, World world)
	{
		super();
		this.ui = ui;
		this.world = world;
		settable = ui.isGA ? World.gaSettable : World.rlSettable;
		fields = new JTextField[settable.length];
		JPanel paramPanel = new JPanel(new GridLayout(0,2,6,2));
		paramPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		for (int i = 0; i < settable.length; i++)
		{
			String value = World.propDefaults.getProperty((String)settable[i][0]);
			fields[i] = new JTextField(value == null ? "" : value,10);
			paramPanel.add(new JLabel((String)settable[i][1]));
			paramPanel.add(fields[i]);
		}
		JPanel buttonPanel = new JPanel(new FlowLayout());
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(paramPanel,BorderLayout.CENTER);
		c.add(buttonPanel,BorderLayout.SOUTH);
		setTitle("Change params");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
	}
	/**
	 * OK stores the valid values and updates the world; both buttons then close the frame.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton) setParams();
		dispose();
	}
	/**
	 * A value must be an int if the current value is an int, else a double. A bad value is
	 * reported in the message window and its key keeps its current value.
	 */
	private void setParams()
	{
		for (int i = 0; i < settable.length; i++)
		{
			String key = (String)settable[i][0];
			String current = World.propDefaults.getProperty(key);
			boolean asInt = (current != null) && isNumber(current.trim(),true);
			String text = fields[i].getText();
			if (isNumber(text.trim(),asInt))
				World.propDefaults.setProperty(key,text.trim());
			else
				ui.write("Change params: bad value for " + settable[i][1] + ": \"" + text
						 + "\" (needs " + (asInt ? "an integer" : "a number") + "); left unchanged.");
		}
		world.setProps(false,false,null);
	}
	private static boolean isNumber(String s, boolean asInt)
	{
		try
		{
			if (asInt) Integer.parseInt(s);
			else Double.parseDouble(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
