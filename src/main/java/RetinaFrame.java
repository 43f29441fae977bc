import javax.swing.JFrame;

/**
 * The retinas window: holds a RetinaPanel showing what every critter currently sees.
 */
class RetinaFrame extends JFrame
{
	protected static final long serialVersionUID = 59L;
	RetinaFrame(Vision[] visions, UI ui, World world)
	{
		super();
		RetinaPanel panel = new RetinaPanel(visions,world);
		// Each vision repaints its own row of the panel when its retina changes.
		for (int i = 0; i < visions.length; i++)
		{
			visions[i].setPanel(panel);
			visions[i].index = i;
		}
		setContentPane(panel);
		setTitle("Retinas");
		pack();
		// Placed just below the world window.
		setLocation(world.frame.getX(),world.frame.getY() + world.frame.getHeight());
		ui.addWindow(this);
		setVisible(true);
	}
}
