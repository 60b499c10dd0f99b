package talks.springschool.surffldVis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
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
import jvx.numeric.PnLIC;

/**
 * Project holding NUMBER planes, each an element set with an element-based vector field, of which
 * one is shown at a time; run textures the shown plane with a LIC image.
 */
public class PjSurffldVis extends PjProject implements Runnable
{
    /**
     * Full names are this prefix, a two-digit plane number and ".obj", for example plane 3 gives
     * "...danzig_v_03.obj".
     */
    protected static final String DEFAULT_FILE = PsConfig.getCodeBase()+ 
  								   "dev/models/fields/danzig_v_";

	protected static final int NUMBER =20;
  	protected static final int m_dimOfDomain = 3;
	protected PgElementSet m_domain; 
	protected PgVectorField m_vf;

	/** The collection of the surfaces, one per plane.**/
	protected PgElementSet[] m_allDomains;

	/** The collection of the vector fields, one per plane.**/
	protected PgVectorField[] m_allVF;

	protected boolean m_loaded =false;

	/** The number of the selected plane.**/
	protected PuInteger m_plane;

	protected static final  double INITIAL_DIST = 91;
  	protected static final PdVector INITIAL_VIEW
      = new PdVector(-0.46380, 0.7970, -0.38500);
  	protected static final double INITIAL_ROLL = 1.128;
  	protected static final PdVector INITIAL_INT
      = new PdVector(396., 6073.5, 1.96);


    /** Thread computing the LIC image. **/
    protected Thread m_LIC;

    //    Constructor.
    public PjSurffldVis()
    {
	super("Gdansk");

	m_allVF =new PgVectorField[NUMBER];

	for(int i = 0; i<NUMBER;i++)
	    {

		//  Create vectorfield and add it to vectorfield list.
		m_allVF[i] = new PgVectorField(m_dimOfDomain);
		// One vector per element.
		m_allVF[i].setBasedOn(1);
		m_allVF[i].setName("Vectorfield");
		m_allVF[i].setParent(this);
	    }

	m_allDomains = new PgElementSet[NUMBER];
//    The domain of the surface field.
	for(int i = 0; i<NUMBER;i++)
	    {
		m_allDomains[i] = new PgElementSet(m_dimOfDomain);
		m_allDomains[i].setName("Plane Number " + String.valueOf(i+1));
		m_allDomains[i].setParent(this);
	    }

    //  The domain of the surface field.
	m_domain = new PgElementSet(m_dimOfDomain);
		m_domain.setName("Plane");
		m_domain.setParent(this);
	//initialisation of m_plane
		m_plane = new PuInteger("Plane Number" ,this);

	// Subclasses call init themselves once their own construction is complete.
	if (getClass()==PjSurffldVis.class)
		init();

    }

    /**
     * Start the Line Integral Convolution in a separate thread unless one is already running.
     */
    public void computeLIC()
    {
	// At most one LIC thread runs at a time; requests made while one is alive are ignored.
	if (m_LIC==null || !m_LIC.isAlive())
	    {
		m_LIC = new Thread(this);
		m_LIC.start();
	    }
    }

    /**
     * Overwrites method in PjProject
     * React on updates of the info panel, the geometries and the plane number.
     */

    public boolean update(Object event)
    {
	if (event == null)
	    return super.update(event);
	if (event == m_infoPanel)
	    {
		m_vf.update(null);
		return true;
	    }
	if (event == m_vf)
	    {
		return true;
	    }
	if (event == m_domain)
	    {
		m_domain.setTexture(null);
		return true;
	    }
	if (event == m_plane)
	    {
		load(m_plane.getValue());
		return true;
	    }

	for(int i = 0; i<NUMBER;i++)
	    {
		if (event == m_allDomains[i])
		    {
			m_allDomains[i].setTexture(null);
			return true;
		    }

		if (event == m_allVF[i])
		    {
			return true;
		    }
	    }
	return super.update(event);
    }

    /**
     * Show the plane with the given number, loading all planes first if needed.
     * @param number number of the plane, starting at 1
     */
    public void load(int number)
    {
	// The first call reads all NUMBER files; later calls only switch between the arrays.
	if(!m_loaded)
	    {
		loadAll();
	    }

	PgElementSet oldelemset = m_domain;
	// number is 1-based, in the range 1..NUMBER set by the bounds in init.
	m_domain = m_allDomains[number-1];


	m_vf = m_allVF[number-1];

	// The new plane is added before the old one is removed.
	addGeometry(m_domain);
	removeGeometry(oldelemset);

	m_domain.update(null);
    }

    /**
     * Load specified surface and calculate vectorfield, etc.
     * @param filename Load a jvx or an obj
     * DataFile may contain vector field - if not averaged vector field is used.
     */
    public void load(String filename, int index)
    {
		//Import Model from file
		PjImportModel imp = new PjImportModel();
		if (!imp.load(filename))
		    return;

		PgElementSet imported = (PgElementSet) imp.getGeometry();


		// Copying into the existing set keeps the array entry the same object; imported vector
		// fields are dropped and one is attached again below.
		m_allDomains[index].copy(imported);
		m_allDomains[index].removeAllVectorFields();
		// Triangulation makes every element have three vertices, which the averaging loop below
		// relies on.
		PgElementSet.triangulate(m_allDomains[index]);

		// Check for vectorfield.
		PgVectorField vf = imported.getVectorField(0);

		// Vertex based fields are averaged over each element. Without a field the plane gets one
		// zero vector per element.
		if (vf == null || vf.getBasedOn()==0) {
		    PiVector poly;
		    PdVector avr;
		    int n = m_allDomains[index].getNumElements();
		    m_allVF[index].setNumVectors(n);
		    for (int i = 0; i<n; i++) {
			poly = m_allDomains[index].getElement(i);
			avr = m_allVF[index].getVector(i);
			avr.set(0, 0, 0);
		  	    for (int j = 0; j<3 && vf != null; j++)
			avr.add(vf.getVector(poly.getEntry(j)));
				    avr.multScalar(1./3.);
			}
		    }
		else
		    m_allVF[index]=vf;



		// Add vectorfield to point set.
		m_allVF[index].setGeometry(m_allDomains[index]);
		m_allDomains[index].addVectorField(m_allVF[index]);
		m_allDomains[index].update(null);
		imp=null;imported=null;// for Garbage Collector
		System.gc();
    }

    /** Load all the planes**/
    public void loadAll() {


	for(int j = 0; j<NUMBER;j++)
	    {
		String planestring = String.valueOf(j+1);
		// Zero-pad to two digits: 1 becomes "01", 20 stays "20".
		if (planestring.length()<2)
		    planestring = "0" + planestring;


		load(DEFAULT_FILE +planestring +".obj", j);

	    }
    // Set only after every file loaded, so a failure leaves it false and the next load retries all
    // planes.
    m_loaded=true;

    }


    public void start()
    {

	for(int i = 0; i<NUMBER; i++)
	    {
		// Let initial surface not have edges
		m_allDomains[i].showEdges(false);

		// Initially, let vectors be visible.
		m_allDomains[i].showVectorArrow(true);
		// Set colors.
		m_allDomains[i].setGlobalElementColor(new Color(67, 104, 254));

		m_allDomains[i].setGlobalVectorColor(new Color(206, 250, 253));

	m_allDomains[i].update(m_allDomains[i]);
	    }

	super.start();


		PvDisplayIf display = getDisplay();
		display.getCamera().setViewDir(INITIAL_VIEW);
		display.getCamera().setInterest(INITIAL_INT);
		display.getCamera().setRoll(INITIAL_ROLL);
		m_domain.update(null);
		display.getCamera().setDist(INITIAL_DIST);
		m_domain.update(null);
    }

    /**  Display an image as the texture for the displayed model.  */
	public void run()
	{
		// Works on the plane and field current when the thread starts.
		PvDisplayIf display = getDisplay();

		long time = (new Date()).getTime();

		PjSurffldVis_IP panel = (PjSurffldVis_IP)getInfoPanel();
		String oldLabel = panel.m_bMakeLIC.getLabel();

		// Get current geometry.
		PgElementSet elems = m_domain;
		// Get current vector field.
		PgVectorField vf = m_vf;
		// Show elements with texture.
		elems.showElements(true);
		elems.showElementTexture(true);

		PnElementRK rk = new PnElementRK(elems);
		panel.m_bMakeLIC.setLabel("LIC make barycentric...");
		rk.setVectorField(vf);
        //  Get integrator which is going to be used for LIC.
		rk.setFirstOrder(true);

		PgTexture texture = new PgTexture();
		Component comp = PsConfig.getFrame();
		// Texture side is three quarters of the display's width plus height, e.g. 640x480 gives
		// 3*1120/4 = 840, so 840x840 pixels.
		int numX2 = 3 * (display.getSize().width + display.getSize().height) / 4;

		int[] pixels = new int[numX2*numX2];
		panel.m_bMakeLIC.setLabel("LIC init...");

		PnLIC lic = new PnLIC(elems, numX2, 0, rk);
			// Set convolution widths.
			lic.setConvolutionWidth(30);
			lic.setMinConvolutionWidth(2);
		// Process elements from last to first.
			int count=elems.getNumElements();
		panel.m_bMakeLIC.setLabel("LIC 0%");
		 for (int e=count-1;e>=0;e--) {
			lic.makeElement(e);
			// For 10 or more elements the label changes each time e is a multiple of count/10,
			// e.g. count 100 and e 50 shows 50%; smaller sets update on every element.
			if (count>=10 && e%(count/10)==0) {
			   panel.m_bMakeLIC.setLabel("LIC "+ (100-(int)(e/(count/10.)*10))+"%");
			} else
			if (count<10) {
			   panel.m_bMakeLIC.setLabel("LIC "+ (int)(100.0*(count-e)/count)+"%");

			}

		}
		synchronized (this) {
			lic.getPixArray(pixels);
			Image image = comp.createImage(new MemoryImageSource(numX2, numX2, pixels, 0, numX2));
			texture.setImage(image);
			elems.setTexture(texture);
			display.update(m_domain);
			image = null; texture = null; pixels = null; //for Gc
			System.gc();
			}
		// Restore the label read at the start.
		panel.m_bMakeLIC.setLabel(oldLabel);
		time = (new Date()).getTime() - time;
		PsDebug.warning("time: " + time + " ms");
		PsDebug.flushMessages();

    }

    public void init()
    {
		super.init();
		m_plane.setDefValue(1);
		// Plane numbers run from 1 to NUMBER, matching the 1-based index used by load(int).
		m_plane.setDefBounds(1, NUMBER, 1,2);
		m_plane.init();
		// Because the constructor calls init, constructing the project reads all plane files.
		load(m_plane.getValue());
    }

}
