/*
 * Starts PaSurffldVis as an applet in a PsMainFrame, as its main does, and waits for its loading
 * threads. It then drives the project through its panel in the order j1, j2, j3 on shared state.
 * j1 checks the panel and that every plane is loaded. j2 moves the plane number, including a value
 * above the top that ends at 20. j3 checks that two quick presses give a single LIC run that
 * reports progress on the button. A separate project checks how loading OBJ files averages vertex
 * vectors per triangle.
 */
package talks.springschool.surffldVis;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jv.object.PsMainFrame;
import jv.vecmath.PdVector;
import talks.springschool.Gui;

/**
 * J1-J3: PaSurffldVis started as its main starts it, used through its panel.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaSurffldVisTest
{
	static PsMainFrame frame;
	static PjSurffldVis_IP panel;
	static PjSurffldVis pj;
	static Component display;

	@BeforeClass
	public static void start() throws Exception
	{
		PaSurffldVis applet = new PaSurffldVis();
		frame = new PsMainFrame(applet, new String[0]);
		// The frame is set on the applet before init, as main would set it.
		applet.m_frame = frame;
		applet.init();
		applet.start();
		frame.setBounds(new Rectangle(420, 5, 640, 550));
		frame.setVisible(true);
		// Waits up to 60 s for each thread whose name starts with "JavaView", so loading ends
		// before any test reads the display.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("JavaView"))
				t.join(60000);
		display = applet.getComponent(0);
		panel = (PjSurffldVis_IP)applet.getComponent(1);
		pj = panel.m_PjSurffldVis;
	}

	@AfterClass
	public static void close()
	{
		frame.dispose();
	}

	@Test
	public void j1_startShowsPlaneOneAndThePanel()
	{
		assertNotNull(Gui.find(panel, Label.class, "Gdansk"));
		assertNotNull(Gui.find(panel, Label.class, "Plane Number"));
		assertNotNull(Gui.find(panel, Button.class, "Compute LIC Image"));
		// Every plane, not just the one shown, must be loaded with 32 vectors.
		for (int i = 0; i < PjSurffldVis.NUMBER; i++)
			assertEquals(32, pj.m_allVF[i].getNumVectors());
		// At start the first plane is the one shown.
		assertSame(pj.m_allDomains[0], pj.m_domain);
		assertTrue(Gui.pixels(display, new Color(67, 104, 254)) > 10000);
		assertTrue(Gui.pixels(display, new Color(206, 250, 253)) > 100);
	}

	@Test
	public void j2_planeNumberShowsThatPlaneWithinBounds()
	{
		int[] before = Gui.shot(display).getRGB(0, 0, display.getWidth(), display.getHeight(), null, 0, display.getWidth());
		// Plane numbers start at 1 and array indexes at 0, so entering 7 selects index 6.
		Gui.enter(pj.m_plane.getInfoPanel(), "7");
		assertSame(pj.m_allDomains[6], pj.m_domain);
		assertSame(pj.m_allVF[6], pj.m_vf);
		int[] after = Gui.shot(display).getRGB(0, 0, display.getWidth(), display.getHeight(), null, 0, display.getWidth());
		assertFalse(Arrays.equals(before, after));

		// 25 is above the top plane. The value ends at 20, which selects index 19.
		Gui.enter(pj.m_plane.getInfoPanel(), "25");
		assertSame(pj.m_allDomains[19], pj.m_domain);
		assertEquals(20, pj.m_plane.getValue());
	}

	@Test
	public void j3_licTexturesThePlaneOnce() throws Exception
	{
		Button lic = Gui.find(panel, Button.class, "Compute LIC Image");
		Set<String> labels = new HashSet<>();
		String out = Gui.printed(() -> {
			Thread first;
			synchronized (pj) {
				// The LIC thread cannot finish while the project is locked, so the second press
				// comes while it runs.
				Gui.press(lic);
				// Holding the lock, the second press must reuse the running thread, which
				// assertSame checks, rather than start another.
				first = pj.m_LIC;
				Gui.press(lic);
				assertSame(first, pj.m_LIC);
			}
			// The label is polled every 5 ms while the thread runs, to catch progress text such as
			// "LIC 40%".
			while (first.isAlive()) {
				labels.add(lic.getLabel());
				Thread.sleep(5);
			}
			return null;
		});
		assertTrue(labels.toString(), labels.stream().anyMatch(l -> l.matches("LIC \\d+%")));
		// Once the thread ends, the button must show its first label again.
		assertEquals("Compute LIC Image", lic.getLabel());
		assertTrue(out, out.matches("(?s)time: \\d+ ms\\s*"));
		assertTrue(Gui.greys(display) > 100);
	}

	@Test
	public void vertexVectorsAreAveragedPerTriangle() throws Exception
	{
		File obj = File.createTempFile("plane", ".obj");
		// One vn per vertex on a quad that loading splits into two triangles. For triangle (0,1,2)
		// the mean is (1,1,1); for (0,2,3) it is (9,6,9)/3 = (3,2,3).
		Files.writeString(obj.toPath(), "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\n"
				+ "vn 3 0 0\nvn 0 3 0\nvn 0 0 3\nvn 6 6 6\nf 1 2 3 4\n");
		PjSurffldVis aPj = new PjSurffldVis();
		// The second argument is the plane slot that the file fills.
		aPj.load(obj.getPath(), 0);
		assertEquals(2, aPj.m_allVF[0].getNumVectors());
		for (int t = 0; t < 2; t++) {
			PdVector expected = new PdVector(3);
			// The table is indexed by vertex index, which holds only because the i-th vn belongs
			// to the i-th vertex.
			for (int v : aPj.m_allDomains[0].getElement(t).m_data)
				expected.add(new PdVector[] {new PdVector(3., 0, 0), new PdVector(0, 3., 0), new PdVector(0, 0, 3.), new PdVector(6., 6, 6)}[v]);
			expected.multScalar(1. / 3.);
			assertArrayEquals(expected.m_data, aPj.m_allVF[0].getVector(t).m_data, 1e-12);
		}
		// Without a field the plane gets zero vectors.
		Files.writeString(obj.toPath(), "v 0 0 0\nv 1 0 0\nv 1 1 0\nf 1 2 3\n");
		aPj.load(obj.getPath(), 1);
		// A file with no vn gives a 3D zero vector per triangle.
		assertArrayEquals(new double[3], aPj.m_allVF[1].getVector(0).m_data, 0);
		obj.delete();
	}
}
