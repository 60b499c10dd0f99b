/*
 * Tests the Hodge decomposition project. start() opens PjHodgeFldVis through PaHodgeFldVis.main,
 * and j4 to j7 run in name order on that one shared project, so the decomposition in j5 comes
 * before the LIC in j6. j4 compares the starting field with per-triangle means of the vertex
 * vectors read from the model file. j5 checks that gradU, coGradW and the remainder m_v add up to
 * the field. Separate projects check that a pure gradient or co-gradient field lands wholly in one
 * part, and that loading drops triangles with long edges.
 */
package talks.springschool.hodgefldVis;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BiFunction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.loader.PjImportModel;
import jv.object.PsConfig;
import jv.vecmath.PdVector;
import jvx.numeric.PnHodgeU;
import jvx.numeric.PnHodgeW;
import talks.springschool.Gui;

/**
 * J4-J7: PjHodgeFldVis started by PaHodgeFldVis.main and used through its panel; the rules of the
 * decomposition and of the loading.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaHodgeFldVisTest
{
	static PjHodgeFldVis pj;
	static PjHodgeFldVis_IP panel;
	static Component display;

	@BeforeClass
	public static void start()
	{
		PaHodgeFldVis.main(new String[0]);
		Applet applet = (Applet)PsConfig.getFrame().getComponent(0);
		display = applet.getComponent(0);
		// The indexes follow the add order in PaHodgeFldVis.open: display first, panel second.
		panel = (PjHodgeFldVis_IP)applet.getComponent(1);
		pj = panel.m_PjHodgeFldVis;
	}

	@AfterClass
	public static void close()
	{
		PsConfig.getFrame().dispose();
	}

	@Test
	public void j4_startShowsTheFieldOfPlaneNine()
	{
		// The model is read again, independently, with PjImportModel to get the vertex vectors the
		// project started from.
		PgElementSet file = (PgElementSet)load(PsConfig.getCodeBase() + "dev/models/fields/danzig_v_09.obj");
		PgVectorField vn = file.getVectorField(0);
		assertEquals(32, pj.m_domain.getNumElements());
		// Each of the 32 triangles must carry the mean of its three corner vectors, keeping x and
		// y only. For example, corners (3,0,0), (0,3,0) and (0,0,3) give (1,1).
		for (int t = 0; t < 32; t++) {
			PdVector mean = new PdVector(3);
			for (int v : pj.m_domain.getElement(t).m_data)
				mean.add(vn.getVector(v));
			assertEquals(2, pj.m_vf.getVector(t).m_data.length);
			assertEquals(mean.m_data[0] / 3, pj.m_vf.getVector(t).m_data[0], 1e-12);
			assertEquals(mean.m_data[1] / 3, pj.m_vf.getVector(t).m_data[1], 1e-12);
		}
		// Gui.pixels matches the RGB exactly and ignores alpha, so shading that changes the colour
		// even slightly does not count.
		assertTrue(Gui.pixels(display, new Color(67, 104, 254)) > 10000);
		assertEquals("Graph of w", pj.m_g.getName());
		assertEquals(32, pj.m_g.getNumElements());
		// The potential graph already has one element per triangle but starts hidden; j7 shows it.
		assertFalse(pj.m_g.isVisible());
	}

	@Test
	public void j5_decomposeSplitsTheFieldInThreeParts()
	{
		// The asserts follow the press with no wait, so the decomposition must run inside the
		// event dispatch itself.
		Gui.press(Gui.find(panel, Button.class, "Decompose Vectorfield"));
		double gradU = 0, coGradW = 0;
		for (int t = 0; t < pj.m_domain.getNumElements(); t++) {
			PdVector sum = new PdVector(2);
			sum.add(pj.m_gradU.getVector(t));
			sum.add(pj.m_coGradW.getVector(t));
			sum.add(pj.m_v.getVector(t));
			// Per triangle, the three parts must add back to the field within 1e-9.
			assertArrayEquals(pj.m_vf.getVector(t).m_data, sum.m_data, 1e-9);
			// Only x components are summed. Totals above 1 show that neither part vanished.
			gradU += Math.abs(pj.m_gradU.getVector(t).m_data[0]);
			coGradW += Math.abs(pj.m_coGradW.getVector(t).m_data[0]);
		}
		assertTrue(gradU > 1 && coGradW > 1);
	}

	@Test
	public void j6_licTexturesTheDomain() throws Exception
	{
		// The supplier reads m_LIC after the press, so join waits for the thread that press
		// started.
		String out = Gui.computeLic(panel, () -> pj.m_LIC);
		assertTrue(out, out.matches("(?s)time: \\d+ ms\\s*"));
		assertTrue(Gui.greys(display) > 100);
	}

	@Test
	public void j7_showPotentialShowsAndHidesIt()
	{
		Checkbox potential = Gui.find(panel, Checkbox.class, "Show Potential");
		// Each check sends an item event, and m_g must then be shown and hidden again.
		Gui.check(potential, true);
		assertTrue(pj.m_g.isVisible());
		Gui.check(potential, false);
		assertFalse(pj.m_g.isVisible());
	}

	@Test
	public void aGradientFieldIsAllGradU()
	{
		PjHodgeFldVis aPj = new PjHodgeFldVis();
		// These are the basis vectors per triangle and corner taken from the U energy. set()
		// weights them by f at the corners.
		PdVector[][] gradFi = ((PnHodgeU)aPj.m_diriU.getEnergy()).getGradFi();
		set(aPj, gradFi, (x, y) -> x * y / 100 + x * x / 50);
		// minimize must put the whole field into m_gradU and leave m_coGradW and m_v zero within
		// 1e-6.
		aPj.minimize();
		assertParts(aPj, aPj.m_gradU, aPj.m_coGradW);
	}

	@Test
	public void aCoGradientOfAFunctionZeroOnTheBoundaryIsAllJGradW()
	{
		PjHodgeFldVis aPj = new PjHodgeFldVis();
		// f is zero where x is 360 or 410 or y is 6050 or 6095. Midway, at (385, 6072.5), f =
		// 25·25·22.5·22.5/1e4 ≈ 31.6.
		PdVector[][] jGradFi = ((PnHodgeW)aPj.m_diriW.getEnergy()).getJGradFi();
		set(aPj, jGradFi, (x, y) -> (x - 360) * (410 - x) * (y - 6050) * (6095 - y) / 1e4);
		// Here the whole field must land in m_coGradW, with m_gradU and m_v zero.
		aPj.minimize();
		assertParts(aPj, aPj.m_coGradW, aPj.m_gradU);
	}

	/** Sets the field to the sum over the corners of f times the basis vector of the corner. */
	private static void set(PjHodgeFldVis aPj, PdVector[][] basis, BiFunction<Double, Double, Double> f)
	{
		// Every triangle's vector is overwritten: it is zeroed, then basis[t][i] times f at corner
		// i is added for each of the three corners.
		for (int t = 0; t < aPj.m_domain.getNumElements(); t++) {
			PdVector v = aPj.m_vf.getVector(t);
			v.setConstant(0);
			for (int i = 0; i < 3; i++) {
				PdVector p = aPj.m_domain.getVertex(aPj.m_domain.getElement(t).m_data[i]);
				PdVector b = new PdVector(basis[t][i].m_data);
				b.multScalar(f.apply(p.m_data[0], p.m_data[1]));
				v.add(b);
			}
		}
	}

	/**
	 * all must equal the field, and none and the remainder m_v must be zero, each component within
	 * 1e-6.
	 */
	private static void assertParts(PjHodgeFldVis aPj, PgVectorField all, PgVectorField none)
	{
		for (int t = 0; t < aPj.m_domain.getNumElements(); t++) {
			assertArrayEquals(aPj.m_vf.getVector(t).m_data, all.getVector(t).m_data, 1e-6);
			assertArrayEquals(new double[2], none.getVector(t).m_data, 1e-6);
			assertArrayEquals(new double[2], aPj.m_v.getVector(t).m_data, 1e-6);
		}
	}

	@Test
	public void trianglesWithAnEdgeOf18OrMoreAreDropped() throws Exception
	{
		File obj = File.createTempFile("plane", ".obj");
		// The second triangle has one edge of exactly 18; the others are about 9. The file holds
		// no field, which gives a zero field.
		Files.writeString(obj.toPath(), "v 0 0 0\nv 10 0 0\nv 0 10 0\nv 18 0 0\nv 9 -1 0\n"
				+ "f 1 2 3\nf 1 5 4\n");
		// In the second face, vertices 1, 5 and 4 are (0,0), (9,-1) and (18,0). The edge from 1 to
		// 4 is 18, and the other two are √82 ≈ 9.06.
		PjHodgeFldVis aPj = new PjHodgeFldVis();
		aPj.load(obj.getPath());
		assertEquals(1, aPj.m_domain.getNumElements());
		// OBJ indexes count from 1, so "f 1 2 3" becomes vertex indexes 0, 1 and 2.
		assertArrayEquals(new int[] {0, 1, 2}, aPj.m_domain.getElement(0).m_data);
		// The vector of the remaining triangle must be exactly the 2D zero.
		assertArrayEquals(new double[2], aPj.m_vf.getVector(0).m_data, 0);
		obj.delete();
	}

	/**
	 * The caller casts the returned geometry to the type it expects.
	 */
	private static Object load(String file)
	{
		PjImportModel reader = new PjImportModel();
		reader.load(file);
		return reader.getGeometry();
	}
}
