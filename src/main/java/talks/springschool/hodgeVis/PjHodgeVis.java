package talks.springschool.hodgeVis;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Date;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.geom.PgTexture;
import jv.geom.PgVectorField;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.viewer.PvViewer;

import jvx.numeric.PnElementRK;
import jvx.numeric.PnEnergyMinimizer;
import jvx.numeric.PnHodgeU;
import jvx.numeric.PnHodgeW;
import jvx.numeric.PnLIC;
import jvx.surface.PgDomain;
import jvx.surface.PgDomainDescr;
import jvx.surface.PgGraph;

/**
 * Spring School: Visualizes some terms from Hodge decomposition as LIC
 * into the domain or as vectorfield on a graph surface.
 * 
 */
public class PjHodgeVis extends PjProject implements Runnable {

    // Types of centers
    public final static int GRADIENT = 0;
    public final static int ROTATION = 1;
    public final static int PEAK = 2;

    // Dimension of the domain
    protected final static int m_dimOfDomain = 2;

    // Two-Dimensional Surface as Domain for solver
    protected PgDomain m_domain;

    // Surface with texture in plane-view for 2d-LIC
    protected PgElementSet[] m_texDomain;

    // Center of Gaussian Bell
    protected PgPointSet m_center;

    // Type of center. 0 = outward gradient; 1 = tangential rotation; 2 =
    // peak
    protected PiVector m_centerType;

    // Type of center as button flag
    protected int m_currentCenterType;

    // Vectorfield of Gaussian Bell in Domain
    protected PgVectorField m_vf;

    // "Radius" of Gaussian Bell
    protected PuDouble m_radius;
    /**
     * Used as a decay rate in computeVectorfield, not as a distance.
     */
    protected double m_defRadius = 0.5;

    // Solver for minimizing U
    protected PnEnergyMinimizer m_diriU;
    // Will describe U ...
    protected PgElementSet m_u;
    // And U as graph
    protected PgGraph m_uGraph;

    // On triangle of Domain the vectorfield of the gradient of U
    protected PgVectorField m_gradU;

    // Solver for minimizing W
    protected PnEnergyMinimizer m_diriW;
    // Will describe W ...
    protected PgElementSet m_w;
    // And W as graph
    protected PgGraph m_wGraph;

    // On triangle of Domain the vectorfield of the co-gradient of W
    protected PgVectorField m_coGradW;

    // On triangle of Domain the vectorfield of the harmonic part
    protected PgVectorField m_v;

    // LIC construction thread on the same geometryset
    protected Thread m_LIC;

    // Level of the random perturbation of the vectorfield
    protected PuDouble m_noiseFac;

    /** Depth of the display domains below the plane */
    protected final static double DISTANCE = 4.;

    /** Default direction of the camera */
    protected final static PdVector INITIAL_VIEW = new PdVector(0.1, 1.0, -0.3);
    protected final static double INITIAL_DIST = 10.5;

    /** Vertical lines through the centers */
    protected PgPolygonSet m_vertical;

    /** Displaying domains are 3D copies of the domain */
    protected PgElementSet[] m_dispDomain;

    /** Parameter k, changes trigger recomputation of the vectorfield. */
    protected PuInteger m_k;

    /**
     * Default constructor.
     */
    public PjHodgeVis() {
        super("Potential");
        
        m_vf = new PgVectorField(m_dimOfDomain);
        m_vf.setBasedOn(1);
        m_vf.setName("Vectorfield");
        
        m_vf.setParent(this);

        m_domain = new PgDomain(m_dimOfDomain);
        m_domain.setName("Domain with Vectorfield");
        m_domain.setParent(this);

        m_texDomain = new PgElementSet[3];
        m_dispDomain = new PgElementSet[3];
        
        for (int t = 0; t < 3; t++) {
            m_dispDomain[t] = new PgElementSet(3); // So all have 3D Vertices
            m_texDomain[t] = new PgElementSet(m_dimOfDomain);
            m_dispDomain[t].setName("Domain No " + t);
            m_dispDomain[t].showElements(false);
            m_dispDomain[t].showEdges(false);
            m_dispDomain[t].showVectorArrow(true);
        }
        
        m_center = new PgPointSet(m_dimOfDomain);
        m_center.setName("Centers of Vectorfield");
        m_center.setParent(this);
        m_centerType = new PiVector();
        m_radius = new PuDouble("Radius of Decay", this);
        m_noiseFac = new PuDouble("Noise Level", this);

        m_vertical = new PgPolygonSet(3);
        // Each polygon is a line segment of two vertices.
        m_vertical.setDimOfPolygons(2);
        m_vertical.setName("Vertical Lines");

        // Dimension 1: each vertex holds the scalar value of u in component 0, as read by
        // computeGradient.
        m_u = new PgElementSet(1);
        m_u.setName("u");
        m_uGraph = new PgGraph(3);
        m_uGraph.setName("Graph of u");
        m_diriU = new PnEnergyMinimizer();
        m_diriU.setName("u Minimizer");
        m_diriU.setParent(this);
        PnHodgeU energyU = new PnHodgeU();
        energyU.setVectorField(m_vf);
        m_diriU.setEnergy(energyU);
        m_diriU.enableUpdateDomain(false);

        m_gradU = new PgVectorField(m_dimOfDomain);
        m_gradU.setBasedOn(1);
        m_gradU.setName("Gradient u");

        m_w = new PgElementSet(1);
        m_w.setName("w");
        m_wGraph = new PgGraph(3);
        m_wGraph.setName("Graph of w");
        m_diriW = new PnEnergyMinimizer();
        m_diriW.setName("w Minimizer");
        m_diriW.setParent(this);
        PnHodgeW energyW = new PnHodgeW();
        energyW.setVectorField(m_vf);
        m_diriW.setEnergy(energyW);
        m_diriW.enableUpdateDomain(false);

        m_coGradW = new PgVectorField(m_dimOfDomain);
        m_coGradW.setBasedOn(1);
        m_coGradW.setName("Gradient w");

        m_v = new PgVectorField(m_dimOfDomain);
        m_v.setBasedOn(1);
        m_v.setName("Harmonic v");
        
        m_k = new PuInteger("k", this);

        if (getClass() == PjHodgeVis.class) {
            init();// Only for this class, so subclasses can call init
                   // themselves!
        }
           
    }

    /**
     * Computes the vectorfield on the elements of the domain from the centers,
     * their types, the decay parameter and the noise level.
     */
    public void computeVectorfield() {

        int nCenters = m_centerType.getSize();
        int nv = m_center.getNumVertices();
        // Keeps one type per center. Centers added since the last call take the type currently
        // chosen by the button. When centers were removed, the type vector is only resized.
        if (nv != nCenters) {
            m_centerType.setSize(nv);
            for (int t = nCenters; t < nv; t++)
                m_centerType.m_data[t] = m_currentCenterType;
        }

        // One vector per element. The loops below read exactly three vertices per element, which
        // holds because init triangulates the domain.
        int nElems = m_domain.getNumElements();
        m_vf.setNumVectors(nElems);
        PdVector[] vfv = m_vf.getVectors();
        PdVector[] dv = m_domain.getVertices();
        PiVector[] de = m_domain.getElements();
        m_domain.getElementNormals();

        double noiseFac = m_noiseFac.getValue();

        for (int t = 0; t < nElems; t++) {
            // Store Vectorfield of the gaussian bell
            double vy = 0;
            double vx = 0;

            // Loop runs over 3 sides/vertices of domain-element
            int[] vidx = de[t].m_data;
            for (int i = 0; i < 3; i++) {
                int vi = vidx[i];

                // Now loop over all Gaussian Bells
                for (int k = 0; k < m_center.getNumVertices(); k++) {
                    PdVector center = m_center.getVertex(k);
                    double fadeOut = 1;

                    // Determine bell-cone
                    if (m_centerType.getEntry(k) == PEAK) {
                        double nrm = PdVector.dist(center, dv[vi]); // dist
                                                                    // 1d
                        if (nrm < 1E-10) {
                            PsDebug.warning("PjHodgeVis.compVF: zero distance");
                            nrm = 0;
                            fadeOut = 0;
                        } else {
                            fadeOut = -0.5 / Math.pow(nrm, 2.0)
                                    * m_radius.getValue();
                        }
                    } else {
                        // Exponential decay in which the radius acts as a rate, so larger values
                        // shrink the field faster. For example, dist 1 and radius 0.5 give
                        // exp(-1), about 0.37.
                        fadeOut = Math.exp(-2.0
                                * PdVector.dist(center, dv[vi])
                                * m_radius.getValue());
                    }

                    // Determine normalized local gradient on 3d-space
                    if (m_centerType.getEntry(k) == GRADIENT) {
                        // GRADIENT adds -2(p - c) * fadeOut. This points from the vertex towards
                        // the center while fadeOut is positive.
                        vx += -2 * (dv[vi].m_data[0] - center.m_data[0])
                                * fadeOut;
                        vy += -2 * (dv[vi].m_data[1] - center.m_data[1])
                                * fadeOut;
                    } else {
                        // ROTATION and PEAK both take this branch and add (2(py - cy), -2(px -
                        // cx)) times fadeOut, which is perpendicular to p - c. For example, p - c
                        // = (1, 0) with fadeOut 1 adds (0, -2). PEAK's negative fadeOut reverses
                        // the sense of rotation.
                        vx -= -2 * (dv[vi].m_data[1] - center.m_data[1])
                                * fadeOut;
                        vy += -2 * (dv[vi].m_data[0] - center.m_data[0])
                                * fadeOut;
                    }
                }
            }

            // Average over the vertices and add a random perturbation
            double l = (1 - Math.random() * noiseFac) / 3;
            vx *= l;
            vy *= l;

            // Random angle in [-noiseFac * pi, noiseFac * pi); noise 1 allows any direction.
            double alpha = (Math.random() - 0.5) * noiseFac * 2 * Math.PI;
            double c = Math.cos(alpha);
            double s = Math.sin(alpha);
            // Rotates (vx, vy) counterclockwise by alpha.
            vfv[t].set(+c * vx - s * vy, +c * vy + s * vx);
        }

        // Check Info
        if (m_vf.hasInspector("Info")
                && m_vf.getInspector("Info").isShowing())
            m_vf.getInspector("Info").update(m_vf);
    }

    /**
     * Sets the type of center point i to type (GRADIENT, ROTATION or PEAK).
     * 
     * @param i
     * @param type
     */
    public void setCenterType(int i, int type) {
        // The index must lie inside m_centerType, which computeVectorfield resizes only to the
        // current number of centers.
        m_centerType.setEntry(i, type);
    }

    public void computeGradient() {
        // Store gradient vector of u
        PdVector[][] gu = ((PnHodgeU) m_diriU.getEnergy()).getGradFi();

        // Until the energy provides gradients nothing is computed, and m_gradU keeps its previous
        // vectors, only sized to the elements as computeHarmonic reads one per element.
        if (gu == null) {
            m_gradU.setNumVectors(m_domain.getNumElements());
            return;
        }

        int nElems = m_domain.getNumElements();
        PiVector[] de = m_domain.getElements();
        PdVector[] dv = m_u.getVertices();

        m_gradU.setNumVectors(nElems);
        PdVector[] vfv = m_gradU.getVectors();

        // On each triangle the gradient is the sum over its corners of the u value (component 0 of
        // the m_u vertex) times the corner vector from getGradFi. Only the first two components
        // are summed.
        for (int t = 0; t < nElems; t++) {
            vfv[t].setConstant(0);

            for (int i = 0; i < 3; i++) {
                int vi = de[t].m_data[i];

                for (int j = 0; j < m_dimOfDomain; j++)
                    vfv[t].m_data[j] += dv[vi].m_data[0] * gu[t][i].m_data[j];
            }
        }
    }

    public void computeJGradient() {
        // Store co-gradient vector of w
        PdVector[][] gw = ((PnHodgeW) m_diriW.getEnergy()).getJGradFi();

        // As in computeGradient: without data, m_coGradW keeps its vectors, sized to the elements.
        if (gw == null) {
            m_coGradW.setNumVectors(m_domain.getNumElements());
            return;
        }

        int nElems = m_domain.getNumElements();
        PiVector[] de = m_domain.getElements();
        PdVector[] dv = m_w.getVertices();

        m_coGradW.setNumVectors(nElems);
        PdVector[] vfv = m_coGradW.getVectors();

        for (int t = 0; t < nElems; t++) {
            vfv[t].setConstant(0);

            for (int i = 0; i < 3; i++) {
                int vi = de[t].m_data[i];

                for (int j = 0; j < m_dimOfDomain; j++)
                    vfv[t].m_data[j] += dv[vi].m_data[0] * gw[t][i].m_data[j];
            }

        }
    }

    /**
     * Must run after computeGradient and computeJGradient, since it reads one vector per element
     * from m_gradU and m_coGradW. Per element, v = vf - grad u - cograd w.
     */
    public void computeHarmonic() {
        // Harmonic part is the vectorfield minus gradient and co-gradient
        int nElems = m_domain.getNumElements();

        m_v.setNumVectors(nElems);
        PdVector[] vfv = m_v.getVectors();

        for (int t = 0; t < nElems; t++) { // For each vector now construct
                                           // harmonic part
            vfv[t].sub(m_vf.getVector(t), m_gradU.getVector(t));
            vfv[t].sub(m_coGradW.getVector(t));
        }
    }

    /** Reacts on changes of parameters, geometries and solvers. */
    public boolean update(Object event) {

        if (event == null) {
            super.update(null);
            return super.update(event);
        }

        // These parameter changes only notify m_vf, whose parent is this project. The
        // recomputation itself is done in the event == m_vf branch below.
        if (event == m_radius || event == m_noiseFac) {
            m_vf.update(null); // Computes vectorfield
            return true;
        }

        if (event == m_k) { // Refresh the thick of vectorfield
            m_vf.update(null);
            return true;
        }

        if (event == m_infoPanel) { // Refresh the thick of vectorfield
            m_vf.update(null);
            return true;
        }

        if (event == m_center) { // Redo WHOLE movement after changing position
            m_vf.update(null);
            return true;
        }

        if (event == m_vf) { // Recompute vectorfield ...
            updateVertical();
            computeVectorfield(); // ... and compute diffusion-solution (call
                                  // triggered from gui)
            getDisplay().update(m_domain); // for normals

            for (int t = 0; t < 3; t++)
                m_texDomain[t].update(null);
            // Both energies read m_vf, so the solvers are rerun after every recomputation of the
            // field.
            minimize();
            return true;
        }

        if (event == m_domain) {
            m_domain.makeElementNormals();
            int nv;

            // A copy of the geometry
            m_domain.setTexture(null);
            // The texture is cleared before copying, so the copies do not take over the LIC image
            // of the domain.
            for (int t = 0; t < 3; t++) {
                m_texDomain[t].setTexture(null); // Otherwise
                                                                // points to
                                                                // LIC image!
                m_texDomain[t].copy(m_domain);

                nv = m_domain.getNumVertices();
                m_dispDomain[t].setNumVertices(nv);
                // Display copies keep the x and y of the domain and lie DISTANCE below the plane,
                // e.g. (1, 2) becomes (1, 2, -4).
                for (int i = 0; i < nv; i++) {
                    PdVector v = m_domain.getVertex(i);

                    double x = v.getEntry(0);
                    double y = v.getEntry(1);

                    m_dispDomain[t].getVertex(i).set(x, y,
                            -DISTANCE);
                }
                m_dispDomain[t].copyConnectivity(m_domain);
                m_dispDomain[t].showElements(false);
                m_dispDomain[t].showEdges(false);
                m_dispDomain[t].update(null); // copyConnectivity seems not to trigger update!

                m_texDomain[t].update(null);

            }
            return true;
        }

        // Each solver event recomputes all three derived fields, because the harmonic part needs
        // the current gradient of u and co-gradient of w together.
        if (event == m_diriU) {
            m_uGraph.update(m_u);

            computeGradient();

            computeJGradient();

            computeHarmonic();
            for (int t = 0; t < 3; t++) {
                m_texDomain[t].update(null);
                m_dispDomain[t].update(null);
            }

            return true;
        }
        if (event == m_diriW) {
            m_wGraph.update(m_w);

            computeGradient();

            computeJGradient();

            computeHarmonic();
            for (int t = 0; t < 3; t++) {
                m_texDomain[t].update(null);
                m_dispDomain[t].update(null);
            }
            return true;
        }

        return super.update(event);
    }

    /**
     * Attaches the vectorfields to the domains, adds the geometries to the
     * default display and creates the additional displays.
     */
    public void start() {
        super.start();

        m_texDomain[0].addVectorField(m_gradU);
        m_gradU.setGeometry(m_texDomain[0]);

        m_texDomain[1].addVectorField(m_coGradW);
        m_coGradW.setGeometry(m_texDomain[1]);

        m_texDomain[2].addVectorField(m_v);
        m_v.setGeometry(m_texDomain[2]);

        m_dispDomain[0].addVectorField(m_gradU);
        m_dispDomain[1].addVectorField(m_coGradW);
        m_dispDomain[2].addVectorField(m_v);

        m_domain.addVectorField(m_vf);
        m_vf.setGeometry(m_domain);

        // After adding vector field, wenn scaling domain. By triggering
        // "update(m_domain)"!
        m_domain.showEdges(false);
        m_domain.showElements(false);
        m_domain.update(m_domain);

        addGeometry(m_domain);
        addGeometry(m_center);

        // Show center as selected, thus it is clear, that the vertices of the
        // domain are displayed white.
        selectGeometry(m_center);

        // Retrieve the default display.

        PvDisplayIf display = getDisplay();
        display.selectCamera(1);
        display.setMajorMode(5);

        // Add a new display with the same geometry.
        PvViewer viewer = (PvViewer) PsConfig.getViewer();
        PvDisplayIf display2 = viewer.newDisplay("Grad-U");
        display2.addGeometry(m_dispDomain[0]);
        display2.addGeometry(m_vertical);
        display2.addGeometry(m_uGraph);

        display2.selectCamera(0);
        display2.getCamera().setViewDir(INITIAL_VIEW);
        display2.getCamera().setDist(INITIAL_DIST);
        addDisplay(display2);

        // Add a new different display with another geometry.

        PvDisplayIf display3 = viewer.newDisplay("CoGrad-W");
        display3.addGeometry(m_dispDomain[1]);
        display3.addGeometry(m_vertical);
        display3.addGeometry(m_wGraph);

        display3.selectCamera(0);
        display3.getCamera().setViewDir(INITIAL_VIEW);
        display3.getCamera().setDist(INITIAL_DIST);
        addDisplay(display3);

        // Add harmonic part display
        PvDisplayIf display4 = viewer.newDisplay("Harmonic Part");
        display4.addGeometry(m_dispDomain[2]);
        display4.addGeometry(m_center);

        display4.selectCamera(1);
        addDisplay(display4);

        getDisplay().fit();

        // Computes the first solutions for u and w once all displays exist: the update of m_vf
        // computes the field of the centers and ends with minimize().
        m_vf.update(null);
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
     * Return center type which shows the current push of CenterType button.
     * Either GRADIENT, ROTATION or PEAK.
     */
    public int getCurrentCenterType() {
        return m_currentCenterType;
    }

    /**
     * Set center type for newly added centers.
     * Either GRADIENT, ROTATION or PEAK.
     */
    public void setCurrentCenterType(int type) {
        m_currentCenterType = type;
    }

    /**
     * Calls minimization of both variables.
     */
    public void minimize() {
        m_diriU.minimize();
        m_diriW.minimize();
    }

    // Builds image from Geometryset.vf and displays geomset.
    public void run() {

        PvDisplayIf disp = getDisplay();
        Image img = null;
        PgTexture tex = null;
        // Measures the whole LIC construction; the time is printed as a warning at the end.
        long start = (new Date()).getTime();
        PjHodgeVis_IP hodgeVisIP = (PjHodgeVis_IP) getInfoPanel();
        // The button serves as a progress display while tracing, so its label is restored
        // afterwards.
        String backUpText = hodgeVisIP.m_bMakeLIC.getLabel();

        for (int j = 0; j < 1; j++)
        {

            hodgeVisIP.m_bMakeLIC.setLabel("LIC preparing...");

            PgElementSet geom;
            if (j == 0) {
                geom = m_domain;

            } else {
                geom = m_dispDomain[j - 1];
            }
            PgVectorField vf;
            if (j == 0)
                vf = m_vf;
            else if (j == 1)
                vf = m_gradU;
            else if (j == 2)
                vf = m_coGradW;
            else
                vf = m_v;

            geom.showElements(true);
            geom.showElementTexture(true);
            PnElementRK rk = new PnElementRK(geom);

            hodgeVisIP.m_bMakeLIC.setLabel("LIC make barycentric...");
            rk.setVectorField(vf);
            tex = new PgTexture();

            Component comp = PsConfig.getFrame();

            // Create an image from vector field (and init its appearance)
            // The LIC image is 800 by 800 pixels, and pixelArray holds one int per pixel.
            int width = 800;
            int height = width;
            int[] pixelArray = new int[width * height]; // Pixel array
            hodgeVisIP.m_bMakeLIC.setLabel("LIC init...");

            PnLIC tracer = new PnLIC(geom, width,
                    0.0, rk);

            tracer.setMinConvolutionWidth(2);

            int numElements = geom.getNumElements();
            hodgeVisIP.m_bMakeLIC.setLabel("LIC 0%");

            // loop over all elements and add them to the image
            for (int j2 = numElements - 1; j2 >= 0; j2--) {
                tracer.makeElement(j2);

                if (numElements >= 10 && j2 % (numElements / 10) == 0) {
                    int perc = (int) (j2 / ((double) numElements / 10) * 10);
                    hodgeVisIP.m_bMakeLIC.setLabel("LIC " + (100 - perc)
                            + "%");
                } else if (numElements < 10) {
                    int perc = (int) ((numElements - j2) * 100.0 / numElements);
                    hodgeVisIP.m_bMakeLIC
                            .setLabel("LIC " + perc + "%");
                }
            }

            // Reading the pixels, building the image and attaching the texture all happen while
            // holding the lock of this project.
            synchronized (this) {
                tracer.getPixArray(pixelArray);

                MemoryImageSource ims = new MemoryImageSource(width, height,
                        pixelArray, 0, width);
                img = comp.createImage(ims);

                tex.setImage(img);
                geom.setTexture(tex);

                // The domain is refreshed through the display; other geometries update themselves.
                if (j == 0)
                    disp.update(m_domain);
                else
                    geom.update(null);

                // Free memory immediately
                rk = null;
                pixelArray = null;
                geom = null;
                vf = null;
                img = null;
                disp = null;
                comp = null;
                tex = null;
                ims = null;
                tracer = null;
                System.gc();
            }

        }

        // Turn button into original text
        hodgeVisIP.m_bMakeLIC.setLabel(backUpText);

        // Print timings
        long stop = (new Date()).getTime();
        long t = stop - start;
        PsDebug.warning("time: " + t + " ms");
        PsDebug.flushMessages();
    }

    /* Initialises the parameters, the domain, the first center and the
     * solvers for u and w. */
    public void init() {
        super.init();

        // New centers are ROTATION by default. The noise default of 0 below keeps the initial
        // field free of randomness.
        m_currentCenterType = ROTATION;
        m_k.setDefValue(3);
        m_k.init();
        // The radius stays within 0.001 to 5, with default m_defRadius.
        m_radius.setDefBounds(0.001, 5, .01, .1);
        m_radius.setDefValue(m_defRadius);
        m_radius.init();

        m_noiseFac.setDefBounds(0, 1, 0.05, 0.1);
        m_noiseFac.setDefValue(0);
        m_noiseFac.init();

        // added because its domain is manually added
        PgDomainDescr dsc = (PgDomainDescr) m_domain.getDescr();
        dsc.setMaxSize(-10, -10, 10, 10);
        dsc.setSize(-5, -5, 5, 5);
        // The discretisation may range from 2 to 50 per direction; the start grid is 10 by 10.
        dsc.setDiscrBounds(2, 2, 50, 50);
        dsc.setDiscr(10, 10);
        m_domain.computeSurface();
        // Triangulation is required, since all per-element loops assume three vertices.
        PgElementSet.triangulate(m_domain);

        m_domain.showVectorArrow(true);

        // The first center is placed at domain vertex 35, so the start discretisation must have
        // more than 35 vertices.
        m_center.addVertex(m_domain.getVertex(35));
        // One type for the one center, keeping m_centerType and m_center the same length.
        m_centerType.setSize(1);
        m_centerType.set(ROTATION);

        m_u.setNumVertices(m_domain.getNumVertices());
        // u has one scalar per domain vertex and shares the domain's elements, so element vertex
        // indices address both alike.
        m_u.copyElementSet(m_domain);

        m_uGraph.setSurfaces(m_domain, m_u);
        m_uGraph.update(m_u);
        m_diriU.setSurface(m_domain, m_u);

        // w
        m_w.setNumVertices(m_domain.getNumVertices());
        m_w.copyElementSet(m_domain);

        m_wGraph.setSurfaces(m_domain, m_w);
        m_wGraph.update(m_w);
        m_diriW.setSurface(m_domain, m_w);

    }

    /**
     * Updates the vertical displaying lines for gauss bell in 3D.
     * */
    public void updateVertical() {

        int nv = m_center.getNumVertices();
        m_vertical.setNumVertices(nv * 2);
        // Vertex t is the bottom end at z = -DISTANCE, and vertex nv + t is the top end at
        // DISTANCE / 2.
        for (int t = 0; t < nv; t++) {
            PdVector v = m_center.getVertex(t);
            PdVector vcpy = new PdVector(3);
            vcpy.set(v.getEntry(0), v.getEntry(1), -DISTANCE);
            m_vertical.setVertex(t, vcpy);

            vcpy = new PdVector(3);
            vcpy.set(v.getEntry(0), v.getEntry(1), DISTANCE / 2);
            m_vertical.setVertex(nv + t, vcpy);
        }

        // Update the indices of the polygons
        m_vertical.setNumPolygons(nv);
        // Polygon t joins the two ends of center t; with two centers the segments are (0, 2) and
        // (1, 3).
        for (int t = 0; t < nv; t++) {
            PiVector vi = new PiVector(t, nv + t);
            m_vertical.setPolygon(t, vi);
        }

        m_vertical.update(null);

    }

    public int getCenterType(int i) {
        return m_centerType.getEntry(i);
    }

}
