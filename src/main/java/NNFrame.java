import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows a long-term memory network: the inputs as a row of squares, the weights as a grid with
 * one row per output, and the outputs as a column to the right of the grid. Positive values are
 * green, negative ones red, brighter the larger they are relative to the largest in their group.
 */
class NNFrame extends JFrame
{
	protected static final long serialVersionUID = 56L;
	private static final int MARGIN = 10;
	private static final int GAP = 6; // Between the inputs and the grid, and the grid and the outputs
	private LTM ltm;
	private int nInputs, nOutputs;
	private int size; // Side of a square
	NNFrame(LTM ltm, UI ui, int nInputs, int nOutputs, int index, boolean b1, boolean b2)
	{
		super();
		this.ltm = ltm;
		this.nInputs = nInputs;
		this.nOutputs = nOutputs;
		// Squares shrink as the inputs grow, so wide networks still fit on the screen.
		size = (nInputs > 0) ? Math.max(2,Math.min(12,700 / nInputs)) : 12;
		setContentPane(new NNPanel());
		setTitle(ltm.toString());
		pack();
		ui.addWindow(this);
		setVisible(true);
	}
	private static Color valueColor(double value, double max)
	{
		if (max <= 0.0) return Color.black;
		float b = (float)Math.min(1.0,Math.abs(value) / max);
		return (value >= 0.0) ? new Color(0.0f,b,0.0f) : new Color(b,0.0f,0.0f);
	}
	private class NNPanel extends JPanel
	{
		protected static final long serialVersionUID = 64L;
		NNPanel()
		{
			setBackground(Color.darkGray);
			setOpaque(true);
		}
		public Dimension getPreferredSize()
		{
			return new Dimension(2 * MARGIN + nInputs * size + GAP + size,
								 2 * MARGIN + size + GAP + nOutputs * size);
		}
		private void square(Graphics g, Color c, int x, int y)
		{
			g.setColor(c);
			// Leaves a one-pixel gap between squares unless they are tiny.
			g.fillRect(x,y,size > 2 ? size - 1 : size,size > 2 ? size - 1 : size);
		}
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			int gridY = MARGIN + size + GAP;
			int outX = MARGIN + nInputs * size + GAP;
			double maxIn = 0.0, maxOut = 0.0, maxW = 0.0;
			for (int j = 0; j < nInputs; j++) maxIn = Math.max(maxIn,Math.abs(ltm.getExtInput(j)));
			for (int i = 0; i < nOutputs; i++)
			{
				maxOut = Math.max(maxOut,Math.abs(ltm.getOutput(i)));
				for (int j = 0; j < nInputs; j++) maxW = Math.max(maxW,Math.abs(ltm.getWeight(i,j)));
			}
			for (int j = 0; j < nInputs; j++)
				square(g,valueColor(ltm.getExtInput(j),maxIn),MARGIN + j * size,MARGIN);
			for (int i = 0; i < nOutputs; i++)
			{
				for (int j = 0; j < nInputs; j++)
					square(g,valueColor(ltm.getWeight(i,j),maxW),MARGIN + j * size,gridY + i * size);
				square(g,valueColor(ltm.getOutput(i),maxOut),outX,gridY + i * size);
			}
		}
	}
}
