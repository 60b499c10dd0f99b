// Stand-in for the jvx library: minimises an energy over the functions on the vertices of a domain.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.object.PsObject;

public class PnEnergyMinimizer extends PsObject {
	protected PnHodgeU		m_energy;
	protected PgElementSet	m_domain, m_function;
	protected boolean		m_updateDomain = true;

	public void setEnergy(PnHodgeU energy) { m_energy = energy; }
	public PnHodgeU getEnergy() { return m_energy; }
	/** The function f holds its value in component 0 of the vertex of the same index as in domain. */
	public void setSurface(PgElementSet domain, PgElementSet f) {
		m_domain = domain;
		m_function = f;
		m_energy.makeBasis(domain);
	}
	/** Whether the domain is told of each new solution. */
	public void enableUpdateDomain(boolean flag) { m_updateDomain = flag; }
	/** Writes the minimising function into f, then tells the parent. */
	public void minimize() {
		double[] x = m_energy.solve(m_domain);
		for (int i=0; i<x.length; i++) m_function.getVertex(i).m_data[0] = x[i];
		if (m_updateDomain) m_domain.update(null);
		update(null);
	}
}
