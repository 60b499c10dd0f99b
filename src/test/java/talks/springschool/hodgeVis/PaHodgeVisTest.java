/*
 * Drives the Hodge visualization from start to finish. start() opens it once through
 * PaHodgeVis.main and takes the project, its info panel and the display out of the frame. The
 * tests j08 to j11 then run in that order on this shared state, so each one sees the parameters,
 * centers and field left by the one before. The other tests build their own PjHodgeVis and check
 * the field of each center type, the types given to new centers, and a peak placed on a domain
 * vertex. The helpers compute triangle centroids, 2D dot products, total vector length and
 * snapshots of a field.
 */
package talks.springschool.hodgeVis;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jv.geom.PgVectorField;
import jv.object.PsConfig;
import jv.vecmath.PdVector;
import jv.viewer.PvViewer;
import talks.springschool.Gui;

/**
 * J8-J11: PjHodgeVis started by PaHodgeVis.main and used through its panel and display; the
 * rules of the field of the centers.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaHodgeVisTest
{
	/**
	 * These are shared by all tests, set once in start() and then changed by j09 and j10.
	 */
	static PjHodgeVis pj;
	static PjHodgeVis_IP panel;
	static Component display;

	@BeforeClass
	public static void start()
	{
		PaHodgeVis.main(new String[0]);
		// PaHodgeFldVis.open adds the display as "Center" first and the info panel as "South"
		// second, so child indexes 0 and 1 depend on that order.
		Applet applet = (Applet)PsConfig.getFrame().getComponent(0);
		display = applet.getComponent(0);
		panel = (PjHodgeVis_IP)applet.getComponent(1);
		// This works only because setParent stored the project in the panel when the viewer
		// selected it.
		pj = panel.m_PjHodgeVis;
	}

	@AfterClass
	public static void close()
	{
		((PvViewer)PsConfig.getViewer()).destroy();
		PsConfig.getFrame().dispose();
	}

	@Test
	public void j08_startShowsTheRotationFieldAndItsParts()
	{
		// Titles of every showing frame are collected, so any other open frames are allowed as
		// long as all three part windows are among them.
		Set<String> shown = new HashSet<>();
		for (Frame f : Frame.getFrames())
			if (f.isShowing())
				shown.add(f.getTitle());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Grad-U", "CoGrad-W", "Harmonic Part")));
		// The field holds one vector per triangle of the domain; later tests walk t up to 162 as
		// element indexes.
		assertEquals(162, pj.m_vf.getNumVectors());
		// With tolerance 0, the single starting center must sit exactly on domain vertex 35.
		assertArrayEquals(pj.m_domain.getVertex(35).m_data, pj.m_center.getVertex(0).m_data, 0);
		assertEquals(PjHodgeVis.ROTATION, pj.getCenterType(0));
		// size() over 1 only shows that the field and both parts are not zero everywhere.
		assertTrue(size(pj.m_vf) > 1 && size(pj.m_gradU) > 1 && size(pj.m_coGradW) > 1);
	}

	@Test
	public void j09_parametersRecomputeTheField()
	{
		// Each pair gives a parameter label and the text typed into its field. After every entry
		// both the field and its gradient part must change, so no value may equal the one already
		// in place.
		String[][] values = {{"Radius of Decay", "0.2"}, {"Noise Level", "0.5"}, {"k", "4"}, {"Noise Level", "0"}, {"Radius of Decay", "0.5"}};
		for (String[] value : values) {
			double[][] field = copy(pj.m_vf), gradU = copy(pj.m_gradU);
			// The label's parent is that parameter's own panel, so Gui.enter finds the text field
			// beside the label and not the first text field of the whole info panel.
			Gui.enter(Gui.find(panel, Label.class, value[0]).getParent(), value[1]);
			assertFalse(value[0], Arrays.deepEquals(field, copy(pj.m_vf)));
			assertFalse(value[0], Arrays.deepEquals(gradU, copy(pj.m_gradU)));
		}
	}

	@Test
	public void j10_aClickAddsACenterOfTheChosenType()
	{
		// check sets the state and sends the item event, which itemStateChanged turns into
		// setCurrentCenterType(0) because GRADIENT is button 0.
		Gui.check(Gui.find(panel, Checkbox.class, "GRADIENT"), true);
		assertEquals(PjHodgeVis.GRADIENT, pj.getCurrentCenterType());
		double[][] field = copy(pj.m_vf), gradU = copy(pj.m_gradU);
		// A click a quarter of the way in from the top left corner must map to a point with x < -1
		// and y > 1, as asserted below.
		Gui.click(display, display.getWidth() / 4, display.getHeight() / 4);
		assertEquals(2, pj.m_center.getNumVertices());
		assertEquals(PjHodgeVis.GRADIENT, pj.getCenterType(1));
		PdVector c = pj.m_center.getVertex(1);
		assertTrue(c.m_data[0] < -1 && c.m_data[1] > 1);
		// The field of the new center alone points toward it.
		for (int t = 0; t < 162; t++) {
			// Subtracting the field saved before the click leaves what the new center added, as
			// long as the old center's part stays the same.
			PdVector added = new PdVector(2), toCenter = new PdVector(2);
			added.sub(pj.m_vf.getVector(t), new PdVector(field[t]));
			toCenter.sub(c, centroid(pj, t));
			// Triangles within 1.5 of the new center are skipped. Everywhere else the added vector
			// must have a positive dot product with the direction from the centroid to the center.
			if (PdVector.dist(toCenter, new PdVector(2)) > 1.5)
				assertTrue(dot(added, toCenter) > 0);
		}
		// The gradient part must change too, so the decomposition is redone after the click.
		assertFalse(Arrays.deepEquals(gradU, copy(pj.m_gradU)));
	}

	@Test
	public void j11_licTexturesTheDomain() throws Exception
	{
		// The supplier is read only after the button press, so join waits for the thread that
		// press started.
		String out = Gui.computeLic(panel, () -> pj.m_LIC);
		// Exactly one timing line may be printed, such as "time: 812 ms" followed by whitespace.
		assertTrue(out, out.matches("(?s)time: \\d+ ms\\s*"));
		// More than 100 grey levels other than black and white show a textured image rather than
		// flat colours.
		assertTrue(Gui.greys(display) > 100);
	}

	@Test
	public void eachCenterTypeGivesItsField()
	{
		// A project built without a viewer still holds one center, vertex 0 of m_center.
		PjHodgeVis aPj = new PjHodgeVis();
		PdVector c = aPj.m_center.getVertex(0);
		double[][] dots = new double[3][];
		for (int type : new int[] {PjHodgeVis.GRADIENT, PjHodgeVis.ROTATION, PjHodgeVis.PEAK}) {
			aPj.setCenterType(0, type);
			aPj.computeVectorfield();
			for (int t = 0; t < 162; t++) {
				PdVector v = aPj.m_vf.getVector(t), r = new PdVector(2);
				// r points from the center to the centroid of triangle t.
				r.sub(centroid(aPj, t), c);
				if (PdVector.dist(r, new PdVector(2)) < 1.5)
					continue;
				// cos is the cosine of the angle between v and r. GRADIENT vectors must point
				// almost straight at the center (cos < -0.9). ROTATION and PEAK vectors must be
				// nearly perpendicular to r, with the 2D cross product r×v negative for ROTATION
				// and positive for PEAK.
				double cos = dot(v, r) / Math.sqrt(dot(v, v) * dot(r, r));
				double turn = r.m_data[0] * v.m_data[1] - r.m_data[1] * v.m_data[0];
				if (type == PjHodgeVis.GRADIENT)
					assertTrue(cos < -0.9);
				else
					assertTrue(Math.abs(cos) < 0.2 && (type == PjHodgeVis.ROTATION ? turn < 0 : turn > 0));
			}
		}
	}

	@Test
	public void newCentersTakeTheCurrentTypeAndSetCenterTypeChangesOne()
	{
		PjHodgeVis aPj = new PjHodgeVis();
		// The current type governs only centers that get a type from now on; center 0 keeps
		// ROTATION.
		aPj.setCurrentCenterType(PjHodgeVis.PEAK);
		// The vertex goes straight into m_center. Its type is asserted only after
		// computeVectorfield, which must give it the current type, PEAK.
		aPj.m_center.addVertex(new PdVector(-3., 3.));
		aPj.computeVectorfield();
		assertEquals(PjHodgeVis.ROTATION, aPj.getCenterType(0));
		assertEquals(PjHodgeVis.PEAK, aPj.getCenterType(1));
		double[][] peak = copy(aPj.m_vf);
		aPj.setCenterType(1, PjHodgeVis.GRADIENT);
		aPj.computeVectorfield();
		assertEquals(PjHodgeVis.GRADIENT, aPj.getCenterType(1));
		assertFalse(Arrays.deepEquals(peak, copy(aPj.m_vf)));
	}

	@Test
	public void aPeakOnADomainVertexWarnsAndGivesNoNaN() throws Exception
	{
		PjHodgeVis aPj = new PjHodgeVis();
		// Center 0 lies on domain vertex 35, so a distance of zero occurs. The output must contain
		// "zero distance", and no vector component may be NaN.
		aPj.setCenterType(0, PjHodgeVis.PEAK);
		String out = Gui.printed(() -> {
			aPj.computeVectorfield();
			return null;
		});
		assertTrue(out.contains("zero distance"));
		for (PdVector v : aPj.m_vf.getVectors())
			assertFalse(Double.isNaN(v.m_data[0]) || Double.isNaN(v.m_data[1]));
	}

	/**
	 * Divides by 3 whatever the element size, so this assumes triangles. For example, corners
	 * (0,0), (3,0) and (0,3) give (1,1).
	 */
	private static PdVector centroid(PjHodgeVis aPj, int t)
	{
		PdVector c = new PdVector(2);
		for (int v : aPj.m_domain.getElement(t).m_data)
			c.add(aPj.m_domain.getVertex(v));
		c.multScalar(1. / 3.);
		return c;
	}

	private static double dot(PdVector a, PdVector b)
	{
		return a.m_data[0] * b.m_data[0] + a.m_data[1] * b.m_data[1];
	}

	/**
	 * Adds up the lengths of all vectors, a rough measure of how much field there is.
	 */
	private static double size(PgVectorField vf)
	{
		double sum = 0;
		for (PdVector v : vf.getVectors())
			sum += Math.sqrt(dot(v, v));
		return sum;
	}

	/**
	 * Each vector's data is cloned, so a later recomputation that writes into the same PdVector
	 * objects cannot change the snapshot.
	 */
	private static double[][] copy(PgVectorField vf)
	{
		double[][] copy = new double[vf.getNumVectors()][];
		for (int i = 0; i < copy.length; i++)
			copy[i] = vf.getVector(i).m_data.clone();
		return copy;
	}
}
