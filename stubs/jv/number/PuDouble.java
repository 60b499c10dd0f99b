// Stand-in for the jv library: a real parameter.
package jv.number;

import jv.object.PsUpdateIf;

public class PuDouble extends PuParameter {
	public PuDouble(String name, PsUpdateIf parent) { super(name, parent); }
	public double getValue() { return m_value; }
}
