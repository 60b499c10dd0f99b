package talks.springschool.hodgefldVis;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.MemoryImageSource;
import java.util.Date;

import jv.geom.PgElementSet;
import jv.geom.PgTexture;
import jv.geom.PgVectorField;
import jv.loader.PjImportModel;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.numeric.PnElementRK;
import jvx.numeric.PnEnergyMinimizer;
import jvx.numeric.PnHodgeU;
import jvx.numeric.PnHodgeW;
import jvx.numeric.PnLIC;
import jvx.surface.PgGraph;

/**
* Project visualizing the Hodge decomposition of a vector field
* given on a triangulated domain.
*/

public class PjHodgeFldVis extends PjProject implements Runnable {

	protected static final String DEFAULT_FILE = PsConfig.getCodeBase()+"dev/models/fields/danzig_v_";
	
	protected static final int m_dimOfDomain = 2;
	
	/**
	* Definition of source domain and field which later will be updated inside
	* energy objects. */
	protected PgElementSet		m_domain;
	/**
	* Copies of the source domain to which textures and the parts of the
	* decomposed field are attached. */
	protected PgElementSet[]	m_texDomain;
	/**
	* Definition of source field which provides the target vectors. */
	protected PgVectorField		m_vf;
	/**
	* Definition of minimizer which tries to minimizer the energy to determine u. */
	protected PnEnergyMinimizer m_diriU;
	/**
	* Scalar function u on the vertices of the domain, computed by the minimizer. */
	protected PgElementSet		m_u;
	/**
	* Graph of u for visualization.*/
	protected PgGraph			m_uGraph;
	/**
	* Gradient field of u.  */
	protected PgVectorField		m_gradU;	
	/**
	* Definition of minimizer which tries to minimizer the energy to determine w. */
	protected PnEnergyMinimizer m_diriW;
	/**
	* Scalar function w on the vertices of the domain, computed by the minimizer. */
	protected PgElementSet		m_w;
	/**
	* Graph of w for visualization.*/
	protected PgGraph			m_wGraph;
	/**
	* Co-Gradient field of w.  */
	protected PgVectorField		m_coGradW;	
	/**
	* Last extra field which keeps the harmonic part. */
	protected PgVectorField		m_v;
	/**
	* Parameter for selecting a plane in 3D. */
	protected PuInteger			m_plane;
	/**
	* Thread for  LIC computations. */
	protected Thread			m_LIC;
	/**
	* Triangulation  in 3d for representing the potential. */
	protected PgElementSet		m_g;	
	
// Constructors:

	/**
	* Constructor.
	*/
	public PjHodgeFldVis () {
		// The project name is also used as the info panel's title.
		super("Gdansk"); 
		
		// Create source vector field.
		m_vf		= new PgVectorField(m_dimOfDomain);
		m_vf.setBasedOn(1);
		m_vf.setName("Vectorfield");
		m_vf.setParent(this);
				
		// Create source domain with source vector field.
		m_domain	= new PgElementSet(m_dimOfDomain);
		m_domain.setName("Triangulation with Vectorfield");
		m_domain.setParent(this);
		
		// Create target domains for gradient, harmonic part and co gradient field.
		m_texDomain	= new PgElementSet[3];
		for (int i=0; i<3; i++) {
			m_texDomain[i]	= new PgElementSet(m_dimOfDomain); 
			m_texDomain[i].setName("Domain No "+i);
			m_texDomain[i].showElements(false);
			m_texDomain[i].showEdges(false);
			m_texDomain[i].showVectorArrow(true);			
		}
		
		// For the first Hodge Decomposition create surface u,
		// a graph for u and the minimizer for u. 
		m_u			= new PgElementSet(1);
		m_u.setName("u");
		m_uGraph	= new PgGraph(3);
		m_uGraph.setName("Graph of u");
		m_diriU		= new PnEnergyMinimizer();	
		m_diriU.setName("u Minimizer");
		m_diriU.setParent(this);
		PnHodgeU hu	= new PnHodgeU();
		hu.setVectorField(m_vf);
		m_diriU.setEnergy(hu);
		m_diriU.enableUpdateDomain(false);
		m_gradU		= new PgVectorField(m_dimOfDomain);
		m_gradU.setBasedOn(1);
		m_gradU.setName("Gradient u");

		// For the second Hodge Decomposition create surface w,
		// a graph for w and the minimizer for w. 
		m_w			= new PgElementSet(1);
		m_w.setName("w");
		m_wGraph	= new PgGraph(3);
		m_wGraph.setName("Graph of w");
		m_wGraph.setParent(this);
		m_diriW		= new PnEnergyMinimizer();	
		m_diriW.setName("w Minimizer");
		m_diriW.setParent(this);
		PnHodgeW hw	= new PnHodgeW();
		hw.setVectorField(m_vf);
		m_diriW.setEnergy(hw);
		m_diriW.enableUpdateDomain(false);
		m_coGradW	= new PgVectorField(m_dimOfDomain);
		m_coGradW.setBasedOn(1);
		m_coGradW.setName("Gradient w");

		// Create the last harmonic field after the Hodge decomposition is finished.
		m_v			= new PgVectorField(m_dimOfDomain);
		m_v.setBasedOn(1);
		m_v.setName("Harmonic v");

		// Create parameter for plane selection.		
		m_plane		= new PuInteger("Plane Number", this);
		// Create 3D triangulation for display of potential.
		m_g			= new PgElementSet(3);
		// Initialize if this class is the base class.
		if (getClass() == PjHodgeFldVis.class ) init();
	}

// Methods:

	/**
	* Compute gradient u. */
	public void computeGradient()	{
		// Read data out of Energy.
		PnHodgeU energy			= (PnHodgeU)m_diriU.getEnergy();
		PdVector [][] gradFi	= energy.getGradFi();
		// There are no basis gradients until the energy has prepared them, so the field keeps its
		// vectors until then, only sized to the elements as computeHarmonic reads one per element.
		if (gradFi == null)	{ m_gradU.setNumVectors(m_domain.getNumElements()); return; }
		int numEl				= m_domain.getNumElements();
		PiVector []  el			= m_domain.getElements();
		PdVector [] vtx			= m_u.getVertices();

		// Compute gradientfield from suitable Hodge decomposition.
		m_gradU.setNumVectors(numEl);
		PdVector [] vec			= m_gradU.getVectors();
		for (int i=0; i<numEl; i++)	{
			vec[i].setConstant(0.);
			for (int j=0; j<3; j++)	{
				int ind			= el[i].m_data[j];
				for (int k=0; k<m_dimOfDomain; k++)
					vec[i].m_data[k]	+= vtx[ind].m_data[0] * gradFi[i][j].m_data[k];
			}
		}
	}
	
	/**
	* Compute j of gradient w. */
	public void computeJGradient()	{
		// Read data out of Energy.
		PnHodgeW energy			= (PnHodgeW)m_diriW.getEnergy();
		PdVector [][] jGradFi	= energy.getJGradFi();
		if (jGradFi == null)	{ m_coGradW.setNumVectors(m_domain.getNumElements()); return; }
		int numEl				= m_domain.getNumElements();
		PiVector []  el			= m_domain.getElements();
		PdVector [] vtx			= m_w.getVertices();
	
		// Compute gradientfield from suitable Hodge decomposition.
		m_coGradW.setNumVectors(numEl);
		PdVector [] vec			= m_coGradW.getVectors();
		for (int i=0; i<numEl; i++)	{
			vec[i].setConstant(0.);
			for (int j=0; j<3; j++)	{
				int ind			= el[i].m_data[j];
				for (int k=0; k<m_dimOfDomain; k++)
					vec[i].m_data[k]	+= vtx[ind].m_data[0] * jGradFi[i][j].m_data[k];
			}
		}
	}
	
	/**
	* Compute remaining harmonic field v out of original fiel and 
	* gradient part and co gradient part. */
	public void computeHarmonic()	{
		// This relies on m_gradU and m_coGradW already having been sized to the current number of
		// elements by the two compute methods.
		int numEl				= m_domain.getNumElements();
		m_v.setNumVectors(numEl);
 
		// Compute remaining field.
		PdVector [] vec			= m_v.getVectors();
		for (int i=0; i<numEl; i++)	{
			// The harmonic part is whatever is left of the source field once the gradient and
			// co-gradient parts are subtracted. All three fields must hold one vector per element,
			// indexed the same way.
			vec[i].sub(m_vf.getVector(i), m_gradU.getVector(i));
			vec[i].sub(m_coGradW.getVector(i));
		}
	}
	
	/**
	* Start the LIC thread unless it is already running.
	*/
	public void computeLIC() {
		// At most one LIC thread runs at a time. While one is running, further requests are
		// ignored.
		if (m_LIC == null || !m_LIC.isAlive()) {
			m_LIC = new Thread(this);
			m_LIC.start();
		}
	}
	
	/**
	* Handle update notifications of children.
	* @return boolean <B>true</B> on success <B>false</B> otherwise.
	* @param source Object: event source object.
	* @see PsUpdateIf
	*/
	public boolean update(Object source) {

		if (source == null) {
			super.update(null);
		}
		else
		if (source == m_infoPanel) {
			m_vf.update(null);
			return true;
		} else
		if (source == m_vf) {
			// Source field might have been changed interactively
			return true;
		} else
		if (source == m_domain) {
			// Base domain has changed.  Update copies of domain.
			m_domain.setTexture(null);
			for (int i=0; i<3; i++) {
				m_texDomain[i].setTexture(null);
				m_texDomain[i].copy(m_domain);
				// The copy takes on the display flags of the source domain, so elements and edges
				// are hidden again afterwards.
				m_texDomain[i].showElements(false);
				m_texDomain[i].showEdges(false);
				m_texDomain[i].update(null);
			}
			return true;
			
		} else
		if (source == m_diriU) {
			// Energy minimizer has finished and created new target surface
			m_uGraph.update(m_u);
			
			// Compute gradient field.
			computeGradient();

			// Compute co gradient field of the other minimizer.
			computeJGradient();
			
			// Remaining harmonic field.
			computeHarmonic();
			
			for (int i=0; i<3; i++) m_texDomain[i].update(null);
			return true;
		} else

		if (source == m_diriW) {
			// Energy minimizer has finished and created new target surface
			m_wGraph.update(m_w);
			
			// Compute gradient field.
			computeGradient();

			// Compute co gradient field of the other minimizer.
			computeJGradient();
			
			// Remaining harmonic field.
			computeHarmonic();
			
			for (int i=0; i<3; i++) m_texDomain[i].update(null);
			return true;
		} else
		if (source == m_plane)	{
			return true;
		} else
		if (source == m_wGraph)	{
			// Lift the graph of w by a fixed offset in z-direction.
			int numVtx	= m_wGraph.getNumVertices();
			for (int vj=0;   vj<numVtx; vj++)
					m_wGraph.getVertex(vj).m_data[2] += 40.;

			return super.update(null);
		}
		// Let superclass handle the update
		return super.update(source);
	}
	
	/**
	* LOAD: 
	* Load input surface in triangulation form.
	*/
	public void load(int plane) {
		// The plane number is zero-padded to two digits to form the file name. For example, 9
		// becomes "09", giving ..._v_09.obj. The plane argument is not used; the value is read
		// from m_plane.
		String pl	= String.valueOf(m_plane.getValue());
		if (pl.length() < 2)	pl	= "0"+pl;
		load(DEFAULT_FILE+pl+".obj");
		m_domain.update(null);
	}
	/**
	* LOAD: 
	* Load input surface in triangulation form.
	*/
	public void load(String fileName) {
		// Load base domain with source  fiel and get the field out of it.
		PjImportModel reader = new PjImportModel();
		reader.load(fileName);
		PgElementSet imgModel	= (PgElementSet)reader.getGeometry();
		PgElementSet.triangulate(imgModel);
		int numTriangles		= imgModel.getNumElements();
		PiVector [] triangles	= imgModel.getElements();
		PdVector [] coords		= imgModel.getVertices();
		// Triangles with any edge of length 18 or more are dropped, in the units of the model's
		// coordinates.
		double maxLength		= 18;
	
		// Remove all triangles with long edges.
		int newNumTriangles		= 0;
		for (int ti=0; ti<numTriangles; ti++)	{
			// Find out if a side is very long, then skip this triangle.
			double l	= 0;
			for (int i=0; i<3; i++)	{
				double length = PdVector.dist(
							coords [triangles[ti].m_data[i]], 
							coords	[triangles[ti].m_data[(i+1)%3]]
							);
				if (length > l)		l	= length;
			}
			// Keep only triangles whose longest side is short enough.
			if (l < maxLength)	{
				triangles[newNumTriangles].copy(triangles[ti]);
				newNumTriangles++;
			}
		}	// end for all Elements
		PiVector [] newTriangles	= new PiVector[newNumTriangles];
		for (int ti=0; ti<newNumTriangles; ti++)	{
			newTriangles[ti]		= new PiVector(3);
			newTriangles[ti].copy(triangles[ti]);
		}
	
	    // Copy over all coordinates and fieldvalues to the surfaces.
		int numPoints = imgModel.getNumVertices();
		m_domain.setNumVertices(numPoints);
		for (int i = 0; i < numPoints; i++) {
			PdVector point = imgModel.getVertex(i);
			m_domain.setVertex(i,
						new PdVector(point.getEntry(0), point.getEntry(1)));
		}
		m_domain.setNumElements(newNumTriangles);
		m_domain.setElements(newTriangles);
		m_domain.makeNeighbour();
		m_domain.makeElementNormals();
		m_domain.makeVertexNormals();
		// Initialize source field here with element centroids.
		PgVectorField inf	= imgModel.getVectorField(0);
		m_domain.addVectorField(m_vf);
		m_vf.setGeometry(m_domain);
		// Use centroid of elements as sampling points for field.
		int numElements		= m_domain.getNumElements();
		PiVector []el		= m_domain.getElements();
		for (int ei=0; ei<numElements; ei++)	{
			// The field is element based. Each element's vector is the mean of the imported
			// vectors at its three corners, projected to the plane. For example, corners with x
			// components 1, 2 and 3 give x = 2.
			PdVector v		= new PdVector(3);
			v.setConstant(0.);
			// A file without a field gives zero vectors.
			for (int vi=0; vi<3 && inf != null; vi++)	{
				v.add(inf.getVector(el[ei].getEntry(vi)));
			}
			v.multScalar(1.0/3.0);
			m_vf.setVector(ei, new PdVector(v.getEntry(0), v.getEntry(1)));
		}
		// Set graph u
		m_u.setNumVertices(m_domain.getNumVertices());
		m_u.copyElementSet(m_domain);
		m_uGraph.setSurfaces(m_domain, m_u);
		m_uGraph.update(m_u);
		m_diriU.setSurface(m_domain, m_u);	
		// Set graph w	
		m_w.setNumVertices(m_domain.getNumVertices());
		m_w.copyElementSet(m_domain);
		m_wGraph.setSurfaces(m_domain, m_w);
		m_wGraph.update(m_w);
		m_diriW.setSurface(m_domain, m_w);
	}
	
	/**
	* START:
	* compose Geometry list and field views, and apply default views.
	*/
	public void start() {
		super.start();
		
		// Assign copies as textured surface to copies of the vector field.		
		m_texDomain[0].addVectorField(m_gradU);
		m_gradU.setGeometry(m_texDomain[0]);
		m_texDomain[1].addVectorField(m_coGradW);
		m_coGradW.setGeometry(m_texDomain[1]);
		m_texDomain[2].addVectorField(m_v);
		m_v.setGeometry(m_texDomain[2]);

		
		// Show domain with colored elements and vectors.		
		m_domain.showEdges(false);
		m_domain.showVectorArrow(true);
 		m_domain.showEdges(false);
		m_domain.setGlobalElementColor(new Color(67, 104, 254));
		m_domain.setGlobalVectorColor(new Color(206, 250, 253));
		m_domain.setGlobalVectorLength(1.6);
		addGeometry(m_domain);
		// Show background picture.
	    PvDisplayIf display = getDisplay();
	    display.selectCamera(1);
	    display.showBackImage(true);

	    // Insert the potential into the geometry list, hidden by default.
	    addGeometry(m_g);
	    selectGeometry(m_g);
	    m_g.setVisible(false);
	    // The camera is aimed at the potential. These coordinates fit the data this project loads.
	    display.getCamera().setInterest(new PdVector(381.3, 6073.5, 40.));
	    display.getCamera().setDist(140.);
	    m_g.update(null);
	}
	/**
	* Initialization of parameters.
	*/
	public void init() {
		super.init();
		m_plane.setDefValue(9);
		// The plane index ranges from 1 to 20 and defaults to 9.
		m_plane.setDefBounds(1, 20, 1, 2);
		m_plane.init();
		PjImportModel reader = new PjImportModel();
		reader.load(PsConfig.getCodeBase()+"potential.jvx");
		// If potential.jvx does not give an element set, the empty 3D set made in the constructor
		// is kept, so m_g is never null.
		if (reader.getGeometry() instanceof PgElementSet)	{
			m_g	= (PgElementSet)reader.getGeometry();
			m_g.setName("Graph of w");
		}	else	{
			m_g.setName("No valid geometry");
		}
		// Read the plane that m_plane holds.
		load(m_plane.getValue());
	}
	/**
	* Compute minimizer for supplied functional.
	*/
	public void minimize(){
		m_diriU.minimize();
		m_diriW.minimize();
	}
	
// Thread Methods:

	/**
	* RUN: 
	* run method for LIC Thread.
	*/
	public void run() {
		PvDisplayIf display = getDisplay();
		PgElementSet 			usedDom	= null;
		PgVectorField 			usedVF	= null;
		
		int loop;

		long start			= new Date().getTime();
		PgTexture	texture;
		Component comp;
		int w;
		int[] pix;

		PjHodgeFldVis_IP ip	= (PjHodgeFldVis_IP)getInfoPanel();
		String oldTxt		= ip.m_bMakeLIC.getLabel();

		// Compute the LIC texture of the domain.
		for (loop = 0; loop < 1; loop++ ) {
			ip.m_bMakeLIC.setLabel("LIC preparing...");
				
			// Starte mit Originalmesh.
			if (loop == 0)		usedDom	= m_domain;
			else
				usedDom	= m_texDomain[loop-1];
			
			// Starte mit Originalfield.
			if (loop == 0)		usedVF	= m_vf;
			else { 
				if (loop == 1)		usedVF	= m_gradU;
				else { 					if (loop == 2)		usedVF	= m_coGradW;
						else				usedVF	= m_v;
					}
			}
			
			
			usedDom.showElements(true);
			usedDom.showElementTexture(true);
			
			PnElementRK rk = new PnElementRK(usedDom);
			ip.m_bMakeLIC.setLabel("LIC make barycentric...");
			rk.setVectorField(usedVF);	
			rk.setFirstOrder(true);
		
			texture = new PgTexture();
			comp = PsConfig.getFrame();
			// The texture is square. Its side is 1.5 times the sum of the display's width and
			// height; for example, 400 by 300 gives 1050.
			w = (display.getSize().width + display.getSize().height)*3/2;
			pix = new int[w * w];
			
			ip.m_bMakeLIC.setLabel("LIC init...");
			PnLIC lic = new PnLIC(usedDom, w, 0.0, rk);
			lic.setMinConvolutionWidth(2);
			int countElements = usedDom.getNumElements();
			ip.m_bMakeLIC.setLabel("LIC 0%");
			
			for (int ij=countElements-1; ij>=0; ij--) {
				lic.makeElement(ij);
				// With 10 or more elements, the label is updated about every tenth of the
				// elements. With fewer, it is updated on every element; this avoids dividing by
				// countElements/10 when that is zero.
				if (countElements >= 10 && ij%(countElements/10)==0)
					ip.m_bMakeLIC.setLabel("LIC " + (100-(int)(ij/(countElements/10.0)*10)) + "%");
				else if (countElements < 10)
					ip.m_bMakeLIC.setLabel("LIC " + (int)((countElements-ij)*100.0/countElements) + "%");
			}

			// The texture is installed while holding the project's monitor, so that this step does
			// not interleave with other code that locks the project.
			synchronized(this) {
				lic.getPixArray(pix);
				texture.setImage(comp.createImage(new MemoryImageSource(w,w,pix,0,w)));
				
				usedDom.setTexture(texture);
					
				if (loop == 0)		display.update(m_domain);
				else
					usedDom.update(null);
				texture = null;
				lic = null;
				System.gc();
			}
		}
		
		ip.m_bMakeLIC.setLabel(oldTxt);
		long elapsedTime	= new Date().getTime()-start;
		PsDebug.warning("time: "+elapsedTime+" ms");
		PsDebug.flushMessages();
	}

}
