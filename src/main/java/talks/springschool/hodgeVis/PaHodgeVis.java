package talks.springschool.hodgeVis;

import talks.springschool.hodgefldVis.PaHodgeFldVis;

/**
 * Starts PjHodgeVis in a frame with a viewer, its displays and its info panel.
 */
public class PaHodgeVis
{
	public static void main(String[] args)
	{
		// Reuses the frame, viewer and panel layout of PaHodgeFldVis with a PjHodgeVis as the
		// project.
		PaHodgeFldVis.open(new PjHodgeVis(), args);
	}
}
