// Stand-in for the jv library: the camera of a display; the plain display keeps its settings only.
package jv.project;

import jv.vecmath.PdVector;

public class PvCamera {
	protected PdVector	m_viewDir, m_interest;
	protected double	m_dist, m_roll;

	public void setViewDir(PdVector dir) { m_viewDir = dir; }
	public void setInterest(PdVector interest) { m_interest = interest; }
	public void setDist(double dist) { m_dist = dist; }
	public void setRoll(double roll) { m_roll = roll; }
}
