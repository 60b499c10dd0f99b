// Stand-in for the jv library: a named object that passes its updates on to its parent.
package jv.object;

public class PsObject implements PsUpdateIf {
	protected String		m_name;
	protected PsUpdateIf	m_parent;

	public void setName(String name) { m_name = name; }
	public String getName() { return m_name; }
	public void setParent(PsUpdateIf parent) { m_parent = parent; }
	/** Tells the parent, if any, that this object has changed. */
	public boolean update(Object event) {
		return m_parent != null && m_parent.update(this);
	}
}
