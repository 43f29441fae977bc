import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

/**
 * The message window: a scrolling, read-only text area that UI writes its messages to.
 */
class MessageFrame extends JFrame
{
	protected static final long serialVersionUID = 50L;
	private JTextArea ta = new JTextArea();
	MessageFrame(UI ui)
	{
		super();
		Rectangle r = ui.getBounds();
		ta.setEditable(false);
		// Monospaced, so that the columns written by UI.write2DArray line up.
		ta.setFont(new Font("Monospaced",Font.PLAIN,12));
		// Keeps the newest line in view, also when the text is appended outside the event thread.
		((DefaultCaret)ta.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		setContentPane(new JScrollPane(ta));
		setTitle("Messages");
		setSize(500,400);
		// Placed just below the UI window.
		setLocation((int)r.getX(),(int)(r.getY()+r.getHeight()));
		ui.addWindow(this);
		setVisible(true);
	}
	public JTextArea getTA() { return ta; }
}
