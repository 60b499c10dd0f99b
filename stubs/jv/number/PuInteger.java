// Stand-in for the jv library: an integer parameter.
package jv.number;

import jv.object.PsUpdateIf;

public class PuInteger extends PuParameter {
	public PuInteger(String name, PsUpdateIf parent) {
		super(name, parent);
		m_integer = true;
	}
	public int getValue() { return (int) m_value; }
}
