// Stand-in for the jv library: a tabbed panel, a type only.
package jv.objectGui;

import jv.object.PsPanel;

public class PsTabPanel extends PsPanel {
}
