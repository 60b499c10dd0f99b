// Stand-in for the jv library: reads an element set from an .obj or a .jvx file.
package jv.loader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PjImportModel {
	protected PgElementSet	m_geometry;

	/** Reads the file; a file that cannot be read leaves no geometry. */
	public boolean load(String fileName) {
		m_geometry = null;
		String text;
		try {
			text = Files.readString(Path.of(fileName));
		} catch (IOException e) {
			PsDebug.warning("cannot read " + fileName + ": " + e);
			return false;
		}
		m_geometry = new PgElementSet(3);
		if (fileName.endsWith(".jvx")) readJvx(text);
		else readObj(text);
		return true;
	}
	public PgGeometry getGeometry() { return m_geometry; }

	/** Lines "v x y z", "vn x y z" (one per vertex, in order) and "f i j k ..." (1-based, "i/t/n" allowed). */
	protected void readObj(String text) {
		List<PdVector> normals = new ArrayList<>();
		List<PiVector> faces = new ArrayList<>();
		for (String line : text.split("\n")) {
			String[] word = line.trim().split("\\s+", 2);
			if (word[0].equals("v")) m_geometry.addVertex(new PdVector(numbers(word[1])));
			else if (word[0].equals("vn")) normals.add(new PdVector(numbers(word[1])));
			else if (word[0].equals("f")) {
				String[] corner = word[1].trim().split("\\s+");
				PiVector face = new PiVector(corner.length);
				for (int i=0; i<corner.length; i++) face.m_data[i] = Integer.parseInt(corner[i].split("/")[0]) - 1;
				faces.add(face);
			}
		}
		m_geometry.setElements(faces.toArray(new PiVector[0]));
		if (normals.isEmpty()) return;
		PgVectorField vf = new PgVectorField(3);
		vf.setBasedOn(0);
		m_geometry.addVectorField(vf);
		for (int i=0; i<Math.min(normals.size(), vf.getNumVectors()); i++) vf.setVector(i, normals.get(i));
		vf.setGeometry(m_geometry);
	}
	private static double[] numbers(String text) {
		return Arrays.stream(text.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
	}
	/** XML with points "<p>x y z</p>" and faces "<f>i j k</f>" (0-based). */
	protected void readJvx(String text) {
		Matcher p = Pattern.compile("<p(\\s[^>]*)?>([^<]*)</p>").matcher(text);
		while (p.find()) m_geometry.addVertex(new PdVector(numbers(p.group(2))));
		List<PiVector> faces = new ArrayList<>();
		Matcher f = Pattern.compile("<f(\\s[^>]*)?>([^<]*)</f>").matcher(text);
		while (f.find()) faces.add(new PiVector(Arrays.stream(f.group(2).trim().split("\\s+")).mapToInt(Integer::parseInt).toArray()));
		m_geometry.setElements(faces.toArray(new PiVector[0]));
	}
}
