// Stand-in for the jv library: the interface of objects that are told of updates.
package jv.object;

public interface PsUpdateIf {
	boolean update(Object event);
}
